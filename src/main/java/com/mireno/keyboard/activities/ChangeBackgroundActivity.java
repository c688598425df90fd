/*
 * Loads the saved background colour, or white if none is stored, and shows it in a preview and in
 * a linked area and bar picker. Each colour the bar reports becomes the selection and updates the
 * preview. Apply writes the colour, the mode flags and a white key text colour in one synchronous
 * commit.
 */
package com.mireno.keyboard.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mireno.keyboard.Colorspicker.GradientView;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * Colour background for the keyboard: pick a colour and apply it.
 */
public class ChangeBackgroundActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public GradientView colorGradientView;
    public GradientView brightnessGradientView;
    public View previewView;
    public int selectedColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as an ARGB int under keyboard_background_color.
        selectedColor = prefs.getInt("keyboard_background_color", Color.WHITE);

        previewView = findViewById(R.id.background_preview);
        colorGradientView = findViewById(R.id.background_color);
        brightnessGradientView = findViewById(R.id.background_brightness);
        // Linking has to come before setColor, or the bar would not receive the starting value,
        // hue and saturation.
        colorGradientView.setBrightnessGradientView(brightnessGradientView);
        // Only the bar gets a listener; area touches reach it because the area calls the bar's
        // notifyColor.
        brightnessGradientView.setOnColorChangedListener(color -> {
            selectedColor = color;
            previewView.setBackgroundColor(color);
        });
        // setColor does not call the listener, so the preview is set by hand on the next line.
        colorGradientView.setColor(selectedColor);
        previewView.setBackgroundColor(selectedColor);

        // commit writes synchronously on the UI thread, so the toast appears after the values are
        // stored.
        findViewById(R.id.background_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flags as the picture tabs set, with the colour mode on instead.
                prefs.edit()
                        .putInt("keyboard_background_color", selectedColor)
                        .putBoolean("keyboard_theme_other", true)
                        .putBoolean("keyboard_thame_basic", false)
                        .putBoolean("keyboard_background_imageb", false)
                        .putString("key_text_color", "#FFFFFF")
                        .commit();
                Toast.makeText(ChangeBackgroundActivity.this, "Background colour set to keyboard successfully", Toast.LENGTH_LONG).show();
            }
        });
    }
}
