/*
 * A LinearLayout that shows a header or footer loading row while the refreshable view is dragged
 * past its top or bottom; releasing past a fixed distance marks it refreshing and calls the set
 * listener, and the rows appear by changing their visibility rather than by scrolling the layout.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding a
 * refreshable view and two loading rows. Dragging the view down at its top (or up at its bottom)
 * shows the header (or footer) row; letting go past {@link #PULL_THRESHOLD_DP} starts a refresh
 * and calls the listener; {@link #onRefreshComplete()} hides the row again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** How far (dp) the finger must pull before releasing refreshes. */
    public static final int PULL_THRESHOLD_DP = 60;

    /**
     * Lacks the library's MANUAL_REFRESH_ONLY mode, so only these four values exist here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int threshold;
    private boolean built;
    private Mode mode = Mode.PULL_FROM_START;
    private int state = IDLE;
    private boolean fromStart = true;
    private boolean dragging;
    private float initialX, initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp of finger travel, e.g. 120 px at density 2.0; the library instead compares
        // the pull, divided by its friction, with the loading row's height.
        threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新");
        footerLayout = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载");
        refreshableView = createRefreshableView(context, attrs);
        addRows(headerLayout, refreshableView, footerLayout);
        built = true;
    }

    /** Makes the view that scrolls (and refreshes). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the rows and the view; by default header, view (filling), footer. */
    protected void addRows(LoadingLayout header, T view, LoadingLayout footer) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called when a loading row has just been shown, e.g. to scroll it into sight. */
    protected void onRowShown(boolean start) {
    }

    /** True once the internal views exist (later addView calls are the caller's children). */
    protected final boolean isBuilt() {
        return built;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        if (state == PULLING || state == RELEASE) {
            reset();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** The labels of the header row (start) and/or the footer row (end). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean start, final boolean end) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (start) headerLayout.pullLabel = label;
                if (end) footerLayout.pullLabel = label;
                refreshLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start) headerLayout.refreshingLabel = label;
                if (end) footerLayout.refreshingLabel = label;
                refreshLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start) headerLayout.releaseLabel = label;
                if (end) footerLayout.releaseLabel = label;
                refreshLabels();
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (start) headerLayout.setLastUpdated(label);
                if (end) footerLayout.setLastUpdated(label);
            }
        };
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** Shows the header row as refreshing without calling a listener. */
    public final void setRefreshing() {
        fromStart = true;
        setState(REFRESHING);
    }

    /** Ends the refresh: the loading row is hidden. */
    public final void onRefreshComplete() {
        reset();
    }

    private void reset() {
        dragging = false;
        setState(IDLE);
    }

    private void setState(int newState) {
        state = newState;
        LoadingLayout row = fromStart ? headerLayout : footerLayout;
        (fromStart ? footerLayout : headerLayout).show(false);
        row.show(newState != IDLE);
        refreshLabels();
        if (newState != IDLE) {
            onRowShown(fromStart);
        }
    }

    private void refreshLabels() {
        LoadingLayout row = fromStart ? headerLayout : footerLayout;
        row.setState(state);
        (fromStart ? footerLayout : headerLayout).setState(IDLE);
    }

    // ---- the pull gesture ----

    private boolean readyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean readyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private boolean pullable() {
        return isEnabled() && mode != Mode.DISABLED && state != REFRESHING;
    }

    /** Starts a drag if the move is vertical, past the slop, in a permitted direction. */
    private boolean checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        float dx = ev.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mode.permitsPullFromStart() && readyForPullStart()) {
            fromStart = true;
        } else if (dy < 0 && mode.permitsPullFromEnd() && readyForPullEnd()) {
            fromStart = false;
        } else {
            return false;
        }
        dragging = true;
        setState(PULLING);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullable()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullable()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no child took the touch
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                return (mode.permitsPullFromStart() && readyForPullStart())
                        || (mode.permitsPullFromEnd() && readyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !checkStartDrag(ev)) {
                    return true;
                }
                float distance = fromStart ? ev.getY() - initialY : initialY - ev.getY();
                setStateIfChanged(distance >= threshold ? RELEASE : PULLING);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && state == RELEASE) {
                    dragging = false;
                    setState(REFRESHING);
                    callRefreshListener();
                } else if (dragging) {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    reset();
                }
                return true;
        }
        return false;
    }

    private void setStateIfChanged(int newState) {
        if (state != newState) {
            setState(newState);
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A loading row: a wrapper that is always there (so a ListView keeps its header position)
     * around a label and a last-updated label, shown only while pulling or refreshing.
     */
    protected static class LoadingLayout extends FrameLayout {
        CharSequence pullLabel, releaseLabel, refreshingLabel;
        private final LinearLayout content;
        private final TextView label;
        private final TextView lastUpdated;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setPadding(pad, pad, pad, pad);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            lastUpdated = new TextView(context);
            lastUpdated.setGravity(Gravity.CENTER);
            lastUpdated.setVisibility(GONE);
            content.addView(label);
            content.addView(lastUpdated);
            content.setVisibility(GONE);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(boolean visible) {
            content.setVisibility(visible ? VISIBLE : GONE);
        }

        void setState(int state) {
            label.setText(state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
        }

        void setLastUpdated(CharSequence text) {
            lastUpdated.setText(text);
            lastUpdated.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }
}
