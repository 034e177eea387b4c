/*
 * Plays the device side for the tests through Robolectric's shadows: a sticky battery broadcast,
 * the settings database, speech, media players and notifications. start comes first in each test.
 * It clears the app's static charging state in ApplicationUtility and registers a create listener,
 * so every MediaPlayer made afterwards is recorded in players, which playing and anythingPlaying
 * then search. set creates the database on first use the way the app does, guarded by a
 * shared-preferences flag, so tests can store values before any screen opens. get reads through a
 * fresh DAO.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.raj.bcw.R;

import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import utility.ApplicationUtility;

/** The host's part in the tests: battery, media, speech and looper, given as a device gives them. */
public final class Host {
    public static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    public static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    public static final int FULL = BatteryManager.BATTERY_STATUS_FULL;
    public static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    public static final String PLUG_IN_SOUND = "android.resource://com.raj.bcw/" + R.raw.plug_in;
    /**
     * Shadows of every player created since the last start, in creation order; only start empties
     * it.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A fresh process: the app's static state cleared, every media file playable. */
    public static void start() {
        ApplicationUtility.setAppRunningStatus(false);
        ApplicationUtility.chargeStartTime = null;
        ApplicationUtility.startPercentage = 0;
        ApplicationUtility.fiftyNotification = ApplicationUtility.seventyNotification = ApplicationUtility.eightyNotification = false;
        ApplicationUtility.nintyNotification = ApplicationUtility.hundredNotification = false;
        players.clear();
        // Every data source reports a 1000 ms length with no preparation delay, so any file a test
        // plays can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sticky ACTION_BATTERY_CHANGED; temperature in tenths of a degree. */
    public static void battery(int level, int status, int plugged, int temperature) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Sticky broadcasts reach registered receivers through the main looper, so idling here
        // delivers this one before the caller asserts.
        idle();
    }

    /** Stores a setting, creating the database as the app's first run does when it is missing. */
    public static void set(EVariable variable, String value) {
        DAO dao = new DAO(app());
        // This checks the flag the app's first run writes. Once the flag is present the script is
        // not run again, so existing rows are kept.
        if (!app().getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), 0).contains("isDatabaseCreated")) {
            dao.openConnection();
            dao.readSQLFile(app().getResources().openRawResource(R.raw.create_tables));
            dao.closeConnection();
            app().getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), 0).edit().putString("isDatabaseCreated", "yes").commit();
        }
        // Deleting and then inserting makes set work whether or not the variable already has a
        // row, and it leaves exactly one row.
        dao.deleteVariable(variable);
        dao.prepareAndFireInsertQuery(variable, value);
    }

    public static String get(EVariable variable) {
        return new DAO(app()).getVariableValue(variable);
    }

    /** The speech engine answers its start; returns the text spoken last. */
    public static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            return null;
        }
        // Answering onInit with SUCCESS plays the engine's start as a device would, before the
        // last spoken text is read. The method returns null when no engine was created.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Whether a player of this file or URI is playing. */
    public static boolean playing(String uri) {
        DataSource source = DataSource.toDataSource(uri);
        // Matches on data-source equality, so the URI string must be written as the app sets it. A
        // stopped player no longer counts.
        return players.stream().anyMatch(p -> source.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED);
    }

    public static boolean anythingPlaying() {
        return players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED);
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    public static List<String> notificationTitles() {
        List<String> titles = new ArrayList<>();
        // A missing title becomes the string "null" through String.valueOf.
        notifications().forEach(n -> titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))));
        return titles;
    }
}
