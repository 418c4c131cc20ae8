// Stand-in for afinal's FinalBitmap: the code only creates it.
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }
}
