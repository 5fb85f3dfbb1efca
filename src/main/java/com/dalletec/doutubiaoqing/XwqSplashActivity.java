/*
 * Full-screen splash Activity that builds a gray FrameLayout in code and hands it to an
 * XwqShowSpla, then calls showAd either at once or after a background wait. It forwards onResume
 * and onStop to the same object.
 */
package com.dalletec.doutubiaoqing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class XwqSplashActivity extends Activity {
    private FrameLayout mSplashContainer;
    private XwqShowSpla showSpla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashContainer = new FrameLayout(this);
        mSplashContainer.setLayoutParams(layoutParams);
        mSplashContainer.setBackgroundColor(Color.GRAY);
        setContentView(mSplashContainer);

        // Created before the branch so the immediate path, the deferred path and the lifecycle
        // forwards all use one instance.
        showSpla = new XwqShowSpla(this, mSplashContainer, XwqLd.jjm(XwqBc.c2));

        // When reached(2) is false, showAd() is deferred until getIstatus() reaches 2, polling
        // every 200 ms off the main thread.
        if (!XwqTh.getOne().reached(2)) {
            Runnable waitForSdk = new Runnable() {
                @Override
                public void run() {
                    try {
                        // This loop has no time limit; it ends only when the status equals 2 or an
                        // exception is thrown.
                        while (true) {
                            if (XwqTh.getOne().getIstatus() == 2) {
                                break;
                            }
                            Thread.sleep(200);
                        }
                        // Any exception, including an interrupt, is discarded, and showAd() is
                        // then not called.
                        runOnUiThread(showSpla::showAd);
                    } catch (Exception ex) {

                    }
                }
            };
            // A separate thread keeps the sleep loop off the main thread, while runOnUiThread
            // brings the showAd call back onto it.
            new Thread(waitForSdk).start();
        } else {
            showSpla.showAd();
        }
    }

    @Override
    protected void onResume() {
        if (showSpla != null) {
            showSpla.onResume();
        }

        // Forwarding runs before super.onResume here, whereas onStop forwards after super.onStop.
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (showSpla != null) {
            showSpla.onStop();
        }


    }
}
