/*
 * Binds a NationOrDialectFragment's name field and delete icon to the views with those ids in the
 * given source. Clicks on the icon are routed through a debouncing listener to the fragment's
 * onClickView. unbind nulls both references so the fragment keeps no views once its view is gone.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class NationOrDialectFragment$$ViewBinder<T extends NationOrDialectFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.editText_name, "field 'editTextName'");
        target.editTextName = finder.castView(view, R.id.editText_name, "field 'editTextName'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickView'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a burst of taps clears the field once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClickView();
            }
        });
    }

    @Override public void unbind(T target) {
        target.editTextName = null;
        target.ivDelete = null;
    }
}
