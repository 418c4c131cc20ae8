/*
 * Shares one fixed web page, with its title, summary, link and app logo, to WeChat chats, WeChat
 * Moments, QQ or Weibo, each started from an onclick handler. onCreate registers the WeChat API,
 * creates the Tencent instance and decodes the logo bitmap used as the WeChat thumbnail. It also
 * makes sure a copy of the logo exists as a file in the szqd_bill folder, because the QQ request
 * points to a local image path. Back navigation, from the button or the back key, closes the
 * screen with a slide-out animation.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置
 */

public class SettingShareActivity extends Activity implements View.OnClickListener {

    /**
     * Self-reference used where the WeChat and Tencent APIs need an Activity.
     */
    Activity activity;
    private IWXAPI wxApi;
    Tencent tencent;
    /**
     * Logo decoded once in onCreate and turned into thumbnail bytes for each WeChat request.
     */
    private Bitmap logoBitmap;
    private Context appContext;

    /**
     * Request type sent to QQ; shareToQq sets it to 1 before each use.
     */
    private int shareType = 1;
    private String shareTitle = "示例账本";
    private final String shareSummary = "理财，从记账开始！示例账本——最简单好用的记账工具！";
    /**
     * Local path of the saved logo copy, filled in by onCreate and sent to QQ as imageLocalUrl.
     */
    private String imagePath = "";
    private final String shareUrl = "http://www.app-home.example/share/page.html";
    private final int logoResId = R.drawable.logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets an action and a category on this activity's own launch intent before any view is
        // created.
        getIntent().setAction("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        getIntent().addCategory("android.intent.category.DEFAULT");
        PushAgent.getInstance(getApplicationContext()).onAppStart();

        setContentView(R.layout.activity_setting_share);

        appContext = getApplicationContext();
        activity = this;
        findViewById(R.id.back_holder).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);

        wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID");
        wxApi.registerApp("WECHAT_APP_ID");
        tencent = Tencent.createInstance("QQ_APP_ID", activity);
        logoBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.logo);

        String filePath = Environment.getExternalStorageDirectory().
                getPath() + "/szqd_bill";
        File filePathDir = new File(filePath);
        // mkdir creates only the last folder level and its result is not checked; saveBitmap just
        // logs if the file cannot then be opened.
        if (!filePathDir.exists()) {
            filePathDir.mkdir();
        }

        // The file name comes from the hash of a fixed string, so it is the same on every launch
        // and the logo is written only when that file is absent.
        imagePath = filePath + "/" + "2130837893".hashCode() + ".png";
        File image = new File(imagePath);
        if (!image.exists()) {
            saveBitmap(BitmapFactory.decodeResource(
                    getApplicationContext().getResources(), R.drawable.logo), imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_holder:
            case R.id.ib_back:
                finish();
                overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
                break;
        }
    }

    public void onclickShareWX(View v) {
        shareToWeChat();
    }

    public void onclickShareQQ(View v) {
        shareToQq();
    }

    public void onclickShareSina(View v) {
        shareToSina();
    }

    public void onclickShareFriends(View v) {
        shareToMoments();
    }

    /**
     * 分享给微信好友
     */
    public void shareToWeChat() {
        String url = shareUrl;
        // The API object is re-created if missing, then WeChat is checked for being installed and
        // recent enough.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID");
            wxApi.registerApp("WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还没有安装微信", Toast.LENGTH_LONG).show();
        } else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(getApplicationContext(), "您的微信版本不支持分享到朋友圈，请升级到最新版本", Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // needRecycle is false so logoBitmap stays usable for later shares.
            msg.thumbData = bitmapToBytes(logoBitmap, false);
            msg.title = shareTitle;
            msg.description = shareSummary;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // The session scene sends to a chat; shareToMoments builds a similar message for the
            // timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * 分享给新浪微博
     */
    public void shareToSina() {
        APP.getInstance().shareToWeibo(this, BitmapFactory.decodeResource(appContext.getResources(), R.drawable.logo));
    }

    /**
     * Writes the bitmap to the given path JPEG-compressed at quality 100; if the file cannot be
     * opened it logs and returns without writing, and flush or close failures are only logged.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        File f = new File(picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享给QQ好友
     */
    public void shareToQq() {
        Bundle params = new Bundle();
        shareType = 1;
        params.putString("title", shareTitle);//标题
        params.putString("targetUrl", shareUrl);//分享内容的url链接地址
        params.putString("summary", shareSummary);//摘要
        params.putString("imageLocalUrl", imagePath);//本地的图片路径

        params.putString("appName", getResources().getString(R.string.app_name));//来源应用名
        params.putInt("req_type", shareType);
        params.putInt("cflag", 0x00);
        // The request is posted to the main thread's Looper, where ShareToQqRunnable receives this
        // activity and the parameter bundle.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShareToQqRunnable(this, params));
    }

    /**
     * 分享给朋友圈
     */
    public void shareToMoments() {
        String url = shareUrl;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID");
            wxApi.registerApp("WECHAT_APP_ID");
        }

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还没有安装微信", Toast.LENGTH_LONG).show();
        } else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(getApplicationContext(), "您的微信版本不支持分享到朋友圈，请升级到最新版本", Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.thumbData = bitmapToBytes(logoBitmap, false);
            // Moments messages carry the summary in the title as well, on a new line, unlike the
            // chat share.
            msg.title = shareTitle + "\r\n" + shareSummary;
            msg.description = shareSummary;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    /**
     * Builds a transaction id from the type plus the current time in milliseconds, for example
     * webpage followed by the millis; a null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Compresses to PNG at quality 100 and returns the bytes; recycling, when asked, happens only
     * after compression, so the returned bytes are unaffected.
     */
    private static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same transition as the back button and is consumed; every
        // other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
            return true;
        }
        return false;
    }

    /**
     * Listener for QQ share results, built with this activity.
     */
    IUiListener qqListener = new ShareListener(this);
}
