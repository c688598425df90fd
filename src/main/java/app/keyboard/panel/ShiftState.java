package app.keyboard.panel;

/**
 * Press state of a shift or mode key: 0 released, 1 pressed, 2 pressed while another key went
 * down.
 */
public class ShiftState {
    public int state = 0;

    /**
     * Only state 2 counts as pending. A key that is just held down (1) does not.
     */
    public boolean isPending() {
        return state == 2;
    }
}
