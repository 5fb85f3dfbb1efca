// Stand-in for the Matisse library: instead of its picker grid, one plain activity asks the system for one image
// (or the camera, when capture is on), runs the filters on it and gives it back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static Matisse spec;
    private final Activity activity;
    private final List<Filter> filters = new ArrayList<>();
    private Set<MimeType> types;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra("selection");
    }

    public Matisse choose(Set<MimeType> types) {
        this.types = types;
        return this;
    }

    public Matisse capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public Matisse addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * Accepted and ignored here; in Matisse they set the grid, theme, thumbnails and how many
     * items may be picked.
     */
    public Matisse countable(boolean countable) { return this; }
    public Matisse maxSelectable(int maxSelectable) { return this; }
    public Matisse theme(int theme) { return this; }
    public Matisse gridExpectedSize(int size) { return this; }
    public Matisse restrictOrientation(int orientation) { return this; }
    public Matisse thumbnailScale(float scale) { return this; }
    public Matisse imageEngine(GlideEngine engine) { return this; }

    public void forResult(int requestCode) {
        spec = this;
        activity.startActivityForResult(new Intent(activity, Picker.class), requestCode);
    }

    public static class Picker extends Activity {
        private Uri photo;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, spec.types.stream().map(t -> t.type).toArray(String[]::new));
            if (spec.capture) {
                photo = FileProvider.getUriForFile(this, spec.captureStrategy.authority, new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
            startActivityForResult(intent, 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Uri uri = data != null && data.getData() != null ? data.getData() : photo;
            if (resultCode == RESULT_OK && uri != null) {
                for (Filter filter : spec.filters) {
                    String cause = filter.filter(this, uri);
                    if (cause != null) {
                        Toast.makeText(this, cause, Toast.LENGTH_LONG).show();
                        // A refused item ends the picker with no result; Matisse keeps its grid
                        // open and only declines that item.
                        finish();
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selection", new ArrayList<>(Collections.singletonList(uri))));
            }
            finish();
        }
    }
}
