/*
 * This schedules TestJobService as a one-off job that needs the device to be charging and waits at
 * least one second, and it reports whether that job is still pending. Both methods identify the
 * job by the shared JOB_ID.
 */
package scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class Util {
    /**
     * Scheduling again with this id replaces any pending job that has the same id rather than
     * adding a second one.
     */
    private static int JOB_ID = 1190;

    public static void scheduleJob(Context context) {
        Log.d("UTIL", " >>>>>>>>>> scheduleJob() ");
        ComponentName componentName = new ComponentName(context, TestJobService.class);
        JobInfo info = new JobInfo.Builder(JOB_ID, componentName)
                .setMinimumLatency(1 * 1000)
                .setRequiresCharging(true)
                .build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int resultCode = scheduler.schedule(info);
        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED SUCCESSFULLY");
        } else {
            Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED FAILED TO SCHEDULED");
        }
    }

    public static boolean isJobServiceOn(Context context) {
        boolean hasBeenSchedule = false;

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE) ;
        List<JobInfo> jobs = scheduler.getAllPendingJobs() ;
        // Once the job has run and returned false it is no longer pending, so this returns false
        // until scheduleJob is called again.
        for ( JobInfo jobInfo : jobs ) {
            if ( jobInfo.getId() == JOB_ID ) {
                hasBeenSchedule = true ;
                break ;
            }
        }

        return hasBeenSchedule ;
    }
}
