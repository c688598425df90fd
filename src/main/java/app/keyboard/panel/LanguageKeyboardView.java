/*
 * Extends KeyboardLayout with a model that builds CustomKey objects, keeps references to special
 * keys found by key code, and restyles them (shift, enter, delete, globe, settings, space) along
 * with the static candidate-bar views held in LatinIME, according to keyboardTheme and
 * keyTextColor. setKeyboardLanguage stores a LanguageSelector and a locale, then runs layoutKeys,
 * which sets the settings popup, the space label and the globe key; updateEnterKeyAppearance
 * stores the keyboard id that layoutKeys and isCompactImeMode later read. When more than one
 * locale exists, a touch on the space bar starts a drag that CustomKey.isInside feeds into
 * updateSpaceDrag, which slides language names through the inner LanguageFeedbackDrawable until
 * resetState ends it with the Integer.MAX_VALUE sentinel. When keyPressCounts is set, isInside
 * also shares a per-point cache (pressedKeyCode, touchDownX/Y, closestDistance), so that
 * neighbouring keys agree on which one owns a touch.
 */
package app.keyboard.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import app.KeyboardStyleable;

import java.util.List;
import java.util.Locale;

public class LanguageKeyboardView extends KeyboardLayout {
    /**
     * Static, so every instance shares it and the last constructed view sets it;
     * CustomKey.isInside adds it to y before testing the space bar.
     */
    public static int spacebarVerticalCorrection;
    /**
     * Hint label of the mode-change key, captured in createKey so that layoutKeys can put it back
     * after clearing that key's icon.
     */
    public CharSequence hintLabel;
    public Locale currentLocale;
    public final Resources resources;
    public Key enterKey;
    public Key deleteKey;
    public Key settingsKey;
    public Key spaceKey;
    public Key switchKey;
    public Key extraKey;
    public Key globeKey;
    public Key shiftKey;
    public final boolean isQwerty;
    /**
     * 0 means unshifted, 1 is set by setShifted(true) from 0, and 2 is set by setShiftState(true);
     * isShifted treats any non-zero value as shifted.
     */
    public int shiftState;
    /**
     * Press counts indexed by key code. While non-null, CustomKey.isInside leaves plain hit
     * testing for the count-weighted choice among nearby keys; clearKeyCounts sets it back to
     * null.
     */
    public int[] keyPressCounts;
    /**
     * Cached answer for the touch point in touchDownX/touchDownY; 0 means no key has been chosen
     * yet for that point.
     */
    public int pressedKeyCode;
    public int touchDownX;
    public int touchDownY;
    /**
     * Smallest horizontal distance found so far for the cached point; Integer.MAX_VALUE means none
     * has been found.
     */
    public int closestDistance;
    /**
     * True from the first space-bar hit until resetState; while true, getNearbyKeys offers only
     * the space key and other keys' isInside returns false.
     */
    public boolean spaceDragActive;
    public int keyboardMode;
    public LanguageFeedbackDrawable feedbackDrawable;
    public Drawable spaceFeedbackIcon;
    public final int keyVerticalGap;
    public Drawable defaultKeyIcon;
    public SharedPreferences prefs;

    /**
     * Index of the first key with code 32, found in the constructor; it stays -1 when the layout
     * has no such key.
     */
    public int spaceKeyIndex = -1;
    /**
     * x of the touch that started the space drag; each later isInside call measures its offset
     * from this point.
     */
    public int dragStartX;
    /**
     * Last drag offset passed on, so that isInside calls updateSpaceDrag only when the offset
     * changes.
     */
    public int dragDeltaX;
    public int keyboardId;
    public LanguageSelector languageState;

    /**
     * Width and height from the last layoutKeys call.
     */
    public int lastX;
    public int lastY;
    public final Context context;

    /**
     * The superclass parses the XML layout first, so this.keys and verticalGap are already filled
     * when the scan for the space key and the theme lookup run.
     */
    public LanguageKeyboardView(Context context, int xmlResId, int id, int themeResId) {
        super(context,xmlResId, id);

        Resources res = context.getResources();
        this.context = context;
        keyboardId = id;
        resources = res;

        spaceFeedbackIcon = res.getDrawable(R.drawable.sym_keyboard_feedback_space);

        res.getDrawable(R.drawable.ic_play_button);
        res.getDrawable(R.drawable.ic_play_button);

        spacebarVerticalCorrection = res.getDimensionPixelOffset(R.dimen.spacebar_vertical_correction);

        // Exactly two layout resources count as QWERTY; setShifted, setShiftState and layoutKeys
        // do their extra restyling only when this is true.
        isQwerty = ((xmlResId == R.xml.kbd_qwerty) || (xmlResId == R.xml.kbd_qwerty_5rows));
        final List<Key> keys = this.keys;
        final int koLen = keys.size();
        // Stops at the first key whose primary code is 32. If no key matches, spaceKeyIndex keeps
        // -1.
        for (int i = 0; i < koLen; ++i) {
            final Key k = keys.get(i);
            if (k.codes[0] == 32) {
                spaceKeyIndex = i;
                break;
            }
        }

        keyVerticalGap = verticalGap;

        Resources r = context.getResources();
        int fallbackTextColor = r.getColor(R.color.key_text_color_dark);
        int fallbackHintTextColor = r.getColor(R.color.key_modifier_color_dark);
        // A themeResId of 0 falls back to the KeyboardBaseView style; the array is read by index
        // into KeyboardStyleable.styleable.
        TypedArray keyboardViewAttr = context.obtainStyledAttributes(
                themeResId == 0 ? R.style.KeyboardBaseView : themeResId, KeyboardStyleable.styleable);
        // Kept as the hint icon that setPopupKey and the end of layoutKeys give to popup-prepared
        // keys.
        defaultKeyIcon = keyboardViewAttr.getDrawable(12);
        keyboardViewAttr.getDrawable(46);
        KeyboardResources.createIconDrawable(context,
                keyboardViewAttr.getColor(28, fallbackTextColor));
        KeyboardResources.createIconDrawable(context,
                keyboardViewAttr.getColor(19, fallbackHintTextColor));
        // Releases the TypedArray; any reads from it must come before this call.
        keyboardViewAttr.recycle();
    }

