package com.mireno.keyboard.inputmethod.Keyboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.keyboard.panel.SettingsFragment;

import b.b.c.j_2;
import b.l.b.c0;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * Settings screen with a toolbar whose back arrow closes the activity.
 */
public class IMESettingsActivity extends j_2 {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		x(toolbar);
		Object ignored = b.h.c.a_2.a;

		toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		c0 fragmentManager = o();
		// Nothing is placed in settings_content when no manager is returned.
		if(fragmentManager != null){
			SettingsFragment settings = new SettingsFragment();
			b.l.b.a_2 transaction = new b.l.b.a_2(fragmentManager);
			transaction.c(R.id.settings_content, settings,null,2);
			transaction.g(false);
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

}
