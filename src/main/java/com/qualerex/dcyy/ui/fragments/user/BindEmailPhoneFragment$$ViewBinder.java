/*
 * Fills BindEmailPhoneFragment's view fields from its inflated layout, wires three click handlers,
 * and empties those fields again on unbind. bind looks up each id in source through the finder,
 * casts the view to the field's type and stores it on target. The country row, the send-code text
 * and the send button also get listeners that call click, sendClick and send on the target.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class BindEmailPhoneFragment$$ViewBinder<T extends BindEmailPhoneFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails the whole bind, quoting this description, if the id is absent
		// from the layout, so every id here must exist in fragment_bind_email.
		view = finder.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'click'");
		target.countryLayout = finder.castView(view, R.id.country_layout, "field 'countryLayout'");
		// The debouncing wrapper drops clicks that follow too closely on an earlier one, so a
		// double tap does not launch two country pickers.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click();
			}
		});
		view = finder.findRequiredView(source, R.id.text_code, "field 'textCode'");
		target.textCode = finder.castView(view, R.id.text_code, "field 'textCode'");
		view = finder.findRequiredView(source, R.id.country_name, "field 'countryName'");
		target.countryName = finder.castView(view, R.id.country_name, "field 'countryName'");
		view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
		target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
		view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
		target.editEmail = finder.castView(view, R.id.edit_email, "field 'editEmail'");
		view = finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'");
		target.codeEdit = finder.castView(view, R.id.code_edit, "field 'codeEdit'");
		view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendClick'");
		target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sendClick();
			}
		});
		view = finder.findRequiredView(source, R.id.but_send, "field 'butSend' and method 'send'");
		target.butSend = finder.castView(view, R.id.but_send, "field 'butSend'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.send();
			}
		});
		view = finder.findRequiredView(source, R.id.text_email, "field 'textEmial'");
		target.textEmial = finder.castView(view, R.id.text_email, "field 'textEmial'");
		// xian is a plain View, so no cast is needed.
		view = finder.findRequiredView(source, R.id.view, "field 'xian'");
		target.xian = view;
	}

	@Override
	public void unbind(T target) {
		// Reached from BindEmailPhoneFragment.onDestroyView through ButterKnife.unbind; afterwards
		// these fields are null, which is why the timer callbacks null-check sendCode.
		target.countryLayout = null;
		target.textCode = null;
		target.countryName = null;
		target.editPhone = null;
		target.editEmail = null;
		target.codeEdit = null;
		target.sendCode = null;
		target.butSend = null;
		target.textEmial = null;
		target.xian = null;
	}
}
