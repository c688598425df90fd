package app.keyboard.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.KeyboardStyleable;

/**
 * The keyboard view: draws the keys of a LanguageKeyboardView and turns touches into listener
 * calls (press, key, release), with key repeat, a key preview and a popup mini keyboard.
 */
public class KeyboardActions extends View {

    public interface ActionListener {
        void onKey(int primaryCode, int[] keyCodes, int x, int y);
        void onPress(int primaryCode);
        void onRelease(int primaryCode);
        void onText(CharSequence text);
        void swipeLeft();
        void swipeRight();
        void swipeUp();
        void swipeDown();
        void onCancel();
    }

    /**
     * This may be null. onTouchEvent ignores touches until a listener is set.
     */
    public ActionListener actionListener;
    public LanguageKeyboardView keyboard;
    /**
     * Never set: while false LatinIME handles shift (-1), mode (-2) and -6 once each in onKey, on
     * key-up, instead of on press and release.
     */
    public boolean keyboardVisible;
    /**
     * These values from applyTheme are kept so that openPopupKeyboard can give the mini keyboard
     * the same theme.
     */
    public int style;
    public int backgroundColor;
    public int font;
    public String textColor;
    public int textSize;
    /**
     * This multiplies the key, label and preview text sizes at the moment they are used.
     */
    public float textSizeScale = 1.0f;
    public boolean previewEnabled;
    public boolean proximityCorrection;
    public boolean autoHideMiniKeyboard;

    public Drawable keyBackground;
    public float keyTextSize;
    public float labelTextSize;
    public int keyTextStyle;
    public Drawable keyPreviewBackground;
    public int keyPreviewTextColor;
    public int keyPreviewTextSize;
    public int keyPreviewOffset;
    public int keyPreviewHeight;
    public int shadowColor;
    public float shadowRadius;
    public int verticalCorrection;
    public Drawable popupKeyboardBackground;
    public int languagebarTextColor;
    public int languagebarShadowColor;
    public int keyTextColor;
    public final Paint paint = new Paint();

    /**
     * This is the key held down, and null between presses. The repeat and long-press runnables do
     * nothing while it is null.
     */
    public KeyboardLayout.Key currentKey;
    public int downX;
    public int downY;
    /**
     * If this or popupOpened is set, onUp does not send the key a second time.
     */
    public boolean repeated;
    public boolean popupOpened;
    public PopupWindow previewPopup;
    public TextView previewText;
    public PopupWindow popupWindow;

    /**
     * The first repeat comes 400 ms after onDown, then one every 50 ms, until onUp or reset
     * removes it.
     */
    public final Runnable repeatKey = new Runnable() {
        @Override
        public void run() {
            if (currentKey != null) {
                repeated = true;
                sendKey(currentKey, downX, downY);
                postDelayed(this, 50);
            }
        }
    };