    /**
     * Gives the candidate keys for a point; during a space drag it returns only the space index,
     * so no other key can capture the moving finger.
     */
    @Override
    public int[] getNearbyKeys(int x, int y) {
        if (spaceDragActive) {
            return new int[]{spaceKeyIndex};
        }
        // Clamps the point into the keyboard before asking the superclass, so a touch just past an
        // edge still maps to the keys on that edge. With totalWidth 1080, x = -5 becomes 0 and x =
        // 1200 becomes 1079.
        int clampedX = Math.max(0, Math.min(x, totalWidth - 1));
        int clampedY = Math.max(0, Math.min(y, totalHeight - 1));
        return super.getNearbyKeys(clampedX, clampedY);
    }


    /**
     * Space-bar icon shown during a language drag. It draws the current, next and previous
     * language names side by side, shifted by dragOffset, with arrow icons at both edges and the
     * plain space icon centred on top.
     */
    public class LanguageFeedbackDrawable extends Drawable {
        public final Drawable centerIcon;
        public final int iconWidth;
        public final int iconHeight;
        public final int centerIconLeft;
        public final int touchSlop;
        public final TextPaint textPaint;
        public final Drawable leftArrow;
        public final Drawable rightArrow;
        /**
         * Horizontal shift of the label strip, kept by updateSpaceDrag within plus or minus
         * iconWidth.
         */
        public int dragOffset;
        /**
         * Set once the drag passes the system touch slop; draw paints the labels and arrows only
         * while it is true.
         */
        public boolean isDragging;
        /**
         * Label cache: a null currentLabel makes draw recompute all three labels, and
         * updateSpaceDrag(Integer.MAX_VALUE) nulls it when a drag ends.
         */
        public String currentLabel;
        public String nextLabel;
        public String previousLabel;
        public ColorFilter colorFilter;

