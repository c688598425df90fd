package app.screens;

import com.mireno.keyboard.activities.EnableKeyboardActivity;

/**
 * The override is empty; the load result is ignored.
 */
public class EnableKeyboardAdLoader extends c.d.b.a.a.r.a_2 {
    public EnableKeyboardAdLoader(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override
    public void a() {
    }
}
