/*
 * A SnapHelper for LinearLayoutManager lists that lines items up with the list's padded start
 * edge. RecyclerView asks findSnapView where to settle after a scroll and findTargetSnapPosition
 * where to go after a fling. calculateDistanceToFinalSnap then returns the pixels still to scroll.
 * One OrientationHelper per axis is cached and rebuilt when the layout manager changes.
 */
package com.galvovo.novel.snap;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a linear list so that an item lines up with the list's start edge when scrolling stops;
 * a fling moves on by one item. At the end of the list (last item fully shown) it leaves the list
 * where it is.
 */
public class ScrollLinearHelper extends SnapHelper {

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The result is the distance from the item's decorated start to the padded start edge, per
        // axis; a positive value scrolls forward. An axis the manager can't scroll stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // If the last item is fully shown, null leaves the list where it stopped.
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            // Already at the end: snapping the first item to the start would pull the last one away.
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper helper = getHelper(manager);
        // Pixels of the first item still visible past the start edge. For a 200px item with
        // visibleEnd 120 (at least 100), the first item is chosen; with 80 the next item is chosen
        // instead.
        int visibleEnd = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        if (visibleEnd >= helper.getDecoratedMeasurement(firstView) / 2) {
            // More than half of the first item is showing: bring it fully in.
            return firstView;
        }
        View next = manager.findViewByPosition(first + 1);
        // If the next item isn't laid out, the first one is used rather than not snapping.
        return next != null ? next : firstView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int itemCount = manager.getItemCount();
        int first = manager.findFirstVisibleItemPosition();
        if (itemCount == 0 || first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Only the scrolling axis' velocity counts, and a positive velocity means scrolling
        // forward.
        boolean forward = manager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        PointF vector = manager.computeScrollVectorForPosition(itemCount - 1);
        // The scroll vector toward the last position points negative in a reversed layout, so the
        // sense of forward flips.
        if (vector != null && (vector.x < 0 || vector.y < 0)) {
            // Reversed layout: a positive velocity moves toward lower positions.
            forward = !forward;
        }
        // A forward fling goes to the item after the first visible one and a backward fling goes
        // back to the first visible one. The result is clamped to valid positions.
        int target = forward ? first + 1 : first;
        return Math.max(0, Math.min(itemCount - 1, target));
    }

    private static int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHelper(LinearLayoutManager manager) {
        return manager.canScrollHorizontally() ? getHorizontalHelper(manager) : getVerticalHelper(manager);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is reused only while it belongs to the same layout manager.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
