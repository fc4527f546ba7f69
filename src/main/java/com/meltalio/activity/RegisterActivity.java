/*
 * Handles sign-up: register() checks the entered username and password, creates the chat account
 * on a background thread, then on the UI thread records the user name and calls registerOnServer()
 * with the same hashed password. registerOnServer() posts the profile as JSON and, when the
 * response is accepted, stores user_id in SPCache and closes the screen. The agreeClause flag,
 * flipped by onAgreeClause(), must be true before register() goes on, and the single
 * ProgressDialog pd spans both the chat call and the server post.
 */
package com.meltalio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.exceptions.EaseMobException;
import com.meltalio.R;
import com.meltalio.domain.User;
import com.meltalio.utils.Constants;
import com.meltalio.utils.MD5;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;
import com.meltalio.utils.Text;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private TextView register_on_clause;
	private Button register_on_agree_clause;
	/**
	 * Starts false on each new instance, so the user must tap the agree button before register()
	 * will proceed.
	 */
	private boolean agreeClause = false;

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_register);
		RelativeLayout top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		RelativeLayout top_bar2 = (RelativeLayout) findViewById(R.id.top_bar2);
		// Exactly one of the two top bars stays visible: top_bar2 on API 19 and above, top_bar
		// below.
		if (Build.VERSION.SDK_INT >= 19) {
			top_bar.setVisibility(View.GONE);
		} else {
			top_bar2.setVisibility(View.GONE);
		}
		userNameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);
		register_on_clause = (TextView) findViewById(R.id.register_on_clause);
		register_on_agree_clause = (Button) findViewById(R.id.register_on_agree_clause);
		register_on_clause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this, StatementActivity.class));
			}
		});
		// Built once here and reused by every register attempt; register() shows it and later code
		// dismisses it.
		pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.Is_the_registered));
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {
		// Both fields are trimmed, so surrounding spaces are dropped before validation and before
		// hashing.
		final String username = userNameEditText.getText().toString().trim();
		final String password = passwordEditText.getText().toString().trim();
		String confirm_pwd = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		} else if (username.length() < 3) {
			Toast.makeText(this, "用户名不能少于3位", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.equals("123456") || password.contains(username) || Text.isLowerCase(password) || Text.isUpperCase(password) || Text.isNumeric(password)) {
			Toast.makeText(this, "请输入字母、数字混合的密码，不能包含用户名", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
			return;
		} else if (!password.equals(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
			return;
		} else if (agreeClause == false) {
			Toast.makeText(this, "未同意用户协议", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			pd.show();
			// The chat account call blocks, so it runs on a worker thread and every UI update goes
			// back through runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					try {
						// 调用sdk注册方法
						String pwd=MD5.getResult("MD5", password);
						// The hashed value, not the typed password, is the one sent both here and
						// later to registerOnServer().
						EMChatManager.getInstance().createAccountOnServer(username, pwd);
						runOnUiThread(new Runnable() {
							public void run() {
								if (!RegisterActivity.this.isFinishing())
									pd.dismiss();
								// 保存用户名
								DemoHelper.getInstance().setCurrentUserName(username);
								// Runs only after the chat account was created; pd is already
								// dismissed here, which is why registerOnServer() checks
								// isShowing() before dismissing.
								registerOnServer(username,pwd);
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (!RegisterActivity.this.isFinishing())
									pd.dismiss();
								// A few specific error codes each select their own string
								// resource; any other code shows the generic failure text followed
								// by the exception message.
								int errorCode=e.getErrorCode();
								if(errorCode==-1001){
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1015){
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1021){
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1025){
						        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name),Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registration_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).start();

		}
	}

	/**
	 * Posts a User with nickname equal to user_id, the hashed password and the current time in
	 * milliseconds, sent as the "user" form field.
	 */
	public void registerOnServer(String user_id,String password){
		HashMap<String, String> params = new HashMap<String, String>();
		User user = new User();
		user.setUser_id(user_id);
		user.setNickname(user_id);
		user.setPword(password);
		user.setIcon_url_normal("http://images.example/img/logo_3.png");
		user.setRegister_datetime(System.currentTimeMillis());
		params.put("user", JSON.toJSONString(user));
		Net.RequestPost(Constants.REGISTER, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				// Any response other than ADMIN_CODE_ERROR, FAILURE or the empty string counts as
				// success; ADMIN_CODE_ERROR and everything else each get their own toast and the
				// activity stays open.
				if(!json.equals(Constants.ADMIN_CODE_ERROR)&&!json.equals(Constants.FAILURE)&&!"".equals(json)){
					// ServeDetailsActivity reads this user_id back from the same SPCache store for
					// payment extras and orders.
					SPCache.set(RegisterActivity.this, Constants.SP, "user_id", user_id);
					if(pd.isShowing())pd.dismiss();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
					finish();
				}else if(json.equals(Constants.ADMIN_CODE_ERROR)){
					Toast.makeText(RegisterActivity.this,"用户已被注册",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(RegisterActivity.this,"服务器繁忙",Toast.LENGTH_SHORT).show();
				}
				// Dismisses on every branch, covering the failure paths that do not dismiss above.
				if(pd.isShowing())pd.dismiss();
			}
		});
	}
	/**
	 * Flips the flag and mirrors it into the button's selected state, so the visual check always
	 * matches what register() sees.
	 */
	public void onAgreeClause(View v) {
		if (agreeClause == true) {
			agreeClause = false;
		}else {
			agreeClause = true;
		}
		register_on_agree_clause.setSelected(agreeClause);
	}

	@Override
	public void back(View view) {
		finish();
	}
}
