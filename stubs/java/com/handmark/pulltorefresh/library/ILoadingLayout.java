package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout: the texts of a loading row (header or
 * footer).
 */
public interface ILoadingLayout {

    /** Shown while pulling, before the release threshold. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once pulled past the threshold. */
    void setReleaseLabel(CharSequence releaseLabel);

    /** The second line of the row; empty or null hides it. */
    void setLastUpdatedLabel(CharSequence label);
}
