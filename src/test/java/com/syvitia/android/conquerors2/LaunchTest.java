package com.syvitia.android.conquerors2;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;

import com.garbelix.operations.utils.ExcutorUtils;
import com.tool.InvokeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: the host (here Robolectric) creates GlobalApplication, then runs the launcher CQ2
 * through its whole lifecycle with the Android log on the console. Any step that throws fails, and so
 * does a device info that never reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchesThroughTheLifecycle() throws Exception {
        ShadowLog.stream = System.out;
        ShadowJniCallback.calls.clear();
        ReflectionHelpers.setStaticField(InvokeHelper.class, "sDeviceID", null); // a fresh process
        // The host's part: a device names its networks (Robolectric's own have no type name).
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        ActivityController<CQ2> cq2 = Robolectric.buildActivity(CQ2.class);
        cq2.create().start().resume();
        assertEquals(asList("retPostNotificationsPermission(0,)", "retScheduleExactAlarmsPermission(1,0,)"), ShadowJniCallback.calls);
        // The device-id lookup finishes: the operations executor, then the main looper runs setDeviceInfo.
        CountDownLatch done = new CountDownLatch(1);
        ExcutorUtils.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
        String[] info = new String(CQ2.getDeviceInfo(), UTF_8).split("@");
        assertEquals(7, info.length);
        assertFalse(info[0].isEmpty());
        assertEquals(app.getSharedPreferences("ads_identifier", 0).getString("ad_id", null), info[0]);
        assertEquals(InvokeHelper.getDeviceID(), info[0]);
        assertEquals(asList("3570", Build.DEVICE, Build.MANUFACTURER, Build.VERSION.RELEASE), asList(info).subList(1, 5));
        assertTrue(info[5], info[5].matches("[1-9]\\d*\\*[1-9]\\d*"));
        assertEquals("WIFI", info[6]);
        cq2.pause().stop().destroy();
    }

    private static NetworkInfo network(int type, String name, boolean up) {
        NetworkInfo n = ShadowNetworkInfo.newInstance(null, type, 0, true, up ? State.CONNECTED : State.DISCONNECTED);
        ReflectionHelpers.setField(n, "mTypeName", name);
        return n;
    }
}
