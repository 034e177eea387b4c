/*
 * This JobScheduler entry point decides on each run whether to open MainLaunchActivity and whether
 * to play the plug-in sound. It uses the AUTO_LAUNCH and PLUG_IN_SOUND settings from DAO and the
 * running flag from ApplicationUtility. All the work runs synchronously inside onStartJob on the
 * main thread, so the job is complete when that method returns.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.raj.bcw.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

public class TestJobService extends JobService {
    private static final String TAG = TestJobService.class.getSimpleName();
    @Override
    public boolean onStartJob(JobParameters params) {

        Log.d(TAG, " >>>>>>>>>> onStartJob() ");

        try {
            Log.d(TAG, " >>>>>>>>>> onReceive() ");
            DAO dao = new DAO(getApplicationContext());
            String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
            Log.d(TAG, "IF >>>>>>>>>> autoLaunchFlagval: "+autoLaunchFlagval);
            // Only a case-insensitive "false" suppresses the launch; null or an unknown value
            // starts the activity as if it were "true".
            if (!ApplicationUtility.getAppRunningStatus()) {
                if ("true".equalsIgnoreCase(autoLaunchFlagval)) {
                    Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                } else if ("false".equalsIgnoreCase(autoLaunchFlagval)) {
                    Log.d(TAG, " >>>>>>>>>> Not Starting App: autoLaunchFlagval: "+autoLaunchFlagval);
                } else {
                    Intent mIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                }
            } else {
                Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");
            }
            String plugInSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
            // The running flag is read again here, after any launch request, so the sound depends
            // on its value at this point.
            if("true".equalsIgnoreCase(plugInSound) && !ApplicationUtility.getAppRunningStatus()){
                Uri defaulturi = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.plug_in);
                MediaPlayer mMediaPlayer = MediaPlayer.create(getApplicationContext(), defaulturi);
                mMediaPlayer.setVolume(1.0f,1.0f);
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
            }
        } catch (Exception e) {
            // Errors are only logged; the job still ends normally by returning false.
            Log.e(TAG, "Error in onStartJob(). Reason: " + e.getMessage());
        }
        // The work above is done here, so the job is finished and its wakelock released.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, " >>>>>>>>>> onStopJob() ");
        // Returning true would ask for a reschedule if the job were stopped early, but once
        // onStartJob has returned false the framework treats the job as finished.
        return true;
    }
}
