/*
 * Receives the label chosen in DecorationChildDialog by a row tap, the back area or the back key.
 */
package com.velrito.jsq.wiget;

public interface OnNameSelectedListener {

    void onNameSelected(String s);
}
