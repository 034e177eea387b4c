/*
 * Checks the paths by which charging opens the main screen: the battery receiver, a charging job
 * left when the main screen is destroyed, and the power-connection service. setUp clears state
 * with Host.start and turns the plug-in sound on, so every launch checked by
 * assertMainScreenOpenedWithSound must also play that sound. Host.start is called again partway
 * through a test to forget players recorded before the launch under test.
 */
package scheduler;

import static host.Host.AC;
import static host.Host.CHARGING;
import static host.Host.PLUG_IN_SOUND;
import static host.Host.app;
import static host.Host.battery;
import static host.Host.idle;
import static host.Host.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import activities.MainLaunchActivity;

import constants.EVariable;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import utility.ApplicationUtility;
import utility.DeviceBootService;

@RunWith(RobolectricTestRunner.class)
public class AutoLaunchTest {

    @Before
    public void setUp() {
        Host.start();
        set(EVariable.PLUG_IN_SOUND, "true");
    }

    private void assertMainScreenOpenedWithSound() {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainLaunchActivity.class.getName(), started.getComponent().getClassName());
        // The launch comes from a non-activity context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(Host.playing(PLUG_IN_SOUND));
    }

    @Test
    public void applicationReceiverOpensMainScreenWhenChargingStarts() {
        battery(40, CHARGING, AC, 300);
        assertMainScreenOpenedWithSound();
        // A level change while still charging does not launch again; only the start of charging
        // does.
        battery(41, CHARGING, AC, 300);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void chargingJobScheduledWhenMainScreenClosesOpensItAgain() {
        battery(40, CHARGING, AC, 300);
        ActivityController<MainLaunchActivity> main = Robolectric.buildActivity(MainLaunchActivity.class).setup();
        main.destroy();
        // Destroying the screen leaves a pending job with id 1190 that requires charging.
        JobInfo job = app().getSystemService(JobScheduler.class).getPendingJob(1190);
        assertTrue(job.isRequireCharging());
        assertEquals(TestJobService.class.getName(), job.getService().getClassName());

        // Clearing players here makes the sound check show that the job played the sound, not the
        // earlier broadcast.
        Host.start();
        // The work is done when onStartJob returns, so the job is finished at once.
        assertFalse(Robolectric.buildService(TestJobService.class).create().get().onStartJob(null));
        assertMainScreenOpenedWithSound();
    }

    @Test
    public void powerConnectedStartsPowerConnectionServiceThatOpensMainScreen() {
        battery(40, CHARGING, AC, 300);
        ActivityController<MainLaunchActivity> main = Robolectric.buildActivity(MainLaunchActivity.class).setup();
        assertEquals(DeviceBootService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The service is created before the screen is destroyed, and the power broadcast below is
        // then answered by starting PowerConnectionService.
        Robolectric.buildService(DeviceBootService.class).create();
        main.destroy();
        // Clearing the started services means the next check sees only what the broadcast started.
        shadowOf(app()).clearStartedServices();

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(PowerConnectionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Host.start();
        Robolectric.buildService(PowerConnectionService.class).create();
        assertMainScreenOpenedWithSound();

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // Disconnecting stops the same service.
        assertEquals(PowerConnectionService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noLaunchWhenAutoLaunchIsOffOrTheAppRuns() {
        set(EVariable.AUTO_LAUNCH, "false");
        // With auto launch off, the service still plays the plug-in sound but opens no screen.
        Robolectric.buildService(PowerConnectionService.class).create();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(Host.playing(PLUG_IN_SOUND));

        Host.start();
        set(EVariable.AUTO_LAUNCH, "true");
        ApplicationUtility.setAppRunningStatus(true);
        battery(40, CHARGING, AC, 300);
        // While the app counts as running, the job neither launches the screen nor plays anything.
        Robolectric.buildService(TestJobService.class).create().get().onStartJob(null);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(Host.anythingPlaying());
    }
}
