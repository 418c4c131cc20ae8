/*
 * Drives three calculator screens and the history screen by key taps. Results are read from the
 * display's current EditText and from the rows CalcHistoryDbHelper returns. newest() takes index
 * 0, so history is treated as newest-first, and the history test confirms this: after three
 * inserts, the last one tops the list. The amount calculator returns its result with code 19. The
 * history screen returns a chosen entry with code 17, which the test delivers to the basic
 * calculator itself through receiveResult.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.activity.CalculatorForJizhangActivity;
import com.velrito.jsq.activity.CalculatorHistoryActivity;
import com.velrito.jsq.activity.FunctionActivity;
import com.velrito.jsq.activity.MoreCalculatorActivity;
import com.velrito.jsq.dao.CalcHistoryDbHelper;
import com.velrito.jsq.jsq.CalculatorDisplay;
import com.velrito.jsq.model.CalcHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The basic, function and amount calculators and their history, run from their screens. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest extends Jobs {
    /**
     * Reads and writes the same history store the calculator screens use.
     */
    private final CalcHistoryDbHelper db = new CalcHistoryDbHelper(app);

    private static String shown(Activity a) {
        // The display holds more than one view, and getCurrentView returns the one now shown.
        return ((EditText) ((CalculatorDisplay) a.findViewById(R.id.display)).getCurrentView()).getText().toString();
    }

    private static CalcHistory newest(List rows) {
        return (CalcHistory) rows.get(0);
    }

    @Test
    public void basicCalculatorEvaluatesSavesAndShowsError() {
        MoreCalculatorActivity a = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().get();
        // Multiplication binds first: 2×3 is 6, plus 1 gives 7.
        tap(a, R.id.digit1, R.id.plus, R.id.digit2, R.id.mul, R.id.digit3, R.id.equal);
        assertEquals("7", shown(a));
        assertEquals("1+2×3", text(a, R.id.hisdisplay));
        List rows = db.listHistory();
        assertEquals(1, rows.size());
        assertEquals("1+2×3", newest(rows).getProcess());
        assertEquals("7", newest(rows).getResult());

        // Pressing equals on 5÷( shows the error string, and nothing is added to history, so the
        // count stays 1.
        tap(a, R.id.digit5, R.id.div, R.id.parent, R.id.equal);
        assertEquals(a.getString(R.string.error), shown(a));
        assertEquals(1, db.listHistory().size());
    }

    @Test
    public void functionCalculatorEvaluatesSinLgRootFactorial() {
        FunctionActivity a = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        // The bracket key both opens and closes brackets. sin(π÷6)=0.5, lg(100)=2, √9=3 and 3!=6,
        // for a sum of 11.5.
        tap(a, R.id.sin, R.id.pi, R.id.div_func, R.id.digit6_func, R.id.parent, R.id.plus_func,
                R.id.lg, R.id.digit1_func, R.id.digit0_func, R.id.digit0_func, R.id.parent, R.id.plus_func,
                R.id.sqrt, R.id.digit9_func, R.id.plus_func, R.id.digit3_func, R.id.factorial, R.id.equal_func);
        assertEquals("11.5", shown(a));
        CalcHistory saved = newest(db.listHistory());
        assertEquals("sin(π÷6)+lg(100)+√9+3!", saved.getProcess());
        assertEquals("11.5", saved.getResult());
    }

    @Test
    public void amountCalculatorReturnsResultToCaller() {
        CalculatorForJizhangActivity a = Robolectric.buildActivity(CalculatorForJizhangActivity.class).setup().get();
        // 12+3 is evaluated on OK, and the screen finishes returning 15 as a string extra.
        tap(a, R.id.digit1, R.id.digit2, R.id.plus, R.id.digit3, R.id.btn_ok);
        assertTrue(a.isFinishing());
        assertEquals(19, shadowOf(a).getResultCode());
        assertEquals("15", shadowOf(a).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void historyListsReusesDeletesAndClears() {
        db.insertHistory("1+1", "2");
        db.insertHistory("2×3", "6");
        db.insertHistory("9−1", "8");
        MoreCalculatorActivity calc = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().visible().get();
        View handle = calc.findViewById(R.id.btn_for_dropdown);
        // A downward drag of 20 px on the handle opens the history screen for a result.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 30, 0));
        ShadowActivity.IntentForResult opened = shadowOf(calc).getNextStartedActivityForResult();
        assertEquals(CalculatorHistoryActivity.class.getName(), opened.intent.getComponent().getClassName());

        CalculatorHistoryActivity h = Robolectric.buildActivity(CalculatorHistoryActivity.class, opened.intent).setup().visible().get();
        ListView list = (ListView) h.findViewById(R.id.hislist);
        idle();
        assertEquals(3, list.getChildCount());
        // The last inserted expression is listed first, and its result is shown with a leading
        // equals sign.
        assertEquals("9−1", text(list.getChildAt(0), R.id.tv_process));
        assertEquals("=8", text(list.getChildAt(0), R.id.tv_result));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row click opens a popup, and its delete action removes that entry from the list and
        // from the store.
        popup(R.id.btn_del).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2×3", newest(db.listHistory()).getProcess());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The popup's use action finishes the screen with result code 17.
        popup(R.id.btn_use).performClick();
        assertTrue(h.isFinishing());
        assertEquals(17, shadowOf(h).getResultCode());
        shadowOf(calc).receiveResult(opened.intent, 17, shadowOf(h).getResultIntent());
        // The basic calculator shows the chosen result, with its expression above it.
        assertEquals("6", shown(calc));
        assertEquals("2×3", text(calc, R.id.hisdisplay));

        // Built without an intent, because clearing does not depend on a caller.
        CalculatorHistoryActivity h2 = Robolectric.buildActivity(CalculatorHistoryActivity.class).setup().get();
        tap(h2, R.id.img_clearhis);
        // Clearing empties the store and swaps the list for the no-content text.
        assertEquals(0, db.listHistory().size());
        assertEquals(View.VISIBLE, h2.findViewById(R.id.tv_no_content).getVisibility());
        assertEquals(View.GONE, h2.findViewById(R.id.hislist).getVisibility());
    }

    /** The bracket key and what a key does after a result or an error (CalculatorInputHandler, EventListener). */
    @Test
    public void keypadRulesForBracketsResultsAndErrors() {
        MoreCalculatorActivity a = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().get();
        // The same bracket key opens the bracket after an operator and closes it after the 1.
        tap(a, R.id.digit2, R.id.mul, R.id.parent, R.id.digit3, R.id.plus, R.id.digit1, R.id.parent);
        assertEquals("2×(3+1)", shown(a));
        tap(a, R.id.equal);
        assertEquals("8", shown(a));
        // An operator after a result carries on from it: 8+2 gives 10.
        tap(a, R.id.plus, R.id.digit2, R.id.equal);   // an operator goes on from the result
        assertEquals("10", shown(a));
        // A digit after a result starts new input instead of appending to 10.
        tap(a, R.id.digit5, R.id.minus, R.id.digit9); // a digit starts a new input
        assertEquals("5−9", shown(a));
        tap(a, R.id.equal);
        // The negative result uses the display's minus sign, the same one the minus key enters.
        assertEquals("−4", shown(a));
        tap(a, R.id.digit1, R.id.div, R.id.digit0, R.id.equal);
        // Division by zero shows ∞, not the error string.
        assertEquals("∞", shown(a));
        tap(a, R.id.del);                              // delete on a result clears it
        assertEquals("", shown(a));
        // ÷ followed by = gives an error, and the following + starts new input.
        tap(a, R.id.div, R.id.equal, R.id.plus);        // any key after an error starts anew
        assertEquals("+", shown(a));
    }

    /** Hardware keys on the display: up/down step through this session's expressions, left moves the cursor, Enter evaluates. */
    @Test
    public void hardwareKeysStepHistoryMoveCursorAndEvaluate() {
        MoreCalculatorActivity a = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().visible().get();
        // Two evaluations, 2+3 and then 4×5 = 20, give this session two expressions.
        tap(a, R.id.digit2, R.id.plus, R.id.digit3, R.id.equal, R.id.digit4, R.id.mul, R.id.digit5, R.id.equal);
        assertEquals("20", shown(a));
        View display = a.findViewById(R.id.display);
        // The display must hold focus for dispatched keys to reach it.
        assertTrue(display.requestFocus());
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        // Two steps up from the result reach the earlier expression, 2+3. One step down then
        // returns to 4×5.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2+3", shown(a));
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("4×5", shown(a));
        // Left moves the cursor one place, before the 5, so the next digit is inserted there.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        tap(a, R.id.digit9);
        assertEquals("4×95", shown(a));
        // Enter evaluates 4×95 to 380.
        key(a, KeyEvent.KEYCODE_ENTER);
        assertEquals("380", shown(a));
    }

    private static void key(Activity a, int code) {
        // A down event and an up event together make one key press. The idle afterwards runs any
        // work the key posted.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    @Test
    public void amountCalculatorRefusesMoreThanEightCharacters() {
        CalculatorForJizhangActivity a = Robolectric.buildActivity(CalculatorForJizhangActivity.class).setup().get();
        // Nine digits exceed the eight-character limit, so OK is refused.
        tap(a, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8,
                R.id.digit9, R.id.btn_ok);
        assertEquals("已超出最大记账数额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No result was set, so the code stays at the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
