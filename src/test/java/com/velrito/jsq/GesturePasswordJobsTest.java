/*
 * Robolectric tests of the gesture-password screens, reached through MainActivity's drawer or
 * opened directly. draw turns dot numbers into a touch sequence on a lock view. menu finds a
 * drawer row by its title, clicks it and reports what it started, and passwordSwitch reads the
 * row's on/off indicator. savePattern writes a pattern, question and answer straight into storage,
 * so a test can begin with protection on. The shared PatternManager checks what the screens
 * stored. LocalServer is started before each test and stopped by the inherited cleanup.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.velrito.account.R;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.MoreCalculatorActivity;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.pattern.BlockGesturePasswordActivity;
import com.velrito.jsq.pattern.ChangeGesturePasswordActivity;
import com.velrito.jsq.pattern.CreateGesturePasswordActivity;
import com.velrito.jsq.pattern.InitGesturePasswordActivity;
import com.velrito.jsq.service.BackgroundService;
import com.velrito.jsq.util.AppPreferences;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.util.ProtectedAppLists;
import com.velrito.jsq.view.PatternCell;
import com.velrito.stub.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Gesture password set, changed, checked on the block screen (lockout, "forgot"), turned off; lock on return. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordJobsTest extends Jobs {
    /**
     * Built on the application context, so it reads the same stored pattern the screens write.
     */
    private final PatternManager pm = new PatternManager(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Dot i lies at row i / 3 and column i % 3; for example, dot 5 is (1, 2).
     */
    private static List<PatternCell> cells(int... ids) {
        List<PatternCell> l = new ArrayList<>();
        for (int i : ids) l.add(new PatternCell(i / 3, i % 3));
        return l;
    }

    /** Drags a finger over the given dots (0..8, row by row) of the screen's LockPatternView. */
    private static void draw(Activity a, int viewId, int... dots) {
        View v = a.findViewById(viewId);
        // The 3×3 grid is a square of the shorter side, centred in the view. For a 900×600 view,
        // step is 200, left 150 and top 0, so dot 5 is touched at (650, 300).
        float step = Math.min(v.getWidth(), v.getHeight()) / 3f;
        float left = (v.getWidth() - 3 * step) / 2, top = (v.getHeight() - 3 * step) / 2;
        // A zero step means the view has no size yet; open makes screens visible so they are laid
        // out.
        assertTrue(step > 0);
        // The loop runs one more time than there are dots. The clamped index makes the final UP
        // land on the last dot, so 0,1,2,5 gives DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + step * (d % 3 + .5f), top + step * (d / 3 + .5f), 0));
        }
        idle();
    }

    /** The drawer row titled title, as the list shows it now. */
    private static View row(MainActivity m, String title) {
        // Rows are built through getView rather than read from the list's children, so a row off
        // screen is still found. Its position is stored in the tag for menu to click.
        ListView list = (ListView) m.findViewById(R.id.lv_settings);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(title)) {
                v.setTag(R.id.lv_settings, i);
                return v;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Taps the drawer row titled title and returns what it started. */
    private static Intent menu(MainActivity m, String title) {
        View v = row(m, title);
        int i = (Integer) v.getTag(R.id.lv_settings);
        // Clearing first means the intent peeked afterwards came from this click. Peeking leaves
        // it queued, so getNextStartedActivityForResult can still take it.
        shadowOf(m).clearNextStartedActivities();
        ((ListView) m.findViewById(R.id.lv_settings)).performItemClick(v, i, i);
        return shadowOf(m).peekNextStartedActivity();
    }

    private static int passwordSwitch(MainActivity m) {
        ImageView v = (ImageView) row(m, "密码保护").findViewById(R.id.iv_indicator);
        // The indicator is compared by the drawable resource it was created from, switch_on or
        // switch_off.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().visible().get();
        idle();
        return a;
    }

    /**
     * Question 0 and the answer "Lin" match what the forgot dialogs expect in the later tests.
     */
    private void savePattern(int... dots) {
        pm.savePoints(cells(dots));
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setQuestion(ProtectedAppLists.securityQuestions[0]);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAnswer("Lin");
    }

    @Test
    public void setPatternRefusesShortAndMismatchThenSavesSafeQuestion() {
        MainActivity m = main();
        assertEquals(R.drawable.switch_off, passwordSwitch(m));
        menu(m, "密码保护");
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(InitGesturePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // Code 15 comes back as the init screen's result code, and MainActivity turns the switch
        // on when it receives it.
        assertEquals(15, started.requestCode);
        InitGesturePasswordActivity a = open(InitGesturePasswordActivity.class, started.intent);
        int lock = R.id.gesturepwd_init_lockview, hint = R.id.gesturepwd_init_text;

        draw(a, lock, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(a, hint));
        draw(a, lock, 0, 1, 2, 5);
        assertEquals(a.getString(R.string.lockpattern_need_to_confirm), text(a, hint));
        // A confirm that differs keeps the first pattern, so the next draw of 0,1,2,5 confirms it
        // and opens the dialog.
        draw(a, lock, 0, 1, 2, 4);
        assertEquals(a.getString(R.string.lockpattern_need_to_unlock_wrong), text(a, hint));
        assertNull(ShadowDialog.getLatestDialog());
        draw(a, lock, 0, 1, 2, 5);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.cancel(); // back on the safe question: nothing saved, drawing starts again
        idle();
        assertEquals(a.getString(R.string.lockpattern_recording_intro_header), text(a, hint));
        assertTrue(pm.isPatternSet()); // inverted: no password
        // After the cancel, both the first draw and the confirm are needed again.
        draw(a, lock, 0, 1, 2, 5);
        draw(a, lock, 0, 1, 2, 5);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());

        ((Spinner) d.findViewById(R.id.sp_safequestion)).setSelection(2);
        idle();
        d.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写密保答案", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_safequestion)).setText(" Lin ");
        d.findViewById(R.id.bt_submit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(15, shadowOf(a).getResultCode());
        assertTrue(pm.isSamePattern(cells(0, 1, 2, 5)));
        AppPreferences prefs = AppPreferences.getInstance(a);
        assertEquals(ProtectedAppLists.securityQuestions[2], prefs.getQuestion());
        assertEquals("Lin", prefs.getAnswer());
        shadowOf(m).receiveResult(started.intent, 15, null);
        assertEquals(R.drawable.switch_on, passwordSwitch(m));
    }

    @Test
    public void changePatternFromDrawerAndThroughForgot() {
        savePattern(0, 1, 2, 5);
        MainActivity m = main();
        Intent i = menu(m, "修改密码");
        assertEquals(ChangeGesturePasswordActivity.class.getName(), i.getComponent().getClassName());
        ChangeGesturePasswordActivity c = open(ChangeGesturePasswordActivity.class, i);
        // This screen takes a new pattern and its confirm directly, without first asking for the
        // old one.
        draw(c, R.id.gesturepwd_change_lockview, 6, 7, 8, 5);
        // A three-dot confirm shows the mismatch hint, not the too-short one, and the screen stays
        // open.
        draw(c, R.id.gesturepwd_change_lockview, 6, 7, 8);
        assertEquals(c.getString(R.string.lockpattern_need_to_unlock_wrong), text(c, R.id.gesturepwd_change_text));
        assertFalse(c.isFinishing());
        draw(c, R.id.gesturepwd_change_lockview, 6, 7, 8, 5);
        assertTrue(c.isFinishing());
        assertTrue(pm.isSamePattern(cells(6, 7, 8, 5)));

        // "forgot" on the change screen: the safe answer leads to the create screen
        ChangeGesturePasswordActivity c2 = open(ChangeGesturePasswordActivity.class, i);
        c2.findViewById(R.id.tv_forget_pwd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_safequestion)).setText("Lin");
        d.findViewById(R.id.bt_submit).performClick();
        idle();
        assertTrue(c2.isFinishing());
        assertEquals(CreateGesturePasswordActivity.class.getName(), shadowOf(c2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockOnReturnUnlocksAndLocksOutAfterFiveWrongTries() {
        savePattern(0, 1, 2, 5);
        // With ready false, the calculator starts no block screen; with ready true, it starts one.
        APP.getInstance().ready = false;
        MoreCalculatorActivity calc = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().get();
        assertNull(shadowOf(calc).getNextStartedActivity());
        APP.getInstance().ready = true;
        calc = Robolectric.buildActivity(MoreCalculatorActivity.class).setup().get();
        Intent i = shadowOf(calc).getNextStartedActivity();
        assertEquals(BlockGesturePasswordActivity.class.getName(), i.getComponent().getClassName());

        BlockGesturePasswordActivity b = open(BlockGesturePasswordActivity.class, i);
        int lock = R.id.gesturepwd_unlock_lockview, hint = R.id.gesturepwd_unlock_text;
        draw(b, lock, 0, 1); // too short: not counted
        assertEquals(0, LockStateStore.getInstance(b).getFailedAttempts());
        // Each wrong four-dot draw counts toward the limit of five, and the hint shows the tries
        // left.
        for (int k = 1; k <= 4; k++) draw(b, lock, 3, 4, 5, 8);
        assertEquals("绘制错啦，请重试（还有1次机会）", text(b, hint));
        draw(b, lock, 3, 4, 5, 8);
        assertEquals("绘制错啦，请重试（还有0次机会）", text(b, hint));
        assertEquals(5, LockStateStore.getInstance(b).getFailedAttempts());
        assertFalse(b.findViewById(lock).isEnabled());
        // After 3 s the hint becomes a countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(b, hint).endsWith("后重试"));
        draw(b, lock, 0, 1, 2, 5); // ignored while locked out
        assertFalse(b.isFinishing());

        // the lockout survives reopening the screen
        BlockGesturePasswordActivity b2 = open(BlockGesturePasswordActivity.class, i);
        // The failed count is held in LockStateStore, so a new screen starts disabled too.
        assertFalse(b2.findViewById(lock).isEnabled());

        // 3 s + 62 s = 65 s, past the first lockout, so the view is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(b.findViewById(lock).isEnabled());
        for (int k = 6; k <= 10; k++) draw(b, lock, 3, 4, 5, 8); // each further 5 lock for 5 minutes
        // 62 s is not enough after the tenth failure; 62 s + 245 s = 307 s passes the five-minute
        // lockout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertFalse(b.findViewById(lock).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(245));
        assertTrue(b.findViewById(lock).isEnabled());
        draw(b, lock, 0, 1, 2, 5);
        // The right pattern closes the screen, clears ready and resets the failed count.
        assertTrue(b.isFinishing());
        assertFalse(APP.getInstance().ready);
        assertEquals(0, LockStateStore.getInstance(b).getFailedAttempts());
    }

    @Test
    public void forgotAnswersSafeQuestionAndSetsNewPattern() {
        savePattern(0, 1, 2, 5);
        BlockGesturePasswordActivity b = open(BlockGesturePasswordActivity.class, new Intent());
        // Three wrong tries stay below the lockout, so the forgot link can be used.
        for (int k = 0; k < 3; k++) draw(b, R.id.gesturepwd_unlock_lockview, 3, 4, 5, 8);
        b.findViewById(R.id.tv_forget_pwd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains(ProtectedAppLists.securityQuestions[0]));
        ((EditText) d.findViewById(R.id.et_safequestion)).setText("Wang");
        d.findViewById(R.id.bt_submit).performClick();
        // A wrong answer only shows a toast and starts nothing.
        assertEquals("答案不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        ((EditText) d.findViewById(R.id.et_safequestion)).setText("Lin");
        d.findViewById(R.id.bt_submit).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());

        CreateGesturePasswordActivity c = open(CreateGesturePasswordActivity.class, next);
        // Two dots are rejected before recording. The next two matching draws set the pattern and
        // finish with result code 1, which also resets the failed count.
        draw(c, R.id.gesturepwd_create_lockview, 4, 5);
        assertEquals("至少连接4个点，请重新绘制", text(c, R.id.gesturepwd_create_text));
        draw(c, R.id.gesturepwd_create_lockview, 2, 4, 6, 7);
        draw(c, R.id.gesturepwd_create_lockview, 2, 4, 6, 7);
        assertTrue(c.isFinishing());
        assertEquals(1, shadowOf(c).getResultCode());
        assertTrue(pm.isSamePattern(cells(2, 4, 6, 7)));
        assertEquals(0, LockStateStore.getInstance(c).getFailedAttempts());
    }

    @Test
    public void turnProtectionOffFromDrawer() {
        savePattern(0, 1, 2, 5);
        MainActivity m = main();
        // With a pattern stored, the home screen starts BackgroundService.
        assertEquals(BackgroundService.class.getName(), shadowOf(m).getNextStartedService().getComponent().getClassName());
        menu(m, "密码保护");
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        // With protection on, the same row asks for the pattern under code 16 instead of 15.
        assertEquals(16, started.requestCode);
        BlockGesturePasswordActivity b = open(BlockGesturePasswordActivity.class, started.intent);
        // In this mode the block screen shows its top bar and hides the forgot link.
        assertEquals(View.VISIBLE, b.findViewById(R.id.panel_top_bar).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.tv_forget_pwd).getVisibility());
        draw(b, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5);
        assertTrue(b.isFinishing());
        assertEquals(16, shadowOf(b).getResultCode());
        // Handing back code 16 with the result intent makes MainActivity turn protection off.
        shadowOf(m).receiveResult(started.intent, 16, shadowOf(b).getResultIntent());
        assertTrue(pm.isPatternSet()); // inverted: no password any more
        assertEquals(R.drawable.switch_off, passwordSwitch(m));
    }
}
