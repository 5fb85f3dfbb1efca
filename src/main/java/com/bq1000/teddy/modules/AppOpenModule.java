/*
 * Exposes to React Native JavaScript, under the name "AppOpener", promise-based methods that each
 * launch one fixed app by package name and launcher activity. Every public method passes its fixed
 * pair to openApp, which first checks hasInstalled and then either starts that activity and
 * resolves with null or rejects with code "error".
 */
package com.bq1000.teddy.modules;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class AppOpenModule extends ReactContextBaseJavaModule {

    /**
     * Scans the whole installed-package list in order and returns true at the first exact
     * packageName match; a null list, an empty list or no match all give false.
     */
    public boolean hasInstalled(String bundleID){
        final Context context = getReactApplicationContext();
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;

                if(pn.equals(bundleID)){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getName() {
        return "AppOpener";
    }

    public AppOpenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private void openApp(String bundleID, String activityName, Promise promise) {
        if( hasInstalled(bundleID)) {
            Intent intent=new Intent();
            // The explicit component together with the MAIN action and LAUNCHER category forms the
            // same kind of intent a home screen sends to open an app.
            ComponentName cmp=new ComponentName(bundleID, activityName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getReactApplicationContext().startActivityForResult(intent, 0, null);
            // The promise resolves as soon as the start call returns, without waiting for the
            // launched app or any result from it.
            promise.resolve(null);
        } else {
            // Reached whenever hasInstalled finds no exact match, so a wrong package name also
            // ends up here.
            promise.reject("error", "你没有安装该APP");
        }
    }

    @ReactMethod
    public void openWeixin(Promise promise) {
        openApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", promise);
    }

    @ReactMethod
    public void openWeibo(Promise promise){
        openApp("com.sina.weibo",  "com.sina.weibo.SplashActivity", promise);
    }

    @ReactMethod
    public void openQQ(Promise promise){
        openApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", promise);
    }
}
