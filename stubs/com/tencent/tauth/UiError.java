// Stand-in for the Tencent QQ SDK's error result.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
