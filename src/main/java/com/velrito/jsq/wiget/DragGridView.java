/*
 * Adds press-and-hold dragging to a grid. dispatchTouchEvent records the pressed item, copies its
 * picture and schedules startDragRunnable; moving off the item, releasing or cancelling
 * unschedules it. While isDragging is set, onTouchEvent takes the moves itself: the floating
 * picture is redrawn in dispatchDraw, the adapter is asked to reorder when the finger crosses
 * another item, and scrollRunnable is posted. The adapter must implement OnSelectListener, since
 * it is cast to that on each drag step.
 */
package com.velrito.jsq.wiget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.velrito.jsq.adapter.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose items can be dragged to a new place after a press of dragResponseMS: the item is
 * hidden (adapter onSelect) and its picture follows the finger; crossing another item reorders
 * the adapter (onAction(from, to)) with a slide animation; the grid scrolls near its edges.
 */
public class DragGridView extends GridView {
    private long dragResponseMS = 1000;
    boolean isDragging;
    boolean animationEnd = true;
    int downX, downY, moveX, moveY;
    int dragPosition;
    /**
     * Auto-scroll zones, set on each press to the top and bottom fifths of the grid height.
     */
    int upScrollBorder, downScrollBorder;
    /**
     * Grab point inside the item, so the picture stays under the finger at the spot where it was
     * pressed.
     */
    private int offsetX, offsetY;
    View dragItemView;
    Bitmap dragBitmap;
    Vibrator vibrator;
    Handler handler = new Handler();
    Runnable scrollRunnable = new AutoScrollRunnable(this);
    private Runnable startDragRunnable = new StartDragRunnable(this);
    private OnCompletedListener dragFinishedListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setDragResponseMS(long ms) {
        dragResponseMS = ms;
    }

    public void setOnDragFinishedListener(OnCompletedListener listener) {
        dragFinishedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // A press outside any item schedules no drag.
            dragPosition = pointToPosition(downX, downY);
            if (dragPosition == INVALID_POSITION) {
                break;
            }
            // Child indexes count only visible items, hence the first-visible offset.
            dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
            offsetX = downX - dragItemView.getLeft();
            offsetY = downY - dragItemView.getTop();
            // For example, a height of 1000 gives borders at 200 and 800.
            upScrollBorder = getHeight() / 5;
            downScrollBorder = getHeight() * 4 / 5;
            dragItemView.setDrawingCacheEnabled(true);
            Bitmap cache = dragItemView.getDrawingCache();
            // The cache is copied before it is destroyed, so dragBitmap outlives it; with no
            // cache, no drag is scheduled.
            dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
            dragItemView.destroyDrawingCache();
            if (dragBitmap != null) {
                handler.postDelayed(startDragRunnable, dragResponseMS);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // leaving the pressed item before the drag starts cancels it
            if (!isDragging && dragItemView != null) {
                int x = (int) ev.getX(), y = (int) ev.getY();
                if (x < dragItemView.getLeft() || x > dragItemView.getRight() || y < dragItemView.getTop()
                        || y > dragItemView.getBottom()) {
                    handler.removeCallbacks(startDragRunnable);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Release or cancel stops a pending drag and any queued auto-scroll.
            handler.removeCallbacks(startDragRunnable);
            handler.removeCallbacks(scrollRunnable);
            break;
        }
        // The grid still gets every event, so it scrolls and clicks as usual until a drag starts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a drag has started, the grid's own handling applies.
        if (!isDragging || dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            moveX = (int) ev.getX();
            moveY = (int) ev.getY();
            invalidate();
            swapItem(moveX, moveY);
            handler.post(scrollRunnable);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        }
        // All drag events are consumed, so the grid does not scroll under the finger.
        return true;
    }

    /** Shows the picture of the pressed item at (x, y) and hides the item itself. */
    void startDrag(Bitmap bitmap, int x, int y) {
        dragBitmap = bitmap;
        moveX = x;
        moveY = y;
        ((OnSelectListener) getAdapter()).onSelect(dragPosition);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging && dragBitmap != null) {
            // Drawn after the children so the picture stays on top; subtracting the offsets keeps
            // the grab point under the finger.
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, null);
        }
    }

    private void swapItem(int x, int y) {
        int position = pointToPosition(x, y);
        // Crossings made while the previous slide is still running are ignored, as are points
        // between items.
        if (position != dragPosition && position != INVALID_POSITION && animationEnd) {
            OnSelectListener adapter = (OnSelectListener) getAdapter();
            // The adapter moves its data from dragPosition to position and then hides the item now
            // at position; the slide is set up in a pre-draw listener, after the grid has laid out
            // the new order.
            adapter.onAction(dragPosition, position);
            adapter.onSelect(position);
            getViewTreeObserver().addOnPreDrawListener(new ReorderPreDrawListener(this, getViewTreeObserver(), position));
        }
    }

    /** Slides the items between from and to from their old cells into their new ones. */
    void animateReorder(int from, int to) {
        List<Animator> animators = new ArrayList<Animator>();
        int columns = getNumColumns(), step = from < to ? 1 : -1;
        // The target position itself is not animated, and positions without a visible view are
        // skipped.
        for (int pos = from; pos != to; pos += step) {
            View view = getChildAt(pos - getFirstVisiblePosition());
            if (view == null) {
                continue;
            }
            // the item now at pos came from pos + step
            boolean wraps = step > 0 ? (pos + 1) % columns == 0 : pos % columns == 0;
            float dx = wraps ? -step * view.getWidth() * (columns - 1) : step * view.getWidth();
            float dy = wraps ? step * view.getHeight() : 0;
            animators.add(ObjectAnimator.ofFloat(view, "translationX", dx, 0));
            animators.add(ObjectAnimator.ofFloat(view, "translationY", dy, 0));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // All slides run together for 300 ms, with AnimationStateListener attached to the whole
        // set.
        set.setDuration(300);
        set.addListener(new AnimationStateListener(this));
        set.start();
    }

    private void stopDrag() {
        isDragging = false;
        // Only a view at dragPosition that is still on screen can be made visible here.
        View view = getChildAt(dragPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ((OnSelectListener) getAdapter()).onSelect(-1);
        dragBitmap = null;
        invalidate();
        if (dragFinishedListener != null) {
            dragFinishedListener.onCompleted();
        }
    }
}
