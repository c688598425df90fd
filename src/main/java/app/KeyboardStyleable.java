package app;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * Attribute arrays for the keyboard XML and the keyboard styles (res/values/attrs.xml), read by
 * index. styleable: 0 keyBackground, 1 keyTextSize, 2 labelTextSize, 3 keyTextStyle,
 * 4 keyPreviewBackground, 5 keyPreviewTextColor, 6 keyPreviewTextSize, 7 keyPreviewOffset,
 * 8 keyPreviewHeight, 9 shadowColor, 10 shadowRadius, 11 backgroundDimAmount, 12 keyHintIcon,
 * 13 verticalCorrection, 14 popupKeyboardBackground, 15 languagebarTextColor,
 * 16 languagebarShadowColor, 19 keyHintTextColor, 28 keyTextColor, 46 keyboardViewBackground;
 * the others are unused placeholders.
 */
public class KeyboardStyleable {
    /**
     * loadStyle reads this array by the indexes listed above, so those numbers must stay in step
     * with the attribute order in attrs.xml.
     */
    public static final int[] DIMENSIONS = R.styleable.KeyboardDimensions;
    public static final int[] ROW = R.styleable.KeyboardRow;
    public static final int[] KEY = R.styleable.KeyboardKey;
    public static final int[] candidateViewAttrs = R.styleable.CandidateView;
    public static final int[] styleable = R.styleable.KeyboardView;
}
