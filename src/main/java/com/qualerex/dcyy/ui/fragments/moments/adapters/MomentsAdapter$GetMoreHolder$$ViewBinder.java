/*
 * Connects the footer holder of the moments list to its layout. bind looks up the required
 * more-info text view, stores it on the holder and sends its clicks to showMore through a
 * debouncing listener. unbind clears the stored field. findRequiredView fails with the quoted
 * description if the id is missing.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class MomentsAdapter$GetMoreHolder$$ViewBinder<T extends MomentsAdapter.GetMoreHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.txt_more_info, "field 'txt_more_info' and method 'showMore'");
        target.txt_more_info = (TextView) finder.castView(view, R.id.txt_more_info, "field 'txt_more_info'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMore();
            }
        });
    }

    @Override public void unbind(T target) {
        target.txt_more_info = null;
    }
}
