/*
 * Main screen: one fragment container switched between the service list and the me tab, plus a
 * button that opens the company feed screen.
 */
package com.meltalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meltalio.R;

/**
 * 主界面：服务和我的两个标签，以及企业动态
 */
public class MainActivity extends BaseActivity {

	/**
	 * 账号在别处登录
	 */
	public boolean isConflict = false;
	/**
	 * 账号被移除
	 */
	private boolean isCurrentAccountRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A restored activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			showTab(new ServeListFragment());
		}
	}

	/**
	 * Each tap builds a new fragment, so a tab's earlier state is not kept; the feed button starts
	 * an activity instead of swapping the container.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_serve:
			showTab(new ServeListFragment());
			break;
		case R.id.btn_me:
			showTab(new MeFragment());
			break;
		case R.id.btn_feed:
			startActivity(new Intent(this, ComFeedActivity.class));
			break;
		}
	}

	private void showTab(Fragment fragment) {
		// replace removes whatever fragment is in the container; commit schedules the change on
		// the main thread rather than running it before returning.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
}
