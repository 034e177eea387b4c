/*
 * On Android 8.0 (API 26) and later, this registers a receiver when the process starts that
 * listens for battery changes. Each time the device starts charging, the receiver may open the app
 * and play the plug-in sound. The receiver keeps the last charging state in a field and reads the
 * AUTO_LAUNCH and PLUG_IN_SOUND settings through DAO. It asks ApplicationUtility whether the app
 * is already running before it acts.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.raj.bcw.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {

        super.onCreate();
        // Below API 26 nothing is registered here; the receiver is registered on the application
        // context and never unregistered, so it lives as long as the process.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, " 1#) App.onCreate() :");
            BroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
            // Battery changes are a sticky broadcast, so the first delivery carries the current
            // state; if the device is already charging then, that call sees a rise from false.
            getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        // The battery broadcast comes on every change; only the change to charging opens the app.
        private boolean wasCharging = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                Log.d(TAG, " ###### onReceive>>>>()status :" + status);

                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                Log.d(TAG, " >>>>>>>>>> onReceive() : " + charging);
                // Example: statuses discharging, charging, full, charging give pluggedIn false,
                // true, false, false, because full also counts as charging.
                boolean pluggedIn = charging && !wasCharging;
                // This is stored before any DAO or launch work, so an exception further down still
                // records the new state.
                wasCharging = charging;
                if (pluggedIn && !ApplicationUtility.getAppRunningStatus()) {
                    Log.d(TAG, " >>>>>>>>>> onReceive() ");
                    DAO dao = new DAO(getApplicationContext());
                    // Only a case-insensitive "false" stops the launch; null, empty or any other
                    // value falls to the last branch and launches.
                    String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
                    Log.d(TAG, "IF >>>>>>>>>> autoLaunchFlagval: " + autoLaunchFlagval);
                    if (!ApplicationUtility.getAppRunningStatus()) {
                        if ("true".equalsIgnoreCase(autoLaunchFlagval)) {
                            Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                            // The new-task flag is required to start an activity from a
                            // non-activity context.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(mIntent);
                        } else if ("false".equalsIgnoreCase(autoLaunchFlagval)) {
                            Log.d(TAG, " >>>>>>>>>> Not Starting App: autoLaunchFlagval: " + autoLaunchFlagval);
                        } else {
                            Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(mIntent);
                        }
                    } else {
                        Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");
                    }

                    String plugInSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
                    // Unlike the launch, the sound needs the value to be "true" in any case, so a
                    // missing setting means silence.
                    if("true".equalsIgnoreCase(plugInSound) && !ApplicationUtility.getAppRunningStatus()) {
                        Uri defaulturi = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.plug_in);
                        MediaPlayer mMediaPlayer = MediaPlayer.create(getApplicationContext(), defaulturi);
                        mMediaPlayer.setVolume(1.0f,1.0f);
                        mMediaPlayer.start();
                        // This releases the player when playback ends, because no reference to it
                        // outlives this method.
                        mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, "Error in onReceive(). Reason: " + e.getMessage());
            }
        }
    }
}
