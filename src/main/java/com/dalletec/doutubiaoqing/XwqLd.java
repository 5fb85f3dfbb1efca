/*
 * Hook that XwqTh's slot ids go through on their way to AdSdk.
 */
package com.dalletec.doutubiaoqing;

public class XwqLd {
    /** Hands the token on unchanged: the ad SDK takes it as the id. */
    public static String jjm(String s) {
        return s;
    }
}
