/*
 * Starts a drag on the grid: marks it dragging, vibrates for 50 ms, hides the original item view
 * and hands the saved bitmap and touch-down point to startDrag.
 */
package com.velrito.jsq.wiget;

import android.view.View;

// Referenced classes of package com.velrito.jsq.wiget:
//            DragGridView

class StartDragRunnable implements Runnable {
    final DragGridView gridView;

    StartDragRunnable(DragGridView view) {
        gridView = view;
    }

    @Override
    public void run() {
        gridView.isDragging = true;
        gridView.vibrator.vibrate(50L);
        gridView.dragItemView.setVisibility(View.INVISIBLE);
        gridView.startDrag(gridView.dragBitmap, gridView.downX, gridView.downY);
    }
}
