/*
 * Holds integer constants for two views' custom attributes. Each int array lists attribute ids,
 * and each int constant named after a view is a position in that view's array, so
 * LockPatternView_line = 1 selects the second entry of LockPatternView.
 */
package com.velrito.attr;

public final class AttrIds {
    public static final int LockPatternView_arrowGreenUp = 7;
    public static final int LockPatternView_arrowRedUp = 8;
    public static final int LockPatternView_aspect = 0;
    public static final int LockPatternView_btnNormal = 2;
    public static final int LockPatternView_btnTouched = 3;
    public static final int LockPatternView_circleGreen = 5;
    public static final int LockPatternView_circleNormal = 4;
    public static final int LockPatternView_circleRed = 6;
    public static final int LockPatternView_line = 1;
    public static final int[] LockPatternView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int RoundAngleImageView_roundWidth = 0;
    public static final int[] RoundAngleImageView = {2130771977, 2130771978};
}
