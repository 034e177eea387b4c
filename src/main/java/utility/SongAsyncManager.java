/*
 * Scans the device's audio media store in the background and hands a list of track names and file
 * paths to a callback on the UI thread. onPreExecute shows a spinner when an activity is set,
 * doInBackground queries external then internal audio content into the shared response list, and
 * onPostExecute dismisses the spinner and passes that list to the listener. The activity must be
 * set before execute, because the query runs through it; the no-argument constructor and
 * getInstance leave it null, so the scan fails inside the catch and an empty list is delivered.
 */
package utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class SongAsyncManager extends AsyncTask<String, Integer, String> {

    /**
     * Filled across both storage passes with entries of the form "name<>path", for example
     * "track.mp3<>/sdcard/Music/track.mp3", and read in onPostExecute after the background step
     * ends.
     */
    private ArrayList<String> response = new ArrayList<String>();
    private Activity currentActivity;
    ProgressDialog progDialog = null;
    private OnTaskCompleted listener;

    public SongAsyncManager() {

    }

    public SongAsyncManager(Activity activity, OnTaskCompleted listener) {
        Log.d("SAM", "Called cons");
        this.currentActivity = activity;
        this.listener = listener;
    }

    public static SongAsyncManager getInstance() {
        return new SongAsyncManager();
    }

    public ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("SAM", "Called preexe");
        // The dialog needs an activity context, so without one the task runs with no spinner.
        if (currentActivity != null) {
            progDialog = new ProgressDialog(currentActivity);
            progDialog.setMessage("Loading..");
            progDialog.setIndeterminate(false);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setCancelable(true);
            progDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.d("SAM", "Called post exe");
        if (this.currentActivity != null && progDialog != null) {
            progDialog.dismiss();

        }

        // The listener receives the collected list, not the String result, which is always null.
        if (listener != null) {
            listener.onTaskCompleted(response);
        }
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<String> songsresponse);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params[0] is only logged; calling execute with no arguments throws here, is caught
            // below, and the listener gets an empty list.
            Log.d("SAM", "Called doInBackground()" + params[0]);
            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA
            };
            // Query external storage first, then internal storage
            for (int i = 0; i < 2; i++) {
                Uri uri = null;
                if (i == 0) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if (i == 1) {
                    uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                }
                Cursor cursor = currentActivity.managedQuery(uri, projection, null, null, null);
                // moveToFirst returns false for an empty result, so that storage simply adds
                // nothing.
                if (cursor.moveToFirst()) {

                    int idColumn = cursor.getColumnIndex
                            (MediaStore.Audio.Media._ID);
                    int nameColumn = cursor.getColumnIndex
                            (MediaStore.Audio.Media.DISPLAY_NAME);
                    int pathColumn = cursor.getColumnIndex
                            (MediaStore.Audio.Media.DATA);

                    do {
                        String id = cursor.getString(idColumn);
                        String name = cursor.getString(nameColumn);
                        String path = cursor.getString(pathColumn);
                        response.add(name + "<>" + path);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any failure stops the scan, but entries already added stay in the list and are still
            // delivered.
            Log.d("SONG_ASYNC", "Could not read Audio Files: Reason: " + e.getMessage());
        }
        return null;
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

}
