/*
 * Changes device features through the platform managers: it turns Bluetooth on or off through the
 * default adapter, sets Wi-Fi through WifiManager, puts the ringer in normal mode and writes a
 * manual screen brightness. Each method works on its own and catches Throwable, so a missing
 * adapter, a missing permission or a refused change is only logged and the caller carries on.
 */
package utility;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Changes the device settings that slow charging down: Bluetooth, Wi-Fi, ringer mode and screen
 * brightness.
 */
public class FastCharging {
	private static final String CLASS = "FastCharging";

	public void setBluetoothEnableDisable(boolean enable, Context context) {
		try {
			// getDefaultAdapter returns null on a device without Bluetooth, and the exception that
			// follows is caught below.
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (enable) {
				bluetoothAdapter.enable();
			} else {
				bluetoothAdapter.disable();
			}
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setBluetoothEnableDisable. Reason: " + e.getMessage());
		}
	}

	public void setWIFI(boolean enable, Context context) {
		try {
			// The Wi-Fi service is looked up through the application context, not the caller's
			// context.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enable);
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setWIFI. Reason: " + e.getMessage());
		}
	}

	public void setRingModeEnable(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setRingModeEnable. Reason: " + e.getMessage());
		}
	}

	public void setBrightness(int brightnessValue, Context context) {
		try {
			ContentResolver cResolver = context.getApplicationContext().getContentResolver();
			// The brightness mode is set to manual before the level is written. Writing system
			// settings needs the WRITE_SETTINGS permission, and without it the SecurityException
			// is caught and logged.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// The value is written unchecked, and the platform setting expects a value from 0 to
			// 255.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setBrightness. Reason: " + e.getMessage());
		}
	}
}
