/*
 * Enum of application constants, each carrying a string value, with a static reverse map so that
 * getByKey can find a constant from its value.
 */
package constants;

import java.util.HashMap;
import java.util.Map;

public enum EApplicationConstants {
	PREFS_NAME("BFAConfig");

	private String value;

	/**
	 * Filled by the static block below, which runs after the enum constants exist;
	 * getByKey("BFAConfig") returns PREFS_NAME, and an unknown key returns null.
	 */
	private static Map<String, EApplicationConstants> keyValueMap = new HashMap<String, EApplicationConstants>();

	static {
		EApplicationConstants[] allEApplicationConstants = EApplicationConstants.values();
		for (EApplicationConstants eApplicationConstants : allEApplicationConstants) {
			keyValueMap.put(eApplicationConstants.getValue(), eApplicationConstants);
		}
	}

	public static EApplicationConstants getByKey(String key) {
		return keyValueMap.get(key);
	}

	private EApplicationConstants(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Parses the value as a decimal int; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getIntegerValue(){
		return Integer.parseInt(value);
	}
}
