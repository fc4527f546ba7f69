/*
 * Collects free-text feedback and posts it to the server as JSON. The user's id comes from
 * SPCache, and the text is prefixed before sending. TCAgent page tracking begins in onCreate,
 * follows onResume and onPause, and ends in onDestroy.
 */
package com.meltalio.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.meltalio.R;
import com.meltalio.domain.Feedback;
import com.meltalio.utils.Constants;
import com.meltalio.utils.Net;
import com.meltalio.utils.SPCache;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	
	private final String pageName = "反馈界面";
	private EditText contentET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		RelativeLayout title_bar2 = (RelativeLayout) findViewById(R.id.title_bar2);
		// Below API 19 the second title bar is hidden.
		if(Build.VERSION.SDK_INT<19){
			title_bar2.setVisibility(View.GONE);
		}
		
		contentET = (EditText) findViewById(R.id.feedback_et);
		
		TCAgent.onPageStart(this, pageName);
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * Bound to the confirm control. An empty text box sends nothing and gives no message.
	 */
	public void ok(View view) {
		Log.e("Feedback", "ok");
		String content = contentET.getText().toString();
		if(!"".equals(content)) {
			handleFeedback(content);
		}
	}
	
	/**
	 * Sends nothing when no user_id is cached. Otherwise it wraps the id and the prefixed text in
	 * a Feedback object and posts it under the key "feedback".
	 */
	private void handleFeedback(String content) {
		Log.e("Feedback", "handleFeedback");
		String user_id = SPCache.getString(FeedbackActivity.this, Constants.SP, "user_id");
		Map<String, String> map = new HashMap<String, String>();
		
		Feedback feedback = new Feedback();
		if(user_id != null) {
			feedback.setUser_id(user_id);
			feedback.setContent("好管理：" + content);
			map.put("feedback", JSON.toJSONString(feedback));
			
			Net.RequestPost(Constants.FEEDBACK, map, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.e("Feedback", response+"");
					// A response that is null, empty, "[]" or FAILURE counts as failure: the user
					// sees a busy toast and the screen stays open for a retry. Any other response
					// shows a toast and closes the screen.
					if(response != null && !response.equals("") && !response.equals("[]") && !response.equals(Constants.FAILURE)) {
						Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(FeedbackActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, pageName);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
