package com.lorvelia.social;

/**
 * Keys of the social SDKs.
 */
public class TSConstans {
    /** The WeChat app id the WeChat SDK is registered with. */
    public static final String WX_APPID = "YOUR_WX_APP_ID";
}
