/*
 * Posts work to the main thread that, through the XwqTh singleton, either loads or shows content.
 * showRandom draws a number from 0 to 99 and checks it against two configured thresholds in turn;
 * show calls XwqTh's show only when checkLoad reports true.
 */
package com.dalletec.doutubiaoqing;

import android.os.Handler;
import android.os.Looper;

public class XwqLtheSh {
    private static int count = 0;
    public void test(){
        System.out.println( "Test>>test");
    }

    public void showRandom(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                // Math.random() is below 1, so after multiplying and truncating draw lies between
                // 0 and 99.
                int draw =(int) ( Math.random()*100 );

                int videoThreshold = XwqTh.getOne().getInt( "videosjs",30);

                // Thresholds are read on every call; with the defaults 30 and 50, a draw of 12
                // calls loadVideo, 40 calls showIns and 75 calls neither.
                if( draw<videoThreshold){
                    XwqTh.getOne().loadVideo();
                    return;
                }
                int insThreshold = XwqTh.getOne().getInt( "ins_sjs",50);
                if( draw<insThreshold){
                    XwqTh.getOne().showIns();
                    return;
                }
                System.out.println("    " );

            }
        };
        // This always runs on the main thread, whatever thread calls showRandom().
        new Handler(Looper.getMainLooper()).post(myRunnable);
    }

    public void show(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                try {
                    // Any exception from checkLoad or show is caught and discarded.
                    if(XwqTh.getOne().checkLoad()){
                        XwqTh.getOne().show();

                    }
                } catch (Exception e) {
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(myRunnable);

    }
}
