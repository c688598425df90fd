/*
 * Shows the keyboard's SettingsFragment below a toolbar whose back arrow closes the activity.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.keyboard.panel.SettingsFragment;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

public class IMESettingsActivity extends AppCompatActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		// replace swaps out any fragment already in settings_content, such as one restored after
		// recreation, instead of stacking a second one on top.
		FragmentManager fragmentManager = getSupportFragmentManager();
		if(fragmentManager != null){
			SettingsFragment settings = new SettingsFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.settings_content, settings);
			transaction.commit();
		}

	}


	/**
	 * Returning false means the toolbar shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
