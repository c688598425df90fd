/*
 * Holds the state of a word being composed: span entries, the composed text, a cursor position and
 * two flags, with a copy constructor for snapshots and reset to clear it.
 */
package app.keyboard.panel;

import java.util.ArrayList;

public class ComposingBuffer {
    public final ArrayList<int[]> spans;
    public String committedWord;
    public final StringBuilder composingText;
    public int cursorPos;
    public boolean active, dirty;


    public ComposingBuffer() {
        spans = new ArrayList<int[]>(12);
        composingText = new StringBuilder(20);
    }

    public ComposingBuffer(ComposingBuffer old) {
        // The list is new but its int[] entries are shared with old, so changing an entry's
        // contents shows in both buffers.
        spans = new ArrayList<int[]>(old.spans);
        committedWord = old.committedWord;
        composingText = new StringBuilder(old.composingText);
        cursorPos = old.cursorPos;
        active = old.active;
        dirty = old.dirty;
    }

    public CharSequence getComposingText() {
        // With no spans the text counts as absent even when composingText holds characters;
        // otherwise the live builder is returned, not a copy.
        if(spans.size() == 0) return null;
        return composingText;
    }

    /**
     * active is left as it was; the other fields return to their constructed values.
     */
    public void  reset(){
        spans.clear();
        dirty = false;
        committedWord = null;
        composingText.setLength(0);
        cursorPos = 0;
    }
}
