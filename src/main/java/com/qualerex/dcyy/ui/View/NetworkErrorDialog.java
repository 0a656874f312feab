/*
 * Wraps a centred MyDialog, built once per instance around the dialog_network_error layout, whose
 * tv_no view dismisses it.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.qualerex.dcyy.R;

public class NetworkErrorDialog {
	private TextView mButton;
	private MyDialog dialog;
	
	public NetworkErrorDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_network_error, null);
		mButton = (TextView) view.findViewById(R.id.tv_no);
		
		dialog = new MyDialog(context, view, R.style.dialog, false, Gravity.CENTER);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Shows the same dialog object on every call.
	 */
	public void showDialog() {
		dialog.show();
	}
	
	public void cancelDialog() {
		// Dismisses only when the dialog is showing, so calling this on a closed dialog does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
	}

	
	
}
