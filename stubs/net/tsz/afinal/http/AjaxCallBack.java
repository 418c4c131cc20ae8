// Stand-in for afinal's request callback (used raw: the answer arrives as a String).
package net.tsz.afinal.http;

public abstract class AjaxCallBack {
    public void onSuccess(Object t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
