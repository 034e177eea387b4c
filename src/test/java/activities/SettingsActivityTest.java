/*
 * Checks the Settings screen against the settings store and the device services. Each test starts
 * from Host.start and a sticky battery broadcast at 57%, charging on AC at 31.5 °C. open builds
 * the activity and idles the main looper before any view is read. Values are written before open
 * through Host.set and read back after a change through Host.get, so each assertion pairs a view
 * with its stored variable. clickAndGetStarted clicks a button and returns the intent it fired,
 * for buttons that leave the screen.
 */
package activities;

import static host.Host.AC;
import static host.Host.CHARGING;
import static host.Host.battery;
import static host.Host.idle;
import static host.Host.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.raj.bcw.R;

import constants.Constants;
import constants.EVariable;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import utility.VideoAdManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;

    @Before
    public void setUp() {
        Host.start();
        // A temperature of 315 tenths gives the "31.50°C" notification title. Host fixes the
        // voltage at 4200 mV and the health at good.
        battery(57, CHARGING, AC, 315);
    }

    private void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs whatever the screen posted to the main looper while it was created.
        idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private Intent clickAndGetStarted(int id) {
        settings.findViewById(id).performClick();
        idle();
        // Pops the next started intent, so consecutive calls each see only the intent of their own
        // click.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsLoadStoredValuesAndSaveChanges() {
        set(EVariable.NOTIFY_AT_90_PER, "true");
        set(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
        set(EVariable.BATTERY_MODE, "CIRCLE");
        open();
        assertEquals("Good", text(R.id.btHealthVal));
        // The trailing space is part of the shown technology text, so the match must keep it.
        assertEquals("Li-ion ", text(R.id.btTechnologyVal));
        assertEquals("Alarm Tone: DEFAULT TONE", text(R.id.tvSetRingTone));
        assertTrue(((CheckBox) settings.findViewById(R.id.cbNinty)).isChecked());
        Switch speech = settings.findViewById(R.id.swSpeechMode);
        // The speech switch starts checked with SMS_TEXT never set. The asserts after the change
        // show that SMS_TEXT is where its state is stored.
        assertTrue(speech.isChecked());

        speech.setChecked(false);
        ((CheckBox) settings.findViewById(R.id.cbMinThirty)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.spTemperatureAlarmLevel)).setSelection(8);
        ((Spinner) settings.findViewById(R.id.spBatteryMode)).setSelection(1);
        // Spinner selections reach their listeners through the looper, so idle has to come before
        // the store is read.
        idle();
        assertEquals("false", Host.get(EVariable.SMS_TEXT));
        assertEquals("true", Host.get(EVariable.NOTIFY_AT_30_MIN));
        // Position 8 of the temperature spinner stores "38 °C" and position 1 of the mode spinner
        // stores "SQUARE". Position 0 of each gives "OFF" and "CIRCLE".
        assertEquals("38 \u00b0C", Host.get(EVariable.TEMPERATURE_ALARM_LEVEL));
        assertEquals("SQUARE", Host.get(EVariable.BATTERY_MODE));
        // Going back to the values the screen opened with is saved too.
        ((Spinner) settings.findViewById(R.id.spTemperatureAlarmLevel)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spBatteryMode)).setSelection(0);
        idle();
        assertEquals("OFF", Host.get(EVariable.TEMPERATURE_ALARM_LEVEL));
        assertEquals("CIRCLE", Host.get(EVariable.BATTERY_MODE));

        // Back does more than finish: it starts the main screen and then finishes.
        settings.onBackPressed();
        assertEquals(MainLaunchActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void seekBarsSaveLevelsWithTheirOffsets() {
        open();
        SeekBar full = settings.findViewById(R.id.sbUpLevel);
        // The full bar shows the level minus 50, so the default level of 80 appears as 30 and
        // progress 40 saves 90.
        assertEquals(30, full.getProgress());
        full.setProgress(40);
        // Saving happens in onStopTrackingTouch and not on a progress change, so each bar is
        // released by hand after setProgress.
        settings.onStopTrackingTouch(full);
        assertEquals("Battery Full Alarm Level is 90%", text(R.id.tvUpLevel));
        assertEquals("90", Host.get(EVariable.CHARGING_LEVEL));

        SeekBar low = settings.findViewById(R.id.sbLowLevel);
        // The low bar has no offset: progress 15 saves 15.
        assertEquals(30, low.getProgress());
        low.setProgress(15);
        settings.onStopTrackingTouch(low);
        assertEquals("Battery Low Alarm Level is 15%", text(R.id.tvLowLevel));
        assertEquals("15", Host.get(EVariable.BATTERY_LOW_ALARM_LEVEL));

        SeekBar volume = settings.findViewById(R.id.sbVolumeLevel);
        volume.setProgress(5);
        settings.onStopTrackingTouch(volume);
        // Volume is kept under VARIABLE3 and is also applied to the music stream.
        assertEquals("5", Host.get(EVariable.VARIABLE3));
        assertEquals(5, settings.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        MainLaunchActivity main = Robolectric.buildActivity(MainLaunchActivity.class).setup().get();
        // A main screen built afterwards shows the saved full level, so the store is what the two
        // screens share.
        assertEquals("Alarm Level 90%", ((TextView) main.findViewById(R.id.tvAlarmLevel)).getText().toString());
    }

    @Test
    public void toneNamesShowTheFileNameCutAt29Characters() {
        set(EVariable.VARIABLE4, "/storage/emulated/0/Ringtones/an_alarm_tone_with_a_very_long_name.mp3");
        set(EVariable.BATTERY_LOW_ALARM_TONE, "/sdcard/beep.mp3");
        open();
        // The 39-character file name is cut to its first 29 characters,
        // "an_alarm_tone_with_a_very_lon", and ".." is added. The folder part is dropped.
        assertEquals("Alarm Tone: an_alarm_tone_with_a_very_lon..", text(R.id.tvSetRingTone));
        // A name within the limit is shown whole, with no dots.
        assertEquals("Battery Low Tone: beep.mp3", text(R.id.tvSetLowAlarmRingTone));

    }

    @Test
    public void statusBarPercentageShowsLevelIconUntilSwitchedOff() {
        open();
        Switch statusBar = settings.findViewById(R.id.swBatteryPercentage);
        // Turning the switch on posts the notification at once, without idling.
        statusBar.setChecked(true);
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
        // The small icon is the drawable for the current level: index57 for 57%.
        assertEquals(R.drawable.index57, shown.getSmallIcon().getResId());
        assertEquals("Temperature: 31.50\u00b0C", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The voltage text has two spaces after the colon and a trailing space, and 4200 mV shows
        // as 4.2V.
        assertEquals("Voltage:  4.2V ", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("true", Host.get(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR));

        statusBar.setChecked(false);
        // Switching off cancels the notification with that id.
        assertNull(shadowOf(notifications).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID));
    }

    @Test
    public void extraButtonsOpenHelpShareRateEmailUsageAndAdFreeApp() {
        open();
        settings.findViewById(R.id.btHowToUse).performClick();
        assertEquals("How to Use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        settings.findViewById(R.id.btHelpUs).performClick();
        AlertDialog helpUs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Appreciation", shadowOf(helpUs).getTitle());
        helpUs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The share choice starts a chooser. The intent it wraps carries the app's store link at
        // the end of its text.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.raj.bcw"));
        // The negative button of the same dialog opens the store page directly.
        helpUs.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.raj.bcw", shadowOf(settings).getNextStartedActivity().getDataString());

        // Email also goes through a chooser, and the wrapped intent has the RFC 822 mail type.
        Intent email = clickAndGetStarted(R.id.btThanksEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, clickAndGetStarted(R.id.btBatteryUsageStatistics).getAction());
        assertTrue(clickAndGetStarted(R.id.btDownloadWithoutAddApp).getDataString().startsWith("https://play.google.com/store/"));
    }

    @Test
    public void bannersShowOnlyWhenOnline() {
        open();
        // When online, each ad container gets an AdView as its first child.
        assertTrue(((ViewGroup) settings.findViewById(R.id.llAdHeader)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) settings.findViewById(R.id.llAdFooter)).getChildAt(0) instanceof AdView);
        // The level label still has a visible area with the banners in place.
        assertTrue(settings.findViewById(R.id.tvUpLevel).getGlobalVisibleRect(new Rect()));
        VideoAdManager videoAds = new VideoAdManager();
        // Two calls on one manager return the same rewarded video ad object.
        assertTrue(videoAds.getRewardedVideoAd(settings) == videoAds.getRewardedVideoAd(settings));

        // With no active network, a freshly opened screen leaves both ad containers empty.
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.llAdHeader)).getChildCount());
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.llAdFooter)).getChildCount());
    }
}
