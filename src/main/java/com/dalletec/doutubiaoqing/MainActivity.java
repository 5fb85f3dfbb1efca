/*
 * Hosts the JS component registered under the name doutubiaoqing.
 */
package com.dalletec.doutubiaoqing;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        return "doutubiaoqing";
    }
}
