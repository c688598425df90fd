/*
 * Relays key events to the owner's actionListener. A delivered key or text then closes the owner's
 * popup through dismissPopup. Press and release are passed on and leave the popup open. Cancel
 * only closes it, and swipes are neither relayed nor acted on.
 */
package app.keyboard.panel;

public class ForwardingKeyboardListener implements KeyboardActions.ActionListener {
    public final KeyboardActions owner;

    public ForwardingKeyboardListener(KeyboardActions keyboardActions) {
        this.owner = keyboardActions;
    }

    @Override
    public void onCancel() {
        this.owner.dismissPopup();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes, int x, int y) {
        // The key reaches the owner's listener before the popup is dismissed.
        this.owner.actionListener.onKey(primaryCode, keyCodes, x, y);
        this.owner.dismissPopup();
    }

    @Override
    public void onPress(int primaryCode) {
        this.owner.actionListener.onPress(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        this.owner.actionListener.onRelease(primaryCode);
    }

    @Override
    public void onText(CharSequence charSequence) {
        this.owner.actionListener.onText(charSequence);
        this.owner.dismissPopup();
    }

    /**
     * All four swipe callbacks are empty, so swipes on this listener have no effect.
     */
    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
