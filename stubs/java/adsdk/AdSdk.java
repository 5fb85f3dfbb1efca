// Stand-in for the ad network's SDK, with no network: ready after two seconds; the splash is a plain view that ends
// after three seconds, the other ads one plain activity, each showing the slot id.
package adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdSdk {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, Runnable ready) {
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            ready.run();
        }).start();
    }

    public static void splash(Activity activity, ViewGroup container, String slot, Runnable end) {
        TextView view = label(activity, slot);
        view.setOnClickListener(v -> open(activity, slot));
        container.addView(view);
        main.postDelayed(() -> {
            container.removeView(view);
            end.run();
        }, 3000);
    }

    private static TextView label(Context context, String slot) {
        TextView view = new TextView(context);
        view.setText(slot);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1E5AA8);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static void open(Context context, String slot) {
        context.startActivity(new Intent(context, AdActivity.class).putExtra("slot", slot).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class Ad {
        private final String slot;
        private volatile boolean loaded;

        public Ad(String slot) {
            this.slot = slot;
        }

        public void load(Runnable onLoaded) {
            main.postDelayed(() -> {
                loaded = true;
                onLoaded.run();
            }, 1000);
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show(Context context) {
            loaded = false;
            open(context, slot);
        }
    }

    /** The ad's page, closed by a tap. */
    public static class AdActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView view = label(this, getIntent().getStringExtra("slot"));
            view.setOnClickListener(v -> finish());
            setContentView(view);
        }
    }
}
