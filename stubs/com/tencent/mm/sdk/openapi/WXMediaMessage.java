// Stand-in for the WeChat SDK's media message.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public Object mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
