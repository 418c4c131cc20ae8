// Stand-in for the Umeng update SDK's check listener (status 0-3 = update / no update / no Wi-Fi / timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
