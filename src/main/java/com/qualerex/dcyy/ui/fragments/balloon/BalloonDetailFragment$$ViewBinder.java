/*
 * Fills the fragment's two view fields from its inflated layout and clears them again, so the
 * fragment can use them only between its bind and unbind calls.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;

public class BalloonDetailFragment$$ViewBinder<T extends BalloonDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, and castView then converts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.txt_empty, "field 'txtEmpty'");
        target.txtEmpty = finder.castView(view, R.id.txt_empty, "field 'txtEmpty'");
        view = finder.findRequiredView(source, R.id.pull_to_refresh_moment_detail, "field 'pull_to_refresh_moment_detail'");
        target.pull_to_refresh_moment_detail = finder.castView(view, R.id.pull_to_refresh_moment_detail, "field 'pull_to_refresh_moment_detail'");
    }

    @Override
    public void unbind(T target) {
        // Nulls both view references; the fragment reaches this through ButterKnife.unbind in
        // onDestroyView.
        target.txtEmpty = null;
        target.pull_to_refresh_moment_detail = null;
    }
}
