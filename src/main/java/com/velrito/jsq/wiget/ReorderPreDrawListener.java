/*
 * One-shot pre-draw hook: the first time the grid is about to draw after a reorder, it unregisters
 * itself, animates items from dragPosition to the new position and records that position as
 * dragPosition.
 */
package com.velrito.jsq.wiget;

import android.view.ViewTreeObserver;

class ReorderPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {

    final DragGridView gridView;
    final ViewTreeObserver observer;
    final int position;

    ReorderPreDrawListener(DragGridView g, ViewTreeObserver v, int p) {
        gridView = g;
        observer = v;
        position = p;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        gridView.animateReorder(gridView.dragPosition, position);
        // Updated only after animateReorder, which reads the old dragPosition.
        gridView.dragPosition = position;
        return true;
    }
}
