/*
 * Settings screen whose feedback action opens the feedback screen.
 */
package com.meltalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalio.R;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}

	/**
	 * Public with a single View parameter, the form an android:onClick handler named in a layout
	 * takes.
	 */
	public void feedback(View view) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
}
