package app.keyboard.panel;

/**
 * Relays events from a popup keyboard to the owner's listener.
 */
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
    public void onKey(int i, int[] iArr, int i2, int i3) {
        // Key and text events close the popup after forwarding; press and release leave it open.
        this.owner.actionListener.onKey(i, iArr, i2, i3);
        this.owner.dismissPopup();
    }

    @Override
    public void onPress(int i) {
        this.owner.actionListener.onPress(i);
    }

    @Override
    public void onRelease(int i) {
        this.owner.actionListener.onRelease(i);
    }

    @Override
    public void onText(CharSequence charSequence) {
        this.owner.actionListener.onText(charSequence);
        this.owner.dismissPopup();
    }

    /**
     * Swipes are ignored in the popup.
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