    /**
     * This is posted only for keys with a popup keyboard. Opening the popup stops the repeat and
     * the preview, and popupOpened keeps onUp from sending the key.
     */
    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (currentKey != null && openPopupKeyboard(currentKey)) {
                popupOpened = true;
                removeCallbacks(repeatKey);
                hidePreview();
            }
        }
    };

    public KeyboardActions(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred alignment makes the x given to drawText the middle of the key.
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // The style is the theme of the inflating context, so its attributes resolve from there.
        TypedArray a = context.obtainStyledAttributes(attrs, KeyboardStyleable.styleable);
        // textSize is still 0 and textColor is still null at this point, so the style's own size
        // and colour are used.
        loadStyle(a);
        a.recycle();
    }

    /**
     * Every character counts that is a letter or a digit.
     */
    public static boolean isLabelChar(char c) {
        return Character.isLetterOrDigit(c);
    }

    public void setOnKeyboardActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The keyboard being left forgets its touch state (a space drag begun on it, for one), since
     * LatinIME's onRelease only resets the keyboard shown at that moment.
     */
    public void setKeyboard(LanguageKeyboardView keyboard) {
        if (this.keyboard != null) {
            this.keyboard.resetState();
        }
        this.keyboard = keyboard;
        // The measured size comes from the keyboard, so the view must be re-laid out as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    public LanguageKeyboardView getKeyboard() {
        return keyboard;
    }

    public boolean isShifted() {
        return keyboard != null && keyboard.isShifted();
    }

    public void updateShiftState(boolean shifted) {
        if (keyboard != null) {
            keyboard.setShifted(shifted);
            invalidate();
        }
    }

    /**
     * The key is ignored. Only a redraw is requested.
     */
    public void setSpaceKey(KeyboardLayout.Key key) {
        invalidate();
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void setProximityCorrectionEnabled(boolean enabled) {
        proximityCorrection = enabled;
    }

    public void setAutoHideMiniKeyboard(boolean autoHide) {
        autoHideMiniKeyboard = autoHide;
    }

    public void setTextSizeScale(float scale) {
        textSizeScale = scale;
        invalidate();
    }

    public int getLanguagebarTextColor() {
        return languagebarTextColor;
    }

    public int getLanguagebarShadowColor() {
        return languagebarShadowColor;
    }

    /**
     * Takes the key font (a KeyboardResources font index), the key text colour ("" for the
     * style's) and the key text size in sp (0 for the style's), then reads the style.
     */
    public void applyTheme(Context context, int style, int backgroundColor, int font, String textColor, int textSize) {
        this.backgroundColor = backgroundColor;
        this.font = font;
        this.textColor = textColor;
        this.textSize = textSize;
        applyStyle(context, style);
    }

    /**
     * Only the style changes here. The font, textColor and textSize from the last applyTheme still
     * feed loadStyle.
     */
    public void applyStyle(Context context, int style) {
        this.style = style;
        TypedArray a = context.obtainStyledAttributes(style, KeyboardStyleable.styleable);
        loadStyle(a);
        a.recycle();
        invalidate();
    }

    /**
     * keyTextSize is read first because several defaults are derived from it. With the 22 dp
     * default at density 2, it is 44 px, giving a label size of 30.8 px, a preview text size of 66
     * px and a preview height of 132 px.
     */
    public void loadStyle(TypedArray a) {
        keyBackground = a.getDrawable(0);
        // A positive textSize overrides the style and is read in sp.
        keyTextSize = textSize > 0
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics())
                : a.getDimension(1, 22 * getResources().getDisplayMetrics().density);
        labelTextSize = a.getDimension(2, keyTextSize * 0.7f);
        keyTextStyle = a.getInt(3, 0);
        keyPreviewBackground = a.getDrawable(4);
        keyPreviewTextColor = a.getColor(5, Color.WHITE);
        keyPreviewTextSize = a.getDimensionPixelSize(6, (int) (keyTextSize * 1.5f));
        keyPreviewOffset = a.getDimensionPixelOffset(7, 0);
        keyPreviewHeight = a.getDimensionPixelSize(8, (int) (keyTextSize * 3));
        shadowColor = a.getColor(9, 0);
        shadowRadius = a.getFloat(10, 0.0f);
        verticalCorrection = a.getDimensionPixelOffset(13, 0);
        popupKeyboardBackground = a.getDrawable(14);
        languagebarTextColor = a.getColor(15, Color.WHITE);
        languagebarShadowColor = a.getColor(16, Color.BLACK);
        // A non-empty textColor must be a string that Color.parseColor accepts, such as "#FF0000".
        // Anything else throws IllegalArgumentException.
        keyTextColor = TextUtils.isEmpty(textColor)
                ? a.getColor(28, getResources().getColor(R.color.key_text_color_dark))
                : Color.parseColor(textColor);
        // This replaces any background set earlier, so openPopupKeyboard sets the popup background
        // after calling applyTheme.
        setBackground(a.getDrawable(46));
        // A font index with no typeface of its own falls back to bold when keyTextStyle is 1, and
        // to the default typeface otherwise.
        Typeface typeface = KeyboardResources.getTypefaceForLayout(getContext(), font);
        if (typeface == null) {
            typeface = keyTextStyle == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        paint.setTypeface(typeface);
        paint.setColor(keyTextColor);
        // A radius of 0 clears any shadow left over from a previous style.
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (keyboard != null) {
            width += keyboard.totalWidth;
            height += keyboard.totalHeight;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        for (KeyboardLayout.Key key : keyboard.keys) {
            canvas.save();
            // Each key is drawn in its own coordinates and clipped to its own bounds, so drawKey
            // works within 0..width by 0..height and cannot paint over its neighbours.
            canvas.translate(getPaddingLeft() + key.x, getPaddingTop() + key.y);
            canvas.clipRect(0, 0, key.width, key.height);
            drawKey(canvas, key);
            canvas.restore();
        }
    }

    /**
     * Background for the key's state, then the label with the hint icon in its corner, or else
     * the icon in the middle. During a space drag the space key shows only the sliding languages.
     */
    public void drawKey(Canvas canvas, KeyboardLayout.Key key) {
        if (keyBackground != null) {
            keyBackground.setState(key.getCurrentState());
            keyBackground.setBounds(0, 0, key.width, key.height);
            keyBackground.draw(canvas);
        }
        LanguageKeyboardView.LanguageFeedbackDrawable drag = keyboard.feedbackDrawable;
        // The drag feedback replaces the label only while a drag is in progress and the feedback
        // drawable is the space key's icon.
        if (key == keyboard.spaceKey && drag != null && drag.isDragging && key.icon == drag) {
            canvas.translate((key.width - drag.getIntrinsicWidth()) / 2f, (key.height - drag.getIntrinsicHeight()) / 2f);
            drag.draw(canvas);
            return;
        }
        CharSequence label = key.getLabel(true);
        if (!TextUtils.isEmpty(label)) {
            String text = label.toString();
            // Labels longer than one character use labelTextSize. Text wider than 90% of the key
            // is shrunk to fit: on a key 100 px wide, text of 30 px that measures 120 px becomes
            // 30 * 90 / 120 = 22.5 px.
            float size = (text.length() > 1 ? labelTextSize : keyTextSize) * textSizeScale;
            paint.setTextSize(size);
            float width = paint.measureText(text);
            if (width > key.width * 0.9f) {
                paint.setTextSize(size * key.width * 0.9f / width);
            }
            // The ascent is negative, so this centres the text vertically. For a height of 100, an
            // ascent of -30 and a descent of 8, the baseline is at (100 + 30 - 8) / 2 = 61.
            canvas.drawText(text, key.width / 2f, (key.height - paint.ascent() - paint.descent()) / 2f, paint);
            if (key.hintIcon != null) {
                drawIcon(canvas, key.hintIcon, key, 0.3f, true);
            }
        } else if (key.hintIcon != null) {
            drawIcon(canvas, key.hintIcon, key, 0.6f, false);
        } else if (key.icon != null) {
            drawIcon(canvas, key.icon, key, 0.6f, false);
        }
    }

    /**
     * Draws the icon at its own size, shrunk to the given part of the key, centred or in the top
     * right corner.
     */
    public void drawIcon(Canvas canvas, Drawable icon, KeyboardLayout.Key key, float part, boolean corner) {
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        // An icon with no intrinsic size is drawn as a square half the length of the key's shorter
        // side.
        if (w <= 0 || h <= 0) {
            w = h = Math.min(key.width, key.height) / 2;
        }
        // Icons are only ever shrunk, never enlarged. A 64x64 icon on a 100x80 key at part 0.6
        // gives min(1, 60/64, 48/64) = 0.75, so it is drawn at 48x48.
        float scale = Math.min(1.0f, Math.min(key.width * part / w, key.height * part / h));
        w = (int) (w * scale);
        h = (int) (h * scale);
        canvas.save();
        if (corner) {
            // This leaves a 4 px margin from the top edge and the right edge.
            canvas.translate(key.width - w - 4, 4);
        } else {
            canvas.translate((key.width - w) / 2, (key.height - h) / 2);
        }
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        canvas.restore();
    }

    /**
     * The key whose area holds the point (CustomKey.isInside also drives the space drag), else
     * with proximity correction the nearest key around it.
     */
    public KeyboardLayout.Key findKey(int x, int y) {
        KeyboardLayout.Key nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        // Only the keys returned by getNearbyKeys are considered, and the first one containing the
        // point wins.
        for (int index : keyboard.getNearbyKeys(x, y)) {
            KeyboardLayout.Key key = keyboard.keys.get(index);
            if (key.isInside(x, y)) {
                return key;
            }
            int distance = key.squareDistance(x, y);
            // Without proximity correction, a touch outside every key returns null, and onDown
            // treats that as a cancel.
            if (proximityCorrection && distance < nearestDistance) {
                nearest = key;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is consumed even when there is nothing to do.
        if (keyboard == null || actionListener == null) {
            return true;
        }
        int x = (int) event.getX() - getPaddingLeft();
        // verticalCorrection, a style dimension, shifts every touch down before the key lookup.
        int y = (int) event.getY() - getPaddingTop() + verticalCorrection;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the space drag follows the finger; a key pressed stays the key sent.
                if (currentKey != null && keyboard.spaceDragActive) {
                    // The result is unused. The call is made because isInside updates the space
                    // drag.
                    findKey(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                onUp(x, y, false);
                break;
            case MotionEvent.ACTION_CANCEL:
                onUp(x, y, true);
                break;
        }
        return true;
    }

    public void onDown(int x, int y) {
        // A new press first closes any open popup keyboard.
        dismissPopup();
        KeyboardLayout.Key key = findKey(x, y);
        if (key == null) {
            // A touch on no key sends only onCancel, with no onPress and no onRelease.
            actionListener.onCancel();
            return;
        }
        currentKey = key;
        downX = x;
        downY = y;
        repeated = false;
        popupOpened = false;
        // The pressed state is what getCurrentState gives drawKey for the key background.
        key.toggleState(true);
        actionListener.onPress(key.getCode());
        showPreview(key);
        if (key.repeatable) {
            postDelayed(repeatKey, 400);
        }
        // iconResId names the popup keyboard layout. Any nonzero value makes a long press open it.
        if (key.iconResId != 0) {
            postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
        invalidate();
    }

    /**
     * Sends what the press came to: a language switch for a space drag past half the key, a swipe
     * down for a long downward stroke, else the key unless it repeated or opened its popup. The
     * release always follows. A cancel sends only the release.
     */
    public void onUp(int x, int y, boolean cancel) {
        // Both timers are removed first so that neither can fire after the release.
        removeCallbacks(repeatKey);
        removeCallbacks(longPress);
        hidePreview();
        KeyboardLayout.Key key = currentKey;
        if (key == null) {
            return;
        }
        // Cleared first: the listener may swap the keyboard or re-add this view while it runs.
        currentKey = null;
        key.pressed = false;
        invalidate();
        int code = key.getCode();
        LanguageKeyboardView kb = keyboard;
        int dx = x - downX;
        int dy = y - downY;
        if (!cancel && !popupOpened && !repeated) {
            // The drag must pass half the key's width. On a space key 300 px wide, that means more
            // than 150 px.
            if (kb.spaceDragActive && kb.canShowLanguageFeedback() && Math.abs(kb.dragDeltaX) > key.width / 2) {
                // A drag to the right brings in the next language, to the left the previous one.
                int languageCode = kb.dragDeltaX > 0 ? -117 : -118;
                actionListener.onKey(languageCode, new int[]{languageCode}, x, y);
            } else if (dy > getHeight() / 2 && dy > 2 * Math.abs(dx)) {
                actionListener.swipeDown();
            } else {
                sendKey(key, x, y);
            }
        }
        // The release is sent even after a cancel, a repeat or an opened popup, so every onPress
        // is matched by an onRelease.
        actionListener.onRelease(code);
    }

    /**
     * keyCodes is a copy of the key's codes with the code sent first, so LatinIME may keep and
     * change it.
     */
    public void sendKey(KeyboardLayout.Key key, int x, int y) {
        int code = key.getCode();
        // key.codes must hold at least one entry, or the write below it throws.
        int[] keyCodes = key.codes.clone();
        keyCodes[0] = code;
        actionListener.onKey(code, keyCodes, x, y);
    }

    /**
     * One-character labels get a preview above the key; only while the view is in a window.
     */
    public void showPreview(KeyboardLayout.Key key) {
        CharSequence label = key.getLabel(true);
        // Without a window token the popup cannot be shown, so the preview is skipped.
        if (!previewEnabled || label == null || label.length() != 1 || getWindowToken() == null) {
            return;
        }
        // The preview is built once and reused for every press.
        if (previewPopup == null) {
            previewText = new TextView(getContext());
            previewText.setGravity(Gravity.CENTER);
            previewPopup = new PopupWindow(previewText);
            previewPopup.setTouchable(false);
            previewPopup.setClippingEnabled(false);
        }
        previewText.setText(label);
        previewText.setBackground(keyPreviewBackground);
        previewText.setTextColor(keyPreviewTextColor);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyPreviewTextSize * textSizeScale);
        previewText.setTypeface(paint.getTypeface());
        previewText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The preview is at least as wide as the key and at least keyPreviewHeight tall.
        int width = Math.max(previewText.getMeasuredWidth(), key.width);
        int height = Math.max(previewText.getMeasuredHeight(), keyPreviewHeight);
        int[] location = new int[2];
        getLocationInWindow(location);
        int left = location[0] + getPaddingLeft() + key.x + (key.width - width) / 2;
        // The preview sits directly above the key, then moves down by keyPreviewOffset.
        int top = location[1] + getPaddingTop() + key.y - height + keyPreviewOffset;
        if (previewPopup.isShowing()) {
            previewPopup.update(left, top, width, height);
        } else {
            previewPopup.setWidth(width);
            previewPopup.setHeight(height);
            previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, left, top);
        }
    }

    public void hidePreview() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    /**
     * Shows the keyboard named by the key's iconResId above the key, in a view of this class whose
     * keys go through a ForwardingKeyboardListener to this view's listener.
     */
    public boolean openPopupKeyboard(KeyboardLayout.Key key) {
        if (getWindowToken() == null) {
            return false;
        }
        // With null attrs, the constructor applies only defaults, and the applyTheme call right
        // after it loads the real style.
        KeyboardActions miniKeyboard = new KeyboardActions(getContext(), null);
        miniKeyboard.applyTheme(getContext(), style, backgroundColor, font, textColor, textSize);
        miniKeyboard.textSizeScale = textSizeScale;
        miniKeyboard.setBackground(popupKeyboardBackground);
        miniKeyboard.setKeyboard(new LanguageKeyboardView(getContext(), key.iconResId, 0, style));
        miniKeyboard.setOnKeyboardActionListener(new ForwardingKeyboardListener(this));
        // AT_MOST with this view's width keeps the mini keyboard no wider than the keyboard
        // itself.
        miniKeyboard.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int width = miniKeyboard.getMeasuredWidth();
        int height = miniKeyboard.getMeasuredHeight();
        int[] location = new int[2];
        getLocationInWindow(location);
        int left = location[0] + getPaddingLeft() + key.x + (key.width - width) / 2;
        int top = location[1] + getPaddingTop() + key.y - height;
        popupWindow = new PopupWindow(miniKeyboard, width, height);
        // Only with auto-hide does a touch outside dismiss the popup. Otherwise it stays open
        // until the next onDown or a reset.
        popupWindow.setOutsideTouchable(autoHideMiniKeyboard);
        // Only the left edge is clamped, to 0. The top is used as computed.
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, Math.max(0, left), top);
        return true;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Drops the press in progress, its repeat, the preview and the popup.
     */
    public void reset() {
        removeCallbacks(repeatKey);
        removeCallbacks(longPress);
        hidePreview();
        dismissPopup();
        // The key is unpressed without calling onRelease, so the listener is not told.
        if (currentKey != null) {
            currentKey.pressed = false;
            currentKey = null;
        }
        if (keyboard != null) {
            keyboard.resetState();
        }
        invalidate();
    }

    /**
     * This does the same as reset.
     */
    public void release() {
        reset();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the pending runnables, the preview and the popup, which would otherwise
        // outlive the view.
        reset();
    }
}
