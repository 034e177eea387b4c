/*
 * Builds the settings screen for the battery full and low alarms. onCreate binds the views,
 * creates the database once from a raw SQL resource, and then runs a series of loader methods.
 * Each loader reads stored values, inserts a default where a value is blank, and sets the matching
 * widget. Changes go back to storage in three ways: switches and spinners use anonymous listeners,
 * the notify and fast-charging check boxes use the activity's own onCheckedChanged, and the seek
 * bars save only in onStopTrackingTouch. Many loaders and listeners share the dao field, and
 * several loaders replace it with a new DAO, so each listener uses whatever instance the field
 * holds when it fires. Battery details come from the sticky battery-changed broadcast, and an
 * optional ongoing notification shows temperature and voltage.
 */
package activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.raj.bcw.R;

import constants.Constants;
import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utility.ApplicationUtility;
import utility.InternetDetector;
import utility.Utils;

/**
 * This is Settings activity from where we can set Battery Charging Level
 * etc...
 *
 */
public class SettingsActivity extends Activity implements OnClickListener, OnSeekBarChangeListener, OnCheckedChangeListener {
	private static final String CLASS = "SettingsActivity";

	/**
	 * Data access object for the settings stored in database.
	 * 
	 */
	private DAO dao = null;

	/**
	 * This value is used to save the Battery Charging Level for the alarm
	 */
	private String upChargingLevel = null;

	/**
	 * This value to set the Default setting for speech language
	 */
	private String speechLanguage = "ENGLISH";

	/**
	 * sbUpLevel runs 0..50 and stands for progress plus FIFTY, which covers 50..100 percent.
	 * sbLowLevel runs 0..49 and its progress is the percentage itself. sbVolumeLevel holds a raw
	 * music-stream volume index whose range is the stream maximum.
	 */
	private SeekBar sbUpLevel, sbVolumeLevel, sbLowLevel;
	private TextView tvUpLevel, tvLowLevel;
	private Button btHelpUs, btThanksEmail, btDownloadWithoutAddApp;
	private AudioManager audioManager;
	private Switch swAlertBatteryLow, swAutoLaunch, swReboot, swBatteryLowAlarm;
	private Spinner spBatteryMode, spTemperatureAlarmLevel;

	/**
	 * These five check boxes use the activity as their listener, and onCheckedChanged maps each
	 * view id to its stored flag.
	 */
	private CheckBox cbBluetooth, cbWifi, cbVibration, cbBrightness, cbBlackWallpaper;

	private Spinner spSpeechLanguage;
	/**
	 * Created near the end of onCreate. Its language is set only if initialisation does not report
	 * ERROR.
	 */
	private TextToSpeech ttsp;
	private InternetDetector internet;

	/**
	 * Switches of the alarm settings.
	 * 
	 */
	private Switch swVibrate = null, swSilent = null, swSpeech = null, swShowPercentage = null, swDefaultFull = null, swPlugIn = null,
			swPlugOut = null;
	/**
	 * These hold the last value read from storage or set by the matching switch. The switch
	 * listeners update them together with the stored value.
	 */
	private String speechModeVal = null, silentModeVal = null, vibrateModeVal = null;
	private String showPercentage = null;

	private Button btVoltageVal = null, btTemperatureVal = null, btHealthVal = null, btTechnologyVal = null;
	/**
	 * Holds the full-alarm switch state from before the latest toggle. The listener uses it to
	 * show the warning dialog only when the state goes from not-true to true, then overwrites it
	 * with the new state.
	 */
	private String defaultFullAlarm = null;
	/**
	 * The offset between sbUpLevel progress and the displayed percentage, and also sbUpLevel's
	 * maximum. Progress 30 means 80 percent, and progress 50 means 100 percent.
	 */
	private int FIFTY = 50;
	private TextView tvSetRingTone = null, tvSetLowAlarmRingTone = null;

	private static final String DASH = "-";
	/**
	 * Used as the full-alarm level when the stored value is blank, "No" or not a number, which
	 * gives sbUpLevel progress 80 - 50 = 30.
	 */
	public static final int DEFAULT_CHARGING_LEVEL = 80;
	/**
	 * Used directly as sbLowLevel progress, since that bar has no offset. It is also inserted as
	 * the stored low level when none exists.
	 */
	public static final int DEFAULT_BATTERY_LOW_ALARM_LEVEL = 30;
	/**
	 * Inserted uppercased as "FALSE". Every read compares with "true" ignoring case, so "FALSE"
	 * and the listeners' lowercase "false" are read the same way.
	 */
	private static final String FALSE = "false";

