/*
 * Extends KeyboardActions. After each theme application, it decodes the background picture for the
 * current orientation. When drawing, it paints that picture stretched over the whole view, or a
 * plain colour in the colour mode, and then lets the superclass draw the keys on top.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.keyboard.panel.KeyboardActions;

/**
 * LatinIME's keyboard view (R.id.keyboard): the chosen background picture for the orientation, or
 * the chosen background colour, under the keys, and the caps-lock look.
 */
public class SoftKeyboardView extends KeyboardActions {
    public boolean autoShift;
    public Bitmap backgroundImage;
    public final Rect imageBounds = new Rect();

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(Context context, int style, int backgroundColor, int font, String textColor, int textSize) {
        super.applyTheme(context, style, backgroundColor, font, textColor, textSize);
        // Orientation is read from the LatinIME static at theme time, so the picture changes only
        // on the next applyTheme.
        String path = LatinIME.portraitMode ? LatinIME.backgroundPortrait : LatinIME.backgroundLandscape;
        // Decoded at full size from the file path; null when the picture mode is off, the path is
        // empty, or BitmapFactory cannot decode the file.
        backgroundImage = LatinIME.backgroundImageEnabled && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundImage != null) {
            // A null source rectangle draws the whole bitmap stretched to the view, without
            // keeping its aspect ratio.
            imageBounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(backgroundImage, null, imageBounds, null);
        } else if (LatinIME.themeOther) {
            canvas.drawColor(backgroundColor);
        }
        // Called last so the keys are drawn over the background.
        super.onDraw(canvas);
    }

    public void setCapsLock(boolean locked) {
        // With no keyboard set, the call changes nothing and no redraw is requested.
        if (keyboard != null) {
            keyboard.setShiftState(locked);
            invalidate();
        }
    }

    public void setAutoShift(boolean autoShift) {
        this.autoShift = autoShift;
    }
}
