/*
 * Binds the comment row holder's contentView to the view with id text_content. bind looks the view
 * up through the finder, which requires it to exist, and casts it. unbind sets the field back to
 * null.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsCommentAdapter$CommnetItemHolder$$ViewBinder<T extends MomentsCommentAdapter.CommnetItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_content, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.text_content, "field 'contentView'");
    }

    @Override public void unbind(T target) {
        target.contentView = null;
    }
}
