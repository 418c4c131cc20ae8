/*
 * Repeating step that scrolls a DragGridView while the drag point sits beyond one of its scroll
 * borders. Each run compares moveY with downScrollBorder and upScrollBorder, scrolls 20 px toward
 * that side and reposts scrollRunnable after 25 ms; between the borders it cancels the repeat.
 */
package com.velrito.jsq.wiget;

// Referenced classes of package com.velrito.jsq.wiget:
//            DragGridView

class AutoScrollRunnable implements Runnable {
    final DragGridView gridView;

    AutoScrollRunnable(DragGridView view) {
        gridView = view;
    }

    @Override
    public void run() {
        int actuallyScroll = 0;
        // At the first or last visible item, any pending repeat is removed, but the border checks
        // below can still post a new one.
        if (gridView.getFirstVisiblePosition() == 0 || gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
            gridView.handler.removeCallbacks(gridView.scrollRunnable);
        }
        if (gridView.moveY > gridView.downScrollBorder) {
            actuallyScroll = 20;
            gridView.handler.postDelayed(gridView.scrollRunnable, 25L);
        } else if (gridView.moveY < gridView.upScrollBorder) {
            actuallyScroll = -20;
            gridView.handler.postDelayed(gridView.scrollRunnable, 25L);
        } else {
            actuallyScroll = 0;
            gridView.handler.removeCallbacks(gridView.scrollRunnable);
        }
        // smoothScrollBy takes a distance in pixels and a duration in milliseconds; a distance of
        // 0 scrolls nothing.
        gridView.smoothScrollBy(actuallyScroll, 10);
    }
}
