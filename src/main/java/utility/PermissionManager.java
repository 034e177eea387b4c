/*
 * Asks for read or write access to external storage only when it has not already been granted.
 * Each request carries its own code, so the activity's result callback can tell the two apart.
 * checkPermissionDecision then shows a long toast for any result other than granted.
 */
package utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permissions; the answers come back to MainLaunchActivity with the same
 * request codes.
 */
public class PermissionManager {
	public static final int READ_EXTERNAL_STORAGE_CODE = 123;
	public static final int WRITE_EXTERNAL_STORAGE_CODE = 321;

	public void checkPermission_READ_EXTERNAL_STORAGE(Activity activity) {
		checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_CODE);
	}

	public void checkPermission_WRITE_EXTERNAL_STORAGE(Activity activity) {
		checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_CODE);
	}

	private void checkPermission(Activity activity, String permission, int requestCode) {
		// When the permission is already granted nothing is requested, so no result callback
		// arrives for that code.
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}

	public static void checkPermissionDecision(int grantResult, Activity activity) {
		// Only one grant result is checked, so the caller passes the entry for the single
		// permission each request asks for.
		if (grantResult != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(activity, "Permission denied: alarm tones on the device storage cannot be listed.", Toast.LENGTH_LONG).show();
		}
	}
}
