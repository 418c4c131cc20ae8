/*
 * Stores the safety question and answer as two strings in the private "safe_question" preferences.
 * getInstance builds a new wrapper on each call, and both getters return "" when nothing has been
 * saved.
 */
package com.velrito.jsq.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The gesture password's safety question and answer. */
public class AppPreferences {
    private final SharedPreferences sp;

    private AppPreferences(Context c) {
        sp = c.getSharedPreferences("safe_question", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context c) {
        return new AppPreferences(c);
    }

    public String getQuestion() {
        return sp.getString("question", "");
    }

    public void setQuestion(String q) {
        // apply writes to disk asynchronously, but getters see the new value at once.
        sp.edit().putString("question", q).apply();
    }

    public String getAnswer() {
        return sp.getString("answer", "");
    }

    public void setAnswer(String a) {
        sp.edit().putString("answer", a).apply();
    }
}
