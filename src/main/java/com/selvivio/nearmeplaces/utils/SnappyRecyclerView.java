package com.selvivio.nearmeplaces.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that, with snapping on, brings the item nearest its centre to the centre when a
 * scroll ends. When a scroll has settled it sends the "refresh" broadcast, which the screens
 * listen for (RefreshBgReceiver) to page from the centred card.
 */
public class SnappyRecyclerView extends RecyclerView {

    private boolean snapEnabled = false;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        if (snapEnabled) {
            int offset = getCenterOffset();
            // a snap scroll ends in this method again, with the card centred
            if (Math.abs(offset) > 1 && canScrollToCenter(offset)) {
                if (isHorizontal()) {
                    smoothScrollBy(offset, 0);
                } else {
                    smoothScrollBy(0, offset);
                }
                return;
            }
        }
        Intent intent = new Intent("refresh");
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    /**
     * The child whose centre is nearest the centre of this view, or null with no children.
     */
    public View getCenterView() {
        View center = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - parentCenter());
            if (distance < best) {
                best = distance;
                center = child;
            }
        }
        return center;
    }

    // how far the centre child lies past the centre, in pixels along the scroll direction
    private int getCenterOffset() {
        View center = getCenterView();
        if (center == null) {
            return 0;
        }
        return childCenter(center) - parentCenter();
    }

    private boolean canScrollToCenter(int offset) {
        if (isHorizontal()) {
            return canScrollHorizontally(offset);
        }
        return canScrollVertically(offset);
    }

    private boolean isHorizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    private int childCenter(View child) {
        if (isHorizontal()) {
            return (child.getLeft() + child.getRight()) / 2;
        }
        return (child.getTop() + child.getBottom()) / 2;
    }

    private int parentCenter() {
        if (isHorizontal()) {
            return getWidth() / 2;
        }
        return getHeight() / 2;
    }
}