	boolean purchaseButtonClick = false;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Re-reads both tone names on every resume, so a tone stored while this screen was in the
	 * background shows when the user returns. Errors are logged, and the screen keeps its old
	 * text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			setTonetoView();
		} catch (Throwable e) {
			Log.e(CLASS, "Error in onResumt(). Reason: " + e.getMessage());
		}
	}

	/**
	 * Back starts MainLaunchActivity explicitly and then finishes this screen, instead of popping
	 * the back stack. If startActivity throws, finish is skipped and this screen stays open.
	 */
	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent(this, MainLaunchActivity.class);
			startActivity(intent);
			finish();
		} catch (Throwable e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {

			finish();

		} catch (Throwable e) {
			Log.e(CLASS, "Error while unregister receiver. Reason: " + e.getMessage());
			finish();
		}
	}

	/**
	 * Displays the setting screen and loads the stored settings.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		setContentView(R.layout.settings);
		this.setTitle(ApplicationUtility.getAppTitle());
		ApplicationUtility.setAppRunningStatus(true);

		// To get the width of the screen
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// NOSENSOR keeps the orientation from following the rotation sensor. It is set again in
		// moreSettingsActivity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		ApplicationUtility.displayInterstitialAd();

		// Setting the Ring tone on text view.
		tvSetRingTone = (TextView) findViewById(R.id.tvSetRingTone);
		tvSetRingTone.setOnClickListener(this);
		tvSetLowAlarmRingTone = (TextView) findViewById(R.id.tvSetLowAlarmRingTone);
		tvSetLowAlarmRingTone.setOnClickListener(this);

		// Battery Low Level.
		tvLowLevel = (TextView) findViewById(R.id.tvLowLevel);
		sbLowLevel = (SeekBar) findViewById(R.id.sbLowLevel);
		sbLowLevel.setOnSeekBarChangeListener(this);
		// With a maximum of 49, the low-alarm level can be set from 0 to 49 percent. Progress is
		// used as the percentage with no offset.
		sbLowLevel.setMax(49);

		// Battery Full level, Start from 50
		tvUpLevel = (TextView) findViewById(R.id.tvUpLevel);
		sbUpLevel = (SeekBar) findViewById(R.id.sbUpLevel);

		sbUpLevel.setOnSeekBarChangeListener(this);
		// A maximum of FIFTY plus the offset in onProgressChanged and onStopTrackingTouch limits
		// the full-alarm level to 50..100 percent.
		sbUpLevel.setMax(FIFTY);

		// Alarm Volume Level. start from 0
		sbVolumeLevel = (SeekBar) findViewById(R.id.sbVolumeLevel);
		sbVolumeLevel.setOnSeekBarChangeListener(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar starts at the stream maximum. getVolumeSettings then replaces that with the
		// stored volume, or with 11 when none is stored.
		sbVolumeLevel.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		sbVolumeLevel.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		/**
		 * Add extra button.
		 */
		btHelpUs = (Button) findViewById(R.id.btHelpUs);
		btHelpUs.setOnClickListener(this);

		btThanksEmail = (Button) findViewById(R.id.btThanksEmail);

		btThanksEmail.setOnClickListener(this);

		btDownloadWithoutAddApp = (Button) findViewById(R.id.btDownloadWithoutAddApp);
		btDownloadWithoutAddApp.setOnClickListener(this);

		Button btHowToUse = (Button) this.findViewById(R.id.btHowToUse);
		btHowToUse.setOnClickListener(this);

		/**
		 * Create database
		 */
		try {
			// Check whether the database was already created
			if (!isDatabaseExist()) {
				Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
				// Create database and the tables Passing sql file into it.
				DAO dao = new DAO(this);
				dao.openConnection();
				Resources res = getResources();
				InputStream sqlFile = res.openRawResource(R.raw.create_tables);
				dao.readSQLFile(sqlFile);
				dao.closeConnection();
				// Set the database existence status.
				SharedPreferences appPreferences = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
				SharedPreferences.Editor databaseFlagEditor = appPreferences.edit();
				databaseFlagEditor.putString("isDatabaseCreated", "yes");
				databaseFlagEditor.commit();

				// The thank-you dialog appears only on the launch that created the database,
				// because isDatabaseExist returns true on later launches.
				this.showConfirmationDialog();

			}
		} catch (Throwable e) {
			// Creation errors are only logged. onCreate still goes on to build the shared DAO and
			// load settings.
			Log.d(CLASS, "Error checking database. Reason: " + e.getMessage());
		}
		// Create object of DAO.
		dao = new DAO(this);

		// To set the speech language by default set to English
		speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);

		// A blank stored speech language is replaced with "ENGLISH" and stored.
		// moreSettingsActivity later matches it to the first spinner entry.
		if (speechLanguage == null || speechLanguage.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.SPEECH_LANGUAGE, "ENGLISH");
			speechLanguage = "ENGLISH";
		}

		ApplicationUtility.setAppRunningStatus(true);
		// The dao field must be assigned before this block, because setTonetoView and several
		// loaders read it. Loaders without their own try/catch, such as the low-alarm flag,
		// battery information and plug-sound loaders, throw into the empty catch here, and every
		// later loader in the block is then skipped.
		try {
			/**
			 * Fetch app setting tone name and display on screen
			 */
			setTonetoView();

			getChargingLevelSettings();

			getBatteryLowAlarmFlagSettings();

			getVolumeSettings();

			getShowPercentageSettings();

			getSpeechAlarmSettings();

			getSilentModeAlarmSettings();

			getVibrateModeAlarmSettings();

			getDefaultAlarmSettings();

			getNotifyAtLevelSettings();

			getNotifyAtTimeSettings();

			getBatteryInformation();

			/**
			 * Speech Language, Auto launch, alert when battery low
			 * 
			 */
			moreSettingsActivity();

			getPlugSoundFlagSettings();

			getBatteryModeSettings();

			getBatteryTemperatureLevel();

		} catch (Throwable e) {

		}

		// The listener reads the ttsp field when initialisation completes. It applies Locale.UK
		// only when the status is not ERROR.
		ttsp = new TextToSpeech(getApplicationContext(), new OnInitListener() {

			@Override
			public void onInit(int status) {

				if (status != TextToSpeech.ERROR) {
					ttsp.setLanguage(Locale.UK);
				}

			}
		});

		// These three loaders run after the earlier try block, so a failure there does not stop
		// them. Each one also reassigns the dao field to a new DAO.
		getRebootAlarmSettings();

		getRepeatAlarmSettings();

		// Show battery percentage in status bar
		getBatteryPercentageInStatusBarSettings();

		// Fast charging
		getFastChargingSettings();

		ApplicationUtility.setStatusBarColor(this);

		internet = new InternetDetector(this);
		internet.displayAdHeader(this);
		internet.displayAdFooter(this);

	}

	/**
	 * Restores the five fast-charging check boxes. The listener is attached before the state is
	 * restored, so restoring a checked box runs onCheckedChanged, which writes the same value
	 * back. A local DAO shadows the field, which is used here only for reads and inserts.
	 */
	private void getFastChargingSettings() {
		try {
			cbBluetooth = (CheckBox) findViewById(R.id.cbTurnOffBluetooth);
			cbBluetooth.setOnCheckedChangeListener(this);

			cbWifi = (CheckBox) findViewById(R.id.cbTurnOffWifi);
			cbWifi.setOnCheckedChangeListener(this);

			cbVibration = (CheckBox) findViewById(R.id.cbTurnOffVibration);
			cbVibration.setOnCheckedChangeListener(this);

			cbBrightness = (CheckBox) findViewById(R.id.cbBrightness40);
			cbBrightness.setOnCheckedChangeListener(this);

			cbBlackWallpaper = (CheckBox) findViewById(R.id.cbBlackWallpaper);
			cbBlackWallpaper.setOnCheckedChangeListener(this);

			DAO dao = new DAO(this);
			String bluetooth = dao.getVariableValue(EVariable.BLUETOOTH_OFF);
			// Each blank flag is stored as "false" and treated as false. This gives every flag a
			// row for the update query that onCheckedChanged runs later.
			if (bluetooth == null || bluetooth.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BLUETOOTH_OFF, Boolean.toString(false));
				bluetooth = Boolean.toString(false);
			}

			String wifi = dao.getVariableValue(EVariable.WIFI_OFF);
			if (wifi == null || wifi.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.WIFI_OFF, Boolean.toString(false));
				wifi = Boolean.toString(false);
			}

			String vibration = dao.getVariableValue(EVariable.VIBRATION_OFF);
			if (vibration == null || vibration.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.VIBRATION_OFF, Boolean.toString(false));
				vibration = Boolean.toString(false);
			}

			String brightness = dao.getVariableValue(EVariable.BRIGHTNESS_25);
			if (brightness == null || brightness.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BRIGHTNESS_25, Boolean.toString(false));
				brightness = Boolean.toString(false);
			}

			String blackWallpaper = dao.getVariableValue(EVariable.BLACK_WALLPAPER);
			if (blackWallpaper == null || blackWallpaper.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BLACK_WALLPAPER, Boolean.toString(false));
				blackWallpaper = Boolean.toString(false);
			}

			// Boolean.valueOf is true only for "true" in any letter case. Any other stored text
			// leaves the box unchecked.
			cbBluetooth.setChecked(Boolean.valueOf(bluetooth));
			cbWifi.setChecked(Boolean.valueOf(wifi));
			cbVibration.setChecked(Boolean.valueOf(vibration));
			cbBrightness.setChecked(Boolean.valueOf(brightness));
			cbBlackWallpaper.setChecked(Boolean.valueOf(blackWallpaper));

		} catch (Throwable e) {

		}
	}

	/**
	 * Show battery percentage in status bar.
	 */
	private void getBatteryPercentageInStatusBarSettings() {
		// The listener persists the flag and then posts or cancels the status-bar notification.
		try {
			Switch swBatteryPercentage = (Switch) findViewById(R.id.swBatteryPercentage);
			swBatteryPercentage.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, String.valueOf(isChecked));
					showBatteryPercentage(isChecked);
				}

			});

			// Replaces the shared dao field. The listener above reads the field when it fires, so
			// it uses this new instance or whatever a later loader puts there.
			dao = new DAO(this);
			String percentageInStatusBar = dao.getVariableValue(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR);
			if (percentageInStatusBar == null || percentageInStatusBar.trim().length() == 0) {
				// The inserted default is not copied into percentageInStatusBar. The value stays
				// null, and parseBoolean(null) returns false, so the switch shows off.
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, String.valueOf(false));
			}

			// If the stored value is "true" and the switch was off, setChecked fires the listener.
			// That writes "true" again and posts the notification each time the screen opens.
			swBatteryPercentage.setChecked(Boolean.parseBoolean(percentageInStatusBar));

		} catch (Throwable e) {

		}
	}

	/**
	 * Show Battery percentage in status bar
	 */
	private void showBatteryPercentage(boolean isChecked) {
		// Turning the option off cancels the notification by the same ID that the posting method
		// uses, so only that notification is removed.
		try {
			if (isChecked) {
				showBatteryPercentage();
			} else {
				NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * Show Battery percentage in status bar
	 */
	private void showBatteryPercentage() {
		try {
			// Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
			// without registering anything.
			Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			float temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			// The temperature extra is in tenths of a degree: a reading of 312 becomes 31.2 and is
			// formatted as "31.20" followed by the appended character and "C".
			float temperature = temp / 10.0f;
			String celTemp = new StringBuilder(String.format("%.02f", temperature)).append((char) 0x00B0).append("C").toString();

			float v = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// The voltage extra is in millivolts: 4200 becomes " 4.2V ", and the surrounding
			// spaces are part of the text.
			String voltage = " " + (v / 1000.0f) + "V ";
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			// Picks the small icon by resource name from the level: level 57 looks up drawable
			// "index57". If no such drawable exists, getIdentifier returns 0.
			int batteryLevelResource = getResources().getIdentifier("index" + level, "drawable", this.getPackageName());

			// Ongoing and not auto-cancel, so the notification stays until the off branch cancels
			// it by ID. A later post with the same ID replaces it.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(batteryLevelResource)
					.setContentTitle("Temperature: " + celTemp).setContentText("Voltage: " + voltage).setOngoing(true).setAutoCancel(false);

			// Build the notification
			Notification notification = mBuilder.build();
			notificationManager.notify(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID, notification);

		} catch (Throwable e) {
			Log.d(CLASS, ">>>>>>>>>> CALLED showBatteryPercentage() error: " + e.getMessage());

			// Do nothing
		}
	}

	/**
	 * Get and set repeat alarm settings
	 */
	private void getRepeatAlarmSettings() {
		// Unlike the other loaders here, this one has no try/catch. The listener writes the flag
		// through the dao field.
		Switch swRepeatAlarm = (Switch) findViewById(R.id.swRepeatAlarm);
		swRepeatAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.REPEAT_ALARM_FLAG, String.valueOf(isChecked));
			}
		});

		dao = new DAO(this);
		String repeatAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);
		if (repeatAlarmFlag == null || repeatAlarmFlag.trim().length() == 0) {
			// The repeat alarm defaults to on: a blank value is stored as "true", and the switch
			// is checked.
			dao.prepareAndFireInsertQuery(EVariable.REPEAT_ALARM_FLAG, String.valueOf(true));
			repeatAlarmFlag = "true";
		}

		swRepeatAlarm.setChecked(Boolean.parseBoolean(repeatAlarmFlag));
	}

	/**
	 * Get application setting information from database.
	 */
	private void getRebootAlarmSettings() {
		try {
			swReboot = (Switch) findViewById(R.id.swReboot);
			swReboot.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.DEVICE_BOOT_FLAG, String.valueOf(isChecked));
				}
			});

			// The boot flag also defaults to "true" when blank. Only "true" in any case checks the
			// switch, through parseBoolean.
			dao = new DAO(this);
			String bootFlagValue = dao.getVariableValue(EVariable.DEVICE_BOOT_FLAG);
			if (bootFlagValue == null || bootFlagValue.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.DEVICE_BOOT_FLAG, String.valueOf(true));
				bootFlagValue = "true";
			}

			swReboot.setChecked(Boolean.parseBoolean(bootFlagValue));
		} catch (Throwable e) {

		}
	}

	private void getBatteryLowAlarmToneName() {
		try {
			DAO dao = new DAO(this);
			String lowAlarmTone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
			Log.d(CLASS, "lowAlarmTone>>>> " + lowAlarmTone);

			if (lowAlarmTone == null || lowAlarmTone.trim().length() == 0 || lowAlarmTone.equalsIgnoreCase("No")) {
				// Default tone when nothing is set
				lowAlarmTone = "DEFAULT TONE";
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, lowAlarmTone);
				tvSetLowAlarmRingTone.setText(lowAlarmTone);

			} else {
				tvSetLowAlarmRingTone.setText(lowAlarmTone);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Get the setting of charging level setting stored in database and set it
	 * on the seek bar.
	 * 
	 */
	private void getChargingLevelSettings() {
		// Loads two levels in separate try blocks, so a failure in the full level does not block
		// the low level.
		try {
			upChargingLevel = (new DAO(this)).getVariableValue(EVariable.CHARGING_LEVEL);
			// If Up charging level is null set 80 as default
			if (upChargingLevel == null || upChargingLevel.trim().length() == 0 || upChargingLevel.equalsIgnoreCase("No")) {
				upChargingLevel = String.valueOf(DEFAULT_CHARGING_LEVEL);
			}
			// Set the charging level in seek level. start from 50 We set
			// range from 50 to 100% only
			try {
				// The stored percentage is turned into progress by subtracting the offset: "80"
				// gives 30. A value outside 50..100 gives progress outside 0..50, which the seek
				// bar clamps. For example, "120" gives 70, which is shown as 50, meaning 100
				// percent.
				sbUpLevel.setProgress(Integer.parseInt(upChargingLevel) - FIFTY);
			} catch (NumberFormatException e) {
				// Text that is not a number, such as "abc", falls back to 80 percent, which is
				// progress 30.
				sbUpLevel.setProgress(DEFAULT_CHARGING_LEVEL - FIFTY);
			}

		} catch (Throwable e) {

		}

		try {

			DAO dao = new DAO(this);
			// 30 in case of not found
			String lowChargingLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);
			Log.d(CLASS, "1lowChargingLevel>>>> " + lowChargingLevel);

			// A blank or "No" low level is replaced with 30 and stored. The full level above is
			// defaulted but never inserted.
			if (lowChargingLevel == null || lowChargingLevel.trim().length() == 0 || lowChargingLevel.equalsIgnoreCase("No")) {
				// 30 is the default value for low level
				lowChargingLevel = String.valueOf(DEFAULT_BATTERY_LOW_ALARM_LEVEL);

				dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_LEVEL, lowChargingLevel);
			}
			Log.d(CLASS, "2lowChargingLevel>>>> " + lowChargingLevel);

			try {
				// The low level is used as progress directly. "20" shows 20 percent, and values
				// above 49 are clamped to 49.
				sbLowLevel.setProgress(Integer.parseInt(lowChargingLevel));
			} catch (NumberFormatException e) {
				Log.d(CLASS, "exception lowChargingLevel>>>> " + DEFAULT_BATTERY_LOW_ALARM_LEVEL);
				sbLowLevel.setProgress(DEFAULT_BATTERY_LOW_ALARM_LEVEL);
			}

		} catch (Exception e) {
			Log.d(CLASS, "exception2 lowChargingLevel>>>> " + DEFAULT_BATTERY_LOW_ALARM_LEVEL);
			// If reading or inserting fails, the bar still gets the default 30.
			sbLowLevel.setProgress(DEFAULT_BATTERY_LOW_ALARM_LEVEL);
		}
	}

	/**
	 * Understand the details at BATTERY_LOW_ALARM_ON_OFF column of SQL DB.
	 */
	private void getBatteryLowAlarmFlagSettings() {
		// Reads the flag before the switch is bound. A blank value is stored as "FALSE" and shown
		// off. Only "true" in any case turns the switch on.
		String lowValue = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);

		swBatteryLowAlarm = (Switch) findViewById(R.id.swBatteryLowAlarm);
		swBatteryLowAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, String.valueOf(isChecked));
			}
		});

		if (lowValue == null || lowValue.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, FALSE.toUpperCase());
			swBatteryLowAlarm.setChecked(false);
		} else {
			// If value is TRUE.
			if ("true".equalsIgnoreCase(lowValue)) {
				swBatteryLowAlarm.setChecked(true);
			} else {
				swBatteryLowAlarm.setChecked(false);
			}
		}

	}

	/**
	 * Set the volume level from database to Set Alarm Volume seek bar.
	 * 
	 */
	private void getVolumeSettings() {
		// The volume is stored under VARIABLE3. A blank value or "No" leaves the music stream
		// unchanged and sets the bar to 11.
		try {
			// Get the alarm volume from stored database.
			String alarmVolume = (new DAO(this)).getVariableValue(EVariable.VARIABLE3);
			// This value should not be null and not be No then we store it into
			// the Set Alarm Volume seek bar.
			if (alarmVolume != null && alarmVolume.trim().length() != 0 && (!alarmVolume.equalsIgnoreCase("No"))) {
				try {
					// A valid stored volume moves the bar and also sets the music stream volume
					// directly. The flags value 0 means no system volume UI is shown.
					sbVolumeLevel.setProgress(Integer.parseInt(alarmVolume));
					// This is used to set the current volume to phone
					// application
					if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= Integer.parseInt(alarmVolume)) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(alarmVolume), 0);
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(alarmVolume), 0);
					}
				} catch (NumberFormatException e) {
					// Text that is not a number sets the bar to 11 without changing the stream.
					sbVolumeLevel.setProgress(11);
				}
			} else {
				sbVolumeLevel.setProgress(11);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * This method is used to get the latest history information from database.
	 */
	private void getHistoryInfo() {
		try {
			String chargedDate = dao.getVariableValue(EVariable.HISTORY_CHARGED_DATE);
			Log.d("SETTINGS_ACTIVITY", " >>>>>>>>>>>>>>> chargedDate: " + chargedDate);
			if (chargedDate == null || chargedDate.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_DATE, DASH);
				chargedDate = DASH;
			}

			String chargingTime = dao.getVariableValue(EVariable.HISTORY_CHARGED_TIME);
			if (chargingTime == null || chargingTime.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_TIME, DASH);
				chargingTime = DASH;
			}

			String chargingPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_PERCENTAGE);
			if (chargingPercentage == null || chargingPercentage.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_PERCENTAGE, DASH);
				chargingPercentage = DASH;
			}

			String startPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_START_PERCENTAGE);
			if (startPercentage == null || startPercentage.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_START_PERCENTAGE, DASH);
				startPercentage = DASH;
			}

			String endPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_END_PERCENTAGE);
			if (endPercentage == null || endPercentage.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_END_PERCENTAGE, DASH);
				endPercentage = DASH;
			}

			if (chargedDate == null || chargedDate.trim().equalsIgnoreCase(DASH)) {
				// If we do not have any data of last charged history then hide
				// the history table.
				LinearLayout llHistotyContainer = (LinearLayout) findViewById(R.id.histotyContainer);
				llHistotyContainer.setVisibility(View.GONE);
				return;
			}

			TextView tvLastChargedDate = (TextView) findViewById(R.id.tvLastChargedDate);
			TextView tvLastChargedTotalTime = (TextView) findViewById(R.id.tvLastChargedTotalTime);
			TextView tvLastChargePercentage = (TextView) findViewById(R.id.tvLastChargePercentage);
			TextView tvLastChargedStartLevel = (TextView) findViewById(R.id.tvLastChargedStartLevel);
			TextView tvLastChargedEndLevel = (TextView) findViewById(R.id.tvLastChargedEndLevel);

			tvLastChargedDate.setText(chargedDate + " ");
			tvLastChargedTotalTime.setText(chargingTime);
			tvLastChargedStartLevel.setText(startPercentage + "% ");
			tvLastChargedEndLevel.setText(endPercentage + "% ");
			tvLastChargePercentage.setText(chargingPercentage + "% ");
		} catch (Throwable e) {
			Log.e(CLASS, "Error while getting History Information. Reason: " + e.getMessage());
			// Do nothing
		}
	}

	/**
	 * These are the time value. If User is charging and reached to set time
	 * value than speech will announce remind him to remove charger.
	 */
	private void getNotifyAtTimeSettings() {
		// Restores the four charge-time check boxes. Each one gets the activity listener first,
		// and its flag is stored as "false" if blank.
		try {
			CheckBox cbMinThirty = (CheckBox) findViewById(R.id.cbMinThirty);
			cbMinThirty.setOnCheckedChangeListener(this);

			String notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_30_MIN, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			// notifyFlag cannot be null here because the blank case was just replaced. Only "true"
			// in any case checks the box.
			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbMinThirty.setChecked(true);
			} else {
				cbMinThirty.setChecked(false);
			}

			CheckBox cbMinsixty = (CheckBox) findViewById(R.id.cbMinsixty);
			cbMinsixty.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_60_MIN, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbMinsixty.setChecked(true);
			} else {
				cbMinsixty.setChecked(false);
			}

			CheckBox cbMinNinty = (CheckBox) findViewById(R.id.cbMinNinty);
			cbMinNinty.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_MIN, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbMinNinty.setChecked(true);
			} else {
				cbMinNinty.setChecked(false);
			}

			CheckBox cbMinOneTwenty = (CheckBox) findViewById(R.id.cbMinOneTwenty);
			cbMinOneTwenty.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_120_MIN, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbMinOneTwenty.setChecked(true);
			} else {
				cbMinOneTwenty.setChecked(false);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * This method is used to get the database value of notify at level and set
	 * it to the check box.
	 */
	private void getNotifyAtLevelSettings() {
		// Restores the five charge-level check boxes with the same pattern: listener first, blank
		// flags stored as "false", and only "true" checks the box.
		try {
			CheckBox cbFifty = (CheckBox) findViewById(R.id.cbFifty);
			cbFifty.setOnCheckedChangeListener(this);

			String notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_50_PER, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbFifty.setChecked(true);
			} else {
				cbFifty.setChecked(false);
			}

			CheckBox cbSeventy = (CheckBox) findViewById(R.id.cbSeventy);
			cbSeventy.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_70_PER, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbSeventy.setChecked(true);
			} else {
				cbSeventy.setChecked(false);
			}

			CheckBox cbEighty = (CheckBox) findViewById(R.id.cbEighty);
			cbEighty.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_80_PER, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbEighty.setChecked(true);
			} else {
				cbEighty.setChecked(false);
			}

			CheckBox cbNinty = (CheckBox) findViewById(R.id.cbNinty);
			cbNinty.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_PER, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbNinty.setChecked(true);
			} else {
				cbNinty.setChecked(false);
			}

			CheckBox cbHundred = (CheckBox) findViewById(R.id.cbHundred);
			cbHundred.setOnCheckedChangeListener(this);

			notifyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);
			if (notifyFlag == null || notifyFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_100_PER, Boolean.toString(false));
				notifyFlag = Boolean.toString(false);
			}

			if (notifyFlag != null && notifyFlag.equalsIgnoreCase("true")) {
				cbHundred.setChecked(true);
			} else {
				cbHundred.setChecked(false);
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * This method is used to show the current battery information.
	 */
	private void getBatteryInformation() {
		// Each value comes from a separate sticky broadcast read. These calls have no try/catch,
		// so any failure goes to onCreate's catch.
		btHealthVal = (Button) findViewById(R.id.btHealthVal);
		btTechnologyVal = (Button) findViewById(R.id.btTechnologyVal);

		btVoltageVal = (Button) findViewById(R.id.btVoltageVal);
		btTemperatureVal = (Button) findViewById(R.id.btTemperatureVal);

		btHealthVal.setText(batteryHealth());
		btVoltageVal.setText(batteryVoltage());
		btTemperatureVal.setText(batteryTemperature());
		// A space is appended to the technology text. The technology itself falls back to "N/A"
		// when missing.
		btTechnologyVal.setText(batteryTechnology() + " ");

	}

	/**
	 * Get Vibrate mode
	 */
	private void getVibrateModeAlarmSettings() {
		// Vibrate mode is stored under VARIABLE6 and has three outcomes: "true" in any case turns
		// the switch on, any other non-blank text turns it off, and blank or missing turns it on
		// without inserting a row.
		try {
			// Vibrate on off
			swVibrate = (Switch) findViewById(R.id.swVibrateMode);
			swVibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					vibrateModeVal = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.VARIABLE6, String.valueOf(isChecked));
				}
			});

			vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);
			if (vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase("true")) {
				swVibrate.setChecked(true);
			} else if (vibrateModeVal != null && vibrateModeVal.trim().length() != 0) {
				swVibrate.setChecked(false);
			} else {
				swVibrate.setChecked(true);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Get Silent mode.
	 */
	private void getSilentModeAlarmSettings() {
		// Silent mode is stored under VARIABLE5 and follows the same three-way rule as vibrate
		// mode, so it is on when no value is stored.
		try {
			// Silent mode on off
			swSilent = (Switch) findViewById(R.id.swSilentMode);
			swSilent.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					silentModeVal = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.VARIABLE5, String.valueOf(isChecked));

				}
			});

			silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);
			if (silentModeVal != null && silentModeVal.equalsIgnoreCase("true")) {
				swSilent.setChecked(true);
			} else if (silentModeVal != null && silentModeVal.trim().length() != 0) {
				swSilent.setChecked(false);
			} else {
				swSilent.setChecked(true);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Get speech mode.
	 */
	private void getSpeechAlarmSettings() {
		// Speech mode is stored under SMS_TEXT and follows the same three-way rule, so it is on
		// when no value is stored.
		try {

			// Speech mode on off
			swSpeech = (Switch) findViewById(R.id.swSpeechMode);
			swSpeech.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					speechModeVal = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.SMS_TEXT, String.valueOf(isChecked));
				}
			});

			speechModeVal = dao.getVariableValue(EVariable.SMS_TEXT);
			if (speechModeVal != null && speechModeVal.equalsIgnoreCase("true")) {
				swSpeech.setChecked(true);
			} else if (speechModeVal != null && speechModeVal.trim().length() != 0) {
				swSpeech.setChecked(false);
			} else {
				swSpeech.setChecked(true);
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * Set show percentage settings
	 */
	private void getShowPercentageSettings() {
		// Show-percentage is stored under MOBILE. Only "true" in any case turns it on, and blank
		// or missing leaves it off with no insert.
		try {

			swShowPercentage = (Switch) findViewById(R.id.swShowPercentage);
			swShowPercentage.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					showPercentage = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.MOBILE, String.valueOf(isChecked));
				}
			});

			showPercentage = dao.getVariableValue(EVariable.MOBILE);
			if (showPercentage != null && showPercentage.equalsIgnoreCase("true")) {
				swShowPercentage.setChecked(true);
			} else {
				swShowPercentage.setChecked(false);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Default Full Alarm
	 */
	private void getDefaultAlarmSettings() {
		try {
			// Create the record first if the database does not have it yet.
			defaultFullAlarm = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);

			// If we do not have value.
			if (defaultFullAlarm == null || defaultFullAlarm.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.DEFAULT_FULL_ALARM, String.valueOf(false));
				defaultFullAlarm = String.valueOf(false);
			}

			swDefaultFull = (Switch) findViewById(R.id.swDefaultFull);

			// Turning the switch on disables sbUpLevel, because the full alarm ignores the set
			// level. Turning it off enables the bar again and shows a toast.
			swDefaultFull.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.DEFAULT_FULL_ALARM, String.valueOf(isChecked));
					if (isChecked) {
						// Show the warning message only if the default full
						// alarm flag was not already true.
						if (defaultFullAlarm != null && !defaultFullAlarm.equalsIgnoreCase("true")) {
							showWarningDialog();
							sbUpLevel.setEnabled(false);
						}

					} else {
						// Enable the charging level level.
						sbUpLevel.setEnabled(true);
						Toast.makeText(SettingsActivity.this, "Now Alarm will play at Set Charging Level.", Toast.LENGTH_LONG).show();
					}
					// Save temporarily and use in dialog
					defaultFullAlarm = String.valueOf(isChecked);
				}
			});

			// Restoring "true" calls setChecked(true), which fires the listener. Since
			// defaultFullAlarm is already "true", no dialog appears, so the bar is disabled here
			// directly.
			if (defaultFullAlarm != null && defaultFullAlarm.equalsIgnoreCase("true")) {
				swDefaultFull.setChecked(true);
				sbUpLevel.setEnabled(false);
			} else {
				swDefaultFull.setChecked(false);
				sbUpLevel.setEnabled(true);
			}

		} catch (Throwable e) {
		}
	}

	/**
	 * This method is called when user click on full alarm on button.
	 */
	private void showWarningDialog() {
		// The warning is informational only. OK cancels the dialog and leaves the switch and the
		// stored flag as they are.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Full Charge Alarm is ON");

		String warningMessage = "Note: 'Actual Full charge Alarm ON' is not recommended. \n\n"
				+ "'Actual full charge Alarm ON' will Play alarm when Phone Battery Charged Full.\n"
				+ "It takes few minutes more after 100% charged.\n" + "Note: It will Ignore the set 'Charging level for Alarm'.";
		builder.setMessage(warningMessage).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a fixed help text in a cancelable dialog whose OK button only closes it.
	 */
	private void showHowToUseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("How to Use");

		String warningMessage = "Always Keep this app away of Task Killer, RAM cleaner and Antivirus Apps.\n"
				+ "Keep app alive/open while charging.\n\n"
				+ "Using 'Battery Full Alarm Level' you can set the Battery Charging Level for Alarm.\n\n\n\n"
				+ "Using 'Battery Low Alarm Level' you can set the Battery Low Level for Alarm.\n\n"
				+ "Using 'Battery Low Alarm ON/OFF' you can set the Battery Low Alarm ON/OFF.\n\n"
				+ "In 'Set Alarm Volume' you can Set the volume for Alarm.\n\n"
				+ "In 'Set Tone' you can set the Alarm Tone.\n\n"
				+ "In 'Speech Language' you can set the Language for the Speech Alarm.\n\n"
				+ "'Speech With Alarm' will play the speech with Alarm.\n\n"
				+ "'Alarm in Silent mode' play alarm in silent mode.\n\n"
				+ "'Alarm in Vibrate mode' play alarm in vibrate mode.\n\n"
				+ "'Show Battery Percentage in Status Bar' displays battery percentage in notification area, as well as on lock screen.\n\n"
				+ "'Actual full Charge Alarm' play alarm when mobile charged fully. Full charge alarm play few minutes after 100% charged.\n\n"
				+ "'Alert When Battery Low' display notification when batter is below 15%.\n\n"
				+ "'Auto launch app when charging' start the app automatically when device is put in charging.\n\n"
				+ "'Plug-In & Unplug' play sound when device Plug-in and Unplug from charging.\n\n"
				+ "'Notify with Speech when charging is' notify you when charging reached to selected level box.\n\n"
				+ "'Notify with Speech after charging for' notify you when your device charged for the selected time box.\n";
		builder.setMessage(warningMessage).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Get Battery Mode settings
	 */
	private void getBatteryModeSettings() {
		// The spinner has two entries. The local DAO and modeList are captured by the listener
		// below.
		try {
			spBatteryMode = (Spinner) findViewById(R.id.spBatteryMode);

			List<String> modeList = new ArrayList<String>();
			modeList.add("CIRCLE");
			modeList.add("SQUARE");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modeList);
			spBatteryMode.setAdapter(adapter);

			DAO dao = new DAO(getApplicationContext());

			final String tempSavedMode = dao.getVariableValue(EVariable.BATTERY_MODE);
			// The default "CIRCLE" is stored, but tempSavedMode stays null. The loop below then
			// finds no match, because equalsIgnoreCase(null) is false, and the spinner keeps its
			// first entry, which is also "CIRCLE".
			if (Utils.isNullOrBlank(tempSavedMode)) {
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_MODE, "CIRCLE");
			}
			// Finds the index of the stored mode ignoring case. "square" selects position 1, and
			// no match leaves the selection unchanged.
			int counter = -1;
			for (String modeItem : modeList) {
				++counter;
				if (modeItem.equalsIgnoreCase(tempSavedMode)) {
					spBatteryMode.setSelection(counter);
					break;
				}
			}

			/**
			 * Added listener to action on change of selected itmes
			 * 
			 */
			spBatteryMode.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					String selectedMode = modeList.get(position);
					// Skips a write when the selected entry equals the stored value.
					// The spinner may report its initial selection once it is laid out.
					if (!selectedMode.equalsIgnoreCase(dao.getVariableValue(EVariable.BATTERY_MODE))) {
						dao.prepareAndFireUpdateQuery(EVariable.BATTERY_MODE, selectedMode);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

		} catch (Throwable e) {

		}

	}

	/**
	 * Get battery temperature alarm level settings.
	 */
	private void getBatteryTemperatureLevel() {
		try {
			// The list is "OFF" followed by 31 through 45, which is 16 entries. Position 0 is OFF,
			// and position n for n >= 1 is 30 + n degrees.
			spTemperatureAlarmLevel = (Spinner) findViewById(R.id.spTemperatureAlarmLevel);

			List<String> modeList = new ArrayList<String>();
			modeList.add("OFF");
			for (int i = 31; i <= 45; i++) {
				// Each entry is the number, a space, the appended character and "C". Stored values
				// must match this exact text, ignoring case, to be selected again.
				modeList.add(i + " " + (char) 0x00B0 + "C");
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modeList);
			spTemperatureAlarmLevel.setAdapter(adapter);

			DAO dao = new DAO(getApplicationContext());

			final String tempSavedMode = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);

			// A blank level is stored as "OFF". As with battery mode, the null local value matches
			// no entry, so the first entry, "OFF", stays selected.
			if (Utils.isNullOrBlank(tempSavedMode)) {
				dao.prepareAndFireInsertQuery(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
			}

			int counter = -1;
			for (String modeItem : modeList) {
				++counter;
				if (modeItem.equalsIgnoreCase(tempSavedMode)) {
					spTemperatureAlarmLevel.setSelection(counter);
					break;
				}
			}

			/**
			 * Added listener to action on change of selected itmes
			 * 
			 */
			spTemperatureAlarmLevel.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					String selectedMode = modeList.get(position);
					// Writes only when the chosen entry differs from the stored one. This reads
					// the database again on every selection.
					if (!selectedMode.equalsIgnoreCase(dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL))) {
						dao.prepareAndFireUpdateQuery(EVariable.TEMPERATURE_ALARM_LEVEL, selectedMode);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

		} catch (Throwable e) {

		}

	}

	/*
	 * Speech language, alert when battery low, auto launch and battery usage
	 * settings.
	 */
	private void moreSettingsActivity() {
		// Offers twelve languages. The stored language is matched ignoring case, and an unmatched
		// or null value leaves the first entry, "ENGLISH", selected.
		try {
			spSpeechLanguage = (Spinner) findViewById(R.id.spSpeechLanguage);
			List<String> languageList = new ArrayList<String>();

			languageList.add("ENGLISH");
			languageList.add("CHINESE");
			languageList.add("FRENCH");
			languageList.add("GERMAN");
			languageList.add("ITALIAN");
			languageList.add("JAPANESE");
			languageList.add("KOREAN");
			languageList.add("TAIWAN");
			languageList.add("CANADA_FRENCH");
			languageList.add("RUSSIAN");
			languageList.add("SPANISH");
			languageList.add("INDONESIAN");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, languageList);
			spSpeechLanguage.setAdapter(adapter);

			DAO dao = new DAO(getApplicationContext());

			String tempLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
			int counter = -1;
			for (String language : languageList) {
				++counter;
				if (language.equalsIgnoreCase(tempLanguage)) {
					spSpeechLanguage.setSelection(counter);
					break;
				}
			}
			spSpeechLanguage.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					// Unlike the battery mode spinner, this listener writes on every selection,
					// including a selection the spinner reports when it first lays out.
					String selectedLanguage = languageList.get(position);

					dao.prepareAndFireUpdateQuery(EVariable.SPEECH_LANGUAGE, selectedLanguage);

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			swAlertBatteryLow = (Switch) findViewById(R.id.swBatteryLow);
			swAutoLaunch = (Switch) findViewById(R.id.swAutoLounch);

			// Both listeners are attached before the stored values are applied below, so restoring
			// a switch to a new state writes that same value back.
			swAlertBatteryLow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.ALERT_WHEN_BATTERY_LOW, String.valueOf(isChecked));
				}
			});

			swAutoLaunch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.AUTO_LAUNCH, String.valueOf(isChecked));
				}
			});

			Button btBatteryUsageStatistics = (Button) this.findViewById(R.id.btBatteryUsageStatistics);
			btBatteryUsageStatistics.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					// Opens the system battery usage screen with the standard
					// ACTION_POWER_USAGE_SUMMARY intent.
					Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
					startActivity(intent);

				}

			});


			String alertWhenLowVoltageVal = dao.getVariableValue(EVariable.ALERT_WHEN_BATTERY_LOW);
			String autoLaunch = dao.getVariableValue(EVariable.AUTO_LAUNCH);

			// Alert-when-low defaults to off: a blank value is stored as "FALSE", and only "true"
			// in any case turns it on.
			if (alertWhenLowVoltageVal == null || alertWhenLowVoltageVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.ALERT_WHEN_BATTERY_LOW, FALSE.toUpperCase());
				swAlertBatteryLow.setChecked(false);
			} else {
				// If value is TRUE.
				if ("true".equalsIgnoreCase(alertWhenLowVoltageVal)) {
					swAlertBatteryLow.setChecked(true);
				} else {
					swAlertBatteryLow.setChecked(false);
				}
			}

			// Auto-launch defaults to on. A blank value is stored as "TRUE", and any stored text
			// other than "false" in any case leaves the switch on.
			if (autoLaunch == null || autoLaunch.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.AUTO_LAUNCH, "TRUE");
				swAutoLaunch.setChecked(true);
			} else {
				// If value is FALSE.
				if ("false".equalsIgnoreCase(autoLaunch)) {
					swAutoLaunch.setChecked(false);
				} else {
					swAutoLaunch.setChecked(true);
				}
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * Uses the shared dao field for reads and listeners, and has no try/catch of its own. Plug-in
	 * and plug-out sounds both default to off, stored as "FALSE".
	 */
	private void getPlugSoundFlagSettings() {
		String plugSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);

		swPlugIn = (Switch) findViewById(R.id.swPlugInSound);
		swPlugIn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.PLUG_IN_SOUND, String.valueOf(isChecked));
			}
		});

		if (plugSound == null || plugSound.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.PLUG_IN_SOUND, FALSE.toUpperCase());
			swPlugIn.setChecked(false);
		} else {
			// If value is TRUE.
			if ("true".equalsIgnoreCase(plugSound)) {
				swPlugIn.setChecked(true);
			} else {
				swPlugIn.setChecked(false);
			}
		}

		// The same local variable is reused for the plug-out value. The plug-in value has already
		// been applied by this point.
		plugSound = dao.getVariableValue(EVariable.PLUG_OUT_SOUND);

		swPlugOut = (Switch) findViewById(R.id.swPlugOutSound);
		swPlugOut.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.PLUG_OUT_SOUND, String.valueOf(isChecked));
			}
		});

		if (plugSound == null || plugSound.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.PLUG_OUT_SOUND, FALSE.toUpperCase());
			swPlugOut.setChecked(false);
		} else {
			// If value is TRUE.
			if ("true".equalsIgnoreCase(plugSound)) {
				swPlugOut.setChecked(true);
			} else {
				swPlugOut.setChecked(false);
			}
		}

	}

	/**
	 * This method is used to set the phone ring to the RING mode.
	 */
	private void setRingModeEnable() {
		Log.i(CLASS, "called setRingModeEnable()");
		try {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setRingModeEnable. Reason: " + e.getMessage());

		}
	}

	/**
	 * This method sets the screen brightness to the given value.
	 * 
	 * @param brightnessValue
	 */
	private void setBrightness(int brightnessValue) {
		Log.i(CLASS, "called setBrightness()");
		try {
			ContentResolver cResolver = getApplicationContext().getContentResolver();
			// To handle the auto
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Apply the value
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
		} catch (Throwable e) {
			Log.e(CLASS, "Error in setBrightness. Reason: " + e.getMessage());
		}
	}

	/**
	 * This dialog is shown when user clicks the help us button.
	 */
	private void appreciateDialog() {
		// "Share App" goes to shareApp. "Rate App" opens the app URL from ApplicationUtility with
		// a VIEW intent.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Appreciation");
		builder.setMessage("Hi, Friend" + "\nTo appreciate my work just share the app with at least two person." + "\n"
				+ "\nYou can send me your Feedback and Suggestions. I would like to work upon your Suggestions." + "\n"
				+ "\nalso appreciate my work by giving your Comment and Five star rating for this app" + "\n"
				+ "\nYour appreciation Encourage me for making the app more and more better." + "\nThanks").setCancelable(true)
				.setPositiveButton("Share App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						shareApp();
					}
				}).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
						startActivity(rateIntent);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * This dialog is shown after the database is created for the first time.
	 */
	private void showConfirmationDialog() {
		// Shown only after first-run database creation. "Cancel" closes the dialog, and "Rate App"
		// opens the app URL.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Thank You..");
		builder.setMessage(
				"App will play set alarm tone when charging reach to set Charging level.\n" + "It will protect Battery Overcharging.\n"
						+ "It will keep Battery Health Better.\n" + "Enjoy the Free app. Have a good day.\n"
						+ "\nand yes friend your rating and comment encouraging us a lot.\n" + "Thanks in advanced for your Ratings.")
				.setCancelable(true).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
						startActivity(rateIntent);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// Dialog buttons exist only after show(), so the styling must come after alert.show().
		// Called earlier, getButton would not return the created buttons.
		Button btnPositive = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnPositive.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
		btnPositive.setTextColor(Color.WHITE);
		Button btnNegative = alert.getButton(Dialog.BUTTON_NEGATIVE);
		btnNegative.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
		btnNegative.setTextColor(Color.WHITE);
	}

	/**
	 * This method call the first time to check that database is already created
	 * or not. Based on it we are pre insert some default data to the database.
	 * 
	 * @return true if the database was already created
	 */
	public boolean isDatabaseExist() {
		// Returns true only when the stored flag equals "yes" ignoring case. A missing key reads
		// as the empty string, which gives false.
		SharedPreferences appPreferences = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
		String isExists = appPreferences.getString("isDatabaseCreated", "");
		return isExists.equalsIgnoreCase("yes");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false leaves every menu item unhandled by this activity.
		return false;
	}

	/**
	 * This method lets the user share the app link through another app.
	 */
	public void shareApp() {
		// Sends plain text with the subject and message from ApplicationUtility, and always shows
		// a chooser titled "Share via".
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, ApplicationUtility.getAppSubject());
		sendIntent.putExtra(Intent.EXTRA_TEXT, ApplicationUtility.getAppUrlWithMsg(getApplicationContext()));
		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	/**
	 * This method opens an email client with a thanks message. The
	 * Application Package name is set into the message for reference.
	 */
	public void sendEmail() {
		String sub = "Thanks for Battery Full Alarm App";
		// The body carries this app's package name, so the recipient can tell which build sent the
		// message.
		String body = "Pkg: " + getPackageName() + "\n" + "Thanks";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, sub);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// need this to prompts email client only
		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent, "Choose an Email client :"));
	}

	/**
	 * This method is used to open the app's social page.
	 * 
	 * @param activity
	 */
	public static void likeUsOnFacebook(Activity activity) {
		// Static, so any activity can call it. It opens a fixed page with a VIEW intent and does
		// not catch a failure to resolve the intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app-page"));
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		try {
			// Both tone rows open RingtoneActivity, and the TONE_FOR extra tells it whether the
			// full alarm or the low alarm is being set. Any failure, including no app for an
			// intent, is swallowed by the catch.
			switch (view.getId()) {
			case R.id.btHelpUs:
				appreciateDialog();
				break;
			case R.id.btHowToUse:
				this.showHowToUseDialog();
				break;

			case R.id.btThanksEmail:
				this.sendEmail();
				break;
			case R.id.tvSetRingTone:
				Intent ringtoneActivity = new Intent(this, RingtoneActivity.class);
				ringtoneActivity.putExtra(Constants.TONE_FOR, Constants.SET_BATTERY_FULL_ALARM);
				startActivity(ringtoneActivity);
				break;
			case R.id.tvSetLowAlarmRingTone:
				Intent intent = new Intent(this, RingtoneActivity.class);
				intent.putExtra(Constants.TONE_FOR, Constants.SET_BATTERY_LOW_ALARM);
				startActivity(intent);
				break;

			case R.id.btDownloadWithoutAddApp:
				Intent appDownloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAdFreeAppUrlOnly()));
				startActivity(appDownloadIntent);
				break;
			default:
			}
		} catch (Throwable e) {
			// Do nothing: e.g. no app can handle the intent.
		}
	}

	/**
	 * This method is called from onResume and onCreate to display the names of
	 * the selected alarm tones.
	 * 
	 */
	private void setTonetoView() {
		// The full-alarm and low-alarm names are handled in separate try blocks, so a failure in
		// the first still lets the second run.
		String tone = null;
		try {

			tone = dao.getVariableValue(EVariable.VARIABLE4);
			// Values "No" and "DEFAULT TONE" are treated the same as blank and show the default
			// label.
			if (tone != null && tone.trim().length() != 0 && (!tone.equalsIgnoreCase("No")) && (!tone.equalsIgnoreCase("DEFAULT TONE"))) {
				// A path keeps only its last segment: "a/b/MyTone.mp3" becomes "MyTone.mp3". Text
				// without "/" splits into one element and is kept as it is.
				String[] values = tone.split("/");
				if (values != null) {
					if (values.length > 0) {
						tone = values[values.length - 1];
					}
				}
				// Names longer than 29 characters are cut to 29 and marked with "..". A
				// 35-character name shows its first 29 characters followed by "..".
				if (tone.length() > 29) {
					tone = tone.substring(0, 29) + "..";
				}
			} else {
				// Break this sequence. and set to default tone
				tone = "DEFAULT TONE";
				// The fallback writes "DEFAULT TONE" under BATTERY_LOW_ALARM_TONE, not under
				// VARIABLE4, which this block reads.
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, tone);
			}
			tvSetRingTone.setText("Alarm Tone: " + tone);

		} catch (Throwable e) {
			Log.e(CLASS, "Error in setTonetoView(). Reason: " + e.getMessage());
		}

		try {
			tone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
			if (tone != null && tone.trim().length() != 0 && (!tone.equalsIgnoreCase("No")) && (!tone.equalsIgnoreCase("DEFAULT TONE"))) {
				String[] values = tone.split("/");
				if (values != null) {
					if (values.length > 0) {
						tone = values[values.length - 1];
					}
				}

				if (tone.length() > 29) {
					tone = tone.substring(0, 29) + "..";
				}
			} else {
				// This block writes nothing on fallback. It only shows the default label.
				tone = "DEFAULT TONE";
			}

			tvSetLowAlarmRingTone.setText("Battery Low Tone: " + tone);

		} catch (Throwable e) {
			Log.e(CLASS, "Error while setting low battery alarm tone. Reason: " + e.getMessage());
		}

	}

	/**
	 * Updates the level labels while a seek bar is moved.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
		// Updates only the labels. It also runs for programmatic setProgress calls, so the
		// restored levels are shown when the screen opens: progress 30 on sbUpLevel reads "80%".
		// Nothing is saved here.
		if (seekBar.getId() == R.id.sbUpLevel) {
			tvUpLevel.setText("Battery Full Alarm Level is " + (seekBar.getProgress() + FIFTY) + "%");
		} else if (seekBar.getId() == R.id.sbLowLevel) {
			tvLowLevel.setText("Battery Low Alarm Level is " + seekBar.getProgress() + "%");

		}

	}

	/**
	 * Saves the selected level or volume when the user releases a seek bar.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d(CLASS, "Method called: onStopTrackingTouch");
		try {
			// Saves only when the user releases a bar, so programmatic setProgress calls during
			// loading never write.
			if (seekBar.getId() == R.id.sbUpLevel) {
				int upPer = sbUpLevel.getProgress() + FIFTY;
				tvUpLevel.setText("Battery Full Alarm Level is " + upPer + "%");
				// The query is built by concatenation. The value is an int, and the key is the
				// enum constant's name, quoted as the VARIABLE column value.
				String sql = "UPDATE VARIABLE_DATA SET VARVALUE = '" + upPer + "' where VARIABLE='" + EVariable.CHARGING_LEVEL.name() + "';";
				// Run the update query
				DAO dao = new DAO(this);
				dao.executeQuery(sql);
			} else if (seekBar.getId() == R.id.sbLowLevel) {
				// Low level is saved with no offset: progress 20 stores '20'.
				int lowPer = sbLowLevel.getProgress();
				tvLowLevel.setText("Battery Low Alarm Level is " + lowPer + "%");
				String sql = "UPDATE VARIABLE_DATA SET VARVALUE = '" + lowPer + "' where VARIABLE='"
						+ EVariable.BATTERY_LOW_ALARM_LEVEL.name() + "';";
				// Run the update query
				DAO dao = new DAO(this);
				dao.executeQuery(sql);

			} else if (seekBar.getId() == R.id.sbVolumeLevel) {
				// The released volume is applied to the music stream immediately, with no UI
				// flags, and then saved under VARIABLE3.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sbVolumeLevel.getProgress(), 0);
				dao.prepareAndFireUpdateQuery(EVariable.VARIABLE3, String.valueOf(sbVolumeLevel.getProgress()));
				Log.d(CLASS, "sbVolumeLevel.getProgress(): " + sbVolumeLevel.getProgress());
			}
		} catch (Throwable e) {
			Log.e(CLASS, "Error in on stop tracking. Reason: " + e.getMessage());
		}
	}

	/**
	 * Get the battery temperature in Celsius and Fahrenheit.
	 * 
	 * @return
	 */
	public String batteryTemperature() {
		// Reads the sticky battery intent on every call. The value is in tenths of a degree, so
		// 312 gives 31.2 degrees Celsius.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		float temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		float temperature = temp / 10.0f;

		// Celsius to Fahrenheit: 31.2 gives 9 * 31.2 / 5 + 32 = 88.16, and the result text is
		// "31.20", a character and "C | 88.16", a character and "F".
		float fHeat = ((9 * temperature) / 5 + 32);
		return new StringBuilder(String.format("%.02f", temperature)).append((char) 0x00B0).append("C | ")
				.append(String.format("%.02f", fHeat)).append((char) 0x00B0).append("F").toString();
	}

	/**
	 * Get Battery Percentage.
	 * 
	 * @return
	 */
	public int batteryPercentage() {
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Returns the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE, and 0 when the extra is
		// missing.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}

	/**
	 * This method is used to get the battery voltage of the device battery.
	 * 
	 * @return
	 */
	public String batteryVoltage() {
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		float voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		// Millivolts to volts using float division: 3987 gives "3.987V ". A missing extra gives
		// "0.0V ".
		return (voltage / 1000.0f) + "V ";
	}

	/**
	 * This method is used to get the health status of the device battery.
	 * 
	 * @return
	 */
	public String batteryHealth() {
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		// A missing health extra reads as 0, which matches no BatteryManager health constant, so
		// the result is "N/A".
		return getHealthString(health);
	}

	/**
	 * Return battery technology.
	 * 
	 * @return
	 */
	public String batteryTechnology() {
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		String technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		// A missing or blank technology string is shown as "N/A".
		if (technology == null || technology.trim().length() == 0) {
			technology = "N/A";
		}
		return technology;
	}

	/**
	 * Method to vibrate the phone
	 * 
	 */
	private void vibratePhone() {
		Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 500 milliseconds
		v.vibrate(500);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {

		// Maps the id of each check box that uses this activity as its listener to its stored
		// flag. Ids not listed leave key null.
		EVariable key = null;
		try {

			switch (view.getId()) {
			case R.id.cbMinThirty:
				key = EVariable.NOTIFY_AT_30_MIN;
				break;
			case R.id.cbMinsixty:
				key = EVariable.NOTIFY_AT_60_MIN;
				break;
			case R.id.cbMinNinty:
				key = EVariable.NOTIFY_AT_90_MIN;
				break;
			case R.id.cbMinOneTwenty:
				key = EVariable.NOTIFY_AT_120_MIN;
				break;
			case R.id.cbFifty:
				key = EVariable.NOTIFY_AT_50_PER;
				break;
			case R.id.cbSeventy:
				key = EVariable.NOTIFY_AT_70_PER;
				break;
			case R.id.cbEighty:
				key = EVariable.NOTIFY_AT_80_PER;
				break;
			case R.id.cbNinty:
				key = EVariable.NOTIFY_AT_90_PER;
				break;
			case R.id.cbHundred:
				key = EVariable.NOTIFY_AT_100_PER;
				break;
			case R.id.cbTurnOffBluetooth:
				key = EVariable.BLUETOOTH_OFF;
				break;
			case R.id.cbTurnOffVibration:
				key = EVariable.VIBRATION_OFF;
				break;
			case R.id.cbTurnOffWifi:
				key = EVariable.WIFI_OFF;
				break;
			case R.id.cbBrightness40:
				key = EVariable.BRIGHTNESS_25;
				break;
			case R.id.cbBlackWallpaper:
				key = EVariable.BLACK_WALLPAPER;
				break;
			default:
				break;
			}

			// Only the nine notify boxes and five fast-charging boxes write. Each writes "true" or
			// "false" through the shared dao field.
			if (key != null) {
				dao.prepareAndFireUpdateQuery(key, Boolean.toString(isChecked));
			}
		} catch (Throwable e) {
			// A failed write shows a short toast. The box stays in its new state, so it can differ
			// from what is stored.
			Toast.makeText(this, "Sorry! Try Again", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Get the string value for the battery health code.
	 * 
	 * @param healthCode
	 * @return
	 */
	private String getHealthString(int healthCode) {
		String healthString;

		// Converts a BatteryManager health code to a display word. BATTERY_HEALTH_GOOD gives
		// "Good", and both BATTERY_HEALTH_UNKNOWN and any unlisted code give "N/A".
		switch (healthCode) {
		case BatteryManager.BATTERY_HEALTH_COLD:
			healthString = "Cold";
			break;

		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthString = "Dead";
			break;

		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthString = "Good";
			break;

		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthString = "Over Heat";
			break;

		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthString = "Over Voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			healthString = "N/A";
			break;

		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthString = "Failure";
			break;

		default:
			healthString = "N/A";
			break;
		}
		return healthString;
	}

}
