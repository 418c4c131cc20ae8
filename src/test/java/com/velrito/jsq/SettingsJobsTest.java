/*
 * Drives the settings screens end to end under Robolectric. Before every test a local server is
 * started and a new home page is set up. Each test then reaches its screen through a drawer row,
 * the share entry or a direct build, and checks views, toasts, stored preferences and what was
 * sent. The WeChat, QQ and Weibo classes keep their last request in static fields, which the
 * sharing test clears and then reads, and the update test sets and restores a static status.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.umeng.update.UmengUpdateAgent;
import com.velrito.account.R;
import com.velrito.jsq.activity.IssueAnswerActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.SettingAdviseActivity;
import com.velrito.jsq.activity.SettingCheckNewVersionActivity;
import com.velrito.jsq.activity.SettingCommonIssueActivity;
import com.velrito.jsq.activity.SettingShareActivity;
import com.velrito.jsq.activity.SettingSkinActivity;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.entity.Const;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.stub.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings: skin, FAQ, feedback, update check and sharing the app, each opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Jobs {
    private ActivityController<MainActivity> home;

    @Before
    public void startHome() throws Exception {
        // Started before the home page exists; the feedback test later reads what reached it from
        // LocalServer.feedback.
        LocalServer.start();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /** Taps the home drawer's row and opens the screen it starts. */
    private <T extends Activity> T fromDrawer(int row, Class<T> screen) {
        menu(home.get(), row);
        return follow(home.get(), screen);
    }

    /**
     * Reports which drawable resource a view's background was inflated from, read off
     * Robolectric's shadow, so themes are compared by resource id rather than by pixels.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void skinChoicePersistsAndRethemesHomePage() {
        View homeBg = home.get().findViewById(R.id.rl_img_bg);
        assertEquals(R.drawable.theme_blue_jz_img_bg, background(homeBg));
        SettingSkinActivity skin = fromDrawer(1, SettingSkinActivity.class);
        assertEquals(View.VISIBLE, skin.findViewById(R.id.iv_theme_blue_selected).getVisibility());
        skin.findViewById(R.id.ll_theme_green).performClick();
        assertTrue(skin.isFinishing());
        // The default of -1 makes a missing key fail here; 2 is the value stored for green, the
        // same value StartedAgain writes for every book type.
        assertEquals(2, skin.getSharedPreferences("PreferenceFile", 0).getInt("theme", -1));

        // The home page is paused and resumed before the green drawables are expected, so the test
        // checks that the new theme shows when the page returns, not while the skin screen is
        // still up.
        home.pause().resume();
        idle();
        assertEquals(R.drawable.theme_green_jz_img_bg, background(homeBg));
        assertEquals(R.drawable.selector_jiyibi_green, background(home.get().findViewById(R.id.ib_jiyibi)));
        SettingSkinActivity again = fromDrawer(1, SettingSkinActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_theme_green_selected).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_theme_blue_selected).getVisibility());
    }

    /** The app as started again after an earlier run picked green for every other book type. */
    public static class StartedAgain extends APP {
        @Override
        public void onCreate() {
            // The five book-specific keys are committed synchronously before super.onCreate(), so
            // they are already in the preferences file when the application's own startup runs.
            getSharedPreferences("PreferenceFile", 0).edit().putInt("themeTravel", 2).putInt("themeFavour", 2)
                    .putInt("themeDecoration", 2).putInt("themeBusiness", 2).putInt("themeCar", 2).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = StartedAgain.class)
    public void eachBookTypesSkinSurvivesRestart() {
        // Book types 1 to 5 pair with the five keys seeded by StartedAgain; a new skin screen is
        // built after each billtype is committed, so every screen is created with its own book
        // type stored.
        for (int billType = 1; billType <= 5; billType++) {
            home.get().getSharedPreferences("PreferenceFile", 0).edit().putInt("billtype", billType).commit();
            SettingSkinActivity skin = Robolectric.buildActivity(SettingSkinActivity.class).setup().get();
            assertEquals("book type " + billType, View.VISIBLE, skin.findViewById(R.id.iv_theme_green_selected).getVisibility());
        }
    }

    @Test
    public void faqAnswerOpensForTappedQuestion() {
        SettingCommonIssueActivity faq = fromDrawer(11, SettingCommonIssueActivity.class);
        ListView l = (ListView) faq.findViewById(R.id.list_view);
        assertEquals(Const.issues.length, l.getAdapter().getCount());
        assertEquals(Const.issues[2], ((TextView) l.getAdapter().getView(2, null, l).findViewById(R.id.tv_title)).getText().toString());
        // The clicked view is null and both position and id are 2, so the screen can only go by
        // position or id; the answer screen must then show issues[2] with answers[2], which holds
        // only while the two arrays stay index-aligned.
        l.performItemClick(null, 2, 2);
        IssueAnswerActivity answer = follow(faq, IssueAnswerActivity.class);
        assertEquals(Const.issues[2], text(answer, R.id.tv_issue));
        assertEquals(Const.answers[2], text(answer, R.id.tv_answer));
    }

    @Test
    public void feedbackIsPostedAndEmptyMessageRefused() throws Exception {
        SettingAdviseActivity a = fromDrawer(10, SettingAdviseActivity.class);
        // With both fields empty the send tap must be refused with a toast and the screen must
        // stay open; the later count of exactly one post shows that nothing was sent.
        tapText(a, "发送");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_message)).setText("图表太小");
        ((EditText) a.findViewById(R.id.et_contactInformation)).setText("qq 12345");
        tapText(a, "发送");
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The screen is already finishing when the post is checked, so the test waits for the
        // advise_isSync flag to turn true before reading LocalServer.feedback.
        await(() -> LockStateStore.getInstance(a).getFlag("advise_isSync", false));
        assertEquals(1, LocalServer.feedback.size());
        Map<String, String> sent = LocalServer.feedback.get(0);
        assertEquals("图表太小", sent.get("message"));
        assertEquals("qq 12345", sent.get("contactInformation"));
        assertEquals(a.getString(R.string.app_name), sent.get("appName"));
        assertEquals("0", sent.get("platform"));
    }

    @Test
    public void updateCheckReportsNoUpdate() {
        SettingCheckNewVersionActivity a = fromDrawer(13, SettingCheckNewVersionActivity.class);
        assertEquals("当前版本已经是最新版！", text(a, R.id.tv_update_message));
        assertTrue(text(a, R.id.tv_update_version).startsWith("当前版本： "));
        assertEquals(View.GONE, a.findViewById(R.id.iv_update_toUpdate).getVisibility());
    }

    @Test
    public void updateCheckTimeoutClosesItsProgressDialog() {
        UmengUpdateAgent.status = 3; // the check times out
        // The static status outlives this test, so it is set back to 1 in finally even if opening
        // the screen throws; later tests then start from 1 again.
        try {
            fromDrawer(13, SettingCheckNewVersionActivity.class);
        } finally {
            UmengUpdateAgent.status = 1;
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("检测更新超时，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppReachesWeChatMomentsQqAndWeibo() {
        // These last-request fields are static and persist between tests, so they are cleared
        // first; otherwise a leftover value from another test could satisfy the checks below.
        WXAPIFactory.lastReq = null;
        Tencent.lastShare = null;
        WeiboShareSDK.lastRequest = null;
        tapText(home.get(), "分享");
        SettingShareActivity s = follow(home.get(), SettingShareActivity.class);

        tapText(s, "微信好友");
        SendMessageToWX.Req wx = WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        String url = ((WXWebpageObject) wx.message.mediaObject).webpageUrl;
        assertTrue(url.startsWith("http"));
        assertTrue(wx.message.thumbData.length > 0);
        tapText(s, "微信朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
        assertTrue(WXAPIFactory.lastReq.message.title.contains(WXAPIFactory.lastReq.message.description));

        tapText(s, "QQ好友");
        // idle() runs before the QQ share is read, so queued work can finish; the share must name
        // the same link as WeChat and point to an image file that exists on disk.
        idle();
        assertEquals(url, Tencent.lastShare.getString("targetUrl"));
        assertTrue(new File(Tencent.lastShare.getString("imageLocalUrl")).isFile());

        tapText(s, "新浪微博");
        SendMultiMessageToWeiboRequest wb = WeiboShareSDK.lastRequest;
        assertFalse(wb.multiMessage.textObject.text.isEmpty());
        assertNotNull(wb.multiMessage.imageObject.bitmap);
    }
}
