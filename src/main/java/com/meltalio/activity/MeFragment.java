/*
 * Builds the "me" tab: it shows the cached nickname, member id and avatar, and opens one of five
 * screens from menu buttons. Views are bound in onActivityCreated from values in SPCache. The
 * avatar is downloaded again on each onResume. onSaveInstanceState records the host MainActivity's
 * conflict or account-removed state, and onActivityCreated reads the conflict flag on recreation
 * to skip setup.
 */
package com.meltalio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.meltalio.R;
import com.meltalio.utils.Constants;
import com.meltalio.utils.IO;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;

public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * The five menu rows. They share this fragment as their click listener and are told apart by
	 * view id in onClick.
	 */
	private LinearLayout[] button = new LinearLayout[5];
	private Context context;
	
	private TextView nicknameTV;
	private TextView userIdTV;
	private ImageView userIconIV;
	private String nickname;
	private String userId;
	private String icon_url_normal;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 冲突状态下不初始化界面
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			return;
		} else {
			RelativeLayout title_bar = (RelativeLayout) getView().findViewById(R.id.top_bar);
		    RelativeLayout title_bar2 = (RelativeLayout) getView().findViewById(R.id.top_bar2);
			if(Build.VERSION.SDK_INT>=19){
				title_bar.setVisibility(View.GONE);//19版本以上
			}else{
				title_bar2.setVisibility(View.GONE);
			}
		}

		// The application context is kept here so that onClick and onResume can use it when
		// starting activities and downloading the avatar.
		context = getActivity().getApplicationContext();
		
		button[0] = (LinearLayout) getView().findViewById(R.id.button1);
		button[1] = (LinearLayout) getView().findViewById(R.id.button2);
		button[2] = (LinearLayout) getView().findViewById(R.id.button3);
		button[3] = (LinearLayout) getView().findViewById(R.id.button4);
		button[4] = (LinearLayout) getView().findViewById(R.id.button5);
		
		for(LinearLayout btn : button) {
			btn.setOnClickListener(this);
		}
		
		nicknameTV = (TextView) getView().findViewById(R.id.user_nickname);
		userIdTV = (TextView) getView().findViewById(R.id.user_id);
		userIconIV = (ImageView) getView().findViewById(R.id.user_icon);
		
		nickname = SPCache.getString(getActivity().getApplicationContext(), Constants.SP, "nickname");
		userId = SPCache.getString(getActivity().getApplicationContext(), Constants.SP, "user_id");
		
		// With no cached nickname the user id is shown in its place, and that is empty text if the
		// id is also missing.
		if(nickname != null) {
			nicknameTV.setText(nickname);
		} else {
			nicknameTV.setText(userId);
		}
		
		if(userId != null) {
			userIdTV.setText("好管理会员号：" + userId);
		}
	}
	
	// 点击菜单项
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 个人信息
			// The profile screen gets "setting" set to true and the current chat user's name as
			// "username".
			startActivity(new Intent(context, UserProfileActivity.class).putExtra("setting", true).putExtra("username",EMChatManager.getInstance().getCurrentUser()));
			break;
		case R.id.button2://订单
			go(OrderActivity.class);
			break;
		case R.id.button3://红包
			go(RedPacketActivity.class);
			
			break;
		case R.id.button4://账户管理
			go(AccountManageActivity.class);
			
			break;
		case R.id.button5://设置
			go(SettingsActivity.class);
			break;
		}
	}
	
	private void go(Class cls) {
		// Starts the given activity from the application context, with no extras.
		startActivity(new Intent(getActivity().getApplicationContext(), cls));
	}
	
	@Override
	public void onResume() {
		
		// The icon URL is read on every resume, so an avatar changed on another screen appears on
		// return. The image is cropped to a circle before it is shown.
		icon_url_normal = SPCache.getString(context, Constants.SP, "icon_url_normal");
		
		if(icon_url_normal != null) {
			Net.downloadImage(context, icon_url_normal, "/meltalio/img/", true, true, new Net.ImageCallback() {

				@Override
				public void getImage(Bitmap bitmap) {
					if (bitmap != null) {
						userIconIV.setImageBitmap(IO.toRoundBitmap(bitmap));
					}
				}
			});
		}
		
		// super.onResume runs only after the download has been started.
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// This assumes the host is MainActivity. The conflict flag takes priority, and
		// account_removed is saved only when there is no conflict.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}

}
