/*
 * This started service decides once, when the service instance is created, whether to open the app
 * and play the sound, using the AUTO_LAUNCH and PLUG_IN_SOUND settings read through DAO. Binding
 * is not supported, and onStartCommand does no work, so more start requests on a live instance
 * change nothing.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.raj.bcw.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

public class PowerConnectionService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and each
        // recreation runs onCreate, and so the whole decision, again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        try {
            Log.d("CONNECT", " >>>>>>>>>> onReceive() ");
            DAO dao = new DAO(getApplicationContext());
            String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
            if (!ApplicationUtility.getAppRunningStatus()) {
                // Only a case-insensitive "false" blocks the launch; null or an unknown value
                // launches as if it were "true".
                if ("true".equalsIgnoreCase(autoLaunchFlagval)) {
                    Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                } else if ("false".equalsIgnoreCase(autoLaunchFlagval)) {

                } else {
                    Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                }
            }

            String plugInSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
            // Here the sound does not depend on whether the app is running, and the player keeps
            // its default volume.
            if("true".equalsIgnoreCase(plugInSound)) {
                Uri defaulturi = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.plug_in);
                MediaPlayer m = MediaPlayer.create(getApplicationContext(), defaulturi);
                m.start();
                m.setOnCompletionListener(MediaPlayer::release);
            }
        } catch (Exception e) {
            Log.e("CONNECT", "Error in onCreate(). Reason: " + e.getMessage());
        }

    }
}
