/*
 * Shows a preview of the keyboard and lets the user pick the key text size, storing it in the
 * default shared preferences. onCreateView inflates the layout, binds the preview keys, paints
 * them for the saved theme and wires the controls. onFinished then loads the saved font, colour,
 * size and size radio and applies them, so it must run after onCreateView. Size changes come from
 * two paths, the size radios and the step buttons beside the seek bar, and both end in
 * updateTextSizes and saveTextSize.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.background.ResultCallback;
import app.keyboard.panel.KeyboardResources;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Serves as the ResultCallback whose onFinished loads the saved settings, and as the click
 * listener for the two seek-bar step buttons.
 */
public class FontSizeFragment extends Fragment implements ResultCallback, View.OnClickListener  {
    /**
     * Theme used when no keyboard_theme is saved; 0 selects the first branch of the theme switch
     * in onCreateView.
     */
    public static final int DEFAULT_THEME = 0;
    public SharedPreferences prefs;
    /**
     * One editor is shared by every write in this class, and each write is followed by commit,
     * which saves before returning.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Preview letter keys, filled in onCreateView as three rows of 10, 9 and 7; every loop below
     * expects all 26 entries to be set.
     */
    public Button[] keyButtons = new Button[26];
    public Button cstKey, symKey, switchLangKey;
    public ImageView shiftView, deleteView, nextView, spaceView;

