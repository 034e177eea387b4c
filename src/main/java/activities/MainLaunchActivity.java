/*
 * Runs the main battery screen. It shows the charge level as an arc or a drawn bar, along with the
 * plug type, health, voltage and temperature, and it sounds a full-charge, temperature or
 * low-battery alarm according to settings read through DAO. onCreate picks the layout, wires the
 * views and reads the sticky ACTION_BATTERY_CHANGED intent once. The first onResume registers
 * MyBroadcastReceiver and loads the settings with getAllSettings. From then on, each battery
 * broadcast redraws the level, refreshes the ongoing notification and the charge counters kept in
 * ApplicationUtility static fields, and decides whether to play or stop an alarm. The flags
 * stopAlarmFlag and lowStopAlarmFlag hold an alarm off until a resume, the switch or the repeat
 * setting clears them.
 */
package activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.raj.bcw.R;

import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import scheduler.Util;

import utility.ApplicationUtility;
import utility.ArcProgress;
import utility.CircularProgressDrawable;
import utility.DeviceBootService;
import utility.FastCharging;
import utility.KillNotificationsService;
import utility.PermissionManager;
import utility.SquareAnimation;
import utility.Strings;
import utility.Utils;

/**
 * Serves as the click listener for the stop, settings and info buttons and as the listener for its
 * view animations, whose callbacks at the end of the class do nothing.
 */
