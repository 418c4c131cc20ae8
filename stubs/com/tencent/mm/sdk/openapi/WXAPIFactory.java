// Stand-in for the WeChat SDK (WeChat on the phone): reports it installed and keeps the last request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** The last request sent to WeChat, for tests. */
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }
}
