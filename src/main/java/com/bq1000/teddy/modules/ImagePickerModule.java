/*
 * Lets JavaScript pick one image through Matisse, optionally crop it with UCrop, and get back a
 * file URI string in the app cache directory. openPicker stores the promise and options in fields,
 * requests storage and camera permissions on the main thread and launches the picker with
 * REQUEST_CODE_CHOOSE. The result arrives later in onActivityResult, which either starts UCrop or
 * copies the picked image into the cache, and then settles the stored promise. Because the promise
 * and configuration live in fields shared between these calls, a second openPicker before the
 * first result arrives replaces them.
 */
package com.bq1000.teddy.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dalletec.doutubiaoqing.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    //parameters
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Configuration fields keep their last values across calls, since setConfiguration overwrites
     * only keys present in the map; an option given once stays in effect for later calls that omit
     * it.
     */
    private boolean camera = false;
    private boolean cropping = false;
    private int width = 200;
    private int height = 200;
    private boolean allowGIF = false;
    private int minWidth = 1;
    private int minHeight = 1;
    /**
     * Default upper size limit: 1024 * 1024 * 5 = 5,242,880 bytes, passed to the picker's size
     * filter.
     */
    private int maxSizeInBytes = 1024 * 1024 * 5;
    private ReadableMap options;
    /**
     * Promise of the pending pick; set in openPicker and settled, then cleared on success, in
     * onActivityResult.
     */
    private Promise mPickerPromise;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what routes the picker and crop results into onActivityResult
        // below.
        reactContext.addActivityEventListener(this);
    }

    //intent回调
    @Override
    public void onNewIntent(Intent intent) {
        //doNothing：为了符合接口
    }

    @Override
    public String getName() {
        return "ImagePicker";
    }

    private void setConfiguration(ReadableMap options) {
        camera = options.hasKey("camera") ? options.getBoolean("camera") : camera;
        cropping = options.hasKey("cropping") ? options.getBoolean("cropping") : cropping;
        allowGIF = options.hasKey("allowGIF") ? options.getBoolean("allowGIF") : allowGIF;
        width = options.hasKey("width") ? options.getInt("width") : width;
        height = options.hasKey("height") ? options.getInt("height") : height;
        minWidth = options.hasKey("minWidth") ? options.getInt("minWidth") : minWidth;
        minHeight = options.hasKey("minHeight") ? options.getInt("minHeight") : minHeight;
        maxSizeInBytes = options.hasKey("maxSizeInBytes") ? options.getInt("maxSizeInBytes") : maxSizeInBytes;
        this.options = options;
    }

    @ReactMethod
    public void openPicker(final ReadableMap options, final Promise promise) {

        // Stored before any asynchronous step, so that onActivityResult, which runs in a later
        // callback, can settle it.
        mPickerPromise = promise;
        setConfiguration(options);

        Handler mainHandler = new Handler(getReactApplicationContext().getMainLooper());
        // Captures the calling thread's looper so rejections raised in the permission callbacks
        // are posted back to that thread.
        final Handler jsHandler = new Handler(Looper.myLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // RxPermissions is built from the current Activity; this body runs on the main
                // thread because it is posted through mainHandler.
                RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
                rxPermissions.request(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                ).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions' request emits one combined value, true only when every
                        // requested permission is granted.
                        if (aBoolean) {
                            // Picker allows exactly one item, JPEG and PNG unless allowGIF is set,
                            // the camera only if requested, and delivers its result to the current
                            // Activity under REQUEST_CODE_CHOOSE.
                            Matisse.from(getCurrentActivity())
                                    .choose( allowGIF ? MimeType.allOf() : MimeType.of(MimeType.JPEG, MimeType.PNG))
                                    .capture(camera)
                                    .captureStrategy(new CaptureStrategy(true, "com.bq1000.teddy.provider"))
                                    .countable(true)
                                    .maxSelectable(1)
                                    .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                                    .addFilter(new  SizeFilter(minWidth, minHeight, maxSizeInBytes))
                                    .gridExpectedSize(getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run(){
                                    promise.reject("0","没有权限读取相册");
                                }
                            };
                            jsHandler.post(myRunnable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run(){
                                promise.reject("0", e.getMessage());
                            }
                        };
                        jsHandler.post(myRunnable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        };

        mainHandler.post(myRunnable);
    }

    /**
     * 系统activity回调处理
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Branch order matters: crop success comes first, then crop error, then cancel of either
        // request, and only then a successful pick; any other combination leaves the promise
        // pending.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            mPickerPromise.resolve(resultUri.toString());
            mPickerPromise = null;

        } else if (resultCode == UCrop.RESULT_ERROR) {
            mPickerPromise.reject(UCrop.getError(data));
        } else if (resultCode == Activity.RESULT_CANCELED && (requestCode == REQUEST_CODE_CHOOSE || requestCode == UCrop.REQUEST_CROP)) {
            mPickerPromise.reject("0", "用户取消");
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {

            List<Uri> mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // Only the first URI is used, matching maxSelectable(1).
            Uri uri = mSelected.get(0);

            if (cropping) {
                //裁切
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();
                Uri dest = Uri.fromFile(new File(getCurrentActivity().getCacheDir(), ts));
                // Both aspect ratio and maximum size come from width and height, so the defaults
                // 200 and 200 give a square result of at most 200x200 pixels, returned later under
                // UCrop.REQUEST_CROP.
                UCrop.of(uri, dest)
                        .withAspectRatio(width, height)
                        .withMaxResultSize(width, height)
                        .start(getCurrentActivity());
            } else {
                //不裁切
                try {
                    // Copying through the content resolver turns a content URI into a plain file
                    // URI in the cache, the same form the crop path returns.
                    InputStream in = getReactApplicationContext().getContentResolver().openInputStream(uri);
                    try {
                        Long tsLong = System.currentTimeMillis() / 1000;
                        String ts = tsLong.toString();
                        File file = new File(getCurrentActivity().getCacheDir(), ts);

                        Uri dest = Uri.fromFile(file);
                        OutputStream os = new FileOutputStream(file);
                        try {
                            // Copies in 4096-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                            os.flush();
                        } finally {
                            // The nested finally blocks close the output and then the input even
                            // when a read or write throws.
                            os.close();
                        }
                        mPickerPromise.resolve(dest.toString());
                        mPickerPromise = null;
                    } finally {
                        in.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Any IOException from opening, copying or closing rejects the promise with
                    // that exception.
                    mPickerPromise.reject(ex);
                }
            }
        }
    }
}
