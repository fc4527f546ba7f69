/*
 * A loading dialog that, when created, inflates its progress layout, attaches a loaded animation
 * to the layout's image, shows the text given to the constructor and turns off cancelling. It must
 * be closed with dismiss() by the code that shows it.
 */
package com.meltalio.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meltalio.R;

public class MyProgressDialog extends Dialog {

	private TextView text;
	private Context context;
	private String content;

	/**
	 * This constructor uses the default dialog theme and leaves content null, so the text view
	 * ends up empty.
	 */
	public MyProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Uses the R.style.dialog theme and keeps the message until onCreate writes it into the text
	 * view.
	 */
	public MyProgressDialog(Context context,String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_dialog_anim);
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
		mView.findViewById(R.id.progress_dialog_iv).setAnimation(loadingAnimation);
		text = (TextView) mView.findViewById(R.id.progress_dialog_text);
		text.setText(content);
		setContentView(mView);
		// The back key and outside touches cannot close the dialog.
		setCancelable(false);
	}
}
