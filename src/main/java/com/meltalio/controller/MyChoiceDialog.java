package com.meltalio.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择对话框
 */
public class MyChoiceDialog {

	/**
	 * 列表选择对话框
	 * 
	 * @param context 上下文
	 * @param items 选项
	 * @param callback 回调接口
	 */
	public static void showListChoieDialog2(Context context, final String[] items, final ChoiceDialogCallback callback) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.getChoiceResult(items[which]);
			}
		}).show();
	}

	/**
	 * 选择结果的回调接口
	 */
	public interface ChoiceDialogCallback {
		/**
		 * @param choice_result 选中的选项
		 */
		public void getChoiceResult(String choice_result);
	}
}
