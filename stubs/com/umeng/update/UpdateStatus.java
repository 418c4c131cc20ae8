// Stand-in for the Umeng update SDK's status codes: the download result that UmengDownloadListener.OnDownloadEnd
// receives.
package com.umeng.update;

public class UpdateStatus {
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
}
