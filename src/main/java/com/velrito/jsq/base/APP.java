/*
 * Serves as the app's Application object: it sets up process-wide state once at startup and offers
 * helpers that the rest of the app reaches through the static instance. onCreate reads the screen
 * width, configures the shared image loader, loads two typefaces from assets, loads cached theme
 * numbers from the "PreferenceFile" preferences, starts AppInitTask, publishes the instance and
 * reads the package version. Each theme setter writes to preferences first and then refreshes its
 * cached field. initIconMap fills a map from icon names to drawable ids. The sharing helpers
 * capture a view as a bitmap, save it as a file or encode it as PNG bytes, and pass it to the QQ,
 * WeChat Moments or Weibo share APIs.
 */
package com.velrito.jsq.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.velrito.account.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class APP extends Application {
    /**
     * A Boolean object rather than a primitive, so it reads null until onCreate sets it to true;
     * nothing in this class ever sets it to false.
     */
    public Boolean ready;
    /**
     * Both typefaces are created once in onCreate and shared by callers; they are null before
     * onCreate runs.
     */
    public Typeface typefaceThin;
    public Typeface typefaceRoman;

    /**
     * Raw map from icon name to Integer drawable id. It stays null until initIconMap runs, and
     * getIconResId casts its values back to Integer.
     */
    private Map iconResIds;

    /**
     * Assigned in onCreate and static, so code without a Context can reach the application object
     * through getInstance.
     */
    private static APP instance;
    /**
     * A public, non-final static used as the tag for every Log call in this class.
     */
    public static String TAG = "JSQ";

    /**
     * Each theme field caches an int stored in "PreferenceFile". The app's and each book type's
     * theme are read at startup, with the field's initializer value as the default.
     */
    private int theme = 1;
    /**
     * Each default here matches the fallback that onCreate passes to getInt, so a fresh install
     * with no stored keys starts with travel 5, favour 7, decoration 6, business 8, car 9 and baby
     * 1.
     */
    private int travelTheme = 5;
    private int favourTheme = 7;
    private int decorationTheme = 6;
    private int businessTheme = 8;
    private int carTheme = 9;
    private int babyTheme = 1;

    /**
     * These defaults survive only when the package lookup in onCreate throws; otherwise they are
     * overwritten with the installed package's values.
     */
    public String versionName = "1.0.0";
    public int versionCode = 1;

    /**
     * Six labels, in order: bookkeeping, calculator, function, mortgage calculation, car purchase
     * calculation and exchange rate calculation.
     */
    private static final String[] categoryNames = {"记账", "计算器", "函数", "房贷计算", "购车计算", "汇率计算"};

    /**
     * Returns -1 until onCreate has run. After that it returns the default display's pixel width
     * as read at startup, and nothing in this class updates it later, for example on rotation.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    private int screenWidth = -1;

    private String pendingText = "";

    /**
     * Returns null until onCreate reaches the assignment to instance, which happens after the
     * theme reads and after AppInitTask is started. Code that runs before that point gets null
     * here.
     */
    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The width comes from the default display of the window manager service on the
        // application context, so it does not depend on any activity.
        Display display = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        screenWidth = display.getWidth();
        // The ImageLoader singleton has to be initialized before any load or display call. Doing
        // it first in onCreate means it is ready before any activity starts.
        initImageLoader(getApplicationContext());

        ready = true;

        // The font files must exist under assets/fonts. If they can't be read, createFromAsset
        // throws and onCreate stops before the themes and the instance are set.
        typefaceThin = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/HelveticaNeueLTPro-ThEx.otf");
        typefaceRoman = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/HelveticaNeueLTStd-Roman.otf");

        // This file name and MODE_PRIVATE match every theme setter, so reads here see what the
        // setters committed in earlier runs.
        SharedPreferences settings = this.getSharedPreferences("PreferenceFile",
                Context.MODE_PRIVATE);

        // theme used by the app
        theme = settings.getInt("theme", 1);
        travelTheme = settings.getInt("themeTravel", 5);
        favourTheme = settings.getInt("themeFavour", 7);
        decorationTheme = settings.getInt("themeDecoration", 6);
        businessTheme = settings.getInt("themeBusiness", 8);
        carTheme = settings.getInt("themeCar", 9);
        babyTheme = settings.getInt("themeBaby", 1);
        // Started only after all seven theme fields are loaded from preferences and before
        // instance is assigned.
        new AppInitTask(this).execute();

        instance = this;

        // 版本信息
        PackageManager packageManager = this.getPackageManager();

        try {
            // Flag 0 asks only for basic package info, which is enough for versionName and
            // versionCode. Any failure is swallowed, so the field defaults remain.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // ignore
        }

        // Logged under TAG at verbose level once onCreate has finished its setup.
        Log.v(TAG, "APP onCreate");
    }

    /**
     * Static, so it can configure the process-wide ImageLoader singleton without an APP instance.
     * onCreate calls it with the application context.
     */
    public static void initImageLoader(Context context) {
        // Priority NORM_PRIORITY - 2, that is 5 - 2 = 3, runs load threads below normal. LIFO
        // serves the most recently queued request first. Only one size of each image is kept in
        // the memory cache. Disk cache files are named by an MD5 hash of the image URI, and debug
        // logging is on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Write data into preferences files
     */
    public void setThemeIndex(int themeIndex) {

        // Every theme setter follows this pattern: commit writes synchronously, and the field is
        // then read back from preferences instead of being assigned directly, so it always matches
        // the stored value. For example, setThemeIndex(3) stores 3 under "theme" and getThemeIndex
        // then returns 3. The getInt fallback only matters if the key is absent after the commit.
        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("theme", themeIndex);
        settingsEditor.commit();

        theme = settings.getInt("theme", 1);
    }

    public int getThemeIndex() {
        return theme;
    }

    /**
     * Same write-then-read-back pattern as setThemeIndex, here for the "themeTravel" key.
     */
    public void setTravelTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeTravel", index);
        settingsEditor.commit();

        travelTheme = settings.getInt("themeTravel", 5);
    }

    public int getTravelTheme() {
        return travelTheme;
    }

    /**
     * Same pattern as the other theme setters, for the "themeFavour" key.
     */
    public void setFavourTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeFavour", index);
        settingsEditor.commit();

        favourTheme = settings.getInt("themeFavour", 7);
    }

    public int getFavourTheme() {
        return favourTheme;
    }

    /**
     * Same pattern as the other theme setters, for the "themeDecoration" key.
     */
    public void setDecorationTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeDecoration", index);
        settingsEditor.commit();

        decorationTheme = settings.getInt("themeDecoration", 6);
    }

    public int getDecorationTheme() {
        return decorationTheme;
    }

    /**
     * Same pattern as the other theme setters, for the "themeBusiness" key.
     */
    public void setBusinessTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeBusiness", index);
        settingsEditor.commit();

        businessTheme = settings.getInt("themeBusiness", 8);
    }

    public int getBusinessTheme() {
        return businessTheme;
    }

    /**
     * Same pattern as the other theme setters, for the "themeCar" key.
     */
    public void setCarTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeCar", index);
        settingsEditor.commit();

        carTheme = settings.getInt("themeCar", 1);
    }

    public int getCarTheme() {
        return carTheme;
    }

    /**
     * Same pattern as the other theme setters, for the "themeBaby" key.
     */
    public void setBabyTheme(int index) {

        SharedPreferences settings = this.getSharedPreferences("PreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("themeBaby", index);
        settingsEditor.commit();

        babyTheme = settings.getInt("themeBaby", 1);
    }

    public int getBabyTheme() {
        return babyTheme;
    }


    /**
     * Precondition: initIconMap must already have run and iconName must be one of its keys. The
     * map value is an Integer that gets unboxed to int on return, so a null map or a missing key
     * cannot produce a result.
     */
    public int getIconResId(String iconName) {
        Integer resId = (Integer) iconResIds.get(iconName);
        // Logs every lookup, including the requested name, at verbose level.
        Log.v(TAG, "iconName:" + iconName);
        return resId;
    }

    /**
     * Builds a new map on every call, replacing any earlier one, so calling it twice is harmless.
     * Most icons are registered under three names that resolve to two drawables: a base image and
     * a white "w" image, with a "b" or "d" alias that points to the white one.
     */
    final void initIconMap() {
        iconResIds = new HashMap();


        // The "in" group covers numbers 1 to 18. For each number N, "in_b_N" and "in_w_N" both
        // resolve to R.drawable.in_w_N, while "in_g_N" has its own drawable.
        iconResIds.put("in_g_1", R.drawable.in_g_1);
        iconResIds.put("in_b_1", R.drawable.in_w_1);
        iconResIds.put("in_w_1", R.drawable.in_w_1);

        iconResIds.put("in_g_2", R.drawable.in_g_2);
        iconResIds.put("in_b_2", R.drawable.in_w_2);
        iconResIds.put("in_w_2", R.drawable.in_w_2);


        iconResIds.put("in_g_3", R.drawable.in_g_3);
        iconResIds.put("in_b_3", R.drawable.in_w_3);
        iconResIds.put("in_w_3", R.drawable.in_w_3);


        iconResIds.put("in_g_4", R.drawable.in_g_4);
        iconResIds.put("in_b_4", R.drawable.in_w_4);
        iconResIds.put("in_w_4", R.drawable.in_w_4);

        iconResIds.put("in_g_5", R.drawable.in_g_5);
        iconResIds.put("in_b_5", R.drawable.in_w_5);
        iconResIds.put("in_w_5", R.drawable.in_w_5);

        iconResIds.put("in_g_6", R.drawable.in_g_6);
        iconResIds.put("in_b_6", R.drawable.in_w_6);
        iconResIds.put("in_w_6", R.drawable.in_w_6);

        iconResIds.put("in_g_7", R.drawable.in_g_7);
        iconResIds.put("in_b_7", R.drawable.in_w_7);
        iconResIds.put("in_w_7", R.drawable.in_w_7);

        iconResIds.put("in_g_8", R.drawable.in_g_8);
        iconResIds.put("in_b_8", R.drawable.in_w_8);
        iconResIds.put("in_w_8", R.drawable.in_w_8);

        iconResIds.put("in_g_9", R.drawable.in_g_9);
        iconResIds.put("in_b_9", R.drawable.in_w_9);
        iconResIds.put("in_w_9", R.drawable.in_w_9);

        iconResIds.put("in_g_10", R.drawable.in_g_10);
        iconResIds.put("in_b_10", R.drawable.in_w_10);
        iconResIds.put("in_w_10", R.drawable.in_w_10);

        iconResIds.put("in_g_11", R.drawable.in_g_11);
        iconResIds.put("in_b_11", R.drawable.in_w_11);
        iconResIds.put("in_w_11", R.drawable.in_w_11);

        iconResIds.put("in_g_12", R.drawable.in_g_12);
        iconResIds.put("in_b_12", R.drawable.in_w_12);
        iconResIds.put("in_w_12", R.drawable.in_w_12);

        iconResIds.put("in_g_13", R.drawable.in_g_13);
        iconResIds.put("in_b_13", R.drawable.in_w_13);
        iconResIds.put("in_w_13", R.drawable.in_w_13);

        iconResIds.put("in_g_14", R.drawable.in_g_14);
        iconResIds.put("in_b_14", R.drawable.in_w_14);
        iconResIds.put("in_w_14", R.drawable.in_w_14);

        iconResIds.put("in_g_15", R.drawable.in_g_15);
        iconResIds.put("in_b_15", R.drawable.in_w_15);
        iconResIds.put("in_w_15", R.drawable.in_w_15);

        iconResIds.put("in_g_16", R.drawable.in_g_16);
        iconResIds.put("in_b_16", R.drawable.in_w_16);
        iconResIds.put("in_w_16", R.drawable.in_w_16);

        iconResIds.put("in_g_17", R.drawable.in_g_17);
        iconResIds.put("in_b_17", R.drawable.in_w_17);
        iconResIds.put("in_w_17", R.drawable.in_w_17);

        iconResIds.put("in_g_18", R.drawable.in_g_18);
        iconResIds.put("in_b_18", R.drawable.in_w_18);
        iconResIds.put("in_w_18", R.drawable.in_w_18);

        // The food group, numbers 1 to 8, puts the variant letter after the number: "out_food_N_d"
        // and "out_food_N_w" both map to out_food_N_w.
        iconResIds.put("out_food_1", R.drawable.out_food_1);
        iconResIds.put("out_food_1_d", R.drawable.out_food_1_w);
        iconResIds.put("out_food_1_w", R.drawable.out_food_1_w);

        iconResIds.put("out_food_2", R.drawable.out_food_2);
        iconResIds.put("out_food_2_d", R.drawable.out_food_2_w);
        iconResIds.put("out_food_2_w", R.drawable.out_food_2_w);

        iconResIds.put("out_food_3", R.drawable.out_food_3);
        iconResIds.put("out_food_3_d", R.drawable.out_food_3_w);
        iconResIds.put("out_food_3_w", R.drawable.out_food_3_w);

        iconResIds.put("out_food_4", R.drawable.out_food_4);
        iconResIds.put("out_food_4_d", R.drawable.out_food_4_w);
        iconResIds.put("out_food_4_w", R.drawable.out_food_4_w);

        iconResIds.put("out_food_5", R.drawable.out_food_5);
        iconResIds.put("out_food_5_d", R.drawable.out_food_5_w);
        iconResIds.put("out_food_5_w", R.drawable.out_food_5_w);

        iconResIds.put("out_food_6", R.drawable.out_food_6);
        iconResIds.put("out_food_6_d", R.drawable.out_food_6_w);
        iconResIds.put("out_food_6_w", R.drawable.out_food_6_w);

        iconResIds.put("out_food_7", R.drawable.out_food_7);
        iconResIds.put("out_food_7_d", R.drawable.out_food_7_w);
        iconResIds.put("out_food_7_w", R.drawable.out_food_7_w);

        iconResIds.put("out_food_8", R.drawable.out_food_8);
        iconResIds.put("out_food_8_d", R.drawable.out_food_8_w);
        iconResIds.put("out_food_8_w", R.drawable.out_food_8_w);


        // The other "out" groups put the variant letter before the number, for example
        // "out_traffics_d_3" maps to out_traffics_w_3. The ranges are traffics 1 to 13, shopping 1
        // to 11, wuye 1 to 8, entertainment 1 to 7, yijiao 1 to 6, invest 1 to 3 and renqin 1 to
        // 8.
        iconResIds.put("out_traffics_1", R.drawable.out_traffics_1);
        iconResIds.put("out_traffics_d_1", R.drawable.out_traffics_w_1);
        iconResIds.put("out_traffics_w_1", R.drawable.out_traffics_w_1);

        iconResIds.put("out_traffics_2", R.drawable.out_traffics_2);
        iconResIds.put("out_traffics_d_2", R.drawable.out_traffics_w_2);
        iconResIds.put("out_traffics_w_2", R.drawable.out_traffics_w_2);

        iconResIds.put("out_traffics_3", R.drawable.out_traffics_3);
        iconResIds.put("out_traffics_d_3", R.drawable.out_traffics_w_3);
        iconResIds.put("out_traffics_w_3", R.drawable.out_traffics_w_3);

        iconResIds.put("out_traffics_4", R.drawable.out_traffics_4);
        iconResIds.put("out_traffics_d_4", R.drawable.out_traffics_w_4);
        iconResIds.put("out_traffics_w_4", R.drawable.out_traffics_w_4);

        iconResIds.put("out_traffics_5", R.drawable.out_traffics_5);
        iconResIds.put("out_traffics_d_5", R.drawable.out_traffics_w_5);
        iconResIds.put("out_traffics_w_5", R.drawable.out_traffics_w_5);


        iconResIds.put("out_traffics_6", R.drawable.out_traffics_6);
        iconResIds.put("out_traffics_d_6", R.drawable.out_traffics_w_6);
        iconResIds.put("out_traffics_w_6", R.drawable.out_traffics_w_6);

        iconResIds.put("out_traffics_7", R.drawable.out_traffics_7);
        iconResIds.put("out_traffics_d_7", R.drawable.out_traffics_w_7);
        iconResIds.put("out_traffics_w_7", R.drawable.out_traffics_w_7);

        iconResIds.put("out_traffics_8", R.drawable.out_traffics_8);
        iconResIds.put("out_traffics_d_8", R.drawable.out_traffics_w_8);
        iconResIds.put("out_traffics_w_8", R.drawable.out_traffics_w_8);

        iconResIds.put("out_traffics_9", R.drawable.out_traffics_9);
        iconResIds.put("out_traffics_d_9", R.drawable.out_traffics_w_9);
        iconResIds.put("out_traffics_w_9", R.drawable.out_traffics_w_9);

        iconResIds.put("out_traffics_10", R.drawable.out_traffics_10);
        iconResIds.put("out_traffics_d_10", R.drawable.out_traffics_w_10);
        iconResIds.put("out_traffics_w_10", R.drawable.out_traffics_w_10);

        iconResIds.put("out_traffics_11", R.drawable.out_traffics_11);
        iconResIds.put("out_traffics_d_11", R.drawable.out_traffics_w_11);
        iconResIds.put("out_traffics_w_11", R.drawable.out_traffics_w_11);

        iconResIds.put("out_traffics_12", R.drawable.out_traffics_12);
        iconResIds.put("out_traffics_d_12", R.drawable.out_traffics_w_12);
        iconResIds.put("out_traffics_w_12", R.drawable.out_traffics_w_12);

        iconResIds.put("out_traffics_13", R.drawable.out_traffics_13);
        iconResIds.put("out_traffics_d_13", R.drawable.out_traffics_w_13);
        iconResIds.put("out_traffics_w_13", R.drawable.out_traffics_w_13);

        iconResIds.put("out_shopping_1", R.drawable.out_shopping_1);
        iconResIds.put("out_shopping_d_1", R.drawable.out_shopping_w_1);
        iconResIds.put("out_shopping_w_1", R.drawable.out_shopping_w_1);

        iconResIds.put("out_shopping_2", R.drawable.out_shopping_2);
        iconResIds.put("out_shopping_d_2", R.drawable.out_shopping_w_2);
        iconResIds.put("out_shopping_w_2", R.drawable.out_shopping_w_2);

        iconResIds.put("out_shopping_3", R.drawable.out_shopping_3);
        iconResIds.put("out_shopping_d_3", R.drawable.out_shopping_w_3);
        iconResIds.put("out_shopping_w_3", R.drawable.out_shopping_w_3);

        iconResIds.put("out_shopping_4", R.drawable.out_shopping_4);
        iconResIds.put("out_shopping_d_4", R.drawable.out_shopping_w_4);
        iconResIds.put("out_shopping_w_4", R.drawable.out_shopping_w_4);

        iconResIds.put("out_shopping_5", R.drawable.out_shopping_5);
        iconResIds.put("out_shopping_d_5", R.drawable.out_shopping_w_5);
        iconResIds.put("out_shopping_w_5", R.drawable.out_shopping_w_5);

        iconResIds.put("out_shopping_6", R.drawable.out_shopping_6);
        iconResIds.put("out_shopping_d_6", R.drawable.out_shopping_w_6);
        iconResIds.put("out_shopping_w_6", R.drawable.out_shopping_w_6);

        iconResIds.put("out_shopping_7", R.drawable.out_shopping_7);
        iconResIds.put("out_shopping_d_7", R.drawable.out_shopping_w_7);
        iconResIds.put("out_shopping_w_7", R.drawable.out_shopping_w_7);

        iconResIds.put("out_shopping_8", R.drawable.out_shopping_8);
        iconResIds.put("out_shopping_d_8", R.drawable.out_shopping_w_8);
        iconResIds.put("out_shopping_w_8", R.drawable.out_shopping_w_8);

        iconResIds.put("out_shopping_9", R.drawable.out_shopping_9);
        iconResIds.put("out_shopping_d_9", R.drawable.out_shopping_w_9);
        iconResIds.put("out_shopping_w_9", R.drawable.out_shopping_w_9);

        iconResIds.put("out_shopping_10", R.drawable.out_shopping_10);
        iconResIds.put("out_shopping_d_10", R.drawable.out_shopping_w_10);
        iconResIds.put("out_shopping_w_10", R.drawable.out_shopping_w_10);


        iconResIds.put("out_shopping_11", R.drawable.out_shopping_11);
        iconResIds.put("out_shopping_d_11", R.drawable.out_shopping_w_11);
        iconResIds.put("out_shopping_w_11", R.drawable.out_shopping_w_11);

        iconResIds.put("out_wuye_1", R.drawable.out_wuye_1);
        iconResIds.put("out_wuye_d_1", R.drawable.out_wuye_w_1);
        iconResIds.put("out_wuye_w_1", R.drawable.out_wuye_w_1);

        iconResIds.put("out_wuye_2", R.drawable.out_wuye_2);
        iconResIds.put("out_wuye_d_2", R.drawable.out_wuye_w_2);
        iconResIds.put("out_wuye_w_2", R.drawable.out_wuye_w_2);

        iconResIds.put("out_wuye_3", R.drawable.out_wuye_3);
        iconResIds.put("out_wuye_d_3", R.drawable.out_wuye_w_3);
        iconResIds.put("out_wuye_w_3", R.drawable.out_wuye_w_3);


        iconResIds.put("out_wuye_4", R.drawable.out_wuye_4);
        iconResIds.put("out_wuye_d_4", R.drawable.out_wuye_w_4);
        iconResIds.put("out_wuye_w_4", R.drawable.out_wuye_w_4);

        iconResIds.put("out_wuye_5", R.drawable.out_wuye_5);
        iconResIds.put("out_wuye_d_5", R.drawable.out_wuye_w_5);
        iconResIds.put("out_wuye_w_5", R.drawable.out_wuye_w_5);

        iconResIds.put("out_wuye_6", R.drawable.out_wuye_6);
        iconResIds.put("out_wuye_d_6", R.drawable.out_wuye_w_6);
        iconResIds.put("out_wuye_w_6", R.drawable.out_wuye_w_6);

        iconResIds.put("out_wuye_7", R.drawable.out_wuye_7);
        iconResIds.put("out_wuye_d_7", R.drawable.out_wuye_w_7);
        iconResIds.put("out_wuye_w_7", R.drawable.out_wuye_w_7);

        iconResIds.put("out_wuye_8", R.drawable.out_wuye_8);
        iconResIds.put("out_wuye_d_8", R.drawable.out_wuye_w_8);
        iconResIds.put("out_wuye_w_8", R.drawable.out_wuye_w_8);

        iconResIds.put("out_entertainment_1", R.drawable.out_entertainment_1);
        iconResIds.put("out_entertainment_d_1", R.drawable.out_entertainment_w_1);
        iconResIds.put("out_entertainment_w_1", R.drawable.out_entertainment_w_1);

        iconResIds.put("out_entertainment_2", R.drawable.out_entertainment_2);
        iconResIds.put("out_entertainment_d_2", R.drawable.out_entertainment_w_2);
        iconResIds.put("out_entertainment_w_2", R.drawable.out_entertainment_w_2);

        iconResIds.put("out_entertainment_3", R.drawable.out_entertainment_3);
        iconResIds.put("out_entertainment_d_3", R.drawable.out_entertainment_w_3);
        iconResIds.put("out_entertainment_w_3", R.drawable.out_entertainment_w_3);

        iconResIds.put("out_entertainment_4", R.drawable.out_entertainment_4);
        iconResIds.put("out_entertainment_d_4", R.drawable.out_entertainment_w_4);
        iconResIds.put("out_entertainment_w_4", R.drawable.out_entertainment_w_4);

        iconResIds.put("out_entertainment_5", R.drawable.out_entertainment_5);
        iconResIds.put("out_entertainment_d_5", R.drawable.out_entertainment_w_5);
        iconResIds.put("out_entertainment_w_5", R.drawable.out_entertainment_w_5);

        iconResIds.put("out_entertainment_6", R.drawable.out_entertainment_6);
        iconResIds.put("out_entertainment_d_6", R.drawable.out_entertainment_w_6);
        iconResIds.put("out_entertainment_w_6", R.drawable.out_entertainment_w_6);

        iconResIds.put("out_entertainment_7", R.drawable.out_entertainment_7);
        iconResIds.put("out_entertainment_d_7", R.drawable.out_entertainment_w_7);
        iconResIds.put("out_entertainment_w_7", R.drawable.out_entertainment_w_7);

        iconResIds.put("out_yijiao_1", R.drawable.out_yijiao_1);
        iconResIds.put("out_yijiao_d_1", R.drawable.out_yijiao_w_1);
        iconResIds.put("out_yijiao_w_1", R.drawable.out_yijiao_w_1);

        iconResIds.put("out_yijiao_2", R.drawable.out_yijiao_2);
        iconResIds.put("out_yijiao_d_2", R.drawable.out_yijiao_w_2);
        iconResIds.put("out_yijiao_w_2", R.drawable.out_yijiao_w_2);

        iconResIds.put("out_yijiao_3", R.drawable.out_yijiao_3);
        iconResIds.put("out_yijiao_d_3", R.drawable.out_yijiao_w_3);
        iconResIds.put("out_yijiao_w_3", R.drawable.out_yijiao_w_3);

        iconResIds.put("out_yijiao_4", R.drawable.out_yijiao_4);
        iconResIds.put("out_yijiao_d_4", R.drawable.out_yijiao_w_4);
        iconResIds.put("out_yijiao_w_4", R.drawable.out_yijiao_w_4);

        iconResIds.put("out_yijiao_5", R.drawable.out_yijiao_5);
        iconResIds.put("out_yijiao_d_5", R.drawable.out_yijiao_w_5);
        iconResIds.put("out_yijiao_w_5", R.drawable.out_yijiao_w_5);

        iconResIds.put("out_yijiao_6", R.drawable.out_yijiao_6);
        iconResIds.put("out_yijiao_d_6", R.drawable.out_yijiao_w_6);
        iconResIds.put("out_yijiao_w_6", R.drawable.out_yijiao_w_6);

        iconResIds.put("out_invest_1", R.drawable.out_invest_1);
        iconResIds.put("out_invest_d_1", R.drawable.out_invest_w_1);
        iconResIds.put("out_invest_w_1", R.drawable.out_invest_w_1);

        iconResIds.put("out_invest_2", R.drawable.out_invest_2);
        iconResIds.put("out_invest_d_2", R.drawable.out_invest_w_2);
        iconResIds.put("out_invest_w_2", R.drawable.out_invest_w_2);

        iconResIds.put("out_invest_3", R.drawable.out_invest_3);
        iconResIds.put("out_invest_d_3", R.drawable.out_invest_w_3);
        iconResIds.put("out_invest_w_3", R.drawable.out_invest_w_3);


        iconResIds.put("out_renqin_1", R.drawable.out_renqin_1);
        iconResIds.put("out_renqin_d_1", R.drawable.out_renqin_w_1);
        iconResIds.put("out_renqin_w_1", R.drawable.out_renqin_w_1);

        iconResIds.put("out_renqin_2", R.drawable.out_renqin_2);
        iconResIds.put("out_renqin_d_2", R.drawable.out_renqin_w_2);
        iconResIds.put("out_renqin_w_2", R.drawable.out_renqin_w_2);

        iconResIds.put("out_renqin_3", R.drawable.out_renqin_3);
        iconResIds.put("out_renqin_d_3", R.drawable.out_renqin_w_3);
        iconResIds.put("out_renqin_w_3", R.drawable.out_renqin_w_3);

        iconResIds.put("out_renqin_4", R.drawable.out_renqin_4);
        iconResIds.put("out_renqin_d_4", R.drawable.out_renqin_w_4);
        iconResIds.put("out_renqin_w_4", R.drawable.out_renqin_w_4);


        iconResIds.put("out_renqin_5", R.drawable.out_renqin_5);
        iconResIds.put("out_renqin_d_5", R.drawable.out_renqin_w_5);
        iconResIds.put("out_renqin_w_5", R.drawable.out_renqin_w_5);

        iconResIds.put("out_renqin_6", R.drawable.out_renqin_6);
        iconResIds.put("out_renqin_d_6", R.drawable.out_renqin_w_6);
        iconResIds.put("out_renqin_w_6", R.drawable.out_renqin_w_6);


        iconResIds.put("out_renqin_7", R.drawable.out_renqin_7);
        iconResIds.put("out_renqin_d_7", R.drawable.out_renqin_w_7);
        iconResIds.put("out_renqin_w_7", R.drawable.out_renqin_w_7);


        iconResIds.put("out_renqin_8", R.drawable.out_renqin_8);
        iconResIds.put("out_renqin_d_8", R.drawable.out_renqin_w_8);
        iconResIds.put("out_renqin_w_8", R.drawable.out_renqin_w_8);


        // These icon pairs have only a base name and a "w" name, with no "d" or "b" alias, so a
        // lookup built with the alias pattern finds nothing for them.
        iconResIds.put("icon_by", R.drawable.icon_by);
        iconResIds.put("icon_w_by", R.drawable.icon_w_by);

        iconResIds.put("icon_bz", R.drawable.icon_bz);
        iconResIds.put("icon_w_bz", R.drawable.icon_w_bz);

        iconResIds.put("icon_jt", R.drawable.icon_jt);
        iconResIds.put("icon_w_jt", R.drawable.icon_w_jt);

        // Unlike the numbered groups, "rmb_w" is registered only in its white form.
        iconResIds.put("rmb_w", R.drawable.rmb_w);
        iconResIds.put("transfer_icon", R.drawable.transfer_icon);
        iconResIds.put("transfer_icon_w", R.drawable.transfer_icon_w);

        // transfers
        iconResIds.put("transfer_withdraw_money_icon", R.drawable.transfer_withdraw_money_icon);
        iconResIds.put("transfer_save_icon", R.drawable.transfer_save_icon);
        iconResIds.put("transfer_between_account_icon", R.drawable.transfer_between_account_icon);
        iconResIds.put("transfer_pay_credit_icon", R.drawable.transfer_pay_credit_icon);

        // borrow and lend
        iconResIds.put("borrow_icon", R.drawable.borrow_icon);
        iconResIds.put("borrow_icon_w", R.drawable.borrow_icon_w);
        iconResIds.put("jd_borrow_in_icon", R.drawable.jd_borrow_in_icon);
        iconResIds.put("jd_borrow_out_icon", R.drawable.jd_borrow_out_icon);
        iconResIds.put("jd_connect_back_icon", R.drawable.jd_connect_back_icon);
        iconResIds.put("jd_pay_back_icon", R.drawable.jd_pay_back_icon);

        // more
        iconResIds.put("more_normal", R.drawable.more_normal);
        iconResIds.put("more_pressed", R.drawable.more_pressed);
        iconResIds.put("add_normal", R.drawable.add_normal);
        iconResIds.put("add_pressed", R.drawable.add_pressed);
        iconResIds.put("add_red_bg", R.drawable.add_red_bg);

        // Custom expense and income icons come in three colour variants: white, black and gray.
        iconResIds.put("selfdef_expanse_white", R.drawable.selfdef_expanse_white);
        iconResIds.put("selfdef_expanse_black", R.drawable.selfdef_expanse_black);
        iconResIds.put("selfdef_expanse_gray", R.drawable.selfdef_expanse_gray);

        iconResIds.put("selfdef_income_black", R.drawable.selfdef_income_black);
        iconResIds.put("selfdef_income_gray", R.drawable.selfdef_income_gray);
        iconResIds.put("selfdef_income_white", R.drawable.selfdef_income_white);

    }

    /**
     * The bitmap is first written to a file, and only the file path is passed to QQ. Results and
     * cancellation come back through the supplied listener.
     */
    public void shareToQq(Activity activity, IUiListener listener, Bitmap bitmap) {
        // A new Tencent instance is created for each call and is not kept.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

        final Bundle params = new Bundle();

        // share a local image
        params.putInt("req_type", 5);
        // saveShareBitmap writes the file synchronously before shareToQQ is called, so the path
        // already holds the image when QQ reads it. Each call overwrites the same file.
        params.putString("imageLocalUrl", saveShareBitmap(bitmap));
        params.putString("appName", getResources().getString(R.string.app_name));
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * Checks run in order: the WeChat app must be installed, then its reported API level must meet
     * the constant. Only then is the image sent to the timeline scene. A failed check shows a long
     * toast and sends nothing.
     */
    public void shareToWeChatMoments(Activity activity, Bitmap bitmap) {
        final IWXAPI api;
        String appId = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(activity, appId);

        // The app id is registered with WeChat before querying or sending, on every call.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            // The toast says that WeChat is not installed.
            Toast.makeText(getApplicationContext(), "您还没有安装微信", Toast.LENGTH_LONG).show();
        } else {
            int wxSdkVersion = api.getWXAppSupportAPI();
            // The toast says that this WeChat version cannot share to Moments and asks the user to
            // upgrade.
            if (wxSdkVersion < 0x21020001) {
                Toast.makeText(getApplicationContext(), "您的微信版本不支持分享到朋友圈，请升级到最新版本", Toast.LENGTH_LONG).show();
            } else {
                WXImageObject imgObj = new WXImageObject();
                // Passing true makes toPngBytes recycle the bitmap after encoding, so the caller's
                // bitmap can't be drawn or reused once this branch runs.
                imgObj.imageData = toPngBytes(bitmap, true);

                WXMediaMessage mediaMessage = new WXMediaMessage(imgObj);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" followed by the current milliseconds, for example
                // "img12345", which gives each request a different id.
                req.transaction = appendTimestamp("img");
                req.message = mediaMessage;
                // WXSceneTimeline sends the image to Moments rather than to a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }
    }

    /**
     * Unlike the WeChat path, the bitmap is placed directly into the message object and is not
     * recycled here, so the caller keeps a usable bitmap.
     */
    public void shareToWeibo(Activity activity, Bitmap bitmap) {
        // 创建微博 SDK 接口实例
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        // 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
        mWeiboShareAPI.registerApp();

        // 判断是否安装了微博客户端，若未安装，则提示用户
        boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        // When the Weibo client is missing, the else branch shows a toast and sends no request.
        if (isInstalledWeibo) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            // 设置文字
            TextObject text = new TextObject();
            // Fixed promotional text sent together with the image in the same multi-message.
            text.text = "理财，从记账开始！示例应用——最简单好用的记账工具！http://share.example/app.html";
            message.textObject = text;
            // 设置图片
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
            // 创建 SendMultiMessageToWeiboRequest 对象，用于请求发送内容到微博客户端的 api 接口。
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // transaction 字段用于唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;

            // The request goes to the Weibo client through the given activity.
            mWeiboShareAPI.sendRequest(activity, request);
        } else {
            // The toast says the Weibo client does not support sharing, is not installed or is not
            // an official build.
            Toast.makeText(getApplicationContext(),
                    "微博客户端不支持 分享或微博客户端未安装或微博客户端是非官方版本。",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Appends System.currentTimeMillis() to the prefix, for example "img" with 12345 gives
     * "img12345". A null prefix yields just the digits instead of "null12345".
     */
    private String appendTimestamp(String prefix) {
        if (prefix == null) prefix = String.valueOf(System.currentTimeMillis());
        else prefix = prefix + System.currentTimeMillis();
        return prefix;
    }

    /**
     * Saves the bitmap to a fixed file in a "szqd_bill" folder at the root of external storage and
     * returns that file's path.
     */
    public String saveShareBitmap(Bitmap bitmapImage) {
        String sdcard = Environment.getExternalStorageDirectory().getPath() + "/szqd_bill";
        File dest = new File(sdcard);
        if (!dest.exists()) {
            // mkdir creates only the last directory level, which is enough here because the parent
            // is the external storage root.
            dest.mkdir();
        }

        // The file name is fixed, so each share overwrites the previous image. The data is written
        // by saveBitmapAsJpeg, which encodes it as JPEG whatever the extension says.
        return saveBitmapAsJpeg(bitmapImage, sdcard + "/shareBitmap.png");
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. When needRecycle is true, the
     * bitmap is released right after compression, which is safe because the bytes are already in
     * the buffer.
     */
    private static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the bitmap to filePath as JPEG at quality 100 and returns the path exactly as given.
     * Open, flush and close errors are only printed, not reported to the caller.
     */
    public String saveBitmapAsJpeg(Bitmap bitmapImage, String filePath) {
        FileOutputStream fos = null;
        File file = new File(filePath);
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // JPEG drops the alpha channel, so transparent areas of the bitmap are not kept in the
        // file.
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            // The stream is flushed and then closed in separate try blocks, so a failed flush does
            // not stop the close from being attempted.
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 by 1920 view
     * takes 1080 × 1920 × 4 = 8,294,400 bytes. The view must already be laid out, because a zero
     * width or height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        Bitmap shareBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        // draw renders the view and its children into the bitmap's canvas, without needing the
        // view to be visible on screen at that moment.
        view.draw(canvas);
        return shareBitmap;
    }


}
