/*
 * Drives the keyboard service under Robolectric to check its options dialog, the input-method
 * picker and the ways the keyboard hides itself. start swaps the cached input method manager
 * service and the service's privileged-operations handle for proxies built by system, so every
 * call the keyboard makes to them lands by method name in asked. restoreSystem puts the real
 * service back after each test. popupKey and touch feed synthetic touches into the key view and
 * its long-press popup, and each test then checks asked, the dialog and the next started activity.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.panel.KeyboardActions;
import app.keyboard.panel.KeyboardLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * The shared application, whose shadow reports the activities the keyboard starts.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /** What the keyboard asked of the system: the picker, hiding itself. */
    final List<String> asked = new ArrayList<>();
    /**
     * Set only by start, so restoreSystem skips the restore in a test that never called start.
     */
    Class<?> invoker;
    /**
     * The real service read from the invoker's cache before the proxy replaces it, kept so
     * restoreSystem can put it back.
     */
    Object imeService;

    /** Stands in for a system interface: records each call, completes its reply, hands the call on. */
    @SuppressWarnings("unchecked")
    Object system(String type, Object delegate) throws Exception {
        // The interface is hidden from the public SDK, so it is resolved by name; the proxy
        // implements that one interface only.
        Class<?> c = Class.forName(type);
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (proxy, method, args) -> {
            asked.add(method.getName());
            // A call with no arguments arrives with null args, so an empty array is looped over
            // instead.
            for (Object arg : args == null ? new Object[0] : args) {
                // A reply that comes back through a future is completed with null at once, so a
                // caller that waits on it gets an answer with no real system behind it.
                if (arg instanceof CompletableFuture) {
                    ((CompletableFuture<Object>) arg).complete(null);
                }
            }
            // With a delegate the call goes on to the real object and its result is returned;
            // without one every call returns null.
            return delegate == null ? null : method.invoke(delegate, args);
        });
    }

    /**
     * enabledImes sets how many enabled input methods the shadow manager reports. Order matters
     * here: the real service is read from the invoker's static cache before the proxy is stored
     * there, so restoreSystem has the original.
     */
    ImeHost start(int enabledImes) throws Exception {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // nCopies repeats one identical info enabledImes times.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.nCopies(enabledImes, new InputMethodInfo("p", "P", "l", "s")));
        invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        imeService = ReflectionHelpers.callStaticMethod(invoker, "getService");
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", system("com.android.internal.view.IInputMethodManager", imeService));
        String ops = "com.android.internal.inputmethod.IInputMethodPrivilegedOperations";
        // mPrivOps is the service's privileged-operations holder; set stores a proxy with no
        // delegate, so its calls are recorded and return null.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(host.ime, "mPrivOps"), "set",
                ClassParameter.from(Class.forName(ops), system(ops, null)));
        return host;
    }

    /** Long-presses the key with code held, then taps the key with this code on the popup it opens. */
    static void popupKey(ImeHost host, int held, int code) {
        // The touch lands on the key's centre; touch adds the view's padding.
        KeyboardLayout.Key pressed = host.key(held);
        SoftKeyboardView view = host.ime.softKeyboardView;
        touch(view, MotionEvent.ACTION_DOWN, pressed.x + pressed.width / 2f, pressed.y + pressed.height / 2f);
        // Advancing the main looper by the long-press timeout while the finger is down fires the
        // long press that opens the popup; the up then lands on the same point.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, pressed.x + pressed.width / 2f, pressed.y + pressed.height / 2f);
        // The popup window's content is a keyboard view whose keys carry their own coordinates.
        KeyboardActions popup = (KeyboardActions) view.popupWindow.getContentView();
        for (KeyboardLayout.Key key : popup.getKeyboard().keys) {
            // Only the first code of each key is matched. If no key has the code nothing is
            // tapped; if several do, each is tapped.
            if (key.codes[0] == code) {
                touch(popup, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f);
                touch(popup, MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f);
            }
        }
        // Runs what the taps posted, such as showing the dialog or starting an activity.
        ShadowLooper.idleMainLooper();
    }

    static void touch(View view, int action, float x, float y) {
        // Down and up each get a fresh time, so each event's down time equals its event time; the
        // final 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        // Key coordinates are relative to the content area, so the padding is added to reach view
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + view.getPaddingLeft(), y + view.getPaddingTop(), 0));
    }

    @After
    public void restoreSystem() {
        if (invoker != null) {
            ReflectionHelpers.setStaticField(invoker, "sServiceCache", imeService);
        }
    }

    String startedScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // With nothing started it returns null, and getComponent then throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void optionsKeyShowsTheDialogWhoseItemsOpenThePickerAndTheSettings() throws Exception {
        // With two enabled input methods, -176 on the popup of -177 shows a dialog rather than
        // opening the settings.
        ImeHost host = start(2);
        popupKey(host, -177, -176);
        AlertDialog dialog = host.ime.optionsDialog;
        assertTrue(dialog.isShowing());
        // Item 0 asks for the picker and item 1 opens the settings, as the clicks below check.
        assertEquals(2, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(0);
        assertTrue(asked.contains("showInputMethodPickerFromClient"));
        // The picker item starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The dialog is opened again for the second item; after that click it is no longer showing
        // and the settings screen has started.
        popupKey(host, -177, -176);
        shadowOf(host.ime.optionsDialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertFalse(host.ime.optionsDialog.isShowing());
        assertEquals(IMESettingsActivity.class.getName(), startedScreen());
    }

    @Test
    public void withOneInputMethodTheOptionsKeyOpensTheSettingsAndThePickerKeyThePicker() throws Exception {
        // With a single enabled input method, the same key opens the settings directly and the
        // dialog is never created.
        ImeHost host = start(1);
        popupKey(host, -177, -176);
        assertEquals(IMESettingsActivity.class.getName(), startedScreen());
        assertNull(host.ime.optionsDialog);

        // -178 on the same popup asks for the picker itself.
        popupKey(host, -177, -178);
        assertTrue(asked.contains("showInputMethodPickerFromClient"));
    }

    @Test
    public void hideKeysAndASwipeDownHideTheKeyboard() throws Exception {
        ImeHost host = start(2);
        popupKey(host, -177, -176);
        // -3 leaves the keyboard while the options dialog shows; -4 always hides it.
        host.ime.onKey(-3, new int[]{-3}, 0, 0);
        assertFalse(asked.contains("hideMySoftInput"));
        host.ime.onKey(-4, new int[]{-4}, 0, 0);
        // Once the dialog is dismissed, -3 hides the keyboard as well.
        host.ime.optionsDialog.dismiss();
        host.ime.onKey(-3, new int[]{-3}, 0, 0);

        // The drag starts one pixel below the top of the first key and ends one pixel above the
        // view's bottom, a swipe down across the whole keyboard.
        KeyboardLayout.Key top = host.ime.softKeyboardView.getKeyboard().keys.get(0);
        touch(host.ime.softKeyboardView, MotionEvent.ACTION_DOWN, top.x + top.width / 2f, top.y + 1);
        touch(host.ime.softKeyboardView, MotionEvent.ACTION_UP, top.x + top.width / 2f, host.ime.softKeyboardView.getHeight() - 1);
        // Three hides: -4, -3 after the dismiss, and the swipe. The empty text shows that none of
        // these typed anything.
        assertEquals(3, Collections.frequency(asked, "hideMySoftInput"));
        assertEquals("", host.text());
    }
}
