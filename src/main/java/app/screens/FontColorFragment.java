/*
 * Shows a preview keyboard styled by the saved theme and lets the user pick the key text color
 * with two linked gradient pickers. onCreate loads the default shared preferences, and
 * onCreateView then reads them to look up the key views, apply the theme's backgrounds and seed
 * the color picker. Each color the brightness picker reports is applied to the 26 letter keys at
 * once and saved under key_text_color. onFinished, the ResultCallback hook, rereads text size,
 * font and color from preferences and reapplies them, so it depends on onCreateView having run
 * first.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.background.ResultCallback;
import app.keyboard.panel.KeyboardResources;

import com.mireno.keyboard.Colorspicker.GradientView;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

public class FontColorFragment extends Fragment implements ResultCallback {
    public String defaultColorHex = "#000000";
    public LinearLayout candidateLayout;
    public Button cstKey;
    public GradientView colorGradientView;
    /**
     * The 26 letter key buttons of the preview, all filled by onCreateView; every loop in this
     * class walks all of them alike.
     */
    public Button[] keyButtons;
    public ImageView deleteKey;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Set in onCreate and read by both onCreateView and onFinished, so neither may run before
     * onCreate.
     */
    public SharedPreferences preferences;
    public LinearLayout keyboardLayout;
    /**
     * The current key text color string, either as saved or as last picked; empty means nothing is
     * saved, which gives black keys and the dark default in the picker.
     */
    public String keyTextColor;
    public int fontIndex;
    public int keyTextSize;
    public Typeface keyFont;
    public Button symKey;
    /**
     * Theme index read from keyboard_theme, defaulting to 0; values 0 to 4 restyle the preview,
     * and any other value leaves the layout's own backgrounds in place.
     */
    public int keyboardTheme;
    public Button switchLangKey;
    public ImageView shiftKey;
    public ImageView spaceKey;
    public ImageView nextKey;
    /**
     * Second picker, linked under colorGradientView; its listener is the only place where a chosen
     * color is applied and saved.
     */
    public GradientView brightnessGradientView;

    public FontColorFragment() {
        // The array is sized here so that it exists before onCreateView assigns its slots.
        keyButtons = new Button[26];
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View FontColorView = inflater.inflate(R.layout.tab_font_color, container, false);
        keyTextColor = preferences.getString("key_text_color", "");
        keyboardTheme = preferences.getInt("keyboard_theme", 0);
        cstKey = (Button) FontColorView.findViewById(R.id.cST);
        shiftKey = (ImageView) FontColorView.findViewById(R.id.shift);
        deleteKey = (ImageView) FontColorView.findViewById(R.id.delete);
        symKey = (Button) FontColorView.findViewById(R.id.sym);
        switchLangKey = (Button) FontColorView.findViewById(R.id.switchLng);
        spaceKey = (ImageView) FontColorView.findViewById(R.id.space);
        candidateLayout = (LinearLayout) FontColorView.findViewById(R.id.top_view);
        colorGradientView = (GradientView) FontColorView.findViewById(R.id.top);
        // The slot order carries no meaning elsewhere in this class, since every loop below treats
        // all 26 slots the same way.
        keyButtons[0] = (Button) FontColorView.findViewById(R.id.xP);
        keyButtons[1] = (Button) FontColorView.findViewById(R.id.xH);
        keyButtons[2] = (Button) FontColorView.findViewById(R.id.xY);
        keyButtons[3] = (Button) FontColorView.findViewById(R.id.Xha);
        keyButtons[4] = (Button) FontColorView.findViewById(R.id.xYY);
        keyButtons[5] = (Button) FontColorView.findViewById(R.id.xT);
        keyButtons[6] = (Button) FontColorView.findViewById(R.id.xR);
        keyButtons[7] = (Button) FontColorView.findViewById(R.id.xE);
        keyButtons[8] = (Button) FontColorView.findViewById(R.id.xW);
        keyButtons[9] = (Button) FontColorView.findViewById(R.id.xQ);
        keyButtons[10] = (Button) FontColorView.findViewById(R.id.x1L);
        keyButtons[11] = (Button) FontColorView.findViewById(R.id.x1K);
        keyButtons[12] = (Button) FontColorView.findViewById(R.id.x1J);
        keyButtons[13] = (Button) FontColorView.findViewById(R.id.x1H);
        keyButtons[14] = (Button) FontColorView.findViewById(R.id.x1G);
        keyButtons[15] = (Button) FontColorView.findViewById(R.id.x1F);
        keyButtons[16] = (Button) FontColorView.findViewById(R.id.x1D);
        keyButtons[17] = (Button) FontColorView.findViewById(R.id.x1S);
        keyButtons[18] = (Button) FontColorView.findViewById(R.id.x1A);
        keyButtons[19] = (Button) FontColorView.findViewById(R.id.X2lm);
        keyButtons[20] = (Button) FontColorView.findViewById(R.id.x2n);
        keyButtons[21] = (Button) FontColorView.findViewById(R.id.x2B);
        keyButtons[22] = (Button) FontColorView.findViewById(R.id.x2T);
        keyButtons[23] = (Button) FontColorView.findViewById(R.id.x2CH);
        keyButtons[24] = (Button) FontColorView.findViewById(R.id.x2SH);
        keyButtons[25] = (Button) FontColorView.findViewById(R.id.x2Z);
        nextKey = (ImageView) FontColorView.findViewById(R.id.next);
        keyboardLayout = (LinearLayout) FontColorView.findViewById(R.id.kb_view);
        // Each theme gives the letter keys its light key drawable and the shift, delete, sym,
        // switch, cst and next keys its dark one, plus matching keyboard and candidate bar colors.
        switch (keyboardTheme) {
            case 0:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_holo_dark);
                candidateLayout.setBackgroundResource(R.color.candidate_background_holo);
                shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
                // Theme 0 is the only one that draws the space symbol from the dark icon; themes 1
                // to 4 use the light icon.
                spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_dark);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                break;
            case 1:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_red);
                candidateLayout.setBackgroundResource(R.color.candidate_background_red);
                shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
                spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                break;
            case 2:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_blue);
                candidateLayout.setBackgroundResource(R.color.candidate_background_blue);
                shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
                spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                break;
            case 3:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_hex);
                candidateLayout.setBackgroundResource(R.color.candidate_background_hex);
                shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
            // Theme 4 repeats the hex drawables and colors of theme 3 exactly, so the two themes
            // show the same preview.
            case 4:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_hex);
                candidateLayout.setBackgroundResource(R.color.candidate_background_hex);
                shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLangKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
        }
        // The brightness picker is looked up only after the theme switch, and it is linked to the
        // color picker before it gets a listener and before the color picker gets its initial
        // color.
        brightnessGradientView = (GradientView) FontColorView.findViewById(R.id.bottom);
        colorGradientView.setBrightnessGradientView(brightnessGradientView);
        brightnessGradientView.setOnColorChangedListener(
                color -> {
                    // For the int color 0xFF336699 this gives "#ff336699", which Color.parseColor
                    // accepts as ARGB; the saved value drops the alpha and becomes "#336699".
                    keyTextColor = String.format("#%08x", color);
                    // The field is assigned first because setKeyTextColor tests the field for
                    // emptiness; after a pick it is never empty, so the buttons get the parsed
                    // color.
                    setKeyTextColor(keyTextColor);
                    // Saved as "#rrggbb", the form the theme screen writes and the keyboard reads.
                    preferencesEditor.putString("key_text_color", String.format("#%06x", color & 0xFFFFFF)).commit();
                });
        // With nothing saved, the picker starts at the key_text_color_dark resource; otherwise the
        // saved string is parsed, and Color.parseColor throws IllegalArgumentException if that
        // string is malformed.
        if (keyTextColor.equals(""))
            colorGradientView.setColor(
                    getResources().getColor(R.color.key_text_color_dark));
        else
            colorGradientView.setColor(
                    Color.parseColor(keyTextColor));
        return FontColorView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must exist before onCreateView runs, since it reads them at once.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // One editor is kept for the life of the fragment and reused by every color change.
        preferencesEditor = preferences.edit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rereads all three settings from preferences rather than trusting the fields, so values saved
     * after onCreateView are shown in the preview.
     */
    @Override
    public void onFinished() {
        // Size defaults to 15 and font index to 0 when nothing is saved.
        keyTextSize =
                preferences.getInt("keyboard_key_text_size", 15);
        fontIndex = preferences.getInt("keyboard_font", 0);
        keyTextColor = preferences.getString("key_text_color", "");
        // Assumes the views were already looked up in onCreateView; if called earlier, the buttons are null
        // and this throws.
        for (int i = 0; i < keyButtons.length; i++) {
            // Only the letter keys and the cst key get the new size; the other function keys keep
            // the size the layout gives them.
            keyButtons[i].setTextSize(keyTextSize);
            cstKey.setTextSize(keyTextSize);
        }
        // The font index is resolved through KeyboardResources with the hosting activity as
        // context; getActivity() returns null if the fragment is not attached.
        keyFont = KeyboardResources.getTypefaceForLayout(getActivity(), fontIndex);
        for (int i = 0; i < keyButtons.length; i++) {
            // The typeface goes to the letter keys only, so cst, sym and switch keep the default
            // font.
            keyButtons[i].setTypeface(keyFont);
        }
        // Reapplies the color just read, which leaves the keys black when key_text_color is empty.
        setKeyTextColor(keyTextColor);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Colors the 26 letter keys only, so the function keys keep their own text color. The empty
     * test reads the field, while the parsed color comes from the argument; both callers pass the
     * field, so the two agree.
     */
    public final void setKeyTextColor(String keyTextColor) {
        for (int i = 0; i < keyButtons.length; i++) {
            if (this.keyTextColor.equals("")) keyButtons[i].setTextColor(Color.BLACK);
            else keyButtons[i].setTextColor(Color.parseColor(keyTextColor));
        }
    }
}
