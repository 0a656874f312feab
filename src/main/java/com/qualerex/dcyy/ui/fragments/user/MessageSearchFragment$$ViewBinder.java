/*
 * Assigns MessageSearchFragment's listView from the view with id listView during bind, requiring
 * that view to exist, and sets the field back to null in unbind.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MessageSearchFragment$$ViewBinder<T extends MessageSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
