package com.mireno.keyboard.inputmethod.Keyboard;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import app.keyboard.panel.KeyboardLayout;
import app.settings.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/** Starts LatinIME on a real EditText the way Android binds an input method, and touches its keys. */
public class ImeHost {
    /**
     * Fields are set in this order before the constructor body runs: the activity, a field on it,
     * an empty EditorInfo, then the created service.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final EditText editText = new EditText(activity);
    public final EditorInfo info = new EditorInfo();
    public final LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();

    public ImeHost(int inputType) {
        // The helper keeps the first context it was given; each test has a new application.
        PreferenceHelper.instance = null;
        // The input type is set before the connection is made, so the EditorInfo it fills carries
        // it.
        editText.setInputType(inputType);
        activity.setContentView(editText);
        editText.requestFocus();
        // The editor's window has the focus, as on a device, so key events sent to it arrive.
        ((ShadowViewRootImpl) Shadow.extract(editText.getViewRootImpl())).callWindowFocusChanged(true);
        // The system gives the input window its token; Robolectric has no display area to attach it to.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // Creating the connection fills info, which the keyboard then reads to pick its layout.
        method.startInput(editText.onCreateInputConnection(info), info);
        method.showSoftInputWithToken(0, null, new Binder(), null);
        // Runs the work posted while the input view was shown, so the keyboard view exists when
        // the constructor returns.
        ShadowLooper.idleMainLooper();
    }

    /** The first key with this code on the keyboard shown now, laid out as on a 1080 px wide screen. */
    public KeyboardLayout.Key key(int code) {
        SoftKeyboardView view = ime.softKeyboardView;
        // Exactly 1080 px wide; height unspecified, so the keyboard takes its own.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        for (KeyboardLayout.Key key : view.getKeyboard().keys) {
            // Only each key's first code is compared; a code found nowhere gives null, which tap
            // turns into a failure.
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** A down and an up touch in the middle of the key with this code. */
    public void tap(int code) {
        KeyboardLayout.Key key = key(code);
        if (key == null) {
            throw new AssertionError("no key " + code);
        }
        SoftKeyboardView view = ime.softKeyboardView;
        // Key coordinates are inside the padding, so padding is added to reach the key's centre in
        // view coordinates.
        float x = key.x + key.width / 2f + view.getPaddingLeft();
        float y = key.y + key.height / 2f + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, with the same down time, like a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    public String text() {
        return editText.getText().toString();
    }
}
