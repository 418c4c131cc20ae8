// Stand-in for the Tencent QQ SDK (QQ on the phone): keeps the last share and reports it done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    /** The last share request's parameters, for tests. */
    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }
}
