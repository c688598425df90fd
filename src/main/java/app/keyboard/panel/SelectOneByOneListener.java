/*
 * Toggles a one-by-one selection mode on the owning panel. Each click flips the global
 * ThemeFlags.selectingOneByOne flag, restyles the panel's toggle view as checked or plain, and
 * moves the panel's mode between 0 and 1.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.settings.ThemeFlags;

public class SelectOneByOneListener implements View.OnClickListener
{
    public final TextEditingPanel owner;
    
    public SelectOneByOneListener(TextEditingPanel textEditingPanel) {
        this.owner = textEditingPanel;
    }

    public void onClick(final View view) {
        // Only mode 0 turns the flag on; any other mode value turns it off and resets mode to 0.
        if (this.owner.mode == 0) {
            ThemeFlags.selectingOneByOne = true;
            this.owner.selectOneByOneView.setBackground(this.owner.context.getResources().getDrawable(R.drawable.blackpressedcheck));
            this.owner.selectOneByOneView.setTextColor(this.owner.context.getResources().getColor(R.color.white));
            ++this.owner.mode;
            return;
        }
        ThemeFlags.selectingOneByOne = false;
        this.owner.selectOneByOneView.setBackground(this.owner.context.getResources().getDrawable(R.drawable.blackpressed));
        this.owner.selectOneByOneView.setTextColor(this.owner.context.getResources().getColor(R.color.newtext));
        this.owner.mode = 0;
    }
}
