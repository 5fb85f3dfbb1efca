/*
 * Process-wide ad state held in one instance, started by MainApplication. istatus becomes 1 at
 * init and 2 once the SDK is ready, by which point the first interstitial is already loading; each
 * interstitial shown starts the next one loading.
 */
package com.dalletec.doutubiaoqing;

import android.content.Context;

import adsdk.AdSdk;

public class XwqTh {
    private static final XwqTh one = new XwqTh();
    private Context context;
    /**
     * 0 before init, 1 while the SDK starts, 2 once it is ready.
     */
    private volatile int istatus;
    private volatile AdSdk.Ad ins;

    public static XwqTh getOne() {
        return one;
    }

    public void init(Context context) {
        this.context = context;
        istatus = 1;
        AdSdk.init(context, XwqLd.jjm(XwqBc.c1), () -> {
            loadIns(() -> { });
            istatus = 2;
        });
    }

    public int getIstatus() {
        return istatus;
    }

    public boolean reached(int s) {
        return istatus >= s;
    }

    public int getInt(String key, int def) {
        // Needs init to have set context first.
        return context.getSharedPreferences("xwq", Context.MODE_PRIVATE).getInt(key, def);
    }

    public void loadVideo() {
        AdSdk.Ad video = new AdSdk.Ad(XwqLd.jjm(XwqBc.c4));
        video.load(() -> video.show(context));
    }

    public void showIns() {
        if (checkLoad()) {
            show();
        } else {
            // Not loaded yet, or none since init: a new load replaces ins, dropping any still
            // loading, and shows it when done.
            loadIns(this::show);
        }
    }

    public boolean checkLoad() {
        return ins != null && ins.isLoaded();
    }

    public void show() {
        ins.show(context);
        loadIns(() -> { });
    }

    private void loadIns(Runnable loaded) {
        ins = new AdSdk.Ad(XwqLd.jjm(XwqBc.c3));
        ins.load(loaded);
    }
}
