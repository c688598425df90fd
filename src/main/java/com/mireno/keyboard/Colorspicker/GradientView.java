/*
 * Draws from its own hsv array: either a hue/saturation area or, when isBrightness is set, a
 * brightness bar. setBrightnessGradientView links an area to a bar. Touches on the area push hue
 * and saturation into the bar and make the bar report its colour. Touches on the bar change only
 * the value, then report. So the bar holds the full colour, while the area's value stays where
 * setColor left it.
 */
package com.mireno.keyboard.Colorspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker in two views: a hue (across) and saturation (down) area, and the brightness bar
 * linked to it, which reports the picked colour to its listener.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Red sits at both ends, so the across gradient wraps from hue 0 back to 360.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    /**
     * Hue in degrees 0 to 360, saturation and value in 0 to 1, as Color.HSVToColor expects; the
     * initial values give white.
     */
    public final float[] hsv = {0f, 0f, 1f};
    public GradientView brightnessGradientView;
    public boolean isBrightness;
    public OnColorChangedListener listener;
    public final Paint paint = new Paint();
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setColor(Color.WHITE);
    }

    /**
     * Marks the given view as a bar and copies this view's hue and saturation into it; the bar's
     * value is left unchanged.
     */
    public void setBrightnessGradientView(GradientView view) {
        brightnessGradientView = view;
        view.isBrightness = true;
        view.setHueSaturation(hsv[0], hsv[1]);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the colour without reporting it.
     */
    public void setColor(int color) {
        // Pure red, for example, gives 0, 1, 1. The linked bar gets all three components, so both
        // its marker and its getColor match the colour.
        Color.colorToHSV(color, hsv);
        if (brightnessGradientView != null) {
            brightnessGradientView.hsv[2] = hsv[2];
            brightnessGradientView.setHueSaturation(hsv[0], hsv[1]);
        }
        invalidate();
    }

    public void setHueSaturation(float hue, float saturation) {
        hsv[0] = hue;
        hsv[1] = saturation;
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (isBrightness) {
            // The bar runs from black at the left to the current hue and saturation at full value,
            // so x divided by width equals value.
            paint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK,
                    Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // With value 0.5 on a 200-pixel-wide bar, the marker is drawn at x 100.
            canvas.drawCircle(hsv[2] * width, height / 2f, height / 3f, markerPaint);
        } else {
            paint.setShader(new LinearGradient(0, 0, width, 0, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // The second pass goes from transparent white at the top to opaque white at the
            // bottom, so saturation drops from 1 to 0 going down.
            paint.setShader(new LinearGradient(0, 0, 0, height, 0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // Hue 180 with saturation 0.25 in a 360 by 200 view puts the marker at x 180, y 150.
            canvas.drawCircle(hsv[0] / 360f * width, (1f - hsv[1]) * height, 12f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch position as fractions clamped to 0..1, so dragging past an edge pins the colour at
        // that edge.
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (isBrightness) {
            hsv[2] = x;
            invalidate();
            notifyColor();
        } else {
            // x maps to hue 0 to 360, and y to saturation, with the top being 1.
            setHueSaturation(x * 360f, 1f - y);
            if (brightnessGradientView != null) {
                brightnessGradientView.setHueSaturation(hsv[0], hsv[1]);
                // The bar reports, not the area, so only a listener on the bar hears area touches;
                // a listener set on the area is never called from touches.
                brightnessGradientView.notifyColor();
            }
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void notifyColor() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }
}
