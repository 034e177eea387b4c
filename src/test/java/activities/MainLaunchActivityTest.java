/*
 * Robolectric tests that drive MainLaunchActivity with battery broadcasts and check what it shows,
 * plays, speaks and posts. Host.start is called in setUp and again before each relaunch within a
 * test, after the earlier controller has been destroyed. Each test stores settings with set, opens
 * the screen with launch, sends later battery states with battery, and reads back playback, spoken
 * text and notifications through Host.
 */
package activities;

import static host.Host.AC;
import static host.Host.CHARGING;
import static host.Host.DISCHARGING;
import static host.Host.FULL;
import static host.Host.battery;
import static host.Host.idle;
import static host.Host.set;
import static host.Host.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.raj.bcw.R;

import constants.EVariable;

import host.Host;
import host.WallpaperHost;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import utility.ApplicationUtility;
import utility.KillNotificationsService;

@RunWith(RobolectricTestRunner.class)
public class MainLaunchActivityTest {
    /**
     * This is the platform's default alarm URI, which the tests expect to hear whenever no tone
     * has been chosen.
     */
    private static final String DEFAULT_ALARM = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
    private ActivityController<MainLaunchActivity> controller;
    private MainLaunchActivity activity;

    @Before
    public void setUp() {
        Host.start();
    }

