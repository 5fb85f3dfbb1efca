/*
 * Collects the ad slot ids as constants; XwqTh passes each one through XwqLd.jjm before handing it
 * to the SDK.
 */
package com.dalletec.doutubiaoqing;

/** The ad layer's ids as opaque tokens: c1 the app, c2 the splash, c3 the interstitial, c4 the reward video. */
public class XwqBc {
    public static final String c1 = "xwq.c1";
    public static final String c2 = "xwq.c2";
    public static final String c3 = "xwq.c3";
    public static final String c4 = "xwq.c4";
}
