/*
 * Single-method callback interface with no arguments and no result.
 */
package com.velrito.jsq.wiget;

public interface OnCompletedListener {

    void onCompleted();
}
