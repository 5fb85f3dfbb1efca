// Stand-in for the RxPermissions library: true when every permission is granted, else asks the system and gives false.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, 0);
                // Gives false at once; RxPermissions waits for the user's answer.
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
