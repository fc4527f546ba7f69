/*
 * Shows a user's profile. onCreate picks the user id and shows it at once, then loadUser posts it
 * to the user-info query. The answer fills the nickname, id and registration date, and the icon is
 * fetched last.
 */
package com.meltalio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.meltalio.R;
import com.meltalio.domain.User;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Datetime;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息界面：显示用户信息，并缓存昵称和头像地址供“我”页面使用
 */
public class UserProfileActivity extends BaseActivity {

	private TextView nicknameTV;
	private TextView userIdTV;
	private TextView registerDatetimeTV;
	private ImageView userIconIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		nicknameTV = (TextView) findViewById(R.id.user_nickname);
		userIdTV = (TextView) findViewById(R.id.user_id);
		registerDatetimeTV = (TextView) findViewById(R.id.register_datetime);
		userIconIV = (ImageView) findViewById(R.id.user_icon);

		// An id passed in the intent wins; without one the profile shown is the signed-in user's
		// cached user_id.
		String username = getIntent().getStringExtra("username");
		if (username == null) {
			username = SPCache.getString(this, Constants.SP, "user_id");
		}
		// The id is shown before the answer arrives and is replaced by the server's value later.
		userIdTV.setText(username);
		loadUser(username);
	}

	private void loadUser(String username) {
		Map<String, String> map = new HashMap<String, String>();
		User user = new User();
		user.setUser_id(username);
		map.put("user", JSON.toJSONString(user));

		Net.RequestPost(Constants.QUERY_USER_INFO, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// An empty string is Net's error result; on it or on Constants.FAILURE the screen
				// keeps only the id already shown.
				if (response.equals("") || response.equals(Constants.FAILURE)) {
					return;
				}
				User user = JSON.parseObject(response, User.class);
				nicknameTV.setText(user.getNickname());
				userIdTV.setText(user.getUser_id());
				registerDatetimeTV.setText(Datetime.getYMD(user.getRegister_datetime()));
				// These values are cached whichever user is shown, including one named by the
				// intent.
				SPCache.set(UserProfileActivity.this, Constants.SP, "nickname", user.getNickname());
				SPCache.set(UserProfileActivity.this, Constants.SP, "icon_url_normal", user.getIcon_url_normal());

				// refresh true always downloads, ignoring any saved copy, and save true stores the
				// new picture under /meltalio/img/; a null bitmap leaves the current image.
				Net.downloadImage(UserProfileActivity.this, user.getIcon_url_normal(), "/meltalio/img/", true, true, new Net.ImageCallback() {
					@Override
					public void getImage(Bitmap bitmap) {
						if (bitmap != null) {
							userIconIV.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