    /** Opens the main screen with the battery at this state; the device then sends it once more. */
    private void launch(int level, int status, int temperature) {
        // A discharging state is sent with plug 0, meaning unplugged, and every other status is
        // sent as plugged into AC.
        battery(level, status, status == DISCHARGING ? 0 : AC, temperature);
        // setup takes the activity through create, start and resume, so its receivers are
        // registered before the second send.
        controller = Robolectric.buildActivity(MainLaunchActivity.class).setup();
        activity = controller.get();
        battery(level, status, status == DISCHARGING ? 0 : AC, temperature);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainScreenShowsBatteryStateAndOpensHintAndSettings() {
        // A temperature of 315 tenths is 31.5 °C, which the screen shows as 31.50°C and as
        // 88.70°F, since 31.5 * 9 / 5 + 32 = 88.7.
        launch(85, CHARGING, 315);
        // ArcProgress exposes its level only through its content description.
        assertEquals("85%", activity.findViewById(R.id.arc_progress).getContentDescription());
        assertEquals("Charging ON", text(R.id.tvChargingStatus));
        assertEquals(R.mipmap.ic_action_power, shadowOf(activity.findViewById(R.id.powerOff).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_action_usb_off, shadowOf(activity.findViewById(R.id.usbOff).getBackground()).getCreatedFromResId());
        assertEquals(" Good ", text(R.id.tvMLHealth));
        assertEquals(" 4.2V ", text(R.id.tvMLVoltage));
        assertEquals("31.50\u00b0C | 88.70\u00b0F ", text(R.id.tvMLTemperature));
        // With no alarm level stored, the screen shows 80%, and the tests rely on that default.
        assertEquals("Alarm Level 80%", text(R.id.tvAlarmLevel));
        assertTrue(((Switch) activity.findViewById(R.id.swFullBatteryAlarm)).isChecked());
        assertEquals("Play Alarm is ON", text(R.id.tvAlarmStatus));
        // A first-run dialog opens on launch, and it is dismissed before the hint dialog is
        // checked so the two can be told apart.
        AlertDialog firstRun = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank You..", shadowOf(firstRun).getTitle());

        firstRun.dismiss();
        activity.findViewById(R.id.btInfoApp).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint != firstRun && hint.isShowing());
        // The hint's neutral button shares the app, and idle lets that run before the started
        // chooser intent is read.
        hint.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.ivMLSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening Settings also finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void squareModeDrawsTheBarWithTheLevel() {
        set(EVariable.BATTERY_MODE, "SQUARE");
        // In square mode no ArcProgress is inflated, and the bar container holds a single
        // MyGraphview whose level field carries the battery level.
        launch(64, DISCHARGING, 300);
        ViewGroup bar = activity.findViewById(R.id.rlBatterySymbol);
        assertNull(activity.findViewById(R.id.arc_progress));
        assertEquals(1, bar.getChildCount());
        assertEquals(64, ((MainLaunchActivity.MyGraphview) bar.getChildAt(0)).level);
        assertEquals("Charging OFF", text(R.id.tvChargingStatus));
    }

    @Test
    public void fullChargeAlarmPlaysChosenToneWithSpeechUntilStopped() {
        set(EVariable.VARIABLE4, "/sdcard/Music/tone.mp3");
        // The level 85 is above the default alarm level of 80, so the alarm starts on launch with
        // the tone path stored in VARIABLE4.
        launch(85, CHARGING, 300);
        assertTrue(Host.playing("/sdcard/Music/tone.mp3"));
        assertEquals("Battery Charged 85% Please Unplug Charger.", spoken());
        assertEquals("Battery 85% Unplug Charger", text(R.id.tvUnPlugText));
        assertTrue(shown(R.id.btMLStopAlarm));

        activity.findViewById(R.id.btMLStopAlarm).performClick();
        assertFalse(Host.anythingPlaying());
        assertFalse(shown(R.id.btMLStopAlarm));
        // After the stop, a higher level does not start the alarm again, because the repeat
        // setting is off.
        battery(86, CHARGING, AC, 300);
        assertFalse(Host.anythingPlaying());
    }

    @Test
    public void fullAlarmTriggersAtLevelFullChargeAndTemperature() {
        set(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
        // The level 79 is just under the default 80, so nothing plays until 80 arrives. The 45.0
        // °C reading plays no part because the temperature alarm is OFF.
        launch(79, CHARGING, 450);
        assertFalse(Host.anythingPlaying());
        battery(80, CHARGING, AC, 450);
        assertTrue(Host.playing(DEFAULT_ALARM));
        controller.destroy();

        Host.start();
        set(EVariable.DEFAULT_FULL_ALARM, "true");
        set(EVariable.TEMPERATURE_ALARM_LEVEL, "38 \u00b0C");
        // In full-charge mode 99% is not enough to sound the alarm, and 37.9 °C stays under the 38
        // °C temperature alarm.
        launch(99, CHARGING, 379);
        assertEquals("Alarm at Full Charged", text(R.id.tvAlarmLevel));
        assertFalse(Host.anythingPlaying());
        // A reading of 38.0 °C reaches the threshold, so the temperature alarm fires even though
        // the level has not moved.
        battery(99, CHARGING, AC, 380);
        assertEquals("Battery temperature is 38.0", text(R.id.tvUnPlugText));
        assertTrue(Host.playing(DEFAULT_ALARM));
        activity.findViewById(R.id.btMLStopAlarm).performClick();
        // The FULL status, not the level, produces the full-charge text.
        battery(99, FULL, AC, 300);
        assertEquals("Battery Full. Unplug Charger", text(R.id.tvUnPlugText));
    }

    @Test
    public void switchTurnsAlarmOffWithDialogAndOnAgain() {
        launch(90, CHARGING, 300);
        assertTrue(Host.playing(DEFAULT_ALARM));
        Switch alarmSwitch = activity.findViewById(R.id.swFullBatteryAlarm);
        // Unchecking the switch stops playback at once, stores "false" and shows the Important
        // dialog.
        alarmSwitch.setChecked(false);
        assertFalse(Host.anythingPlaying());
        assertEquals("Important", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("false", Host.get(EVariable.BATTERY_FULL_ALARM_ON_OFF));
        // While the switch is off, a higher level does not start the alarm.
        battery(91, CHARGING, AC, 300);
        assertFalse(Host.anythingPlaying());
        // Checking the switch again starts the alarm straight away, because the level is still
        // above 80.
        alarmSwitch.setChecked(true);
        assertEquals("Play Alarm is ON", text(R.id.tvAlarmStatus));
        assertTrue(Host.playing(DEFAULT_ALARM));
    }

    @Test
    public void repeatAlarmPlaysAgainAfterStop() {
        set(EVariable.REPEAT_ALARM_FLAG, "true");
        launch(90, CHARGING, 300);
        activity.findViewById(R.id.btMLStopAlarm).performClick();
        assertFalse(Host.anythingPlaying());
        // With REPEAT_ALARM_FLAG set, the next battery change after a stop plays the alarm again.
        battery(91, CHARGING, AC, 300);
        assertTrue(Host.playing(DEFAULT_ALARM));
    }

    @Test
    public void silentAndVibrateModesFollowTheirSettings() {
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        set(EVariable.VIBRATION_OFF, "false");
        set(EVariable.VARIABLE5, "false");
        // With a silent ringer and VARIABLE5 false, nothing plays.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        launch(90, CHARGING, 300);
        assertFalse(Host.anythingPlaying());
        controller.destroy();

        Host.start();
        set(EVariable.VARIABLE5, "true");
        set(EVariable.VARIABLE6, "false");
        // With a vibrate ringer and VARIABLE6 false, nothing plays either.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        launch(90, CHARGING, 300);
        assertFalse(Host.anythingPlaying());
        controller.destroy();

        Host.start();
        set(EVariable.VARIABLE6, "true");
        // The alarm plays only after VARIABLE6 is set to true.
        launch(90, CHARGING, 300);
        assertTrue(Host.playing(DEFAULT_ALARM));
    }

    @Test
    public void lowBatteryAlarmAtItsLevelStopsWhenPluggedIn() {
        set(EVariable.BATTERY_LOW_ALARM_ON_OFF, "true");
        set(EVariable.BATTERY_LOW_ALARM_LEVEL, "30");
        set(EVariable.BATTERY_LOW_ALARM_TONE, "/sdcard/low.mp3");
        // When discharging at exactly the stored low level, the chosen low tone plays and a phrase
        // is spoken.
        launch(30, DISCHARGING, 300);
        assertTrue(Host.playing("/sdcard/low.mp3"));
        assertEquals("Battery Low. Please Charge your Phone.", spoken());
        assertEquals("Battery Low. Charge your Phone.", text(R.id.tvUnPlugText));
        assertTrue(shown(R.id.btMLStopAlarm));

        // Plugging in at the same level stops the low alarm and hides the stop button.
        battery(30, CHARGING, AC, 300);
        assertFalse(Host.anythingPlaying());
        assertFalse(shown(R.id.btMLStopAlarm));
    }

    @Test
    public void lowBatteryAlarmNeedsTheExactLevel() {
        set(EVariable.BATTERY_LOW_ALARM_ON_OFF, "true");
        set(EVariable.BATTERY_LOW_ALARM_LEVEL, "30");
        // The level steps from 31, above the stored 30, down to 29, below it. The level 30 itself
        // never arrives, so the alarm never fires.
        launch(31, DISCHARGING, 300);
        battery(29, DISCHARGING, 0, 300);
        assertFalse(Host.anythingPlaying());
        assertFalse(shown(R.id.btMLStopAlarm));
    }

    @Test
    public void levelAndTimeMilestonesAreNotifiedAndSpoken() {
        set(EVariable.CHARGING_LEVEL, "95");
        set(EVariable.NOTIFY_AT_80_PER, "true");
        set(EVariable.NOTIFY_AT_30_MIN, "true");
        set(EVariable.SPEECH_LANGUAGE, "FRENCH");
        // Setting CHARGING_LEVEL to 95 keeps the full alarm from firing at 80, so only the
        // milestone notification and speech are seen.
        launch(79, CHARGING, 300);
        battery(80, CHARGING, AC, 300);
        assertTrue(Host.notificationTitles().contains("Battery Charged 80%"));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A real engine ignores a language set before it is ready.
        assertNull(shadowOf(first).getCurrentLanguage());
        // Once the first phrase has been spoken, the stored FRENCH language has been applied to
        // the engine.
        assertEquals("Battery Charged 80%", spoken());
        assertEquals(Locale.FRENCH, shadowOf(first).getCurrentLanguage());

        // Moving the session start back by 31 minutes makes the next battery change count as more
        // than 30 minutes of charging.
        ApplicationUtility.chargeStartTime -= 31 * 60 * 1000;
        battery(81, CHARGING, AC, 300);
        assertTrue(Host.notificationTitles().contains("Battery Charged for 30 Minutes."));
        assertEquals("Battery Charged for 30 Minutes.", spoken());
        // By this point the first engine has been shut down. Destroying the activity then shuts
        // down the latest engine as well.
        assertTrue(shadowOf(first).isShutdown());
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void timeMilestonesComeFromTheHighestDown() {
        set(EVariable.CHARGING_LEVEL, "95");
        for (EVariable box : new EVariable[] { EVariable.NOTIFY_AT_30_MIN, EVariable.NOTIFY_AT_60_MIN, EVariable.NOTIFY_AT_90_MIN, EVariable.NOTIFY_AT_120_MIN }) {
            set(box, "true");
        }
        launch(50, CHARGING, 300);
        // Moving the start back 125 minutes passes all four milestones, and each battery change
        // announces one of them, from 120 down to 30.
        ApplicationUtility.chargeStartTime -= 125 * 60 * 1000;
        for (String minutes : new String[] { "120", "90", "60", "30" }) {
            battery(51, CHARGING, AC, 300);
            assertEquals("Battery Charged for " + minutes + " Minutes.", spoken());
        }
    }

    @Test
    public void chargingNotificationUpdatesAndGoesWhenChargingStopsOrTaskIsRemoved() {
        set(EVariable.MOBILE, "true");
        launch(60, CHARGING, 300);
        // mConnection is the activity's own connection, and it is looked up among the app's bound
        // service connections.
        assertTrue(shadowOf(Host.app()).getBoundServiceConnections().contains(activity.mConnection));
        // Robolectric lists a bound service as started too, so a service both bound and started is listed twice.
        assertEquals(2, shadowOf(Host.app()).getAllStartedServices().stream().filter(started -> KillNotificationsService.class.getName().equals(started.getComponent().getClassName())).count());
        // The ongoing charging notification is looked up by its id.
        Notification ongoing = shadowOf(Host.app().getSystemService(NotificationManager.class)).getNotification(1919);
        View shown = ongoing.contentView.apply(Host.app(), null);
        // The title combines the current level with the default alarm level of 80%.
        assertEquals("Battery 60%,  Alarm at 80%", ((TextView) shown.findViewById(R.id.titleValue)).getText().toString());

        // Removing the task cancels every notification, the next charging change posts the ongoing
        // notification again, and discharging removes it.
        Robolectric.buildService(KillNotificationsService.class).create().get().onTaskRemoved(new Intent());
        assertTrue(Host.notifications().isEmpty());
        battery(61, CHARGING, AC, 300);
        assertEquals(1, Host.notifications().size());
        battery(61, DISCHARGING, 0, 300);
        assertTrue(Host.notifications().isEmpty());
    }

    @Test
    @Config(shadows = WallpaperHost.class)
    public void chargingActionsFollowTheirSettings() {
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        set(EVariable.WIFI_OFF, "false");
        set(EVariable.BLACK_WALLPAPER, "true");
        set(EVariable.CHARGING_LEVEL, "95");
        // Charging at 60% applies the charging actions. Bluetooth goes off, Wi-Fi stays on because
        // WIFI_OFF is false, and the ringer goes back to normal. Brightness becomes 38, and the
        // wallpaper is painted black through the WallpaperHost shadow.
        launch(60, CHARGING, 300);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(38, Settings.System.getInt(Host.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Color.BLACK, WallpaperHost.bitmap.getPixel(0, 0));
    }

    @Test
    public void plugOutSoundPlaysOnDisconnect() {
        set(EVariable.PLUG_OUT_SOUND, "true");
        set(EVariable.CHARGING_LEVEL, "95");
        launch(60, CHARGING, 300);
        battery(60, DISCHARGING, 0, 300);
        // The expected URI is the android.resource form that
        // ApplicationUtility.playDisconnectAlarm builds from the package name and the raw resource
        // id.
        assertTrue(Host.playing("android.resource://com.raj.bcw/" + R.raw.plug_out));
    }

    @Test
    public void storagePermissionsAskedAtStartAndDenialTold() {
        launch(60, DISCHARGING, 300);
        // 321 is PermissionManager's write code, which was the last request made at start.
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(321, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertNull(ShadowToast.getLatestToast());
        // 123 is the read code, and this denial shows the Permission denied toast, while the
        // earlier grant showed no toast.
        activity.onRequestPermissionsResult(123, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission denied"));
    }
}
