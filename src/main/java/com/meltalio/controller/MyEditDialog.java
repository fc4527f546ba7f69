/*
 * Two static helpers that build an AlertDialog with a custom layout holding an EditText, show it
 * with the soft keyboard requested, and pass the typed text to EditDialogCallback when the OK view
 * is clicked. showOkDialog can pre-fill the field and has only an OK view. showOkAndCancelDialog
 * limits the input length and adds a cancel view that closes the dialog without calling back. Both
 * show the dialog first and only then replace its window content.
 */
package com.meltalio.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalio.R;

/**
 * 编辑对话框
 *
 */
public class MyEditDialog {
	/**
	 * 对话框显示
	 * 
	 * @param context 上下文
	 * @param title 标题
	 * @param hint 输入提示
	 * @param content 显示的内容
	 * @param callback 回调接口
	 */
	@SuppressWarnings("deprecation")
	public static void showOkDialog(final Context context, final String title, 
			final String hint, final String content, final EditDialogCallback callback) {
		// 创建Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() runs first so the dialog is already created, and the setContentView below
		// replaces the default AlertDialog layout rather than being overwritten when the dialog is
		// created.
		dialog.show();
		final Window window = dialog.getWindow();
		// 设置Dialog视图
		window.setContentView(R.layout.view_dialog_edit_ok);
		// With these flags set, an EditText inside custom dialog content cannot take focus or
		// bring up the soft keyboard, so both are cleared.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 输入框
		final EditText et = (EditText) window.findViewById(R.id.view_dialog_content);
		et.setHint(hint);
		// A null content leaves the field empty, so only the hint is shown.
		if (content != null) {
			et.setText(content);
		}
		TextView tv = (TextView) window.findViewById(R.id.view_dialog_title);
		tv.setText(title);
		// 确定按钮
		window.findViewById(R.id.view_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回调结果数据
				callback.getUpdateResult(et.getText().toString());
				// The callback receives the text before the dialog closes, and that text can be an
				// empty string.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 对话框显示
	 *
	 * @param context 上下文
	 * @param title 标题
	 * @param hint 输入提示
	 * @param maxLength 最大输入长度
	 * @param callback 回调接口
	 */
	@SuppressWarnings("deprecation")
	public static void showOkAndCancelDialog(final Context context, final String title,
							   final String hint, final int maxLength, final EditDialogCallback callback) {
		// 创建Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		// 设置Dialog视图
		window.setContentView(R.layout.view_dialog_edit_ok_cancel);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 输入框
		final EditText et = (EditText) window.findViewById(R.id.dialog_content);
		// The LengthFilter cuts off any typed or pasted text past maxLength characters. With
		// maxLength 5, pasting ten characters keeps the first five.
		InputFilter[] filters = new InputFilter[]{
				new  InputFilter.LengthFilter(maxLength)};
		et.setFilters(filters);
		et.setHint(hint);

		TextView tv = (TextView) window.findViewById(R.id.dialog_title);
		tv.setText(title);
		// 确定按钮
		window.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回调结果数据
				callback.getUpdateResult(et.getText().toString());
				dialog.dismiss();
			}
		});

		window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, so the callback is never told about it.
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 修改结果的回调接口
	 */
	public interface EditDialogCallback {
		/**
		 * 用户修改后最终数据结果
		 * 
		 * @param content 用户数据结果
		 */
		public void getUpdateResult(String content);
	}
}
