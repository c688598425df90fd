/*
 * Lazily creates one process-wide holder of the default SharedPreferences. putInt2 writes
 * asynchronously through apply.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    public static PreferenceHelper instance;


    public void putInt2(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }


    public SharedPreferences prefs;

    public PreferenceHelper(Context context) {

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static PreferenceHelper getInstance(Context context) {

        // The first caller's context builds the instance; contexts passed later are ignored.
        if (instance == null) {

            instance = new PreferenceHelper(context);
        }

        return instance;
    }


}