    public LinearLayout keyboardView, candidateView;
    public Typeface typeface;
    public int theme;
    /**
     * Key text colour as read from key_text_color; an empty string means black, and any other
     * value is passed to Color.parseColor.
     */
    public String textColor;
    public RadioGroup textSizeRadioGroup;
    public RadioButton smallRadio, mediumRadio, largeRadio, hugeRadio;
    public TextView previewText;
    /**
     * Current key text size, passed to TextView.setTextSize, which reads it in scaled pixels; it
     * is also used as the seek bar's progress.
     */
    public int textSize;
    public String textSizeRadioName;
    public DiscreteSeekBar seekBar;
    /**
     * Font index passed to KeyboardResources; 0 until onFinished loads keyboard_font.
     */
    public int fontIndex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_font_size, container, false);

        // prefs and prefsEditor must be set here before onFinished or any listener runs, since all
        // of them read or write through these two fields.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        prefsEditor = prefs.edit();
        theme = prefs.getInt("keyboard_theme", DEFAULT_THEME);
        previewText = (TextView) v.findViewById(R.id.key_text_size);
        textSizeRadioGroup = (RadioGroup) v.findViewById(R.id.text_size_radio_group);
        smallRadio = (RadioButton) v.findViewById(R.id.small);
        mediumRadio = (RadioButton) v.findViewById(R.id.medium);
        largeRadio = (RadioButton) v.findViewById(R.id.large);
        hugeRadio = (RadioButton) v.findViewById(R.id.huge);

        cstKey = v.findViewById(R.id.cST);
        shiftView = v.findViewById(R.id.shift);
        deleteView = v.findViewById(R.id.delete);
        symKey = v.findViewById(R.id.sym);
        switchLangKey = v.findViewById(R.id.switchLng);
        spaceView = v.findViewById(R.id.space);

        nextView = v.findViewById(R.id.next);

        keyboardView = v.findViewById(R.id.kb_view);
        candidateView = v.findViewById(R.id.top_view);

        seekBar = (DiscreteSeekBar) v.findViewById(R.id.discrete_seekbar);
        // Returns the value unchanged, so the seek bar's bubble shows the raw progress, which is
        // the text size itself.
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value * 1;
            }
        });
        // All three callbacks are empty: dragging the bar moves it but does not change textSize or
        // save anything. Only the step buttons and the radios do that.
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar bar) {
            }
        });

        // First row, indices 0 to 9; the index order has no other effect, since every use loops
        // over the whole array.
        keyButtons[0] = (Button) v.findViewById(R.id.xP);
        keyButtons[1] = (Button) v.findViewById(R.id.xH);
        keyButtons[2] = (Button) v.findViewById(R.id.xY);
        keyButtons[3] = (Button) v.findViewById(R.id.Xha);
        keyButtons[4] = (Button) v.findViewById(R.id.xYY);
        keyButtons[5] = (Button) v.findViewById(R.id.xT);
        keyButtons[6] = (Button) v.findViewById(R.id.xR);
        keyButtons[7] = (Button) v.findViewById(R.id.xE);
        keyButtons[8] = (Button) v.findViewById(R.id.xW);
        keyButtons[9] = (Button) v.findViewById(R.id.xQ);

        // Second row, indices 10 to 18.
        keyButtons[10] = (Button) v.findViewById(R.id.x1L);
        keyButtons[11] = (Button) v.findViewById(R.id.x1K);
        keyButtons[12] = (Button) v.findViewById(R.id.x1J);
        keyButtons[13] = (Button) v.findViewById(R.id.x1H);
        keyButtons[14] = (Button) v.findViewById(R.id.x1G);
        keyButtons[15] = (Button) v.findViewById(R.id.x1F);
        keyButtons[16] = (Button) v.findViewById(R.id.x1D);
        keyButtons[17] = (Button) v.findViewById(R.id.x1S);
        keyButtons[18] = (Button) v.findViewById(R.id.x1A);

        // Third row, indices 19 to 25.
        keyButtons[19] = (Button) v.findViewById(R.id.X2lm);
        keyButtons[20] = (Button) v.findViewById(R.id.x2n);
        keyButtons[21] = (Button) v.findViewById(R.id.x2B);
        keyButtons[22] = (Button) v.findViewById(R.id.x2T);
        keyButtons[23] = (Button) v.findViewById(R.id.x2CH);
        keyButtons[24] = (Button) v.findViewById(R.id.x2SH);
        keyButtons[25] = (Button) v.findViewById(R.id.x2Z);


        // The saved theme picks the preview's key and background drawables.
        switch (theme) {
            // A theme value outside 0 to 3 matches no case, which leaves the backgrounds from the
            // layout in place.
            case 0:
                for (int keyIndex = 0; keyIndex < keyButtons.length; keyIndex++){
                    keyButtons[keyIndex].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
                }
                // The keyboard area and the candidate strip get plain colours. Function keys take
                // the dark key drawable and letter keys the light one.
                keyboardView.setBackgroundResource(R.color.keyboard_background_holo_dark);
                candidateView.setBackgroundResource(R.color.candidate_background_holo);
                shiftView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                deleteView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                spaceView.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
                // Only this theme uses the dark space icon; themes 1 to 3 use the light one.
                spaceView.setImageResource(R.drawable.sym_keyboard_space_holo_dark);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                nextView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                break;
            case 1:
                for (int keyIndex = 0; keyIndex < keyButtons.length; keyIndex++){
                    keyButtons[keyIndex].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_red);
                candidateView.setBackgroundResource(R.color.candidate_background_red);
                shiftView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                deleteView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                spaceView.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
                spaceView.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                nextView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                break;
            case 2:
                for (int keyIndex = 0; keyIndex < keyButtons.length; keyIndex++){
                    keyButtons[keyIndex].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_blue);
                candidateView.setBackgroundResource(R.color.candidate_background_blue);
                shiftView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                deleteView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                spaceView.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
                spaceView.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                nextView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                break;
            case 3:
                for (int keyIndex = 0; keyIndex < keyButtons.length; keyIndex++){
                    keyButtons[keyIndex].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_hex);
                candidateView.setBackgroundResource(R.color.candidate_background_hex);
                shiftView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceView.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceView.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextView.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
        }
        // fontIndex here is the field's current value: 0 on a new instance, or the font last
        // loaded by onFinished.
        applyTypeface(getActivity(), fontIndex);

        // Both step buttons go to onClick, which tells them apart by view id.
        v.findViewById(R.id.seek_bar_down).setOnClickListener(this);
        v.findViewById(R.id.seek_bar_up).setOnClickListener(this);

        // Each radio sets a fixed size: small 10, medium 15, large 18, huge 20. For example,
        // checking large saves the radio name large and the size 18, and shows 18 on the keys, the
        // preview and the seek bar.
        textSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays null when the checked id matches none of the four radios, and textSize
                // then keeps its last value.
                String radioItem = null;
                switch (checkedId) {
                    case R.id.small:
                        radioItem = "small";
                        textSize = 10;
                        break;
                    case R.id.medium:
                        radioItem = "medium";
                        textSize = 15;
                        break;
                    case R.id.large:
                        radioItem = "large";
                        textSize = 18;
                        break;
                    case R.id.huge:
                        radioItem = "huge";
                        textSize = 20;
                        break;
                }
                // Checking the saved radio again (on showing the tab) keeps the saved size.
                if (radioItem != null && radioItem.equals(prefs.getString("key_text_size_radio", "medium"))) return;
                // Both the radio name and the size are stored, so onFinished can restore the
                // checked radio and the exact size separately.
                prefsEditor.putString("key_text_size_radio", radioItem);
                prefsEditor.commit();
                updateTextSizes();
                saveTextSize();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onFinished() {
        // Reads the saved settings into fields; the defaults are font 0, no colour, size 15 and
        // radio medium.
        fontIndex = prefs.getInt("keyboard_font", 0);
        textColor = prefs.getString("key_text_color", "");
        textSize = prefs.getInt("keyboard_key_text_size", 15);
        textSizeRadioName = prefs.getString("key_text_size_radio", "medium");

        applyTypeface(getActivity(), fontIndex);
        // The colour is set key by key. An empty colour gives black, while a non-empty value that
        // Color.parseColor cannot read throws IllegalArgumentException.
        for (int keyIndex = 0; keyIndex < keyButtons.length; keyIndex++) {
            if (textColor.equals("")) {
                int defaultColor = Color.BLACK;
                keyButtons[keyIndex].setTextColor(defaultColor);
            } else {
                keyButtons[keyIndex].setTextColor(Color.parseColor(textColor));
            }
        }
        // Sizes are applied before any radio is checked, because checking a radio can fire the
        // listener.
        updateTextSizes();
        // With a saved size of 17 under radio medium, checking medium here hits the listener's
        // early return, so the keys keep 17 rather than being reset to 15.
        if (textSizeRadioName.equals("small")) {
            smallRadio.setChecked(true);
        }
        else if (textSizeRadioName.equals("medium") || textSizeRadioName.equals("")) {
            // An empty saved name also checks medium; any other unknown name leaves every radio as
            // it is.
            mediumRadio.setChecked(true);
        }
        else if (textSizeRadioName.equals("large")) {
            largeRadio.setChecked(true);
        }
        else if (textSizeRadioName.equals("huge")) {
            hugeRadio.setChecked(true);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Size ranges map to radios: 10-12 small, 13-15 medium, 16-18 large, 19-20 huge, so each
     * radio's own size checks that radio. For example, 15 checks "medium". Sizes below 10 or above
     * 20 change nothing.
     */
    public void selectRadioForSize() {
        if (textSize >= 10 && textSize <= 12) {
            smallRadio.setChecked(true);
        } else if (textSize > 12 && textSize <= 15) {
            mediumRadio.setChecked(true);
        } else if (textSize > 15 && textSize <= 18) {
            largeRadio.setChecked(true);
        } else if (textSize > 18 && textSize <= 20) {
            hugeRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button moves the progress by one step; any other view id skips the switch and just
        // reapplies the current progress.
        switch (v.getId()) {
            case R.id.seek_bar_down:
                seekBar.setProgress(seekBar.getProgress() - 1);
                break;
            case R.id.seek_bar_up:
                seekBar.setProgress(seekBar.getProgress() + 1);
                break;
        }
        // The size is read back from the bar rather than computed, so the bar's value after
        // setProgress becomes the size; for example, 15 stepped up gives 16.
        textSize = seekBar.getProgress();
        previewText.setText(new StringBuilder("").append(textSize).toString());
        updateTextSizes();
        saveTextSize();
    }

    public void saveTextSize() {
        // Only the size is written here; the radio name is saved by the radio listener alone.
        prefsEditor.putInt("keyboard_key_text_size", textSize);
        prefsEditor.commit();
    }
    public final void applyTypeface(Context context, int fontIndex) {
        // The typeface comes from KeyboardResources for the given index and is set on the letter
        // keys only, not on cstKey or the other function keys.
        typeface = KeyboardResources.getTypefaceForLayout(context, fontIndex);
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTypeface(typeface);
        }
    }
    public final void updateTextSizes() {
        // Besides each letter key, cstKey, the preview label and the seek bar progress are also
        // set to textSize, so all of them agree after any change.
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTextSize(textSize);
            cstKey.setTextSize(textSize);
            previewText.setText(new StringBuilder("").append(textSize).toString());
            seekBar.setProgress(textSize);
        }
    }
}
