package emoji.picker;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The palette's tabs in order. Index 0 is the recently used emojis, kept as a JSON array in the
 * preference emoji_recents; the others come from the string array in resIds. icon is the code
 * point shown on the tab.
 */
public enum EmojiCategory {
    RECENTS(0, 0x1F552),
    SMILEYS(1, 0x1F600),
    NATURE(2, 0x1F43B),
    FOOD(3, 0x1F354),
    ACTIVITIES(4, 0x26BD),
    TRAVEL(5, 0x1F697),
    OBJECTS(6, 0x1F4A1),
    SYMBOLS(7, 0x1F523);

    /**
     * Indexed by index. Slot 0 is 0 because the recents come from preferences and have no resource
     * array.
     */
    public static int[] resIds = {0, R.array.emoji_smileys, R.array.emoji_nature, R.array.emoji_food,
            R.array.emoji_activities, R.array.emoji_travel, R.array.emoji_objects, R.array.emoji_symbols};
    /**
     * Set when a recent emoji is added, so the recents are read again.
     */
    public static boolean recentsChanged;

    public final int index;
    public final int icon;
    public String[] emojis;

    EmojiCategory(int index, int icon) {
        this.index = index;
        this.icon = icon;
    }

    public String[] loadEmojis(Context context) {
        // The array is read once and then kept. It is read again only when recentsChanged is set.
        // The flag is static, so the first category to load clears it for all of them.
        if (emojis == null || recentsChanged) {
            String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("emoji_recents", "");
            String[] recents = new String[0];
            if (!TextUtils.isEmpty(stored)) {
                try {
                    JSONArray array = new JSONArray(stored);
                    recents = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        recents[i] = array.getString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A stored value that does not parse gives an empty list, and any half-filled
                    // array is dropped rather than failing the load.
                    recents = new String[0];
                }
            }
            emojis = recents;
            recentsChanged = false;
        }
        return emojis;
    }
}
