/*
 * Installs one package in Robolectric's package manager, then asks the module to open it and a
 * second app that is absent: the first must start its launcher activity and resolve, the second
 * must reject.
 */
package com.bq1000.teddy.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalletec.doutubiaoqing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppOpenModuleTest extends AppTest {
    @Test
    public void opensAnInstalledAppAndRejectsAMissingOne() {
        Activity host = Robolectric.setupActivity(Activity.class);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Robolectric's package manager knows only the packages installed here, so openQQ finds
        // nothing and rejects.
        shadowOf(host.getPackageManager()).installPackage(weixin);
        AppOpenModule opener = (AppOpenModule) module(context(host), "AppOpener");
        List<String> settled = new ArrayList<>();

        opener.openWeixin(promise(settled));
        opener.openQQ(promise(settled));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;"
                + "launchFlags=0x10000000;component=com.tencent.mm/.ui.LauncherUI;end", started.toUri(0));
        // One entry per settled promise, in call order, as AppTest.promise records them.
        assertEquals(Arrays.asList("resolve[null]", "reject[error, 你没有安装该APP]"), settled);
    }
}
