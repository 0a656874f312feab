/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no registry serves: only what the app uses. The header or footer shown while pulling: a
 * line of text that reads the pull, release or refreshing label for the current state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence pullLabel = "Pull to refresh…";
    private CharSequence releaseLabel = "Release to refresh…";
    private CharSequence refreshingLabel = "Loading…";

    public LoadingLayout(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /** Shows the pull label, or the release label once the pull has gone far enough. */
    void pulled(boolean farEnough) {
        setText(farEnough ? releaseLabel : pullLabel);
        setVisibility(VISIBLE);
    }

    void refreshing() {
        setText(refreshingLabel);
        setVisibility(VISIBLE);
    }

    void reset() {
        setText(pullLabel);
        setVisibility(GONE);
    }
}
