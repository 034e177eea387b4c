/*
 * Drives the tone chooser end to end under Robolectric. setUp gives a charging battery, runs
 * AsyncTasks inline and installs three MediaStore rows, two on the external volume and one on the
 * internal. open starts the Settings screen, clicks a tone label and builds the chooser from the
 * intent that click fired, so each test reaches the chooser as a user would. pick clicks a list
 * row and returns the dialog it raises. Tests then press that dialog's buttons and read the result
 * back from the settings store through Host.get.
 */
package activities;

import static host.Host.idle;
import static host.Host.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raj.bcw.R;

import constants.Constants;
import constants.EVariable;

import host.Host;
import host.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {
    private RingtoneActivity chooser;
    private ListView list;

    @Before
    public void setUp() {
        Host.start();
        Host.battery(50, Host.CHARGING, Host.AC, 300);
        // Any AsyncTask the screens start runs at once on the calling thread, so its result is in
        // place when idle returns and the list can be counted right after open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each row is volume, display name and path. The volume must match the first path segment
        // of the queried URI, so two rows answer an external query and one an internal query.
        MediaStoreHost.install(new String[] { "external", "Beep One.mp3", "/sdcard/Music/Beep One.mp3" },
                new String[] { "external", "Chime.mp3", "/sdcard/Music/Chime.mp3" },
                new String[] { "internal", "beep_two.ogg", "/system/media/beep_two.ogg" });
    }

    /** Opens the chooser from its label on the Settings screen. */
    private void open(int toneLabel) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(toneLabel).performClick();
        // getNextStartedActivity pops the intent the label's click fired, and building from it
        // hands the chooser whatever extras the Settings screen put on it.
        chooser = Robolectric.buildActivity(RingtoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        list = chooser.findViewById(R.id.searchList);
    }

    private AlertDialog pick(int position) {
        // Gets the row's view from the adapter and clicks it with the position used as both
        // position and id, as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Takes the latest dialog, so the caller gets the one this click just raised.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void searchedTonePickedAndSetForTheLowAlarm() {
        open(R.id.tvSetLowAlarmRingTone);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) chooser.findViewById(R.id.etSearchRingTone)).setText("BEEP");
        // Searching "BEEP" keeps "Beep One.mp3" and "beep_two.ogg" but drops "Chime.mp3", so the
        // match ignores case and the count falls from 3 to 2.
        chooser.findViewById(R.id.btSearch).performClick();
        assertEquals(2, list.getAdapter().getCount());
        // Items are the name and the path joined by "<>". After the search, row 1 is the internal
        // tone.
        assertEquals("beep_two.ogg<>/system/media/beep_two.ogg", list.getItemAtPosition(1));

        AlertDialog dialog = pick(1);
        assertEquals("beep_two.ogg", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/system/media/beep_two.ogg", Host.get(EVariable.BATTERY_LOW_ALARM_TONE));
        // Setting the low tone leaves VARIABLE4, the full-alarm tone, at its default.
        assertEquals(Constants.DEFAULT_TONE, Host.get(EVariable.VARIABLE4));
        assertTrue(chooser.isFinishing());

        set(EVariable.VARIABLE4, "/sdcard/full.mp3");
        open(R.id.tvSetLowAlarmRingTone);
        // The default-tone box acts as soon as it is clicked. It resets only the tone this chooser
        // was opened for and leaves VARIABLE4 at the value set just before.
        chooser.findViewById(R.id.cbSetDefaultTone).performClick();
        assertEquals(Constants.DEFAULT_TONE, Host.get(EVariable.BATTERY_LOW_ALARM_TONE));
        assertEquals("/sdcard/full.mp3", Host.get(EVariable.VARIABLE4));
    }

    @Test
    public void fullAlarmTonePlayedInAPlayerOrResetToDefault() {
        open(R.id.tvSetRingTone);
        set(EVariable.VARIABLE4, "/sdcard/old.mp3");
        pick(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent player = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The space in the path stays unencoded in the data string.
        assertEquals("file:///sdcard/Music/Beep One.mp3", player.getDataString());
        assertEquals("audio/*", player.getType());

        chooser.findViewById(R.id.cbSetDefaultTone).performClick();
        assertEquals(Constants.DEFAULT_TONE, Host.get(EVariable.VARIABLE4));
        assertTrue(chooser.isFinishing());
    }
}
