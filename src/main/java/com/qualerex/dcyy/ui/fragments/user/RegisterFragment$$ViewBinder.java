/*
 * Wires the registration screen's views into a RegisterFragment. bind looks up each required view
 * by id in the source and casts it into the fragment's fields. It also attaches debounced click
 * listeners that call sendVerifyCode and register. unbind clears the four view fields so the
 * fragment holds no view references once its view is gone.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.editText_code, "field 'mCodeEdit'");
		target.mCodeEdit = finder.castView(view, R.id.editText_code, "field 'mCodeEdit'");
		view = finder.findRequiredView(source, R.id.editText_pwd, "field 'mPwdEdit'");
		target.mPwdEdit = finder.castView(view, R.id.editText_pwd, "field 'mPwdEdit'");
		view = finder.findRequiredView(source, R.id.editText_sure_pwd, "field 'mSurePwdEdit'");
		target.mSurePwdEdit = finder.castView(view, R.id.editText_sure_pwd, "field 'mSurePwdEdit'");
		// The send button is both a field and a click target, so this one lookup feeds the cast
		// and the listener.
		view = finder.findRequiredView(source, R.id.button_send, "field 'mSendCodeButton' and method 'sendVerifyCode'");
		target.mSendCodeButton = finder.castView(view, R.id.button_send, "field 'mSendCodeButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.sendVerifyCode();
			}
		});
		// The verify button gets only a listener and no field, so unbind has nothing to clear for
		// it.
		view = finder.findRequiredView(source, R.id.button_verify, "method 'register'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.register();
			}
		});
	}

	/**
	 * Only the fields are nulled here; the click listeners stay attached to the views.
	 */
	@Override public void unbind(T target) {
		target.mCodeEdit = null;
		target.mPwdEdit = null;
		target.mSurePwdEdit = null;
		target.mSendCodeButton = null;
	}
}
