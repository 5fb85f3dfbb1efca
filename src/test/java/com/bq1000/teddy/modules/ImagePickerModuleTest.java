/*
 * Drives ImagePickerModule through the picker, the crop screen and the permission check;
 * Robolectric only records the activities started, so each result is fed back by hand. Images are
 * random-pixel PNGs sized to fall on either side of the limits.
 */
package com.bq1000.teddy.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalletec.doutubiaoqing.AppTest;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class ImagePickerModuleTest extends AppTest {
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private final ReactApplicationContext context = context(host);
    private final ImagePickerModule picker = (ImagePickerModule) module(context, "ImagePicker");
    private final List<String> settled = new ArrayList<>();

    private File image(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        // Seeding by width makes the pixels repeatable; noise barely compresses, so file size
        // tracks pixel count: 100x100 holds 30000 raw bytes, past a 20000-byte cap, while 50x50
        // holds 7500.
        new Random(width).nextBytes(((DataBufferByte) image.getRaster().getDataBuffer()).getData());
        File file = new File(host.getFilesDir(), width + "x" + height + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private void openPicker(JavaOnlyMap options) {
        picker.openPicker(options, promise(settled));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks file in the picker with both permissions granted; gives what the picker asked the system for. */
    private Intent pick(JavaOnlyMap options, File file) {
        // Granted first, so the permission request gives true and the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openPicker(options);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(23, started.requestCode);
        // Creates the picker by hand from the recorded intent; its onCreate reads the settings
        // forResult left and asks the system for an image.
        ShadowActivity stand = shadowOf(Robolectric.buildActivity(Matisse.Picker.class, started.intent).setup().get());
        Intent asked = stand.getNextStartedActivity();
        // Answers as if the system had picked file, which runs the filters.
        stand.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        context.onActivityResult(host, 23, stand.getResultCode(), stand.getResultIntent());
        return asked;
    }

    @Test
    public void pickedImageResolvesWithACopyInTheCache() throws IOException {
        File image = image(20, 10);
        pick(new JavaOnlyMap(), image);

        // The regex unwraps the recorded call, so resolve[u] gives u, the URI string.
        File copy = new File(Uri.parse(settled.get(0).replaceAll("resolve\\[(.*)]", "$1")).getPath());
        assertEquals(host.getCacheDir(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
    }

    private Intent crop() throws IOException {
        pick(JavaOnlyMap.of("cropping", true, "width", 300, "height", 200), image(20, 10));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        return started.intent;
    }

    @Test
    public void croppingStartsUCropThenRejectsItsErrorOrResolvesWithItsOutput() throws IOException {
        crop();
        context.onActivityResult(host, UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("bad")));
        Intent crop = crop();
        // Aspect ratio and maximum output size both take the requested 300 by 200.
        assertEquals(300f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(200f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(300, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(200, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        context.onActivityResult(host, UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Only two entries: a cropping pick settles its promise only when the crop screen returns,
        // not when the picker does.
        assertEquals(Arrays.asList("reject[java.io.IOException: bad]", "resolve[" + output + "]"), settled);
    }

    @Test
    public void missingPermissionsReject() {
        openPicker(new JavaOnlyMap());
        // Nothing granted, so the permission request gives false and the promise rejects with code
        // 0.
        assertEquals(Arrays.asList("reject[0, 没有权限读取相册]"), settled);
    }

    @Test
    public void pickerRefusesImagesOutsideTheLimitsAndAsksForJpegAndPngOnly() throws IOException {
        JavaOnlyMap options = JavaOnlyMap.of("minWidth", 50, "minHeight", 50, "maxSizeInBytes", 20000);
        List<String> causes = new ArrayList<>();
        // 49x60 fails the width, 60x49 the height, and 100x100 passes both minimums but its file
        // is over 20000 bytes.
        for (File refused : Arrays.asList(image(49, 60), image(60, 49), image(100, 100))) {
            // Checked on every refused pick; the array follows MimeType's declaration order, so
            // JPEG comes before PNG.
            assertArrayEquals(new String[]{"image/jpeg", "image/png"}, pick(options, refused).getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
            causes.add(ShadowToast.getTextOfLatestToast());
        }
        // The size cap is shown floored to whole KB: 20000 / 1024 gives 19.
        assertEquals(Arrays.asList("图片不能小于50x50", "图片不能小于50x50", "图片不能大于19KB"), causes);
        // A refused image closes the picker with no result, which the module reports as a cancel;
        // this entry is the 100x100 pick's.
        assertEquals("reject[0, 用户取消]", settled.get(2));

        pick(options, image(50, 50));
        // 50x50 meets the minimums exactly, since they are checked with <, so it gives a fourth
        // entry.
        assertEquals(4, settled.size());
    }
}
