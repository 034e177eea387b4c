/*
 * Runs as a started service that listens for power-connected and power-disconnected broadcasts for
 * as long as it exists. It starts PowerConnectionService on connect and stops it on disconnect.
 * The receiver is registered in onCreate and unregistered in onDestroy. START_STICKY asks the
 * system to recreate the service after it is killed, and the new instance registers the receiver
 * again.
 */
package utility;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import scheduler.PowerConnectionService;

/**
 * Stays running and starts PowerConnectionService when power is connected, and stops it when
 * power is disconnected, so that its onCreate runs on each connection.
 */
public class DeviceBootService extends Service {
	private static final String CLASS = "DeviceBootService";

	private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent is built from the application context, so it targets this app's
			// PowerConnectionService whichever context delivered the broadcast.
			Intent powerIntent = new Intent(getApplicationContext(), PowerConnectionService.class);
			if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				Log.d(CLASS, "Power connected");
				startService(powerIntent);
			} else {
				Log.d(CLASS, "Power disconnected");
				stopService(powerIntent);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(powerReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(powerReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
