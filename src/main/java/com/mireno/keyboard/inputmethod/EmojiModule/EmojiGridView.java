/*
 * A GridView subclass that can be inflated from XML through its two-argument constructor; its
 * setup hook is empty and onMeasure only calls the standard GridView measurement.
 */
package com.mireno.keyboard.inputmethod.EmojiModule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EmojiGridView extends GridView {
    public EmojiGridView(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.setup();
    }
    
    public final void setup() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }    
    
}
