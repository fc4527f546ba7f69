/*
 * Small text helpers: a clipboard copy that shows a short toast, and checks for strings made only
 * of lower-case letters, upper-case letters or digits.
 */
package com.meltalio.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class Text {

	/**
	 * 复制到剪贴板
	 * 
	 * @param context 上下文
	 * @param text 复制的内容
	 */
	public static void copy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label; only the plain text is placed on the clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * @return 是否只含小写字母
	 */
	public static boolean isLowerCase(String str) {
		// matches needs the whole string to fit, and + needs at least one character, so an empty
		// string gives false; only ASCII letters count, and a null str throws.
		return str.matches("[a-z]+");
	}

	/**
	 * @return 是否只含大写字母
	 */
	public static boolean isUpperCase(String str) {
		return str.matches("[A-Z]+");
	}

	/**
	 * @return 是否只含数字
	 */
	public static boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}
}