public class MainLaunchActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Id of the ongoing level notification. updateNotification reuses it so each update replaces
	 * the same entry, and both remove methods cancel it.
	 */
	private static final int NOTIFICATION_ID = 1919;
	/**
	 * Settings are stored as strings and compared against this with equalsIgnoreCase, so "TRUE"
	 * and "True" match as well.
	 */
	private static final String TRUE = "true";
	private static final String PERCENTAGE = "%";
	private static final String CLASS = MainLaunchActivity.class.getSimpleName();
	/**
	 * Prefix of the level and time notification titles. notifyNow chooses the notification id by
	 * whether the full title contains "Minutes".
	 */
	public static final String BATTERY_CHARGED = "Battery Charged ";
	/**
	 * Only the square layout uses rlBatterySymbol, as the parent of MyGraphview. In the circle
	 * layout it stays null.
	 */
	private RelativeLayout rlBatterySymbol = null, rlBatteryCircleSymbol = null;

	private MyGraphview graphview = null;

	/**
	 * Screen size in pixels, captured once in onCreate. MyGraphview uses it to size the bar.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Last EXTRA_LEVEL received, or 0 before the first broadcast. It is used directly as a
	 * percent, for example when compared with upChargingLevel or shown in the notification.
	 */
	private int currentLevel = 0;
	/**
	 * True when the latest broadcast reports CHARGING or FULL. onClick uses it to decide which
	 * stop flag the Stop button sets.
	 */
	private boolean isCharging = false;
	private ImageView usbImage, powerImage, wirelessImage;
	private TextView tvChargingStatus;
	private TextView tvAlarmLevel = null, tvVoltageVal = null, tvTemperatureVal = null, tvHealthVal = null;
	/**
	 * upChargingLevel is the full-alarm level as text and is null until getAllSettings runs. The
	 * receiver parses it with Integer.parseInt, and a failure there ends that broadcast's work in
	 * its catch.
	 */
	private String speechLanguage = "ENGLISH", upChargingLevel = null;
	private TextToSpeech ttsp;
	private AudioManager audioManager;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Raw setting strings loaded by getAllSettings. Each one counts as on only when it equals
	 * "true", ignoring case.
	 */
	private String speechModeVal = null, silentModeVal = null, vibrateModeVal = null, showPercentage = null;
	private int percentageStart = 0;
	/**
	 * Per-level and per-duration notification switches, each compared with "true" in
	 * showLevelBasedNotification or showTimeNotification.
	 */
	private String levelFiftyFlag, levelSeventyFlag, levelEightyFlag, levelNintyFlag, levelHundredFlag, minThirtyFlag, minSixtyFlag, minNintyFlag, minOneTwentyFlag, layoutType = "circle";
	/**
	 * When this equals "true", an alarm stopped while charging is started again at the next
	 * broadcast that still meets the alarm condition.
	 */
	private String continuousAlarmFlag = null;
	private String batteryLowAlarmFlag = null;
	private String batteryFullAlarmFlag = null;
	private String defaultFullAlarmFlag = null;
	private TextView tvUnPlugText;
	private Button btMLStopAlarm;
	private Button ivSettings, btCircle;
	private int batteryLowAlarmLevel = SettingsActivity.DEFAULT_BATTERY_LOW_ALARM_LEVEL; //by default if any error occur during taking database value
	/**
	 * The settings button acts only while this is false.
	 */
	private Boolean showVideoAd = false;
	boolean circleFlag = false;
	/**
	 * Mirrors the full-alarm switch. The full-charge and temperature alarms sound only while this
	 * is true.
	 */
	private boolean swBatteryAlarmFlag = true;
	/**
	 * Temperature limit in whole degrees Celsius, as text. getAllSettings turns "OFF" or an
	 * unparsable value into "100".
	 */
	private String batteryTempAlarmLevel = null;
	/**
	 * Set when the low-battery alarm starts, so that the next charging broadcast can stop it and
	 * hide the Stop button.
	 */
	private boolean isBatteryLowAlarmPlaying = false;
	/**
	 * Refreshed on every batteryTemperature call and compared with batteryTempAlarmLevel by the
	 * receiver.
	 */
	private float tempInCelsius = 0;
	/**
	 * Fallback alarm sound, used when the MediaPlayer could not be created or is blocked.
	 * stopAlarm stops it and sets it back to null.
	 */
	private Ringtone ringtone = null;
	private String batteryMode = "CIRCLE";

	/**
	 * Makes the body of onResume run only once per activity instance, so the receiver is
	 * registered a single time and later resumes do nothing.
	 */
	private boolean isResumeCalled = false;
	private Animation blink = null;
    private CircularProgressDrawable drawable;
    private ImageView ivDrawable;
    private Animator currentAnimation;
	/**
	 * View of the plug icon detected last, which the blink animation targets. It keeps its old
	 * value when no plug type matches.
	 */
	private ImageView prevPlugType = null;
	private boolean isMsgDisp = false;
	/**
	 * A single MediaPlayer shared by the full and low alarms. stopAlarm stops and releases it and
	 * sets it to null only while it is playing.
	 */
	private MediaPlayer myTone = null;
	/**
	 * Set by Stop while charging or by turning the switch off. While it is set, playAlarm plays
	 * nothing and speech is skipped. onResume, turning the switch on, or the repeat setting clears
	 * it.
	 */
	private boolean stopAlarmFlag = false;
	/**
	 * Counterpart of stopAlarmFlag for the low-battery alarm. It is set by Stop while not charging
	 * and cleared in onResume.
	 */
	private boolean lowStopAlarmFlag = false;
	private Switch swFullBatteryAlarm;
	private TextView tvAlarmStatus;

	/**
	 * Lets the SquareAnimation run only on the first square-layout broadcast. Later broadcasts
	 * draw the bar without animating.
	 */
	boolean hasAppLaunched = false;
	ArcProgress arcProgress = null;
	/**
	 * Set once the plug icons have been drawn for the current connection. It is cleared on unplug,
	 * and on Android O and later it decides whether the disconnect alarm plays.
	 */
	boolean hasPlugTypeSetAfterConnected = false;
	/**
	 * Each duration notification fires at most once per charging session. resetShowTimeFlag clears
	 * these flags on unplug.
	 */
	boolean thirtyFlag = false, sixtyFlag = false, nintyFlag = false, oneTwentyFlag = false;
	private NotificationManager notificationManager = null;
	/**
	 * Null means no notification has been built yet. showNotification builds one on its first call
	 * and updates it on later calls.
	 */
	private NotificationCompat.Builder mNotification = null;
	/**
	 * Bound in showNotification. Once connected, it also starts KillNotificationsService, so the
	 * service is both bound and started. removeNotification stops it, unbinds it and sets this
	 * field to null.
	 */
	ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(CLASS, "KillNotificationsService connected");
			startService(new Intent(MainLaunchActivity.this, KillNotificationsService.class));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(CLASS, "KillNotificationsService disconnected");
		}
	};
    /**
     * drawCircle compares these two values so that it does nothing when the level has not changed
     * since the last draw.
     */
    int tempPrevLevel = 0;
    int tempCurrLevel = 0;
    /**
     * Reused by prepareStyle2Animation across calls instead of creating a new set each time.
     */
    private AnimatorSet animation = null;

	@Override
	public void onBackPressed() {
        // Back does not finish the activity. It opens the home screen instead, so the activity,
        // its receiver and any alarm stay alive.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(CLASS, ">>>>>> onCreate() called");
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// The private no-argument overload chooses between the circle and square layouts. It must
		// run before the findViewById calls below, which look up views in whichever layout was
		// inflated.
		setContentView();
		
		this.setTitle(ApplicationUtility.getAppTitle());
		// Asks for storage read and write access. The answers arrive in
		// onRequestPermissionsResult.
		PermissionManager permissionManager = new PermissionManager();
		permissionManager.checkPermission_READ_EXTERNAL_STORAGE(this);
		permissionManager.checkPermission_WRITE_EXTERNAL_STORAGE(this);

		ApplicationUtility.prepareInterstitialAd(MainLaunchActivity.this);

        // The pixel size of the default display is stored for MyGraphview, which scales the bar
        // from screenWidth.
        DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		// Locks the orientation so that it no longer follows the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// On first run this creates the tables, which must exist before the DAO reads that follow.
		checkDatabaseExistence();
		
		usbImage = (ImageView) findViewById(R.id.usbOff);
		powerImage = (ImageView) findViewById(R.id.powerOff);
		wirelessImage = (ImageView) findViewById(R.id.wirelessOff);

		tvChargingStatus = (TextView) findViewById(R.id.tvChargingStatus);
		tvAlarmLevel = (TextView) findViewById(R.id.tvAlarmLevel);
		tvHealthVal = (TextView) findViewById(R.id.tvMLHealth);
		tvVoltageVal = (TextView) findViewById(R.id.tvMLVoltage);
		tvTemperatureVal = (TextView) findViewById(R.id.tvMLTemperature);
		tvUnPlugText = (TextView) findViewById(R.id.tvUnPlugText);
		btMLStopAlarm = (Button) findViewById(R.id.btMLStopAlarm);
		btMLStopAlarm.setOnClickListener(this);
		ivSettings = (Button) findViewById(R.id.ivMLSettings);
		ivSettings.setOnClickListener(this);
		// Reads the full-alarm setting, or seeds it on first run, before the switch listener is
		// attached.
		prepareFullAlarmSwitch();
		findViewById(R.id.btInfoApp).setOnClickListener(this);

        try {
            // These read the sticky battery intent. batteryTemperature also sets tempInCelsius. If
            // any call throws, the remaining views keep their layout text.
            tvHealthVal.setText(batteryHealth() + " ");
            tvVoltageVal.setText(batteryVoltage());
            tvTemperatureVal.setText(batteryTemperature() + " ");
        } catch (Exception ex) {
            Log.d(CLASS, "Error in setting Battery Information. Reason:  " + ex.getMessage());
        }

		// This first engine uses the UK locale. playSpeech shuts it down and replaces it the first
		// time anything is spoken.
		ttsp = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					ttsp.setLanguage(Locale.UK);
				}
			}
		});

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Marks the app as running for other components. onDestroy sets it back to false.
		ApplicationUtility.setAppRunningStatus(true);

		// Battery level at launch, read from the sticky intent.
		percentageStart = batteryPercentage();

        try {
            // Starts DeviceBootService. Any exception from the start is ignored.
            Intent intent = new Intent(getApplicationContext(), DeviceBootService.class);
            getApplicationContext().startService(intent);
        } catch (Exception ex) {}

        try {
            // A missing or non-numeric stored value makes parseInt throw, and the catch falls back
            // to the default level.
            batteryLowAlarmLevel = Integer.parseInt(new DAO(MainLaunchActivity.this).getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL));
        } catch (Exception ex) {
            batteryLowAlarmLevel = SettingsActivity.DEFAULT_BATTERY_LOW_ALARM_LEVEL; //by default if any error occur during taking database value
        }

		// Created here but only registered in onResume, so no broadcast reaches it before the
		// first resume.
		myBroadcastReceiver = new MyBroadcastReceiver();
	}

	@SuppressLint("NewApi") @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results of the two storage requests are passed on using only the first grant result. A
        // request made while another one is still shown is cancelled and comes back with none.
        if (grantResults.length == 0) {
            return;
        }
        // Read and write requests go through the same checkPermissionDecision call. Any other
        // request code shows a toast and is passed to the superclass.
        switch (requestCode) {
            case PermissionManager.READ_EXTERNAL_STORAGE_CODE: {
                PermissionManager.checkPermissionDecision(grantResults[0], MainLaunchActivity.this);
                break;
            }
            case PermissionManager.WRITE_EXTERNAL_STORAGE_CODE: {
                PermissionManager.checkPermissionDecision(grantResults[0], MainLaunchActivity.this);
                break;
            }
            default: {
                Toast.makeText(MainLaunchActivity.this, "Test", Toast.LENGTH_SHORT).show();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
	
	/**
	 * Sets the switch and its label from BATTERY_FULL_ALARM_ON_OFF before attaching the listener.
	 * Because of that order, the initial setChecked does not write to the database or open the
	 * alarm-off dialog.
	 */
	private void prepareFullAlarmSwitch() {
		tvAlarmStatus = (TextView) findViewById(R.id.tvAlarmStatus);
		swFullBatteryAlarm = (Switch) findViewById(R.id.swFullBatteryAlarm);
        // Final so that the listener below can keep using the same DAO after this method returns.
        final DAO dao = new DAO(MainLaunchActivity.this);
        String batteryAlarmIsOnOff  = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
        if (Strings.isNullOrEmpty(batteryAlarmIsOnOff)) {
        	// On first run the switch is seeded as on and stored, so getAllSettings later reads
        	// "true".
        	dao.prepareAndFireInsertQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, Boolean.TRUE.toString());
        	batteryAlarmIsOnOff = Boolean.TRUE.toString();
        }
        swFullBatteryAlarm.setChecked(Boolean.valueOf(batteryAlarmIsOnOff));
        if (Boolean.valueOf(batteryAlarmIsOnOff)) {
        	tvAlarmStatus.setText("Play Alarm is ON");
        } else {
        	tvAlarmStatus.setText("Play Alarm is OFF");
        }
        swFullBatteryAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every toggle is stored first, then the in-memory flag follows, so the receiver
				// and any later getAllSettings agree.
				dao.prepareAndFireUpdateQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, String.valueOf(isChecked));
				swBatteryAlarmFlag = isChecked;
				if (isChecked) {
		        	Toast.makeText(MainLaunchActivity.this, "Now, Play Alarm is set ON", Toast.LENGTH_LONG).show();
					tvAlarmStatus.setText("Play Alarm is ON");
				} else {
					tvAlarmStatus.setText("Play Alarm is OFF");
					showAlarmOffDialog();
				}
				// Turning the switch off while charging silences the alarm and sets stopAlarmFlag,
				// so the next broadcast does not restart it, even if the switch is turned on again
				// without reaching the level branch.
				if (!isChecked && isCharging) {
					stopAlarm();
					hideStopButtonAndMessage();
					stopAlarmFlag = true;
				} else if (isCharging && !Utils.isNullOrBlank(upChargingLevel) 
						&& currentLevel >= Integer.parseInt(upChargingLevel)) {
					// Turning the switch on while charging at or above upChargingLevel starts the
					// alarm at once instead of waiting for the next broadcast, even after a stop.
					stopAlarmFlag = false;
					showStopButtonAndMessage();
					playAlarm();
				}
			}
		});
	}
	
	/**
	 * Speaks the warning and plays the low alarm. The flag set first lets a later charging
	 * broadcast stop the alarm.
	 */
	private void prepareForBatteryLowAlarm() {
		isBatteryLowAlarmPlaying = true;
		playSpeech("Battery Low. Please Charge your Phone.");
		playLowBatteryAlarm();
		tvUnPlugText.setText("Battery Low. Charge your Phone.");
		showStopButtonAndMessage(); 
	}

	/**Check whether to load circle layout or Square Layout*/
	private void setContentView() {
		try {
			batteryMode = new DAO(MainLaunchActivity.this).getVariableValue(EVariable.BATTERY_MODE);
			// A blank value or "CIRCLE", in any case, picks the circle layout. Any other value
			// picks the square one, and so does any failure, through the catch.
			if (Utils.isNullOrBlank(batteryMode) || "CIRCLE".equalsIgnoreCase(batteryMode)) {
				circleFlag = true;
			}
			if (circleFlag) {
				setContentView(R.layout.main_launch_circle);
			} else {
				setContentView(R.layout.main_launch);
				// Only the square layout changes the status bar colour.
				ApplicationUtility.setStatusBarColor(this);
			}
		} catch (Throwable e) {
			setContentView(R.layout.main_launch);
		}
	}
	
	/**
	 * CHECKS IF DATABASE IS EXIST OR NOT. IF NOT EXIST THEN CREATES IT. ALSO
	 * READS THE CREATE_TABLES FILES AND CREATE TABLES IN NEWLY CREATED DATABASE
	 */
	private void checkDatabaseExistence() {

		try {
			// Whether the database exists is read from a preference, not from the database file,
			// so clearing app preferences makes the script run again.
			if (!isDatabaseExist()) {
				Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
				DAO dao = new DAO(this);
				dao.openConnection();
				// Runs the statements in the raw create_tables resource on an open connection,
				// then closes it.
				dao.readSQLFile(getResources().openRawResource(R.raw.create_tables));
				dao.closeConnection();
				SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("isDatabaseCreated", "yes");
				// commit writes synchronously, so the flag is stored before the hint dialog
				// appears.
				editor.commit();

				// First run shows the hint dialog. The info button also opens it.
				showHintDialog();
			}
		} catch (Exception e) {
			Log.d(CLASS, "Error checking database. Reason: " + e.getMessage());
		}
	}

	/**
	 * Returns true only when the preference holds "yes", ignoring case. A missing preference gives
	 * "" and so false.
	 */
	public boolean isDatabaseExist() {
		SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);

		return settings.getString("isDatabaseCreated", "").equalsIgnoreCase("yes");
	}
	
	/**
	 * OK dismisses the dialog, and Rate App opens the URL returned by
	 * ApplicationUtility.getAppUrlOnly in a viewer.
	 */
	private void showConfirmationDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Thank You..");
		builder.setMessage("This App will protect Battery from Overcharging and OverHeating.\nYou can set configuration from settings screen in App.\n"
				+ "\nNote: ALWAYS KEEP THIS APP AWAY OF TASK KILLER, RAM CLEANER AND ANTIVIRUS APPS.\n"
				+ "KEEP APP ALIVE/OPEN WHILE CHARGING.\n"
				+ "\nMI and OPPO users need to give auto start permission to this App in your Phone "
				+ "Settings > Permission Screen"
				+ "\n\nIf anytime (or after update) app behave improper then try to set the Alarm level, Alarm Tone,"
				+ " Auto Start on Charging and Volume again in the Settings of the App."
				+ "\n\nFriend, After using this app if it is Useful then later on Rate this App."
				+ "\nThank You.").setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		}).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(MainLaunchActivity.this.getApplicationContext())));
                MainLaunchActivity.this.startActivity(intent);
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

	}

	/**
	 * The message is built from the low alarm level. For example, a level of 20 shows "Remind me
	 * at 15%".
	 */
	private void showLowLevelSnoozeConfirmationDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Battery Low Alarm");
		builder.setMessage("Remind me at " + (batteryLowAlarmLevel - 5) + "%").setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				}).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * RETRIEVES OTHER SETTINGS FROM DATABASE
	 */
	private void getAllSettings(Boolean showNotify) {
		try {
			final DAO dao = new DAO(this);
			speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);

			if (speechLanguage == null || speechLanguage.trim().length() == 0) {
				// When the speech language is missing, ENGLISH is stored and used.
				dao.executeQuery("INSERT INTO VARIABLE_DATA (VARIABLE, VARVALUE) VALUES ('" + EVariable.SPEECH_LANGUAGE.name() + "','ENGLISH');");
				speechLanguage = "ENGLISH";
			}

			upChargingLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);

			// "No", a blank value or a missing value all fall back to the default charging level.
			if (upChargingLevel == null || upChargingLevel.trim().length() == 0 || upChargingLevel.equalsIgnoreCase("No")) {
				upChargingLevel = String.valueOf(SettingsActivity.DEFAULT_CHARGING_LEVEL);
			}

			defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);

			// parseBoolean returns false for null, so a missing value shows the numeric level
			// label.
			if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
				tvAlarmLevel.setText("Alarm at Full Charged");
			} else {
				tvAlarmLevel.setText("Alarm Level " + upChargingLevel + PERCENTAGE);
			}

			// By how later code uses them, these keys hold the silent-mode, vibrate-mode, speech
			// and percentage-notification switches.
			silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);
			vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);
			speechModeVal = dao.getVariableValue(EVariable.SMS_TEXT);
			showPercentage = dao.getVariableValue(EVariable.MOBILE);

			// The level notification is shown only when the percentage setting is "true" and
			// showNotify is set. In every other case it is removed.
			if (showPercentage != null && showPercentage.equalsIgnoreCase(TRUE)) {
				if (showNotify) {
					if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
						showNotification(batteryPercentage()," Alarm at Full Charged");
                    } else {
						showNotification(batteryPercentage(), " Alarm at " + upChargingLevel + PERCENTAGE);
                    }
				} else {
					removePercentageNotification();
				}
			} else {
				removePercentageNotification();
			}

			defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
			levelFiftyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
			levelSeventyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
			levelEightyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
			levelNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
			levelHundredFlag = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);
			minThirtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
			minSixtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
			minNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
			minOneTwentyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);
			continuousAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);
			batteryLowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);
			batteryFullAlarmFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
			// parseBoolean makes a missing value false, which turns the full and temperature
			// alarms off until the switch is set.
			swBatteryAlarmFlag = Boolean.parseBoolean(batteryFullAlarmFlag);
			batteryTempAlarmLevel = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);
			
			// Reduces the temperature setting to a bare integer string. A blank value is left as
			// it is.
			if (!Utils.isNullOrBlank(batteryTempAlarmLevel)) {
				if ("OFF".equalsIgnoreCase(batteryTempAlarmLevel)) {
					batteryTempAlarmLevel = "100";
				} else {
					try {
						// Only the first space-separated token is parsed. For example, "45 C"
						// gives "45", and a non-numeric first token gives "100" through the catch.
						String []  tempLevelArr = batteryTempAlarmLevel.split(" ");
						if (tempLevelArr != null && tempLevelArr.length > 0) {
							batteryTempAlarmLevel = String.valueOf(Integer.parseInt(tempLevelArr[0].trim()));
						} else {
							batteryTempAlarmLevel = "100";
						}
					} catch (Exception ex) {
						Log.d(CLASS,  ">>>>>>>>ERROR:WHILE TAKING TEMPERATURE. REASON: " + ex.getMessage());
						batteryTempAlarmLevel = "100";
					}
				}
			}
		} catch (Throwable ex) {
			Log.d(CLASS,  ">>>>>>>>ERROR:. REASON: " + ex.getMessage());
		}
	}

	@SuppressLint("NewApi")
	public void removePercentageNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			mNotification = null;
		}
	}

	@SuppressLint("NewApi")
	public void removeNotification() {
		try {
			if (mConnection != null) {
				Intent killNotificationServiceIntent = new Intent(this, KillNotificationsService.class);
				stopService(killNotificationServiceIntent);
				unbindService(mConnection);
				mConnection = null;
			}
		} catch (Throwable ex) {
			Log.e(CLASS, "Error while removing notification. Reason: " + ex.getMessage());
			mConnection = null;
		}
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			mNotification = null;
		}
	}

	public String batteryTemperature() {
		// Passing a null receiver returns the current sticky battery intent without registering
		// anything. The other battery readers below use the same call.
		final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// EXTRA_TEMPERATURE is in tenths of a degree Celsius, and it is also stored in
		// tempInCelsius for the temperature alarm. Example: 315 gives 31.5, returned as "31.50°C |
		// 88.70°F". String.format uses the default locale, so the decimal separator can differ.
		final float temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;

		tempInCelsius = temperature;
		float tempInF = 9.0F * temperature / 5.0F + 32.0F;
		return new StringBuilder(String.format("%.02f", temperature)).append("\u00b0C").append(" | " + String.format("%.02f", tempInF)).append("\u00b0F").toString();
	}

	public int batteryPercentage() {
		final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Returns the raw EXTRA_LEVEL without dividing by EXTRA_SCALE, or 0 when the extra is
		// absent. Callers treat the value as a percent.
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}

	public String batteryVoltage() {
		final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// EXTRA_VOLTAGE is in millivolts. For example, 4123 becomes " 4.123V ".
		return " " + ((float) battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000) + "V ";
	}

	public String batteryHealth() {
		final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		final int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		// A health value outside the handled constants becomes " N/A".
		return getHealthString(health);
	}

	/**
	 * Stop sets the flag for whichever alarm applies. While charging that is stopAlarmFlag.
	 * Otherwise it is lowStopAlarmFlag, and the level is also saved as PREVIOUS_LEVEL in
	 * preferences.
	 */
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.btMLStopAlarm:
				if (isCharging) {
					stopAlarmFlag = true;
				} else {
					lowStopAlarmFlag = true;
					SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Stored as text, for example "15".
					editor.putString("PREVIOUS_LEVEL", currentLevel+"");
					editor.commit();
                }

				stopAlarm();
				hideStopButtonAndMessage();
				break;
			case R.id.ivMLSettings:
				// Opens settings, silences the alarm and finishes this activity, so onDestroy
				// unregisters the receiver. The next launch runs onCreate and onResume again.
				if (!showVideoAd) {
					ApplicationUtility.setAppRunningStatus(true);
					startActivity(new Intent(this, SettingsActivity.class));
					stopAlarm();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();
				}
				break;
			case R.id.btInfoApp:
				showHintDialog();
				break;
			default:
				break;
			}
		} catch (Throwable ex) {
			Log.e(CLASS, "Error while stoping Alarm. Reason: " + ex.getMessage());
		}
	}

	/**
	 * Stops one source per call: the MediaPlayer if it is playing, otherwise the ringtone if that
	 * is playing. A source that exists but is not playing is left as it is.
	 */
	private void stopAlarm() {
		try {
			if (myTone != null && myTone.isPlaying()) {
				myTone.stop();
				myTone.release();
				myTone = null;
			} else if (ringtone != null && ringtone.isPlaying()) {
				ringtone.stop();
				ringtone = null;
			}
		} catch (Throwable t) {
			Log.e(CLASS, "Error in stopAlarm(). Reason: " + t.getMessage());
		}
	}

	/**
	 * Hides the Stop button and the unplug message together. showStopButtonAndMessage shows them
	 * again.
	 */
	public void hideStopButtonAndMessage() {
		btMLStopAlarm.setVisibility(View.GONE);
		tvUnPlugText.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (isResumeCalled) {
			return;
		}
		isResumeCalled = true;
		Log.d(CLASS, ">>>>>>> onResume() called");
		boolean isChargingNow = false;
		
		try {
			// Registering on the application context returns the current sticky battery intent and
			// also registers the receiver for future broadcasts. onDestroy unregisters it on the
			// same context.
			Intent batteryStatus = getApplicationContext().registerReceiver(myBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			Log.d(CLASS, ">>>>>>> myBroadcastReceiver is REGISTERED NOW");
			
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// FULL counts as charging here as well, matching the receiver.
			isChargingNow = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
			
			// Changes system settings only when the device is charging at this moment.
			applyFastChargingSettingsToSystem(isChargingNow);
			
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			
			boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
			boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			
			// Picks the icon to blink. When unplugged, none matches and prevPlugType keeps its
			// previous value.
			if (usbCharge) {
				prevPlugType = usbImage;
			}
			else if (acCharge) {
				prevPlugType = powerImage;
			}
			else if (wirelessCharge) {
				prevPlugType = wirelessImage;
			}
			
			batteryMode = new DAO(this).getVariableValue(EVariable.BATTERY_MODE);
			if (circleFlag) {
				// Before the first broadcast currentLevel is 0, so the arc starts empty and the
				// receiver fills it in.
				arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
				arcProgress.setProgress(currentLevel);
			} else {
				rlBatterySymbol = (RelativeLayout) findViewById(R.id.rlBatterySymbol);
				rlBatterySymbol.setVisibility(View.VISIBLE);
				// Placeholder bar at level 0. Each broadcast removes it and adds a new graph with
				// the real level.
				graphview = new MyGraphview(this, 0, getApplicationContext().getResources().getColor(R.color.chartgreen));
				rlBatterySymbol.addView(graphview);
			}
			// Settings are loaded before the stop flags are cleared, so the first broadcast sees
			// both the thresholds and the cleared flags.
			getAllSettings(isChargingNow);
			stopAlarmFlag = false;
			lowStopAlarmFlag = false;
		} catch (Throwable ex) {
			Log.e(CLASS, "Error in onResume(). Reason: " + ex.getMessage());
		}
		// Outside the try, so the animations run even if the setup above failed partway.
		animateChargingOnText(isChargingNow);
		animateComponents();
	}
	
	/**
	 * The blink animation is loaded once and reused. Charging starts it on the status text and the
	 * plug icon, and not charging clears both.
	 */
	private void animateChargingOnText(boolean isChargingNow) {
		try {
			if (blink == null) {
				blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
				blink.setAnimationListener(this);
			}
			if (isChargingNow) {
				tvChargingStatus.startAnimation(blink);
				if (prevPlugType != null) {
					prevPlugType.startAnimation(blink);
				}
			} else {
				tvChargingStatus.clearAnimation();
				prevPlugType.clearAnimation();
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Starts the entry animations. The bounce instance is shared by several views, and the fade
	 * and zoom run only on the views that exist in the current layout.
	 */
	private void animateComponents() {
		try {
			Animation bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
			bounceAnim.setAnimationListener(this);
			tvAlarmLevel.startAnimation(bounceAnim);
			if (rlBatterySymbol != null) {
				rlBatterySymbol.startAnimation(bounceAnim);
				Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
				fadeIn.setAnimationListener(this);
				rlBatterySymbol.startAnimation(fadeIn);
			}
			if (ivDrawable != null) {
				Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
				fadeIn.setAnimationListener(this);
				ivDrawable.startAnimation(fadeIn);
			}
			if (arcProgress != null) {
				Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
				zoomIn.setAnimationListener(this);
				arcProgress.startAnimation(zoomIn);
			}
			tvTemperatureVal.startAnimation(bounceAnim);
			tvHealthVal.startAnimation(bounceAnim);
			tvVoltageVal.startAnimation(bounceAnim);
		} catch (Exception ex) { }
	}

	/**
	 * On Android O and later, this schedules the job when it is not already on. Then it
	 * unregisters the receiver, removes the level notification, clears the running flag, stops the
	 * alarm and shuts down speech. Any exception in that sequence skips the remaining steps and
	 * goes straight to finish.
	 */
	public void onDestroy() {
        super.onDestroy();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!Util.isJobServiceOn(this)) {
                    Util.scheduleJob(this);
                }
            }
        } catch (Exception ex) {}

        try {
            getApplicationContext().unregisterReceiver(myBroadcastReceiver);
            removePercentageNotification();
            ApplicationUtility.setAppRunningStatus(false);
            stopAlarm();
            ttsp.shutdown();
            finish();
        } catch (Throwable t) {
            Log.e(CLASS, "Error while unregister receiver. Reason: " + t.getMessage());
            finish();
        }
    }
	
	@SuppressLint("NewApi")
	private void playSpeech(final String resultText) {
		try {
            // Each speech gets a new engine, so the one before it is shut down.
            if (ttsp != null) {
                ttsp.shutdown();
            }
            ttsp = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // The language is set once the engine is ready; before that it fails.
                        if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ENGLISH")) {
                            ttsp.setLanguage(Locale.ENGLISH);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CHINESE")) {
                            ttsp.setLanguage(Locale.CHINESE);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("FRENCH")) {
                            ttsp.setLanguage(Locale.FRENCH);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("GERMAN")) {
                            ttsp.setLanguage(Locale.GERMAN);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ITALIAN")) {
                            ttsp.setLanguage(Locale.ITALIAN);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("JAPANESE")) {
                            ttsp.setLanguage(Locale.JAPANESE);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("KOREAN")) {
                            ttsp.setLanguage(Locale.KOREAN);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("TAIWAN")) {
                            ttsp.setLanguage(Locale.TAIWAN);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CANADA_FRENCH")) {
                            ttsp.setLanguage(Locale.CANADA_FRENCH);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("RUSSIAN")) {
                            Locale russian = new Locale("ru");
                            ttsp.setLanguage(russian);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("SPANISH")) {
                            Locale spanish = new Locale("es");
                            ttsp.setLanguage(spanish);
                        } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("INDONESIAN")) {
                            // Locale lowercases the language code, so "ID" gives the same locale
                            // as "id".
                            Locale indonesian = new Locale("ID");
                            ttsp.setLanguage(indonesian);
                        } else {
                            ttsp.setLanguage(Locale.ENGLISH);
                        }
                        // On Lollipop and later the four-argument speak is used, with no
                        // parameters and no utterance id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null, null);
                        } else {
                            ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
            });
        } catch (Exception ex) {}
    }

    /**
     * Highlights the icon for the detected plug and dims the other two. An unknown plug value
     * leaves the icons and the flag unchanged, so the next charging broadcast tries again. The
     * status text is set in every case.
     */
    private void setConnectedPlugTypeImage(Intent intent) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

        if (usbCharge) {
            prevPlugType = usbImage;
            usbImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_usb));
            powerImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_power_off));
            wirelessImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));

            hasPlugTypeSetAfterConnected = true;
        } else if (acCharge) {
            prevPlugType = powerImage;

            usbImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_usb_off));
            powerImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_power));
            wirelessImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));

            hasPlugTypeSetAfterConnected = true;
        } else if (wirelessCharge) {
            prevPlugType = wirelessImage;

            usbImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_usb_off));
            powerImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_power_off));
            wirelessImage.setBackground(this.getResources().getDrawable(R.mipmap.ic_action_wifi_tethering));

            hasPlugTypeSetAfterConnected = true;
        }
        tvChargingStatus.setText("Charging ON");
        tvChargingStatus.setTextColor(Color.GREEN);
    }

    public void showStopButtonAndMessage() {
        btMLStopAlarm.setVisibility(View.VISIBLE);
        tvUnPlugText.setVisibility(View.VISIBLE);
    }

    /**
     * These flags are static fields in ApplicationUtility, so a notification already shown stays
     * suppressed across activity instances until the next unplug.
     */
    protected void resetLevelFlag() {
        ApplicationUtility.fiftyNotification = false;
        ApplicationUtility.seventyNotification = false;
        ApplicationUtility.eightyNotification = false;
        ApplicationUtility.nintyNotification = false;
        ApplicationUtility.hundredNotification = false;
    }

    private void resetShowTimeFlag() {
        thirtyFlag = false;
        sixtyFlag = false;
        nintyFlag = false;
        oneTwentyFlag = false;
    }

    /**
     * Measures minutes since ApplicationUtility.chargeStartTime and fires at most one duration
     * notification per call, checking the highest threshold first. For example, first seen at 95
     * minutes, it sends 90, then 60 on the next broadcast, then 30. A reached threshold whose
     * setting is off still returns, so lower thresholds are not checked in that call.
     */
    protected void showTimeNotification() {
        Long startTime = ApplicationUtility.chargeStartTime;
        if (startTime == null || startTime == 0) {
            return;
        } else {
            Long endTime = System.currentTimeMillis();
            Long diff = endTime - startTime;

            // toMinutes truncates, so 29 minutes 59 seconds still counts as 29 and returns early.
            Long mindiff = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (mindiff < 30) {
                return;
            } else if (mindiff >= 120 && !oneTwentyFlag) {
                if (minOneTwentyFlag != null && minOneTwentyFlag.equalsIgnoreCase(TRUE)) {
                    notifyNow(BATTERY_CHARGED + "for 120 Minutes.");
                    oneTwentyFlag = true;
                }
                return;
            } else if (mindiff >= 90 && !nintyFlag) {
                if (minNintyFlag != null && minNintyFlag.equalsIgnoreCase(TRUE)) {
                    notifyNow(BATTERY_CHARGED +"for 90 Minutes.");
                    nintyFlag = true;
                }
                return;
            } else if (mindiff >= 60 && !sixtyFlag) {
                if (minSixtyFlag != null && minSixtyFlag.equalsIgnoreCase(TRUE)) {
                    notifyNow(BATTERY_CHARGED +"for 60 Minutes.");
                    sixtyFlag = true;
                }
                return;
            } else if (mindiff >= 30 && !thirtyFlag) {
                if (minThirtyFlag != null && minThirtyFlag.equalsIgnoreCase(TRUE)) {
                    notifyNow(BATTERY_CHARGED + "for 30 Minutes.");
                    thirtyFlag = true;
                }
                return;
            }
        }
    }

    /**
     * Matches exact levels only. For example, a jump from 49 to 51 never sends the 50% message. At
     * most one message is sent per call.
     */
    protected void showLevelBasedNotification(int level) {
        try {
            if (levelFiftyFlag != null && levelFiftyFlag.trim().equalsIgnoreCase(TRUE) && level == 50 && !ApplicationUtility.fiftyNotification) {
                notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
                ApplicationUtility.fiftyNotification = true;
            } else if (levelSeventyFlag != null && levelSeventyFlag.trim().equalsIgnoreCase(TRUE) && level == 70 && !ApplicationUtility.seventyNotification) {
                notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
                ApplicationUtility.seventyNotification = true;
            } else if (levelEightyFlag != null && levelEightyFlag.trim().equalsIgnoreCase(TRUE) && level == 80 && !ApplicationUtility.eightyNotification) {
                notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
                ApplicationUtility.eightyNotification = true;
            } else if (levelNintyFlag != null && levelNintyFlag.trim().equalsIgnoreCase(TRUE) && level == 90 && !ApplicationUtility.nintyNotification) {
                notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
                ApplicationUtility.nintyNotification = true;
            } else if (levelHundredFlag != null && levelHundredFlag.trim().equalsIgnoreCase(TRUE) && level == 100 && !ApplicationUtility.hundredNotification) {
                notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
                ApplicationUtility.hundredNotification = true;
            }
        } catch (Exception ex) {}
    }

    /**
     * Posts a one-off notification that reopens this activity with CLEAR_TOP and plays the default
     * notification sound. It then also speaks the same message.
     */
    private void notifyNow(String message) {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainLaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.battery_charging_icon)
                .setContentTitle(message)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setContentIntent(pIntent);
        mBuilder.setNumber(90);

        // Duration messages and level messages use separate ids, so a new message replaces the
        // previous one of its own kind without removing the other.
        if (message.toLowerCase().contains("Minutes".toLowerCase())) {
            mNotificationManager.notify(9090, mBuilder.build());
        } else {
            mNotificationManager.notify(9010, mBuilder.build());
        }
        playSpeech(message);
    }

    /**
     * Chooses the tone stored under VARIABLE4. Blank, "DEFAULT TONE", "NO" or an error all fall
     * back to the system alarm URI. A fresh MediaPlayer is assigned to myTone on every call. If
     * creation returns null, the ringtone path below is taken.
     */
    private void playAlarm() {
        try {
            String alarmTone = new DAO(MainLaunchActivity.this).getVariableValue(EVariable.VARIABLE4);
            if ( alarmTone != null && !(alarmTone.length() <= 0) &&
                !alarmTone.equalsIgnoreCase("DEFAULT TONE") &&
                        !alarmTone.equalsIgnoreCase("NO") ) {
                myTone = MediaPlayer.create(MainLaunchActivity.this, Uri.parse(alarmTone));
            } else {
                myTone = MediaPlayer.create(MainLaunchActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
        } catch (Throwable ex) {
            myTone = MediaPlayer.create(MainLaunchActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }

        try {
            // While stopAlarmFlag is set nothing plays, so the repeat alarm and the switch clear
            // it before calling this. The Ringtone fallback is then created without playing;
            // because it is created only while null, a ringtone left unplayed here blocks later
            // fallbacks until stopAlarm clears it.
            if (myTone != null && !myTone.isPlaying() && !stopAlarmFlag) {
                Log.d(CLASS, " >>>> IF PLAYING ALARM NOW");
                if (!myTone.isPlaying()) {
                    myTone.start();
                    myTone.setLooping(true);
                }
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);

                    if (ringtone != null && !ringtone.isPlaying() && !stopAlarmFlag) {
                        Log.d(CLASS, " >>>> IF ringtone ALARM NOW");
                        if (!ringtone.isPlaying()) {
                            ringtone.play();
                        }
                    }
                }
            }
            // Brings the screen forward after each attempt, whether or not anything started
            // playing.
            bringToFront();
        } catch (Throwable t) {
            Log.e(CLASS, "Error. Reason: " + t.getMessage());
        }
    }

    /**
     * Works like playAlarm but uses BATTERY_LOW_ALARM_TONE and is gated by lowStopAlarmFlag
     * instead of stopAlarmFlag.
     */
    private void playLowBatteryAlarm() {
        try {
            String alarmTone = new DAO(MainLaunchActivity.this).getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
            if ( alarmTone != null && !(alarmTone.length() <= 0) &&
                    !alarmTone.equalsIgnoreCase("DEFAULT TONE") &&
                    !alarmTone.equalsIgnoreCase("NO") ) {
                myTone = MediaPlayer.create(MainLaunchActivity.this, Uri.parse(alarmTone));
            } else {
                myTone = MediaPlayer.create(MainLaunchActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
        } catch (Throwable ex) {
            myTone = MediaPlayer.create(MainLaunchActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        try {
            if (myTone != null && !myTone.isPlaying() && !lowStopAlarmFlag) {
                myTone.start();
                myTone.setLooping(true);
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    if (ringtone != null && !ringtone.isPlaying() && !lowStopAlarmFlag) {
                        ringtone.play();
                    }
                }
            }
            bringToFront();
        } catch (Throwable t) {
            Log.e(CLASS, "Error. Reason: " + t.getMessage());
        }
    }

    /**
     * SINGLE_TOP reuses the activity when it is already on top instead of creating another one.
     * NEW_TASK is added to the intent as well.
     */
    public void bringToFront() {
        try {
            Intent notificationIntent = new Intent(this, MainLaunchActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(notificationIntent);
        } catch (Throwable ex) {}
    }

    /**
     * Returns whether the alarm may sound in the current ringer mode. A silent setting of "false"
     * blocks it in silent mode, and a vibrate setting of "false" blocks it in vibrate mode. A
     * "true" or missing value allows it. For example, with both settings "false" and the ringer on
     * vibrate, the result is false.
     */
    private boolean isAlarmAllowedInRingerMode() {
        boolean allowed = true;

        if (silentModeVal != null && silentModeVal.equalsIgnoreCase(TRUE)) {
            allowed = true;
        } else if (silentModeVal != null && silentModeVal.equalsIgnoreCase("false")) {
            allowed = audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
        }

        if (allowed && vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase(TRUE)) {
            allowed = true;
        } else if (allowed && vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase("false")) {
            allowed = audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE;
        }

        return allowed;
    }

    private boolean getSpeechMode() {
        return speechModeVal != null && speechModeVal.equalsIgnoreCase(TRUE);
    }

    private boolean getNotificationFlag() {
        return showPercentage != null && showPercentage.equalsIgnoreCase(TRUE);
    }



    @SuppressLint("NewApi")
    private void showNotification(int percentage, String message) {
        try {
            if (mNotification == null) {
                currentLevel = batteryPercentage();

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.dynamic);
                remoteViews.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
                remoteViews.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%,  " + message);
                remoteViews.setTextViewText(R.id.tvNotificationApproxTime, batteryTemperature() + " , " + batteryVoltage());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainLaunchActivity.class), 0);
                int color = Color.GREEN;

                if (percentage > 25 && percentage <= 50) {
                    color = Color.YELLOW;
                } else if (percentage <= 25) {
                    color = Color.RED;
                }

                mNotification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.battery_charging_icon)
                        .setContentIntent(pendingIntent)
                        .setContent(remoteViews)
                        .setOnlyAlertOnce(true)
                        .setLights(color, 700, 10000)
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                mNotification.setNumber(percentage);
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent killNotificationServiceIntent = new Intent(this, KillNotificationsService.class);
                // BIND_AUTO_CREATE creates the service if needed. Once the connection reports in,
                // onServiceConnected starts it.
                bindService(killNotificationServiceIntent, mConnection, BIND_AUTO_CREATE);
            } else {
                updateNotification(message);
            }
        } catch (Throwable t) {
            Log.e(CLASS, "Error in showNotification(). Reason: " + t.getMessage());
        }
    }

    /**
     * Rebuilds the RemoteViews from the stored currentLevel and fresh temperature and voltage
     * readings, then reposts under the same id. It requires mNotification and notificationManager
     * to have been set by showNotification.
     */
    private void updateNotification(String message) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.dynamic);
        remoteViews.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
        remoteViews.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%, " + message);
        remoteViews.setTextViewText(R.id.tvNotificationApproxTime, batteryTemperature() + " , " + batteryVoltage());
        mNotification.setSmallIcon(R.drawable.battery_charging_icon);
        mNotification.setContent(remoteViews);
        notificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }

    /**
     * While charging, turns off Bluetooth, WiFi and vibration, lowers the
     * brightness and sets a black wallpaper, depending on the settings.
     **/
    private void applyFastChargingSettingsToSystem(boolean isChargingNow) {
        Log.i(CLASS, "applyFastChargingSettingsToSystem()");
        if (!isChargingNow) {
            return;
        }
        try {
            DAO dao = new DAO(this);
            FastCharging fastCharging = new FastCharging();

            String bluetooth = dao.getVariableValue(EVariable.BLUETOOTH_OFF);
            if (bluetooth == null || bluetooth.trim().length() == 0 || (bluetooth.trim().equalsIgnoreCase("true"))) {
                fastCharging.setBluetoothEnableDisable(false, this);
            }

            String wifi = dao.getVariableValue(EVariable.WIFI_OFF);
            if (wifi == null || wifi.trim().length() == 0 || (wifi.trim().equalsIgnoreCase("true"))) {
                fastCharging.setWIFI(false, this);
            }

            String silent = dao.getVariableValue(EVariable.VIBRATION_OFF);
            if (silent == null || silent.trim().length() == 0 || (silent.trim().equalsIgnoreCase("true"))) {
                fastCharging.setRingModeEnable(this);
            }

            String brightness = dao.getVariableValue(EVariable.BRIGHTNESS_25);
            if (brightness == null || brightness.trim().length() == 0 || (brightness.trim().equalsIgnoreCase("true"))) {
                fastCharging.setBrightness(38, this);
            }
            
            String blackWallpaper = dao.getVariableValue(EVariable.BLACK_WALLPAPER);
            if (TRUE.equalsIgnoreCase(blackWallpaper)) {
            	setBlackWallpaper(this);
            }

        } catch (Throwable t) {
            Log.e(CLASS, "Error in applying battery saver status. Reason: " + t.getMessage());
        }
    }
    
    /**
     * Decodes the raw image only to get a bitmap of its size, copies it as mutable, paints it
     * black and sets it as the wallpaper. The width and height measured here feed only the size
     * suggestion.
     */
    private void setBlackWallpaper(Activity context) {
    	Bitmap originalBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.colorimage));
		DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // On API 14 to 16 the raw size comes from getRawWidth and getRawHeight through reflection.
        // From API 17 getRealSize is used. Any reflection failure keeps the values from
        // getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                height = (Integer) mGetRawH.invoke(display);
            } catch (Throwable ignored) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Throwable ignored) {
            }
        }
        try {
			// eraseColor needs a mutable bitmap, which is why the decoded one is copied with
			// ARGB_8888.
			Bitmap solidImage = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			solidImage.eraseColor(Color.BLACK);
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
			wallpaperManager.setBitmap(solidImage);
            // Suggests a wallpaper three screen widths wide at the full screen height.
            wallpaperManager.suggestDesiredDimensions(width * 3, height);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }

    /**
     * Draws a horizontal bar whose filled part is proportional to level, from 0 to 100, with the
     * percent text centred on it. Its height is taken from rlBatterySymbol, so that view must
     * already be found.
     */
    public class MyGraphview extends View {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int level;
        int color;

        public MyGraphview(Context context, int level, int color) {
            super(context);
            this.level = level;
            this.color = color;
            trackPaint.setColor(Color.GRAY);
            textPaint.setColor(Color.WHITE);
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            fillPaint.setColor(color);

            int screenWidthDp = getResources().getConfiguration().screenWidthDp;
            // This is 14 dp in pixels, computed with integer division before it becomes a float.
            // For example, 1080 px at 360 dp gives 42, so newWidth is 1038, and level 60 fills
            // 622.8 px.
            float defaultWidth = (screenWidth * 14) / screenWidthDp;
            float newWidth = (screenWidth - defaultWidth);
            float fillWidth = level * newWidth / 100;

            int canvasHeight = rlBatterySymbol.getHeight();

            canvas.drawRect(0, 1, screenWidth, canvasHeight, trackPaint);

            // At 100 the track paint takes the fill colour. The track has already been drawn for
            // this frame, so the change shows only on later draws of this instance.
            if (level == 100) {
                trackPaint.setColor(color);
            }

            String levelString = level + "%";
            textPaint.setTextAlign(Paint.Align.LEFT);

            canvas.drawRect(0, 1, fillWidth, canvasHeight, fillPaint);

            // Text height is half the bar height. Adding half the text bounds height to the
            // vertical centre lowers the baseline, so the glyphs sit centred.
            textPaint.setTextSize(canvasHeight / 2);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.WHITE);
            textPaint.setShadowLayer(5f, 10f, 10f, Color.BLACK);

            Rect bounds = new Rect();
            textPaint.getTextBounds(levelString, 0, levelString.length(), bounds);
            int height = bounds.height();
            canvas.drawText(levelString, canvas.getWidth() / 2, canvas.getHeight() / 2 + height / 2, textPaint);
        }
    }

    /**
     * Runs on every ACTION_BATTERY_CHANGED broadcast after registration. It updates the level
     * display, the charging state, the notification and the charge counters, then decides which
     * alarm to play or stop. Any exception ends that broadcast's work.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                if (circleFlag) {
                    if (arcProgress == null) {
				    	arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
                    }
				    arcProgress.setProgress(currentLevel);
                } else {
				    if (rlBatterySymbol == null) {
				    	rlBatterySymbol = (RelativeLayout) findViewById(R.id.rlBatterySymbol);
				    }

				    rlBatterySymbol.refreshDrawableState();
                    // In the square layout the previous graph is removed here. A new one is added
                    // further down, once its colour is known.
                    rlBatterySymbol.removeAllViews();
                }

                // The status is compared with BATTERY_STATUS_* values here and again at the
                // full-charge check below.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                if (isCharging) {
                    if (getNotificationFlag()) {
                        if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
                            showNotification(currentLevel, " Alarm at Full Charged");
                        } else {
                            showNotification(currentLevel, " Alarm at " + upChargingLevel + PERCENTAGE);
                        }
                    }

                    // A start percentage of 0 means unset, so the first charging broadcast records
                    // where charging began.
                    if (ApplicationUtility.startPercentage == 0) {
                        ApplicationUtility.startPercentage = currentLevel;
                    }
                    // Set once per session and cleared when unplugged. showTimeNotification
                    // measures from it.
                    if (ApplicationUtility.chargeStartTime == null) {
                        ApplicationUtility.chargeStartTime = System.currentTimeMillis();
                    }
                    // For example, starting at 40% and now at 65% gives 25.
                    ApplicationUtility.totalChargedPercentage = currentLevel - ApplicationUtility.startPercentage;
                    ApplicationUtility.endPercentage = currentLevel;
                    if (!hasPlugTypeSetAfterConnected) {
                        setConnectedPlugTypeImage(intent);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (hasPlugTypeSetAfterConnected) {
                            // The disconnect alarm plays only when a plug had been registered, so
                            // a broadcast while already unplugged does not trigger it.
                            ApplicationUtility.playDisconnectAlarm(getApplicationContext());
                        }
                    }
                    hasPlugTypeSetAfterConnected = false;

                    tvChargingStatus.setText("Charging OFF");
                    tvChargingStatus.setTextColor(Color.LTGRAY);

                    removePercentageNotification();
                    usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
                    powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
                    wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));

                    animateChargingOnText(isCharging);
                }

                tvHealthVal.setText(batteryHealth() + " ");
                tvVoltageVal.setText(batteryVoltage());
                tvTemperatureVal.setText(batteryTemperature() + " ");

                // Bar colour by level: above 50 is lightgreen1, 31 to 50 is googleblue, 26 to 30
                // is Orange, and 25 or below is red. For example, 28% draws orange.
                int color = Color.RED;

                if (currentLevel > 50) {
                    color = getApplicationContext().getResources().getColor(R.color.lightgreen1);
                } else if (currentLevel > 30) {
                    color = getApplicationContext().getResources().getColor(R.color.googleblue);
                } else if (currentLevel > 25) {
                    color = getApplicationContext().getResources().getColor(R.color.Orange);
                }

                if (!circleFlag) {
				    // A new graph is created on every broadcast and added to the emptied
				    // container.
				    graphview = new MyGraphview(getApplicationContext(), currentLevel, color);
				    rlBatterySymbol.addView(graphview);

                    if (!hasAppLaunched) {
					    if (graphview != null) {
						    SquareAnimation anim = new SquareAnimation(graphview, currentLevel);
						    anim.setDuration(1500);
						    graphview.startAnimation(anim);
						    hasAppLaunched =true;
                        }
                    }
                }

                if (isCharging) {
                    // Plugging in ends a low-battery alarm and hides its Stop button.
                    if (isBatteryLowAlarmPlaying) {
                        stopAlarm();
                        hideStopButtonAndMessage();
                        isBatteryLowAlarmPlaying = false;
                    }
                    showLevelBasedNotification(currentLevel);
                    showTimeNotification();
                    boolean playAlarmAndVibrate = false;
                    String alarmMessage = "";
                    // With the full-charge setting on, the alarm condition is FULL status or a
                    // level of 100 or more. Otherwise the temperature decides. With the setting
                    // off, reaching upChargingLevel triggers it. For example, "90" with the level
                    // at 91 gives "Battery Charged 91% Please Unplug Charger."
                    if (defaultFullAlarmFlag != null && defaultFullAlarmFlag.equalsIgnoreCase(TRUE)) {
                        playAlarmAndVibrate = (status == BatteryManager.BATTERY_STATUS_FULL);
                        if (currentLevel >= 100 || playAlarmAndVibrate) {
                            alarmMessage = "Battery Full Charged. Please Unplug Charger.";
                            tvUnPlugText.setText("Battery Full. Unplug Charger");
                            playAlarmAndVibrate = true;
                        } else if (!playAlarmAndVibrate && tempInCelsius >= Integer.parseInt(batteryTempAlarmLevel)) {
                            alarmMessage = "Battery temperature is " + tempInCelsius + ". Please Unplug Charger.";
                            tvUnPlugText.setText("Battery temperature is " + tempInCelsius);
                            playAlarmAndVibrate = true;
                        }
                    } else if (currentLevel >= Integer.parseInt(upChargingLevel)) {
                        alarmMessage = "Battery Charged " + currentLevel + PERCENTAGE + " Please Unplug Charger.";
                        tvUnPlugText.setText("Battery " + currentLevel + "% Unplug Charger");
                        playAlarmAndVibrate = true;
                    } else if (tempInCelsius >= Integer.parseInt(batteryTempAlarmLevel)) {
                        alarmMessage = "Battery temperature is " + tempInCelsius + ". Please Unplug Charger.";
                        tvUnPlugText.setText("Battery temperature is " + tempInCelsius);
                        playAlarmAndVibrate = true;
                    }

                    if (playAlarmAndVibrate && swBatteryAlarmFlag) {
                        // Speaks on every broadcast that meets the alarm condition, as long as
                        // speech is on, the alarm has not been stopped and the engine is not
                        // already speaking.
                        if (getSpeechMode() && !stopAlarmFlag && !ttsp.isSpeaking()) {
                            playSpeech(alarmMessage);
                        }
                        // A player that is already sounding is not restarted. The ringer-mode
                        // check can still keep a new alarm silent.
                        if (myTone == null || !myTone.isPlaying()) {
                            if (isAlarmAllowedInRingerMode()) {
                                if (!stopAlarmFlag) {
                                    playAlarm();
                                    showStopButtonAndMessage();
                                    // Reloading the settings after the alarm starts also refreshes
                                    // the level notification, because isCharging is true here.
                                    getAllSettings(isCharging);
                                } else if (stopAlarmFlag && TRUE.equalsIgnoreCase(continuousAlarmFlag)) {
                                    // Repeat alarm: a stopped alarm sounds again at the next broadcast.
                                    stopAlarmFlag = false;
                                    playAlarm();
                                    showStopButtonAndMessage();
                                }
                            }
                        }
                    }
                }
                else {
                    // Unplugging ends the session: the duration and level notification flags reset
                    // and the start time is cleared.
                    resetShowTimeFlag();
                    resetLevelFlag();
                    ApplicationUtility.chargeStartTime = null;

                    // The low alarm sounds only while the level equals batteryLowAlarmLevel
                    // exactly. At any other unplugged level the else branch stops whatever is
                    // playing. For example, with a level of 15 it starts at 15% and stops at 14%.
                    if (batteryLowAlarmLevel == currentLevel && Boolean.TRUE.toString().equalsIgnoreCase(batteryLowAlarmFlag)) {
                        if (!(myTone != null && myTone.isPlaying()) && isAlarmAllowedInRingerMode() && !lowStopAlarmFlag) {
                            prepareForBatteryLowAlarm();
                        }
                    } else {
                        stopAlarm();
                        hideStopButtonAndMessage();
                    }
                }
            } catch (Throwable ex) {
                Log.e(CLASS, "Error while taking settings data from db. Reason:" + ex.getMessage());
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation arg0) {}

    @Override
    public void onAnimationRepeat(Animation arg0) {}

    @Override
    public void onAnimationStart(Animation arg0) {}

    /**
     * Every options item is reported as handled, and nothing else happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * OK dismisses the dialog, Rate App opens the app URL, and Share hands off to
     * ApplicationUtility.shareApp.
     */
    private void showHintDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thank You..");
        builder.setMessage("\n"
                + "Note# In Android 8.0+ version app will Auto Start within few seconds(Sometimes it take more than 1min to start but it will start).\n"
                + "\n1# Always Keep App away of Task Killer, Junk Cleaner and Antivirus Apps."
                + "\n\n2# MI and OPPO users need to give auto start permission to this App in your Phone "
                + "Settings > Permission Screen."
                + "\n\n3# If anytime (or after update) app behave improper then do all setting again in the Settings of the App. If then also if you face issue, then ReInstall the app, It will not ask you for Payment again."
                + "\n\n4# When alarm plays, you can stop it by Unplug Charger or Click Stop Alarm or Set the Alarm OFF or By set Higher Alarm Level."
                + "\n\nFriend, After using the app, If you like it and if you feel it is useful then give your Comments and Rating. It encourage me to make it more and more Better.").setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
		}).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(MainLaunchActivity.this.getApplicationContext())));
                MainLaunchActivity.this.startActivity(intent);
            }
        }).setNeutralButton("Share", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                ApplicationUtility.shareApp(MainLaunchActivity.this);
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown when the full-alarm switch is turned off. OK only dismisses it.
     */
    private void showAlarmOffDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important");
        builder.setMessage("Next Time Remember to set this Alarm ON when you put your phone in Charging.")
                .setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    private String getHealthString(int health) {
        String healthString = "";

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = " Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = " Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = " Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = " Failure";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = " Cold";
                break;
            default:
                healthString = " N/A";
        }

        return healthString;
    }

    /**
     * Sets the static progress values on CircularProgressDrawable, then restarts the ring
     * animation. It returns early when the level matches the last one drawn. For example, level 75
     * gives 75*360/100 = 270, so PROGRESS_FACTOR is -270. Integer division truncates, so 33 gives
     * -118.
     */
    protected void drawCircle(int level) {
        try {

            tempCurrLevel = level;

            if (tempCurrLevel == tempPrevLevel) {
                return;
            }

            CircularProgressDrawable.PROGRESS_FACTOR = -(level*360/100);
            CircularProgressDrawable.CURRENT_BATTERY_LEVEL = level;

            // The image view and the drawable are looked up and built once, then reused on later
            // calls.
            if (ivDrawable == null) {
                ivDrawable = (ImageView) findViewById(R.id.iv_drawable);
            }

            if (drawable == null) {
                drawable = new CircularProgressDrawable.Builder()
                        .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                        .setOutlineColor(getResources().getColor(android.R.color.darker_gray))
                        .setRingColor(getResources().getColor(android.R.color.holo_green_light))
                        .setCenterColor(getResources().getColor(R.color.googleblue))
                        .create();
            }
            ivDrawable.setImageDrawable(drawable);

            // A running animation is cancelled before the new one starts, so two animations never
            // drive the drawable at once.
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }

            currentAnimation = prepareStyle2Animation();
            if (currentAnimation != null) {
                currentAnimation.start();
            }
            tempPrevLevel = tempCurrLevel;
        } catch (Throwable t) {}
    }

    /**
     * Configures the shared set so that progress goes from 0 to 1 and the ring colour from dark
     * red to light green, together over 1500 ms. ArgbEvaluator blends the colour channel by
     * channel instead of interpolating the raw int.
     */
    private Animator prepareStyle2Animation() {
        try {
            if (animation == null) {
                animation = new AnimatorSet();
            }

            //Progress Animation
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(drawable, "progress", 0, 1.0f);
            progressAnimator.setDuration(1500);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            //Color Animation
            ObjectAnimator colorAnimation = ObjectAnimator.ofInt(drawable, "ringColor", getResources().getColor(android.R.color.holo_red_dark), getResources().getColor(android.R.color.holo_green_light));
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.setDuration(1500);
            animation.playTogether(progressAnimator, colorAnimation);
        } catch (Throwable t) {}
        return animation;
    }
}
