package com.dalletec.doutubiaoqing;

import android.os.Handler;
import android.os.Looper;

public class XwqLtheSh {
    private static int count = 0;
    public void test(){
        System.out.println( "Test>>test");
    }

    /**
     * Draws 0 to 99 once and tests two thresholds in order. With defaults 30 and 50, draws 0 to 29
     * take the first branch, 30 to 49 the second, and 50 to 99 neither. Because the first branch
     * returns, the second threshold acts cumulatively.
     */
    public void sh(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                int sj =(int) ( Math.random()*100 );

                int spsjs = com.dalletec.doutubiaoqing.XwqTh.getOne().getInt( "videosjs",30);

                if( sj<spsjs){
                    XwqTh.getOne().loadS();
                    return;
                }
                int inssjs = com.dalletec.doutubiaoqing.XwqTh.getOne().getInt( "ins_sjs",50);
                if( sj<inssjs){
                    XwqTh.getOne().sins();
                    return;
                }
                System.out.println("    " );

            }
        };
        // This always runs on the main thread, whatever thread calls sh().
        Handler responseHandler = new Handler(Looper.getMainLooper());
        responseHandler.post(myRunnable);
    }

    public void show(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                // Exceptions from the check or the show call are swallowed.
                try {
                    if(com.dalletec.doutubiaoqing.XwqTh.getOne().checLoad()){
                        XwqTh.getOne().show();

                    }
                } catch (Exception e) {
                }
            }
        };
        Handler responseHandler = new Handler(Looper.getMainLooper());
        responseHandler.post(myRunnable);

    }
}
