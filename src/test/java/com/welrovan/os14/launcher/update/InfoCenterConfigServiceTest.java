package com.welrovan.os14.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrovan.os14.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InfoCenterConfigServiceTest {
    @Test
    public void theLauncherStartsItAndItsActionLeavesAConfigTheGettersRead() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InfoCenterConfigService.ACTION_GET_INFORMATION_CONFIG, started.getAction());

        new InfoCenterConfigService().onHandleIntent(started);
        assertEquals(String.valueOf(InfoCenterConfigService.DEFAULT_VALUE), InfoCenterConfigService.getInformationConfigData());
        assertTrue(new File(InfoCenterConfigService.getInformationPreviewPatch()).getParentFile().isDirectory());
    }
}
