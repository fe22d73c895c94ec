package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for yarolegovich's DiscreteScrollView: a RecyclerView (LinearLayoutManager and
 * PagerSnapHelper) that snaps one item to its centre and reports the centred item when a scroll
 * settles, after scrollToPosition and after the adapter's data changes (posted after layout).
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final CenterLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<?>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int transitionTimeMillis = 150;
    private int offscreenItems;
    /** The last centred (or asked for) adapter position. */
    private int currentItem;
    /** Report the centred item after the next layout. */
    private boolean reportAfterLayout;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            reportAfterLayout = true;
        }
    };

    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            reportCurrent();
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new CenterLayoutManager(context);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && getScrollState() == SCROLL_STATE_IDLE) {
                    reportCurrent();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        int wanted = orientation == DSVOrientation.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        if (wanted == layoutManager.getOrientation()) {
            return;
        }
        layoutManager.setOrientation(wanted);
        setPadding(0, 0, 0, 0);
        scrollToPosition(currentItem);
    }

    /** How many items to lay out beyond the visible ones on each side. */
    public void setOffscreenItems(int items) {
        offscreenItems = Math.max(0, items);
        requestLayout();
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    /** The duration of smoothScrollToPosition's move to the next item. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = Math.max(1, millis);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    /** The adapter position of the centred item. */
    public int getCurrentItem() {
        if (!reportAfterLayout) {
            int centred = centredPosition();
            if (centred != NO_POSITION) {
                return centred;
            }
        }
        return currentItem;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        currentItem = 0;
        reportAfterLayout = true;
    }

    /** Centres the item at once; it is reported after the next layout. */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        currentItem = position;
        reportAfterLayout = true;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /** Moves to the item and centres it; it is reported when the scroll settles. */
    @Override
    public void smoothScrollToPosition(int position) {
        Adapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return centre() - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                int extent = Math.max(1, itemExtent());
                return Math.max(1, Math.min(transitionTimeMillis, transitionTimeMillis * Math.abs(dx) / extent));
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return calculateTimeForScrolling(dx);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        if (centreWithPadding()) {
            return; // laid out again with the new padding; report then
        }
        applyTransformer();
        if (reportAfterLayout) {
            reportAfterLayout = false;
            removeCallbacks(reportRunnable);
            post(reportRunnable);
        }
    }

    /** Pads the ends so the first and last items can be centred; true if the padding changed. */
    private boolean centreWithPadding() {
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int total = horizontal ? getWidth() : getHeight();
        int extent = itemExtent();
        if (total == 0 || extent == 0) {
            return false;
        }
        // The stub centres the first and last items by padding the view itself, and this padding
        // replaces any the caller set on those two sides. For example, a width of 1080 with
        // 600-pixel items gives start 540 - 300 = 240 and end 1080 - 600 - 240 = 240. The
        // library's DiscreteScrollView instead positions items inside its own layout manager and
        // does not rewrite the view's padding.
        int start = Math.max(0, total / 2 - extent / 2);
        int end = Math.max(0, total - extent - start);
        if (horizontal ? (getPaddingLeft() == start && getPaddingRight() == end)
                : (getPaddingTop() == start && getPaddingBottom() == end)) {
            return false;
        }
        final int[] pad = horizontal ? new int[]{start, getPaddingTop(), end, getPaddingBottom()}
                : new int[]{getPaddingLeft(), start, getPaddingRight(), end};
        reportAfterLayout = true;
        post(new Runnable() {
            @Override
            public void run() {
                setPadding(pad[0], pad[1], pad[2], pad[3]);
                Adapter adapter = getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                layoutManager.scrollToPositionWithOffset(currentItem < count ? currentItem : 0, 0);
            }
        });
        return true;
    }

    private int itemExtent() {
        if (getChildCount() == 0) {
            return 0;
        }
        return helper().getDecoratedMeasurement(getChildAt(0));
    }

    private OrientationHelper helper() {
        return OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation());
    }

    private int centre() {
        return (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? getWidth() : getHeight()) / 2;
    }

    private int centredPosition() {
        View view = snapHelper.findSnapView(layoutManager);
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        OrientationHelper helper = helper();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int extent = Math.max(1, helper.getDecoratedMeasurement(child));
            int childCentre = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            transformer.transformItem(child, (childCentre - centre()) / (float) extent);
        }
    }

    @SuppressWarnings("unchecked")
    private void reportCurrent() {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            return;
        }
        ViewHolder holder = getChildViewHolder(view);
        int position = holder.getAdapterPosition();
        if (position == NO_POSITION) {
            return;
        }
        currentItem = position;
        for (OnItemChangedListener listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /** Lays out offscreenItems extra items beyond the visible ones. */
    private class CenterLayoutManager extends LinearLayoutManager {
        CenterLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        protected int getExtraLayoutSpace(State state) {
            return offscreenItems * itemExtent();
        }
    }
}
