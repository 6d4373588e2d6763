// Stand-in for the WeChat OpenSDK's response base.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_AUTH_DENIED = -4;
    public int errCode;
    public String errStr;
}
