/*
 * Looks up each of NewFriendFragment's bound views by id and stores them on the fragment: the
 * swipe list, the search field and four clickable views. Each clickable view gets a debouncing
 * listener that calls one fragment method: the search bar calls search_linearLayout, cancel calls
 * search_cancel, the look-around entry calls lookAround, and the new-friend entry calls
 * addPhoneLinkMan. findRequiredView fails when an id is absent from the layout. unbind nulls all
 * six fields so the fragment holds no views once its view is destroyed.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

public class NewFriendFragment$$ViewBinder<T extends NewFriendFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newfriend_listView, "field 'mListView'");
        // castView fails if the view with this id is not a SwipeMenuListView.
        target.mListView = (SwipeMenuListView) finder.castView(view, R.id.newfriend_listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
        target.search_edit = (EditText) finder.castView(view, R.id.search_edit, "field 'search_edit'");
        view = finder.findRequiredView(source, R.id.search_linearLayout, "field 'search_linearLayout' and method 'search_linearLayout'");
        // The fragment only toggles this view's visibility, so it is stored as a plain View with
        // no cast.
        target.search_linearLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.search_linearLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.search_cancel, "field 'search_cancel' and method 'search_cancel'");
        target.search_cancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.search_cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.look_aroundTV, "field 'look_aroundTV' and method 'lookAround'");
        target.look_aroundTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.lookAround();
            }
        });
        view = finder.findRequiredView(source, R.id.friend_newTV, "field 'friend_newTV' and method 'addPhoneLinkMan'");
        target.friend_newTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.addPhoneLinkMan();
            }
        });
    }

    /**
     * Must clear every field set in bind; a field left out would keep its view alive after the
     * fragment's view is destroyed.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.search_edit = null;
        target.search_linearLayout = null;
        target.search_cancel = null;
        target.look_aroundTV = null;
        target.friend_newTV = null;
    }
}
