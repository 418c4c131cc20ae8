/*
 * Drives the recommended-apps screen and the flash-screen jobs end to end under Robolectric, with
 * LocalServer supplying app lists, flash-screen JSON and download bytes. Each test queues server
 * responses, launches activities from captured intents, and uses await until background work shows
 * up in a view or in FlashScreenDao's table. The recommended-app tests open the screen twice, the
 * second time after LocalServer.stop, so the second list can only come from the local cache. The
 * flash-screen tests cover the stored record, the five-day refetch rule, and the download service
 * saving the file or stopping itself without storage.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.AppPushActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.WelcomeActivity;
import com.velrito.jsq.dao.FlashScreenDao;
import com.velrito.jsq.model.FlashScreenModel;
import com.velrito.jsq.service.FlashScreenDownloadService;
import com.velrito.stub.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Recommended apps from the server (and offline from the cache); flash screens fetched and stored by the
 * home screen; the download service saves the advertised file. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAndFlashJobsTest extends Jobs {
    /**
     * Download URL shared by every flash-screen JSON; its path part keys the stub's download
     * bytes, and the whole URL, URL-encoded, names the saved file.
     */
    private static final String APK = "http://flash.example/download/a.apk";
    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    /**
     * Only id and appName vary between entries: id is also written as prio, showCount is fixed at
     * 3 and pic is empty, so flash(7, "Seven") gives "id":7 and "prio":7.
     */
    private static String flash(int id, String appName) {
        return "{\"id\":" + id + ",\"appName\":\"" + appName + "\",\"appDownload\":\"" + APK
                + "\",\"showCount\":3,\"prio\":" + id + ",\"pic\":\"\",\"name\":\"n\",\"createTime\":\"2015-12-01\"}";
    }

    /**
     * A new FlashScreenDao on each call, so every await poll reads the table's current rows.
     */
    private List<FlashScreenModel> stored() {
        return new FlashScreenDao(app).listFlashScreens();
    }

    /**
     * Asserts the menu entry started AppPushActivity, builds it with that intent, and returns once
     * the list has an adapter, whether the rows came from the server or from the cache.
     */
    private static ListView openApps(MainActivity m) throws InterruptedException {
        menu(m, 12); // 精品推荐
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(AppPushActivity.class.getName(), i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(AppPushActivity.class, i).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Renders a fresh row with getView(row, null, l) instead of reading laid-out children, so any
     * row can be checked without a layout pass.
     */
    private static String text(ListView l, int row, int id) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    @Test
    public void recommendedAppsListedFromServerAndCachedForOffline() throws Exception {
        // Per the assertions below, note becomes the row's app name, tag its description and extra
        // the link its download button opens.
        LocalServer.apps.add("{\"title\":\"1\",\"note\":\"记事本\",\"tag\":\"随手记下\",\"extra\":\"http://apps.example/notes\",\"amount\":\"\"}");
        LocalServer.apps.add("{\"title\":\"2\",\"note\":\"天气\",\"tag\":\"七日预报\",\"extra\":\"http://apps.example/weather\",\"amount\":\"\"}");
        MainActivity m = main();
        ListView list = openApps(m);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("记事本", text(list, 0, R.id.appname));
        assertEquals("七日预报", text(list, 1, R.id.appjieshao));
        // The second row's button opens its extra URL with ACTION_VIEW; the intent is recorded on
        // the application's shadow, not on the activity's.
        list.getAdapter().getView(1, null, list).findViewById(R.id.appdown).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://apps.example/weather", open.getDataString());

        LocalServer.stop(); // offline: the cached list
        // Same MainActivity, second open: with the server stopped, two rows and the second name
        // can only come from what the first open cached.
        list = openApps(m);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("天气", text(list, 1, R.id.appname));
    }

    /** An older version's recommended-app cache (sztuijian.db version 2, no appsort column) is replaced on update. */
    @Test
    public void recommendedAppsOpenAfterUpdateFromOlderCache() throws Exception {
        // Creates the database file before the app touches it, so the app's first open finds table
        // tuijianapp without appsort and version 2 rather than creating its own schema.
        File path = app.getDatabasePath("sztuijian.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table tuijianapp(id INTEGER ,appclassuid varchar(50), appname varchar(50),appicon varchar(200),appdown varchar(300),appcompany varchar(500),appclassname varchar(100),applink varchar(100))");
        old.setVersion(2);
        old.close();
        LocalServer.apps.add("{\"title\":\"1\",\"note\":\"记事本\",\"tag\":\"随手记下\",\"extra\":\"http://apps.example/notes\",\"amount\":\"\"}");
        MainActivity m = main();
        // The online open fills the cache; the offline open after it shows the single row only if
        // that write reached the table the app reads.
        openApps(m);
        LocalServer.stop(); // offline: the list was cached in the new table
        ListView list = openApps(m);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("记事本", text(list, 0, R.id.appname));
    }

    @Test
    public void flashScreenFetchedStoredAndItsDownloadSaved() throws Exception {
        LocalServer.flashScreens.add(flash(7, "Seven"));
        // Served by the stub for the APK path and compared byte for byte with the saved file
        // below.
        byte[] apk = {'P', 'K', 3, 4, 42};
        LocalServer.downloads.put("/download/a.apk", apk);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen forwards to MainActivity; building MainActivity with that intent is
        // what starts the flash-screen fetch.
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Taken before the home screen starts, so the stored title, which holds the fetch time in
        // milliseconds, must be at least this value.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class, i).setup();
        // Also waits for the title, because it is parsed with Long.parseLong below and a null
        // would fail there.
        await(() -> stored().size() == 1 && stored().get(0).title != null);
        FlashScreenModel f = stored().get(0);
        assertEquals("Seven", f.appName);
        assertEquals(APK, f.appDownload);
        assertTrue(Long.parseLong(f.title) >= before); // the time of the fetch

        // the launch screen's install button hands the top flash screen to the download service
        WelcomeActivity w2 = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With a flash screen stored, the new welcome screen's install button starts
        // FlashScreenDownloadService with the model in the serializable "flashScreen" extra.
        w2.findViewById(R.id.btn_install).performClick();
        Intent service = shadowOf(w2).getNextStartedService();
        assertEquals(FlashScreenDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("Seven", ((FlashScreenModel) service.getSerializableExtra("flashScreen")).appName);
        // Robolectric only records the start, so the service is built and started by hand with the
        // captured intent.
        Robolectric.buildService(FlashScreenDownloadService.class, service).create().startCommand(0, 1);
        // URLEncoder turns ':' into %3A and '/' into %2F, so the name is one flat file under
        // download/, e.g. http%3A%2F%2Fflash.example%2Fdownload%2Fa.apk.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/" + URLEncoder.encode(APK, "UTF-8"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 100 must read 下载完成 before the file contents and the started install
        // activity are checked.
        await(() -> "下载完成".equals(shadowOf(nm).getNotification(100).extras.getString(Notification.EXTRA_TEXT)));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void flashDownloadStopsItsServiceWhenStorageIsGone() {
        // Only the download URL is set; that is enough to start the service.
        FlashScreenModel f = new FlashScreenModel();
        f.appDownload = APK;
        Intent i = new Intent(app, FlashScreenDownloadService.class).putExtra("flashScreen", f);
        // With external storage unmounted there is nowhere to save the file, and the service must
        // stop itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FlashScreenDownloadService s = Robolectric.buildService(FlashScreenDownloadService.class, i).create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    /** The home screen asks again only when the stored list is 5 or more days old. */
    @Test
    public void flashScreensRefetchedOnlyWhenFiveDaysOld() throws Exception {
        LocalServer.flashScreens.add(flash(1, "One"));
        main();
        await(() -> stored().size() == 1 && stored().get(0).title != null);
        // The stored list is now fresh, so this second home screen must not ask for Two; the sleep
        // and idle give a wrong fetch time to land before the size check.
        LocalServer.flashScreens.add(flash(2, "Two"));
        main();
        Thread.sleep(500);
        idle();
        assertEquals(1, stored().size());

        // Backdates the stored fetch time by 5 × 86400000 = 432000000 ms plus one minute, just
        // past the threshold, so the next home screen refetches and stores both entries the server
        // now holds.
        new FlashScreenDao(app).updateInsertTime(String.valueOf(System.currentTimeMillis() - 5 * 86400000L - 60000));
        main();
        await(() -> stored().size() == 2);
    }
}
