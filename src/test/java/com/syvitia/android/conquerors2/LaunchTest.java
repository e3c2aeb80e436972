package com.syvitia.android.conquerors2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host (here Robolectric) creates GlobalApplication, then runs the launcher CQ2
 * through its whole lifecycle with the Android log on the console. Any step that throws fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchesThroughTheLifecycle() {
        ShadowLog.stream = System.out;
        ActivityController<CQ2> cq2 = Robolectric.buildActivity(CQ2.class);
        cq2.create().start().resume();
        assertTrue(ShadowJniCallback.named("retPostNotificationsPermission").size() > 0);
        assertTrue(ShadowJniCallback.named("retScheduleExactAlarmsPermission").size() > 0);
        cq2.pause().stop().destroy();
    }
}
