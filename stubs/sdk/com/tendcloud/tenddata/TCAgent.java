package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: every call does nothing.
 */
public class TCAgent {

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
