package com.velrito.jsq.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrito.jsq.view.PatternCell;

import java.util.List;

/** The gesture password, kept as cell numbers (row * 3 + column). */
public class PatternManager {
    private final SharedPreferences sp;

    public PatternManager(Context c) {
        sp = c.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
    }

    /** Inverted, as the callers read it: true when NO pattern is set. */
    public boolean isPatternSet() {
        return !sp.contains("pattern");
    }

    public void clearPattern() {
        sp.edit().remove("pattern").apply();
    }

    public void savePoints(List cells) {
        sp.edit().putString("pattern", key(cells)).apply();
    }

    public boolean isSamePattern(List cells) {
        return key(cells).equals(sp.getString("pattern", null));
    }

    private static String key(List cells) {
        StringBuilder b = new StringBuilder();
        for (Object o : cells) {
            b.append(((PatternCell) o).getRow() * 3 + ((PatternCell) o).getColumn());
        }
        return b.toString();
    }
}
