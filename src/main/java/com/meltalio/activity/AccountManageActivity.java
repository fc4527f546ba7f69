/*
 * Account screen with a register button and a logout that forgets the cached user.
 */
package com.meltalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalio.R;
import com.meltalio.utils.Constants;
import com.meltalio.utils.SPCache;

/**
 * 账户管理界面
 */
public class AccountManageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
	}

	public void register(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	/**
	 * 退出登录：清空缓存的用户数据
	 */
	public void logout(View view) {
		// Clears every value kept under Constants.SP, including the user_id that OrderActivity and
		// UserProfileActivity read.
		SPCache.deleteCache(this, Constants.SP);
		finish();
	}
}
