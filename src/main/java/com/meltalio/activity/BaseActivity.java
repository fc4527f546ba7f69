package com.meltalio.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of every screen: the title bar's back button closes it.
 */
public class BaseActivity extends FragmentActivity {

	public void back(View view) {
		finish();
	}
}
