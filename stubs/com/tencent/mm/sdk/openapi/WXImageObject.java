// Stand-in for the WeChat SDK's image object.
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
    public byte[] imageData;
}
