package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment SDK's screen. No payment is ever made: it answers at once with result
 * code 101, "result" = "cancel" and "code" = 0.
 */
public class PayActivity extends Activity {

	public static boolean SHOW_CHANNEL_ALIPAY = false;

	/**
	 * Starts the payment screen for request code 100.
	 */
	public static void CallPayActivity(Activity activity, String charge, String url) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(101, new Intent().putExtra("result", "cancel").putExtra("code", 0));
		finish();
	}
}
