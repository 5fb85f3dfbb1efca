/*
 * Shows a splash ad in an activity, then replaces that activity with MainActivity. The host must
 * forward its onStop and onResume: once stopped, as when leaving through a tap on the ad, the next
 * resume goes on at once.
 */
package com.dalletec.doutubiaoqing;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import adsdk.AdSdk;

public class XwqShowSpla {
    private final Activity activity;
    private final FrameLayout container;
    private final String codeId;
    private boolean left;

    public XwqShowSpla(Activity activity, FrameLayout container, String codeId) {
        this.activity = activity;
        this.container = container;
        this.codeId = codeId;
    }

    /** Shows the splash ad; when it ends, is skipped or fails, goes on to MainActivity. */
    public void showAd() {
        AdSdk.splash(activity, container, codeId, this::goMain);
    }

    public void onStop() {
        left = true;
    }

    public void onResume() {
        if (left) {
            goMain();
        }
    }

    private void goMain() {
        // Both the ad's end and a later resume can get here; after the first finish()
        // isFinishing() is true, so MainActivity starts only once.
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
