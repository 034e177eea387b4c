/*
 * Holds process-wide static state that the app's activities and services share: whether the app is
 * running, which level notifications have been sent, and the current charging session's start time
 * and percentages. Static helpers build the share text and store links from the running package
 * name, open a share chooser and colour the status bar. They also keep one interstitial ad, which
 * must be prepared with prepareInterstitialAd before displayInterstitialAd can show it.
 * playDisconnectAlarm reads the PLUG_OUT_SOUND setting through a DAO on each call and plays the
 * bundled raw sound only when the value reads "true".
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raj.bcw.R;

import constants.EVariable;

import db.DAO;

/**
 * Application wide state and helpers: running status, charging session values, ads, sharing
 * and the plug-out sound.
 */
public class ApplicationUtility {
	private static final String CLASS = "ApplicationUtility";
	private static final String APP_TITLE = "Battery Full Alarm";
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	private static boolean appRunningStatus = false;
	/**
	 * Only one interstitial is kept, and each prepareInterstitialAd call replaces it with a new
	 * one that starts loading at once.
	 */
	private static InterstitialAd interstitialAd = null;

	/** Level notifications already sent in this charging session. */
	public static boolean fiftyNotification, seventyNotification, eightyNotification, nintyNotification, hundredNotification;

	/** Charging session: start time in milliseconds and the start, charged and end percentages. */
	public static Long chargeStartTime = null;
	public static int startPercentage = 0, totalChargedPercentage = 0, endPercentage = 0;

	public static String getAppTitle() {
		return APP_TITLE;
	}

	public static void setAppRunningStatus(boolean status) {
		appRunningStatus = status;
	}

	public static boolean getAppRunningStatus() {
		return appRunningStatus;
	}

	public static void prepareInterstitialAd(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public static void displayInterstitialAd() {
		// The call does nothing when no ad was prepared or the ad has not finished loading, so a
		// call made too early shows nothing and raises no error.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public static void setStatusBarColor(Activity activity) {
		activity.getWindow().setStatusBarColor(Color.parseColor("#2E3638"));
	}

	public static String getAppUrlOnly(Context context) {
		// The link is built from the package name at run time, so it follows whatever application
		// id the build uses.
		return STORE_URL + context.getPackageName();
	}

	public static String getAppSubject() {
		return APP_TITLE;
	}

	public static String getAppUrlWithMsg(Context context) {
		return APP_TITLE + " plays an alarm when the battery is charged to your level. Get it here: " + getAppUrlOnly(context);
	}

	public static String getAdFreeAppUrlOnly() {
		// Uri.encode escapes the spaces in the query, so the result is a store search for the
		// title followed by "Ad Free".
		return "https://play.google.com/store/search?q=" + Uri.encode(APP_TITLE + " Ad Free");
	}

	public static void shareApp(Activity activity) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getAppSubject());
		sendIntent.putExtra(Intent.EXTRA_TEXT, getAppUrlWithMsg(activity.getApplicationContext()));
		// The chooser lets the user pick the target app, and it is started from the given
		// activity, so that activity must be alive.
		activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	/** Plays the plug-out sound when the PLUG_OUT_SOUND setting is "true". */
	public static void playDisconnectAlarm(Context context) {
		try {
			// A new DAO is created on every call, and calling equalsIgnoreCase on the literal
			// makes a null setting read as off rather than throwing.
			if ("true".equalsIgnoreCase(new DAO(context).getVariableValue(EVariable.PLUG_OUT_SOUND))) {
				// The android.resource URI points to the bundled raw sound by its numeric resource
				// id under this package.
				Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.plug_out);
				MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
				// MediaPlayer.create returns null when it cannot prepare the sound, and the
				// NullPointerException that follows is caught and logged with any other failure.
				mediaPlayer.start();
			}
		} catch (Exception e) {
			Log.e(CLASS, "Error while playing the plug-out sound. Reason: " + e.getMessage());
		}
	}
}