        /**
         * width and height become the intrinsic size and the clip area in draw; the centre icon
         * keeps its own intrinsic size through the bounds set here.
         */
        public LanguageFeedbackDrawable(Drawable centerIcon, int width, int height) {
            this.centerIcon = centerIcon;
            this.centerIcon.setBounds(0, 0,
                    this.centerIcon.getIntrinsicWidth(), this.centerIcon.getIntrinsicHeight());
            iconWidth = width;
            iconHeight = height;

            textPaint = new TextPaint();

            TypedArray textAppearance = context.getTheme().obtainStyledAttributes(
                    android.R.style.TextAppearance_Medium,
                    new int[]{android.R.attr.textSize});

            // 18 is the fallback size: it stays when the theme lookup gives no value or when it
            // throws any Exception or Error, both of which are swallowed below.
            int textSize = 18;
            try {
                textSize = textAppearance.getDimensionPixelSize(
                        textAppearance.getResourceId(0, 0), textSize);
            } catch (Exception e) {
                // Ignore
            } catch (Error e) {
                // Ignore
            }
            textPaint.setTextSize(textSize);
            // This colour holds only until draw, which sets the label colour again on every
            // dragging pass.
            textPaint.setColor(LanguageKeyboardView.this.context.getResources().getColor(R.color.transparent));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAlpha(255);
            textPaint.setAntiAlias(true);

            // Left offset that centres the icon in the drawable: a 400 px drawable with a 100 px
            // icon gives (400 - 100) / 2 = 150.
            centerIconLeft = (iconWidth - this.centerIcon.getIntrinsicWidth()) / 2;

            leftArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_left);
            rightArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_right);
            touchSlop = ViewConfiguration.get(LanguageKeyboardView.this.context).getScaledTouchSlop();
        }

        /**
         * Gives the language name in that language itself, capitalised; null gives an empty label.
         * ur_PK, the Bangla keyboard, is labelled "Bangla" instead of its own name.
         */
        public final String getLanguageLabel(Locale l) {
            String result;
            if (l == null) {
                result = "";
            } else {
                result = l.getDisplayLanguage(l);
                if (l.getLanguage().equals("ur") && l.getCountry().equals("PK")) {
                    result = "Bangla";
                }
            }

            return LanguageSelector.capitalize(result);
        }

        @Override
        public void draw(Canvas canvas) {
            // save and restore bracket the clip and translate below, so neither carries over into
            // the key's other drawing.
            canvas.save();
            final Paint textPaint = this.textPaint;
            final int width = iconWidth;
            final int height = iconHeight;
            final int offset = dragOffset;
            final Drawable leftArrow = this.leftArrow;
            final Drawable rightArrow = this.rightArrow;

            if (isDragging) {
                LanguageSelector ls = languageState;


                // Clips to the drawable so labels pushed off either side by the offset are cut at
                // its edges.
                canvas.clipRect(0, 0, width, height);

                if (currentLabel == null) {
                    currentLabel = getLanguageLabel(ls.getCurrentLocale());

                    // Neighbours wrap around the locale list. With 3 locales and selectedIndex 2,
                    // next is (2 + 1) % 3 = 0 and previous is (2 - 1 + 3) % 3 = 1; adding
                    // localeCount keeps the previous index non-negative when selectedIndex is 0.
                    // With no locales, both fall back to systemLocale.
                    int localeCount = ls.locales.length;
                    Locale nextLocale = localeCount == 0 ? ls.systemLocale
                            : ls.locales[(ls.selectedIndex + 1) % localeCount];
                    nextLabel = getLanguageLabel(nextLocale);

                    Locale prevLocale = localeCount == 0 ? ls.systemLocale
                            : ls.locales[(ls.selectedIndex - 1 + localeCount) % localeCount];
                    previousLabel = getLanguageLabel(prevLocale);
                }


                // Baseline at 60% of the height, raised by the paint's descent so that descenders
                // stay inside the clip.
                final float y = height * 0.6f - textPaint.descent();
                textPaint.setColor(resources.getColor(R.color.language_feedback_text));
                // A filter set through setColorFilter tints the text and both arrows; without one,
                // their own colours are used.
                if (colorFilter != null) {
                    textPaint.setColorFilter(colorFilter);
                    rightArrow.setColorFilter(colorFilter);
                    leftArrow.setColorFilter(colorFilter);
                }

                // Labels are spaced one width apart: current centred at width/2, next one width to
                // the left, previous one width to the right. With width 400 and offset 100 they
                // land at 300, -100 and 700, so dragging right by a full width brings the next
                // label to the centre.
                canvas.drawText(currentLabel, width / 2 + offset, y, textPaint);
                canvas.drawText(nextLabel, -width / 2 + offset, y, textPaint);
                canvas.drawText(previousLabel, 3 * width / 2 + offset, y, textPaint);

                // Arrows are pinned to the top-left and top-right corners at their intrinsic
                // sizes, whatever the offset.
                leftArrow.setBounds(0, 0,
                        leftArrow.getIntrinsicWidth(), leftArrow.getIntrinsicHeight());
                rightArrow.setBounds(width - rightArrow.getIntrinsicWidth(), 0,
                        width, rightArrow.getIntrinsicHeight());
                leftArrow.draw(canvas);
                rightArrow.draw(canvas);
            }

            // The centre icon is drawn after the labels, so it sits on top of them, shifted to the
            // centred position computed in the constructor.
            if (centerIcon != null) {
                canvas.translate(centerIconLeft, 0);
                if (colorFilter != null) {
                    centerIcon.setColorFilter(colorFilter);
                }
                centerIcon.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            // Ignore
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return iconWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return iconHeight;
        }
    }

    /**
     * With a tracked shift key the answer comes from shiftState (any non-zero value), otherwise
     * from the superclass flag.
     */
    @Override
    public boolean isShifted() {
        if (shiftKey != null) {
            return shiftState != 0;
        }
        return shifted;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean setShifted(boolean shiftState) {
        boolean shiftChanged = false;
        if (shiftKey != null) {
            shiftKey.modifierFlag = 0;
            if (!shiftState) {
                shiftChanged = this.shiftState != 0;
                this.shiftState = 0;
                shiftKey.checked = false;
            } else if (this.shiftState == 0) {
                // Inside this branch the field is 0, so the comparison always gives true.
                shiftChanged = this.shiftState == 0;
                this.shiftState = 1;
            }
            // The restyling below runs on every call for QWERTY layouts with a shift key, whether
            // or not the state changed, and writes to the static views in LatinIME, which must
            // already exist. Each keyboardTheme value picks bar backgrounds and icon tints, and
            // values not listed fall to the last else.
            if (isQwerty) {
                shiftKey.locked = true;
                if (LatinIME.keyboardTheme == 0) {

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#D6D6DB"));

                    LatinIME.switchLanguageLabel.setTextColor(Color.parseColor("#000000"));

                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#D6D6DB"));

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                } else if (LatinIME.keyboardTheme == 1) {

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#101010"));

                    LatinIME.switchLanguageLabel.setTextColor(ContextCompat.getColor(context, R.color.white));

                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#101010"));

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                } else if (LatinIME.keyboardTheme == 2) {

                    LatinIME.switchLanguageLabel.setTextColor(ContextCompat.getColor(context, R.color.yellow));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#2a2b2d"));

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
                } else if (LatinIME.keyboardTheme == 3) {

                    LatinIME.switchLanguageLabel.setTextColor(Color.WHITE);
                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#7546F7"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#7546F7"));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                }else if (LatinIME.keyboardTheme == 4) {

                    LatinIME.switchLanguageLabel.setTextColor(Color.WHITE);

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#F76A3F"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#F76A3F"));
                }else if (LatinIME.keyboardTheme == 5) {

                    LatinIME.switchLanguageLabel.setTextColor(Color.WHITE);

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#FF9B1B"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#FF9B1B"));
                }else if (LatinIME.keyboardTheme == 6) {

                    LatinIME.switchLanguageLabel.setTextColor(Color.WHITE);

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#181F47"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#181F47"));

                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                }else if (LatinIME.keyboardTheme == 7) {

                    LatinIME.switchLanguageLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#f2f3f5"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#f2f3f5"));
                } else if (LatinIME.keyboardTheme == 8) {

                    LatinIME.switchLanguageLabel.setTextColor(Color.BLACK);

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));

                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#D6D6DB"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#D6D6DB"));
                } else {
                    LatinIME.switchLanguageLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#cacbcf"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#cacbcf"));
                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.backIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
                }
                // When themeOther is set, it overrides whatever the theme branch chose with white
                // icons and label on a dark bar.
                if (LatinIME.themeOther){
                    LatinIME.switchLanguageLabel.setTextColor(ContextCompat.getColor(context, R.color.white));

                    LatinIME.emojiIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.speechIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.backSuggestionIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.clipCopyIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.addCustomViewIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.candidateContainer.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    LatinIME.suggestionsContainer.setBackgroundColor(Color.parseColor("#2a2b2d"));
                    LatinIME.closeIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                    LatinIME.themesIcon.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
                }
                // The back icon takes the label's colour, as the other bar icons do in every theme.
                LatinIME.backIcon.getDrawable().setTint(LatinIME.switchLanguageLabel.getCurrentTextColor());


                // Here shiftState is the boolean parameter, not the field, so the icon follows the
                // requested state.
                if (shiftState) {
                    shiftKey.hintIcon = context.getResources().getDrawable(R.drawable.ic_all_capital);
                }else {
                    shiftKey.hintIcon = context.getResources().getDrawable(R.drawable.ic_all_small);

                }
                // Preferences are read on each call, so the switch image follows the current value
                // of check_urdu, false when unset.
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean check = prefs.getBoolean("check_urdu", false);

                Log.d("switchstate", "setShifted: " + check);
                if (!check) {

                    LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonof);
                } else {
                    LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonon);
                }

                // An empty keyTextColor gives the default tint. Otherwise some theme values use
                // fixed colours, and the rest parse keyTextColor, which must be a string that
                // Color.parseColor accepts or the call throws IllegalArgumentException.
                if (!LatinIME.keyTextColor.equals("")){

                    if (LatinIME.keyboardTheme == 1){
                        shiftKey.hintIcon.setTint(Color.parseColor("#7bb970"));
                    } else if (LatinIME.keyboardTheme == 0){
                        shiftKey.hintIcon.setTint(Color.parseColor("#26a59a"));
                    } else if (LatinIME.keyboardTheme == 7){
                        shiftKey.hintIcon.setTint(Color.parseColor("#3e80ca"));
                    } else if (LatinIME.keyboardTheme == 8){
                        shiftKey.hintIcon.setTint(Color.parseColor("#"+"000000"));
                    } else {
                        shiftKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                    }

                }else {
                    shiftKey.hintIcon.setTint(Color.parseColor("#26a59a"));


                }

                shiftKey.hitScale = 0.6f;
            }
            return shiftChanged;
        }
        return super.setShifted(shiftState);
    }

    /**
     * modifierKeyIndices[0] comes from the superclass; when it is non-negative, that key becomes
     * shiftKey, which switches isShifted and setShifted to the local 0/1/2 state and makes a
     * CustomKey use its shift-key toggle behaviour.
     */
    public void markShiftKey() {
        if (modifierKeyIndices[0] >= 0) {
            shiftKey = keys.get(modifierKeyIndices[0]);
            if (shiftKey instanceof CustomKey) {
                ((CustomKey) shiftKey).isShiftKey = true;
            }
        }
    }

    /**
     * currentLocale is checked first, and it is set together with languageState only in
     * setKeyboardLanguage, so languageState is not read before that method has run. Switching also
     * needs more than one entry in languages and a non-compact keyboard id.
     */
    public boolean isLanguageSwitchEnabled() {
        return currentLocale != null
                && languageState.languages != null
                && languageState.languages.length > 1
                && !isCompactImeMode();
    }


    /**
     * Reapplies key appearance from the current state (locale, keyboardMode, keyboardId, theme
     * colours); setKeyboardLanguage calls it after storing the locale and mode, and it can be
     * called again to refresh.
     */
    public void layoutKeys(boolean showLanguageKey, int currentWidth, int currentHeight) {
        lastX = currentWidth;
        lastY = currentHeight;
        if (switchKey != null) {
            // On QWERTY layouts the mode-change key loses its icons and gets back the hint label
            // saved by createKey.
            if (isQwerty) {
                switchKey.hintIcon = null;
                switchKey.modifierFlag = 0;
                switchKey.icon = null;
                switchKey.hintLabel = hintLabel;
            }
            switchKey.isRepeatable = true;
        }
        final String popupKeys;
        if (settingsKey != null) {
            // The settings key's typed character depends on the layout: on QWERTY, keyboardId 4
            // gives "/", 5 gives "@" and any other id gives ","; non-QWERTY layouts always use
            // ",". setPopupKey then makes that character the key's code.
            popupKeys = (isQwerty ? keyboardId == 4 ? "/" : keyboardId == 5 ? "@" : "," : ",");
            setPopupKey(settingsKey, popupKeys, R.xml.popup_settings);
        }
        if (spaceKey != null) {
            updateSpaceLabel();
        }
        if (globeKey != null) {

            globeKey.hitScale=0.6f;
            globeKey.icon=null;

            globeKey.isRepeatable=false;
            globeKey.shiftLabel=null;
            globeKey.altCodes=null;
            // The globe key changes code and popup depending on this check: with switching enabled
            // and keyboardMode 2 or 0 it gets code -177 and the settings popup, otherwise code
            // -176 and no popup. createKey recognises both codes, so a re-parsed layout finds the
            // key either way.
            boolean showLanguageIcon = isLanguageSwitchEnabled()
                    && (keyboardMode == 2 || keyboardMode == 0);
            if (showLanguageIcon) {
                globeKey.iconResId = R.xml.popup_settings;
                globeKey.codes = new int[]{-177};
                globeKey.hintIcon = context.getResources().getDrawable(R.drawable.ic_earth);
                if (!LatinIME.keyTextColor.equals("")){
                    globeKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                }


            } else {
                globeKey.iconResId = 0;
                globeKey.codes = new int[]{-176};
                globeKey.hintIcon = context.getResources().getDrawable(R.drawable.ic_earth);
                if (!LatinIME.keyTextColor.equals("")){
                    globeKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                }

            }
        }


        // keys prepared by setPopupKey get the default icon
        for (int i = 0; i < keys.size(); i++) {
            Key key = keys.get(i);
            if (key.modifierFlag == 18){
                key.hintIcon = defaultKeyIcon;
                keys.set(i,key);
            }

        }
    }

    /**
     * keyboardId is stored first because isCompactImeMode reads it in this method, and layoutKeys
     * reads it later for the settings key. Every visual field of the enter key is cleared before
     * the branch for the new action is applied.
     */
    public void updateEnterKeyAppearance(Resources res, int keyboardId, int imeOptions) {
        this.keyboardId = keyboardId;

        if (enterKey != null) {

            enterKey.icon=null;
            enterKey.hintIcon=null;

            enterKey.locked=false;
            enterKey.modifierFlag=0;
            enterKey.isRepeatable=true;
            enterKey.label=null;
            enterKey.iconResId=0;
            enterKey.popupLabel=null;
            enterKey.hintLabel=null;
            enterKey.toggleable=!isCompactImeMode();

            // Including IME_FLAG_NO_ENTER_ACTION in the mask means a field with that flag set
            // matches none of the action cases and gets the default arrow icon. Each branch calls
            // updateDeleteKey, so deleteKey must exist whenever enterKey does.
            switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    enterKey.hintLabel = res.getText(R.string.label_go_key_bn);
                    updateDeleteKey();
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    enterKey.hintLabel = res.getText(R.string.label_next_key_bn);
                    updateDeleteKey();
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    enterKey.hintIcon = res.getDrawable(R.drawable.ic_searching);
                    updateDeleteKey();

                    // Same colour choice in the search, send and default branches: an empty
                    // keyTextColor gives white, some theme values use fixed colours, and other
                    // themes parse keyTextColor.
                    if (!LatinIME.keyTextColor.equals("")){
                        if (LatinIME.keyboardTheme == 7){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (LatinIME.keyboardTheme == 8){
                            enterKey.hintIcon.setTint(Color.parseColor("#"+"000000"));
                        } else if (LatinIME.keyboardTheme == 0){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        }else {
                            enterKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                        }
                    }else {
                        enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                    }
                    enterKey.hitScale=0.6f;
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    enterKey.hintIcon = res.getDrawable(R.drawable.ic_send);

                    if (!LatinIME.keyTextColor.equals("")){
                        if (LatinIME.keyboardTheme == 7){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (LatinIME.keyboardTheme == 8){
                            enterKey.hintIcon.setTint(Color.parseColor("#"+"000000"));
                        } else if (LatinIME.keyboardTheme == 0){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        }else {
                            enterKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                        }
                    }else {
                        enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                    }
                    updateDeleteKey();
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    enterKey.hintLabel = res.getText(R.string.label_done_key_bn);
                    updateDeleteKey();
                    break;
                default:
                    enterKey.hintIcon = res.getDrawable(R.drawable.ic_enter_arrow);
                    updateDeleteKey();

                    if (!LatinIME.keyTextColor.equals("")){
                        if (LatinIME.keyboardTheme == 7){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        } else if (LatinIME.keyboardTheme == 8){
                            enterKey.hintIcon.setTint(Color.parseColor("#"+"000000"));
                        } else if (LatinIME.keyboardTheme == 0){
                            enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                        }else {
                            enterKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                        }
                    }else {
                        enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    // Only the default arrow has this override; with themeOther set it ends up
                    // white whatever was chosen above.
                    if (LatinIME.themeOther){
                        enterKey.hintIcon.setTint(Color.parseColor("#FFFFFF"));
                    }

                    enterKey.hitScale=0.6f;
                    break;
            }
            if (enterKey.icon != null) {
                enterKey.icon.setBounds(0, 0,
                        enterKey.icon.getIntrinsicWidth(), enterKey.icon.getIntrinsicHeight());
            }
        }
    }

    /**
     * A single locale with the same language as the system locale is treated as no locale, and a null
     * currentLocale turns language switching off.
     */
    public void setKeyboardLanguage(LanguageSelector languages, boolean isLongSpace, int width, int height, int mode) {
        languageState = languages;
        // An empty locale list gives a null locale without calling getCurrentLocale.
        Locale locale = languages.locales.length > 0 ? languages.getCurrentLocale() : null;
        if (locale != null && languageState.locales.length == 1
                && languageState.systemLocale.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
            locale = null;
        }
        keyboardMode = mode;
        currentLocale = locale;
        layoutKeys(isLongSpace, width, height);
    }

    /**
     * Either branch leaves shiftState non-zero (2 when shifted, 1 otherwise), so isShifted reports
     * true afterwards; only setShifted(false) returns the field to 0.
     */
    public void setShiftState(boolean isSystemShifted) {
        if (shiftKey != null) {
            shiftKey.modifierFlag = 0;
            if (isSystemShifted) {
                shiftKey.checked = true;
                shiftState = 2;
            } else {
                shiftKey.checked = false;
                shiftState = 1;
            }
            if (isQwerty) {

                // The icon follows isSystemShifted, and the tint follows the same theme rules as
                // setShifted, except that theme value 8 is white here rather than black.
                shiftKey.hintIcon = context.getResources().getDrawable(isSystemShifted ? R.drawable.ic_all_capital : R.drawable.ic_all_small);
                if (!LatinIME.keyTextColor.equals("")){

                    if (LatinIME.keyboardTheme == 1){
                        shiftKey.hintIcon.setTint(Color.parseColor("#7bb970"));
                    } else if (LatinIME.keyboardTheme == 0){
                        shiftKey.hintIcon.setTint(Color.parseColor("#26a59a"));
                    } else if (LatinIME.keyboardTheme == 7){
                        shiftKey.hintIcon.setTint(Color.parseColor("#3e80ca"));
                    } else if (LatinIME.keyboardTheme == 8){
                        shiftKey.hintIcon.setTint(Color.parseColor("#ffffff"));
                    } else {
                        shiftKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
                    }

                }else {
                    shiftKey.hintIcon.setTint(Color.parseColor("#26a59a"));
                }

                shiftKey.hitScale = 0.6f;
            }
        }
    }

    /**
     * The width of the language feedback drawable is at least this fraction of the keyboard width.
     */
    final float languageKeySlideRatio = 0.4f;
    /**
     * In the count-based choice, a neighbour of a key that was hit directly must be within 70% of
     * its own width horizontally to take over.
     */
    final float languageKeyTapHitRatio = 0.7f;
    /**
     * A neighbour claimed when the touched key was missed or disabled must be within 85% of its
     * own width horizontally.
     */
    final float spaceKeyHitRatio = 0.85f;
    /**
     * A neighbour takes over a hit key only if its press count is more than three times the hit
     * key's count.
     */
    final int minMultiplierForLanguageSwitchKeys = 3;

    /**
     * Integer.MAX_VALUE is the end-of-drag sentinel: it clears isDragging and the label cache and
     * puts back the plain space icon. Any other value is a drag offset. Nothing happens unless
     * canShowLanguageFeedback is true.
     */
    public final void updateSpaceDrag(int offset) {
        if (!canShowLanguageFeedback()) {
            return;
        }

        // The drawable is built once, on the first drag; its width is the larger of the space key
        // width and 40% of totalWidth, so with totalWidth 1080 and a 300 px space key it is
        // max(300, 432) = 432.
        if (feedbackDrawable == null) {
            final int width = Math.max(spaceKey.width, (int) (totalWidth * languageKeySlideRatio));
            final int height = spaceFeedbackIcon.getIntrinsicHeight();
            feedbackDrawable = new LanguageFeedbackDrawable(spaceFeedbackIcon, width, height);
            feedbackDrawable.setBounds(0, 0, width, height);
            spaceKey.icon = feedbackDrawable;
        }
        LanguageFeedbackDrawable ld = feedbackDrawable;
        if (offset != Integer.MAX_VALUE) {
            ld.dragOffset = offset;
            // Clamps to plus or minus iconWidth: with iconWidth 432, an offset of 600 becomes 432
            // and -500 becomes -432.
            if (offset > ld.iconWidth) {
                ld.dragOffset = ld.iconWidth;
            }
            if (ld.dragOffset < -ld.iconWidth) {
                ld.dragOffset = -ld.iconWidth;
            }
            // Labels appear only once the offset passes the system touch slop; with a slop of 16,
            // an offset of 10 keeps the plain look.
            if (Math.abs(ld.dragOffset) > ld.touchSlop) {
                ld.isDragging = true;
            }
            ld.invalidateSelf();
        } else {
            ld.isDragging = false;
            ld.currentLabel = null;
        }
        spaceKey.icon = Math.abs(offset) == Integer.MAX_VALUE ? spaceFeedbackIcon
                : ld;
        spaceKey.icon.invalidateSelf();
    }

    /**
     * Compares the locale's toString form, so only exactly "ur_PK" gets the Bengali label; every
     * other locale, and a null one (which reads as "null"), gets the English label. spaceKey must
     * be non-null, which layoutKeys checks before calling.
     */
    public final void updateSpaceLabel() {
        if (String.valueOf(currentLocale).equals("ur_PK")){
            spaceKey.hintLabel = "বাংলা";
        } else {
            spaceKey.hintLabel = "English (US)";
        }
    }

    /**
     * In this class iconResId holds an XML popup layout id (see setPopupKey); only these three
     * popup layouts count.
     */
    public static boolean isPopupKeyboard(Key key) {

        switch (key.iconResId) {
            case R.xml.popup_punctuation:
            case R.xml.popup_smileys:
            case R.xml.popup_domains:
                return true;
        }
        return false;
    }

    /**
     * Every key is built as a CustomKey, and keys with special codes are remembered in fields; if
     * two keys share one of these codes, the later one is kept.
     */
    @Override
    public Key createKey(Resources res, Row row, int x, int y, XmlResourceParser parser) {
        Key key = new CustomKey(res, row, x, y, parser);
        switch (key.getCode()) {
            case -177:
            case -176:
                globeKey = key;
                break;
            case 32:
                spaceKey = key;
                break;
            case 1390:
                extraKey = key;
                break;
            case Keyboard.KEYCODE_DELETE:
                deleteKey = key;
                break;
            case 10:
                enterKey = key;
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                switchKey = key;
                // The label is saved so layoutKeys can restore it after changing this key.
                hintLabel = key.hintLabel;
                break;
            case -188:
                settingsKey = key;
                break;
        }
        return key;
    }



    /**
     * Key subclass adding touch rules: offset hit areas for shift and delete, the space-bar drag,
     * the count-weighted choice among neighbours, and draw states for non-shiftable sticky keys.
     */
    public class CustomKey extends Key {
        public final int[] stateSingle = { android.R.attr.state_single };

        public final int[] stateSinglePressed =
                { android.R.attr.state_single, android.R.attr.state_pressed };
        public final int[] stateSingleActive =
                { android.R.attr.state_single, android.R.attr.state_active };
        public final int[] stateSingleActivePressed =
                { android.R.attr.state_single, android.R.attr.state_active,
                        android.R.attr.state_pressed };

        public CustomKey(Resources res, Row parent, int x, int y,
                         XmlResourceParser parser) {
            super(res, parent, x, y, parser);
            // An empty (not null) label also clears iconResId, which this class uses for the popup
            // layout id.
            if (this.label != null && this.label.length() == 0) {
                this.iconResId = 0;
            }
        }

        @Override
        public boolean isSpace() {
            // The space test also fails on compact keyboard ids.
            return super.isSpace() && !isCompactImeMode();
        }

        @Override
        public int[] getCurrentState() {
            // Keys that are sticky but not shiftable use the state_single sets: active when
            // toggleable, pressed when pressed. All other keys use the superclass state.
            boolean isModifier = !shiftable && sticky;
            if (isModifier) {
                if (toggleable) {
                    if (pressed) {
                        return stateSingleActivePressed;
                    } else {
                        return stateSingleActive;
                    }
                } else {
                    if (pressed) {
                        return stateSinglePressed;
                    } else {
                        return stateSingle;
                    }
                }
            } else {
                return super.getCurrentState();
            }
        }

        /**
         * The superclass is asked through isHitInside for the plain rectangle test; this override
         * changes the test point or the answer. For the space bar and the count-based path it also
         * changes shared state in the outer view, so results depend on the order of calls for a
         * given point.
         */
        @Override
        public boolean isInside(int x, int y) {
            final LanguageKeyboardView kv = LanguageKeyboardView.this;
            final int code = codes[0];
            // Moving the test point moves the hit area the other way: subtracting height/10 moves
            // both keys' areas down, and shift's area moves left by width/6 while delete's moves
            // right. With width 120, shift accepts touches from 20 px left of its edge.
            if (code == Keyboard.KEYCODE_SHIFT
                    || code == Keyboard.KEYCODE_DELETE) {
                y -= this.height / 10;
                if (code == Keyboard.KEYCODE_SHIFT) {
                    x += this.width / 6;
                }
                if (code == Keyboard.KEYCODE_DELETE) {
                    x -= this.width / 6;
                }
            } else if (code == 32) {
                y += LanguageKeyboardView.spacebarVerticalCorrection;
                // languageState must already be set here. With more than one locale, the first hit
                // starts the drag at this x; after that the space key claims every point, and
                // updateSpaceDrag runs only when the offset changes. For example, starting at 300
                // and moving to 380 gives an offset of 80.
                if (kv.languageState.locales.length > 1) {
                    if (!kv.spaceDragActive) {
                        final boolean inside = isHitInside(x, y);
                        if (inside) {
                            kv.spaceDragActive = true;
                            kv.dragStartX = x;
                            kv.updateSpaceDrag(0);
                        }
                        return inside;
                    } else {
                        final int delta = x - kv.dragStartX;
                        if ((Math.abs(delta - kv.dragDeltaX) > 0)) {
                            kv.updateSpaceDrag(delta);
                        }
                        kv.dragDeltaX = delta;
                        return true;
                    }
                }
            } else if (kv.keyPressCounts != null) {

                // The cache belongs to one point: a new point clears it, while repeated calls for
                // the same point reuse the first decision, so only one key answers true.
                if (kv.touchDownX != x || kv.touchDownY != y) {

                    kv.pressedKeyCode = 0;
                    kv.closestDistance = Integer.MAX_VALUE;
                }

                if (kv.pressedKeyCode > 0) {
                    return kv.pressedKeyCode == code;
                }

                final boolean inside = isHitInside(x, y);
                final int[] nearbyCodes = kv.getNearbyKeys(x, y);
                final List<Key> keys = kv.keys;

                // If the touch misses this key, or this key has no presses, the closest enabled
                // neighbour within 85% of its width wins; with no such neighbour, the plain hit
                // result stands.
                if (!inside || !kv.isKeyEnabled(code, kv.keyPressCounts)) {

                    for (int index : nearbyCodes) {
                        Key key = keys.get(index);
                        final int keyCode = key.codes[0];
                        if (!kv.isKeyEnabled(keyCode, keyPressCounts)) continue;
                        final int distance = kv.distanceToKey(key, x, y);
                        if (distance < (int) (key.width * spaceKeyHitRatio)
                                && distance < kv.closestDistance) {
                            kv.pressedKeyCode = key.codes[0];
                            kv.touchDownX = x;
                            kv.touchDownY = y;
                            kv.closestDistance = distance;
                        }
                    }
                    if (kv.pressedKeyCode == 0) {
                        return inside;
                    }
                    return kv.pressedKeyCode == code;
                }

                // A direct hit on an enabled key claims the point, but a close neighbour pressed
                // more than three times as often takes it over: if this key has 2 presses and a
                // neighbour has 7, then 7 > 6 and the neighbour wins. The index is in range
                // because isKeyEnabled passed for this code.
                kv.pressedKeyCode = code;
                kv.touchDownX = x;
                kv.touchDownY = y;

                for (int index : nearbyCodes) {
                    Key key = keys.get(index);
                    if (key == this || !kv.isKeyEnabled(key.getCode(), keyPressCounts)) {
                        continue;
                    }
                    final int distance = kv.distanceToKey(key, x, y);
                    if (distance < (int) (key.width * languageKeyTapHitRatio)
                            && keyPressCounts[key.codes[0]]
                            > keyPressCounts[kv.pressedKeyCode] * minMultiplierForLanguageSwitchKeys) {
                        kv.pressedKeyCode = key.codes[0];
                        kv.closestDistance = distance;
                        break;
                    }
                }

                return kv.pressedKeyCode == code;
            }

            // Reached by other keys, and by the space bar with one locale or fewer; during a space
            // drag every other key refuses the touch.
            if (!kv.spaceDragActive) {
                return isHitInside(x, y);
            }

            return false;
        }

        public boolean isHitInside(int x, int y) {
            return super.isInside(x, y);
        }

        @Override
        public void toggleState(boolean b) {
            if (!isShiftKey) {
                pressed = !pressed;
                if (shiftable) {
                    checked = !checked;
                }
            } else {
                pressed = !pressed;
            }
        }

        public boolean isShiftKey;

        /**
         * The centre is pushed down by half the vertical gap: a key at y 0 with height 100 and gap
         * 10 is measured from y 55.
         */
        @Override
        public int squareDistance(int x, int y) {
            int gap = keyVerticalGap;
            int dx = this.x + width / 2 - x;
            int dy = this.y + (height + gap) / 2 - y;
            return dx * dx + dy * dy;
        }
    }

    /**
     * Called from every branch of updateEnterKeyAppearance, so deleteKey must be non-null by then;
     * the tint applies only when keyTextColor is non-empty.
     */
    public void updateDeleteKey() {

        deleteKey.hintIcon = context.getResources().getDrawable(R.drawable.ic_cross);
        if (!LatinIME.keyTextColor.equals("")){
            deleteKey.hintIcon.setTint(Color.parseColor(LatinIME.keyTextColor));
        }
    }

    /**
     * Horizontal distance from the key's centre, or Integer.MAX_VALUE when y is not strictly
     * inside the key's row band. For a key at x 100 with width 80, the centre is 140, so x 170
     * gives 30.
     */
    public final int distanceToKey(Key key, int x, int y) {
        if (y > key.y && y < (key.y + key.height)) {
            int center = key.x + (key.width / 2);
            int deltaX = center - x;
            return Math.abs(deltaX);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Negative codes and codes at or beyond the array length are never enabled, so keys with
     * negative codes always fall back to plain hit testing among neighbours.
     */
    public final boolean isKeyEnabled(int keyCode, int[] keyPressCounts) {
        return keyCode < keyPressCounts.length && keyCode >= 0 && keyPressCounts[keyCode] > 0;
    }

    /**
     * Nulling the field switches isInside back to plain hit testing and clears the cached choice.
     */
    public void clearKeyCounts(int[] keyPressCounts) {
        this.keyPressCounts = null;
        pressedKeyCode = 0;
    }

    /**
     * Feedback is drawn only in keyboardMode 1 or 0, while the globe popup in layoutKeys uses
     * modes 2 or 0; both also need isLanguageSwitchEnabled.
     */
    public boolean canShowLanguageFeedback() {
        return isLanguageSwitchEnabled()
                && (keyboardMode == 1 || keyboardMode == 0);
    }

    /**
     * Keyboard ids 3 and 8 count as compact; this turns off language switching, enter toggling and
     * the space check in CustomKey.
     */
    public boolean isCompactImeMode() {
        return keyboardId == 3 || keyboardId == 8;
    }

    /**
     * Ends any space drag and clears the touch cache; with a space key present, the sentinel also
     * restores the plain space icon and clears the label cache.
     */
    public void resetState() {
        spaceDragActive = false;
        dragDeltaX = 0;
        pressedKeyCode = 0;
        touchDownX = 0;
        touchDownY = 0;
        closestDistance = Integer.MAX_VALUE;
        if (spaceKey != null) {
            updateSpaceDrag(Integer.MAX_VALUE);
        }
    }

    /**
     * eventText must be non-empty, because its first character becomes the key code ("@" gives
     * 64); an empty string throws StringIndexOutOfBoundsException. modifierFlag 18 tags the key so
     * that layoutKeys gives it defaultKeyIcon again.
     */
    public final void setPopupKey(Key key, String eventText, int xmlResId) {
        key.hintLabel = eventText;
        key.shiftLabel=null;
        key.locked = false;
        key.codes = new int[]{eventText.charAt(0)};
        key.altCodes = null;
        key.iconResId = xmlResId;

        key.hintIcon = defaultKeyIcon;
        key.modifierFlag = 18;
        key.icon = null;
    }
}
