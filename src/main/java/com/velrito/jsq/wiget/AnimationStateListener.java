/*
 * Keeps DragGridView's animationEnd flag in step with an animator: cleared when the animation
 * starts and set again when it ends, so grid code can tell whether an animation is still running.
 */
package com.velrito.jsq.wiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener extends AnimatorListenerAdapter
{

    final DragGridView gridView;

    AnimationStateListener(DragGridView dragGridView)
    {
        gridView = dragGridView;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        gridView.animationEnd = false;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        gridView.animationEnd = true;
    }
}
