/*
 * Holds shared constants, among them the TONE_FOR intent extra key, the two alarm values
 * RingtoneActivity compares it with, and DEFAULT_TONE, which is written in place of a file path.
 */
package constants;

public class Constants {
	public static int BATTERY_PERCENTAGE_NOTIFICATION_ID = 5252;
	public static final String OFF = "OFF";
	public static final String PREVIOUS_LEVEL = "PREVIOUS_LEVEL";
	public static final String CIRCLE = "CIRCLE";
	public static final String DEFAULT_TONE = "DEFAULT TONE";
	public static int SCREEN_OFF_NOTIFICATION_CONST = 199;
	public static String SET_BATTERY_FULL_ALARM="SET_BATTERY_FULL_ALARM";
	public static String SET_BATTERY_LOW_ALARM="SET_BATTERY_LOW_ALARM";
	public static String TONE_FOR="TONE_FOR";
}
