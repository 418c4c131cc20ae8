package com.velrito.jsq.util;

import android.content.Context;
import android.content.SharedPreferences;

/** First-use help flags, feedback drafts and the gesture-lock lockout counters (prefs "lock_state"). */
public class LockStateStore {
    private final SharedPreferences sp;

    private LockStateStore(Context c) {
        sp = c.getSharedPreferences("lock_state", Context.MODE_PRIVATE);
    }

    public static LockStateStore getInstance(Context c) {
        return new LockStateStore(c);
    }

    public boolean getFlag(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putFlag(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getFlag(key, def);
    }

    public void putBoolean(String key, boolean value) {
        putFlag(key, value);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** Wrong patterns drawn since the last success. */
    public int getFailedAttempts() {
        return sp.getInt("failed_attempts", 0);
    }

    public void setFailedAttempts(int n) {
        sp.edit().putInt("failed_attempts", n).apply();
    }

    /** Time (millis) until which the lock screen refuses input. */
    public long getCountdownDeadline() {
        return sp.getLong("countdown_deadline", 0);
    }

    public void setCountdownDeadline(long t) {
        sp.edit().putLong("countdown_deadline", t).apply();
    }
}
