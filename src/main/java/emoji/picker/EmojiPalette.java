/*
 * Builds the emoji picker panel and routes taps on it. The constructor inflates the layout, wraps
 * it in a FrameLayout and binds a ViewPager to EmojiPagerAdapter. That adapter creates one grid
 * page per EmojiCategory and keeps one cached EmojiIconAdapter per category. Each EmojiIconAdapter
 * turns the category's string entries into EmojiIconKey objects shown by EmojiTextView cells. A
 * tap goes through iconClickListener to addRecent, which hands the emoji text to paletteListener,
 * stores the code at the front of a JSON list in SharedPreferences and refreshes the index-0 grid;
 * the selected tab is persisted, and the switch and clear buttons call back into LatinIME.
 */
package emoji.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.panel.KeyboardActions;
import app.keyboard.panel.KeyboardSwitcher;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.EmojiModule.EmojiGridView;
import com.mireno.keyboard.inputmethod.EmojiModule.TabBarEmojiIcons;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiPalette {
/**
 * Receives the chosen emoji's label, or its text when no label is set, through onText from
 * addRecent.
 */
public KeyboardActions.ActionListener paletteListener = new KeyboardActions.ActionListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onKey(final int primaryCode, final int[] keyCodes, final int x, final int y) {
        }
        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }
    };
    /**
     * Read by the static addRecent to reach the cached grid adapters.
     */
    public EmojiPagerAdapter pagerAdapter;
    public Context context;
    public LatinIME latinIme;
    public FrameLayout contentView;
    public ViewGroup container;

    public KeyboardSwitcher keyboardHandler;
    public ImageView clearButton;
    public TextView switchButton;
    /**
     * Width and height in pixels of every grid cell; getDimension yields a float that the cast
     * truncates.
     */
    public int iconSize;

    /**
     * Field initializers run before this body, including those of the listeners declared below the
     * constructor, so pageChangeListener and both touch listeners are already set when they are
     * attached here.
     */
    public EmojiPalette(Context context, KeyboardSwitcher keyboardHandler, LatinIME ime) {
        this.context = context;
        this.keyboardHandler = keyboardHandler;
        latinIme = ime;
        iconSize = (int) context.getResources().getDimension(R.dimen.emoji_icon_size);

        // Inflated with a null parent, so the layout's root params are dropped and the FrameLayout
        // params below decide its size: full width, height of its content.
        container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.emoji_icons_view, null, false);

        contentView = new FrameLayout(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.addView(container, layoutParams);

        TabBarEmojiIcons tabBar = (TabBarEmojiIcons) container.findViewById(R.id.emojis_tab);
        ViewPager viewPager = (ViewPager) container.findViewById(R.id.emojis_pager);
        pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabBar.setViewPager(viewPager);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The tab survives across palettes through the key written by onPageSelected; with no
        // saved value the tab at index 1 is chosen, and a null preferences object falls back to 0.
        int lastSelectedTab = prefs != null ? prefs.getInt("prefs_emoji_last_sel_category", 1) : 0;
        tabBar.setSelectedIndex(lastSelectedTab);
        tabBar.setOnPageChangeListener(pageChangeListener);
        switchButton = (TextView) container.findViewById(R.id.switch_emoji);
        clearButton = (ImageView) container.findViewById(R.id.clear_emoji);
        switchButton.setOnTouchListener(switchTouchListener);
        clearButton.setOnTouchListener(clearTouchListener);
    }

public ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // Runs on each page change and saves the position for the constructor to
                    // restore; apply writes in the background, so nothing waits on disk.
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("prefs_emoji_last_sel_category", position);
                        editor.apply();
                    }
                }
            };
            /**
             * Fires clickListener repeatedly while a view is held. A down event clicks at once and
             * schedules repeatRunnable after initialDelay; the runnable reposts itself every
             * repeatInterval and clicks again, until up, cancel or outside clears it. With
             * initialDelay 400 and interval 100, clicks land at 0, 400, 500 and 600 ms, and so on.
             */
            public static class RepeatTouchListener implements View.OnTouchListener {

        public View touchedView;
        public Handler handler = new Handler();

        public final View.OnClickListener clickListener;
        public final int repeatInterval;
        public int initialDelay;

        public RepeatTouchListener(int initialDelay, int interval, View.OnClickListener listener) {
            // Zero is allowed for either value; a zero interval reposts the runnable to run as
            // soon as the looper is free.
            if (interval < 0 || initialDelay < 0) {
                throw new IllegalArgumentException("negative interval");
            }
            this.initialDelay = initialDelay;
            this.repeatInterval = interval;
            this.clickListener = listener;
        }

        public Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                // A null touchedView means the press has ended, so the repeat chain stops here.
                View view = touchedView;
                if (view == null) {
                    return;
                }
                // Clears anything still queued under this view's token, so only one repeat is
                // pending at a time.
                handler.removeCallbacksAndMessages(view);
                // The view is the token, so the removeCallbacksAndMessages call in onTouch cancels
                // this repost.
                handler.postAtTime(this, touchedView, SystemClock.uptimeMillis() + repeatInterval);
                clickListener.onClick(touchedView);
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedView = view;
                    // Drops a repeat still pending from an earlier press, whatever token it was
                    // posted with, before the new chain starts.
                    handler.removeCallbacks(repeatRunnable);
                    handler.postAtTime(repeatRunnable, touchedView, SystemClock.uptimeMillis() + initialDelay);
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // If no down was seen, touchedView is null, and Handler treats a null token as
                    // removing every pending callback and message of this handler.
                    handler.removeCallbacksAndMessages(touchedView);
                    touchedView = null;
                    return true;
            }
            // Moves and all other actions are not consumed.
            return false;
        }
    }
    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EmojiIconKey icon = null;

            // Grid cells carry their key directly. Other views must hold an EmojiIconKey as their
            // tag, and a missing tag or a null paletteListener ends the tap with no effect.
            if (view instanceof EmojiTextView) {
                icon = ((EmojiTextView) view).getIconKey();
            } else {
                Object viewTag = view.getTag();
                if (viewTag == null) {
                    return;
                }
                if (paletteListener == null) {
                    return;
                }
                icon = (EmojiIconKey) viewTag;
            }

            // A cell whose key was never set passes null here, which addRecent ignores.
            addRecent(EmojiPalette.this, icon);
        }
    };

    /**
     * Serves one GridView page per EmojiCategory value. Pages are inflated anew each time the
     * pager instantiates them and are removed on destroy. Their adapters are kept in gridAdapters
     * by category.index, so category data is read once and reused when a page comes back.
     */
    public class EmojiPagerAdapter extends PagerAdapter {
        public EmojiIconAdapter[] gridAdapters = new EmojiIconAdapter[EmojiCategory.values().length];

        @Override
        public int getCount() {
            return EmojiCategory.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the GridView itself, as returned by instantiateItem.
            return (object instanceof View) && (object == view);
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiCategory category = EmojiCategory.values()[position];
            // Cast to the EmojiGridView subtype, so the layout's root must be that class.
            GridView view = (EmojiGridView) LayoutInflater.from(context).inflate(R.layout.emoji_icon_grid, container, false);
			// Slot 0 holds the adapter of the index-0 category, which addRecent refreshes after a
			// tap.
			EmojiIconAdapter adapter = gridAdapters[category.index];

            if (adapter == null) {
                adapter = new EmojiIconAdapter(context, category);
                gridAdapters[category.index] = adapter;
            }

            view.setAdapter(adapter);
            container.addView(view, 0);
            return view;
        }
    }
	/**
	 * Adapts one category's string entries to grid cells, building an EmojiIconKey for each on
	 * demand.
	 */
	public class EmojiIconAdapter extends BaseAdapter {

        public final EmojiCategory category;

        public EmojiIconAdapter(Context context, EmojiCategory category) {
            this.category = category;

            // The index-0 category is skipped because its list is fetched through loadEmojis on
            // every count and item. Other categories are filtered once and cached in
            // category.emojis, so later adapters for the same category skip loading.
            if (category.index > 0 && category.emojis == null) { 
                int resId = EmojiCategory.resIds[category.index];
                // A zero resource id leaves emojis null, which getCount reports as an empty page.
                if (resId != 0) {
                    String[] originalEmojis = context.getResources().getStringArray(resId);
                    ArrayList<String> resultEmojis = new ArrayList<>();
                    // An entry matching neither pattern, such as a bare hex code, is always kept;
                    // only the two SDK-tagged forms are checked against the running
                    // Build.VERSION.SDK_INT.
                    for (String e : originalEmojis) {
                        // entries carrying a minimum SDK level are skipped on older devices
                        if (e.matches("^[0-9a-fA-F]+\\|[0-9a-fA-F]+\\,[0-9a-fA-F]+\\|[0-9]+$") || e.matches("^[0-9a-fA-F]+\\|\\|[0-9]+$")) {
                            int version = EmojiSpec.minSdkOf(e);
                            if (Build.VERSION.SDK_INT < version) {
                                continue;
                            }
                        }
                        resultEmojis.add(e);
                    }
                    // toArray fills this presized array and returns it.
                    category.emojis = new String[resultEmojis.size()];
                    category.emojis = resultEmojis.toArray(category.emojis);
                }
            }
        }

        @Override
        public int getCount() {
            // The index-0 list is reloaded through loadEmojis on each call, so additions appear
            // after notifyDataSetChanged; other categories read the cached array.
            if (category.index == 0) { 
                String[] emojis = category.loadEmojis(EmojiPalette.this.context);
                return emojis != null ? emojis.length : 0;
            } else {
                String[] emojis = category.emojis;
                return emojis != null ? emojis.length : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Builds a new key on each call; position is not range-checked.
            String emoji = null;
            if (category.index == 0) {
                String[] emojis = category.loadEmojis(EmojiPalette.this.context);
                emoji = emojis != null ? emojis[position] : null;
            } else {
                String[] emojis = category.emojis;
                emoji = emojis != null ? emojis[position] : null;
            }
            EmojiIconKey icon = new EmojiIconKey();
            if (emoji != null) {
                // code always keeps the raw entry, which addRecent stores and compares.
                icon.code = emoji;

                if (emoji.matches("^[0-9a-fA-F]+\\|[0-9a-fA-F]+\\,[0-9a-fA-F]+\\|[0-9]+$") || emoji.matches("^[0-9a-fA-F]+\\|\\|[0-9]+$")) {
                    // Too new for this device: the key keeps only code, and with codePoints null
                    // EmojiTextView shows an empty cell.
                    if (Build.VERSION.SDK_INT < EmojiSpec.minSdkOf(emoji)) {
                        return icon;
                    }

                    // SDK-tagged and bare hex entries are decoded alike through EmojiSpec into
                    // display text, a one-element codePoints array and the output string used as
                    // label.
                    int codePoint = EmojiSpec.parseCode(emoji);
                    icon.text = EmojiSpec.parseLabel(emoji);
                    icon.codePoints = new int[]{codePoint};
                    emoji = EmojiSpec.parseOutputText(emoji);
                } else if (!emoji.matches("^[0-9a-fA-F]+$")) {
                    // plain text entry, shown as is
                    icon.text = emoji;
                    // Any non-null codePoints array lets EmojiTextView display the text.
                    icon.codePoints = new int[]{-4};
                } else {
                    int codePoint = EmojiSpec.parseCode(emoji);

                    icon.text = EmojiSpec.parseLabel(emoji);
                    icon.codePoints = new int[]{codePoint};
                    emoji = EmojiSpec.parseOutputText(emoji);
                }
                // For plain text the label is the raw entry itself.
                icon.label = emoji;
            }
            return icon;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views keep the styling and click listener from their first creation; only the
         * key is replaced on each call.
         */
        @Override
        public View getView(int position, View view, ViewGroup container) {
            EmojiIconKey icon = (EmojiIconKey) getItem(position);
            // The recycled view is taken to be an EmojiTextView, as only these are created below.
            EmojiTextView iconView = (EmojiTextView) view;
            if (iconView == null) {
                iconView = new EmojiTextView(EmojiPalette.this.context);
                // Square cells sized by iconSize; the text size comes from a pixel dimension,
                // hence COMPLEX_UNIT_PX.
                iconView.setLayoutParams(new GridView.LayoutParams(iconSize, iconSize));
                iconView.setGravity(Gravity.CENTER);
                iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.emoji_icon_text_size));
                iconView.setTextColor(EmojiPalette.this.context.getResources().getColor(R.color.bright_foreground_holo_dark));
                iconView.setBackgroundResource(R.drawable.emoji_button);
                
                iconView.setOnClickListener(iconClickListener);
            }

            iconView.setIconKey(icon);
            return iconView;
        }
    }
    /**
     * Outputs the tapped emoji and records its code in the list kept as a JSON string under
     * emoji_recents. Missing or unparsable JSON starts an empty list. A code already present
     * leaves the list and its order unchanged, while a new code is placed first. The index-0 grid
     * is refreshed in both cases.
     */
    public static void addRecent(EmojiPalette emojiPalette, EmojiIconKey icon) {
        if (icon != null) {
            if (emojiPalette.paletteListener != null) {
                // The label is preferred when set; text is only the fallback.
                emojiPalette.paletteListener.onText(icon.label != null ? icon.label : icon.text);
            }
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(emojiPalette.context);
            String recentEmojis = prefs.getString("emoji_recents", "");
            JSONArray recentsJsonArray = null;
            if (!TextUtils.isEmpty(recentEmojis)) {
                try {
                    // A parse failure is printed and the list restarts empty, so the stored
                    // entries are replaced on the next write.
                    recentsJsonArray = new JSONArray(recentEmojis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (recentsJsonArray == null) {
                recentsJsonArray = new JSONArray();
            }
            final int prevSize = recentsJsonArray.length();
            boolean alreadyExists = false;
            for (int i = 0; i < prevSize; i++) {
                String e = null;
                try {
                    e = recentsJsonArray.getString(i);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // String.equals matches only when code is itself a String with the same
                // characters, which holds for keys built by getItem.
                if (e != null && e.equals(icon.code)) {
                    alreadyExists = true;
                    break;
                }
            }

            // With 20 stored entries, the new code takes slot 0 and old entries 0 to 18 follow, so
            // the last old entry drops out.
            if (!alreadyExists) {
                JSONArray newArray = new JSONArray();
                newArray.put(icon.code == null ? null : icon.code.toString());
                // the new emoji goes first; the list keeps at most 20 entries
                for (int i = 0; i < prevSize && i + 1 < 20; i++) {
                    try {
                        String e = recentsJsonArray.getString(i);
                        newArray.put(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("emoji_recents", newArray.toString());
                // commit writes synchronously, so the stored list is updated before the flag is
                // raised and the grid reloads.
                editor.commit();
                // Raised only when a new entry was written.
                EmojiCategory.recentsChanged = true;
            }
            final EmojiPagerAdapter pagerAdapter = emojiPalette.pagerAdapter;
            // Null until the index-0 page has been instantiated, in which case no refresh happens.
            EmojiIconAdapter adapter = pagerAdapter.gridAdapters.length > 0 ? pagerAdapter.gridAdapters[0] : null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
/**
 * Returns true for every event, so the view's own click handling never runs; the input view is
 * restored only on release.
 */
public View.OnTouchListener switchTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK strips the pointer index bits before the compare.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        new KeyboardSwitcher(latinIme);
                        latinIme.restoreInputView();
                    }
                    return true;
                }
            };


    /**
     * Deletes once per press on touch-down, with no repeat while the button is held; every event
     * is consumed.
     */
    public View.OnTouchListener clearTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                        latinIme.restoreOnDelete();
                    }
                    return true;
                }
            };
}
