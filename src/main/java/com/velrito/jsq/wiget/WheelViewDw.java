/*
 * Draws adapter items as rows around the middle of the view, shifted by scrollingOffset while the
 * wheel moves. Touches go to the gesture detector; its listener and the animation handler drive
 * doScroll. doScroll turns each whole item height of offset into a change of currentItem, and
 * justify scrolls the remaining offset either to zero or by one item. Both doScroll and direct
 * calls change currentItem through setCurrentItem, which reports each change.
 */
package com.velrito.jsq.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Vertical wheel showing 5 items, the current one in the middle; dragged or flung, it settles on
 * an item (ScrollHandler message 0 = scroll, 1 = justify) and reports changes.
 */
public class WheelViewDw extends View {
    private static final int VISIBLE_ITEMS = 5;
    /** Text size in px; 0 takes a fifth of the item height. */
    public int textSize;
    WheelDataAdapter adapter;
    int currentItem;
    /**
     * Pixel shift of the rows from their rest position; a positive value moves them down, showing
     * earlier items.
     */
    int scrollingOffset;
    boolean isScrollingPerformed;
    boolean isCyclic;
    /**
     * Last scroller position read by the scroll steps; justify resets it to 0 because its scroll
     * starts at 0.
     */
    int lastScrollY;
    Scroller scroller;
    ScrollHandler animationHandler = new ScrollHandler(this) {
        // one frame between scroll steps, so that they follow the clock instead of spinning
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis + 16);
        }
    };
    private GestureDetector gestureDetector;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelChangedListener changedListener;

    public WheelViewDw(Context context) {
        this(context, null);
    }

    public WheelViewDw(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelDataAdapter adapter) {
        this.adapter = adapter;
        // Keeps currentItem inside the new item count, so 8 with 5 items becomes 4; an empty
        // adapter gives 0.
        if (currentItem >= adapter.getItemCount()) {
            currentItem = Math.max(0, adapter.getItemCount() - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setOnChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Cyclic wheels wrap: with 10 items, -1 becomes 9 and 12 becomes 2. On other wheels,
            // indexes out of range are ignored.
            index = (index % count + count) % count;
        }
        // The listener fires only on a real change, with the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            if (changedListener != null) {
                changedListener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    int getItemHeight() {
        // At least 1, so dividing by it never divides by zero before layout gives the view a
        // height.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int h = getItemHeight();
        int count = adapter.getItemCount();
        // Default text size is two fifths of the item height, for example 16 px for 40 px rows.
        paint.setTextSize(textSize > 0 ? textSize : h * 2 / 5f);
        float centre = getHeight() / 2f + scrollingOffset;
        // Seven rows, one extra on each side, so rows sliding in at the edges are drawn during a
        // scroll.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text vertically on the row line.
            float y = centre + i * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // A release the detector does not consume settles the wheel on an item. Every event is
        // consumed so the wheel keeps the gesture.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /** Moves the wheel by delta px (positive shows earlier items), stepping currentItem as it goes. */
    void doScroll(int delta) {
        scrollingOffset += delta;
        int count = adapter.getItemCount();
        // Example with 40 px rows: currentItem 5 and offset 90 give steps 2, so item 3, leaving 90
        // - 80 = 10.
        int steps = scrollingOffset / getItemHeight();
        int pos = currentItem - steps;
        if (isCyclic && count > 0) {
            pos = (pos % count + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // The offset is kept aside while setCurrentItem runs and reduced afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - steps * getItemHeight();
        // Large positive offsets are folded: a height of 200 and an offset of 450 give 250.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /** Scrolls the rest of the way onto the nearest item. */
    void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int h = getItemHeight();
        // Moving on to a neighbour requires one in that direction, unless the wheel is cyclic.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemCount() - 1;
        if ((isCyclic || canMove) && Math.abs(offset) > h / 2) {
            // Past half an item, the target becomes the neighbour: with 40 px rows, an offset of
            // 30 becomes -10.
            offset += offset < 0 ? h : -h;
        }
        if (offset != 0) {
            // Hands the offset to the scroller over 400 ms; message 1 drives the steps.
            scroller.startScroll(0, 0, 0, offset, 400);
            setNextMessage(1);
        } else {
            finishScrolling();
        }
    }

    void startScrolling() {
        isScrollingPerformed = true;
    }

    void finishScrolling() {
        isScrollingPerformed = false;
        scrollingOffset = 0;
        invalidate();
    }

    void setNextMessage(int message) {
        // Clearing both message kinds first keeps only one animation message queued.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    void clearMessages() {
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }
}
