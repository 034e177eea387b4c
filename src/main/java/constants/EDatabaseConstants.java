/*
 * Enum mapping column constants to column names, with a reverse map built once at class load, so
 * getByKey("VALUE") returns TABLE_GENERAL_DATA_COL_VALUE and an unknown name gives null.
 */
package constants;

import java.util.HashMap;
import java.util.Map;

public enum EDatabaseConstants{
	TABLE_GENERAL_DATA_COL_VARIABLE("VARIABLE"),
	TABLE_GENERAL_DATA_COL_VALUE("VALUE");

	private String value;

	/**
	 * Declared before the static block, so it already exists when the block fills it.
	 */
	private static Map<String, EDatabaseConstants> keyValueMap = new HashMap<String, EDatabaseConstants>();

	static {
		EDatabaseConstants[] allEDatabaseConstants = EDatabaseConstants.values();
		for (EDatabaseConstants eDatabaseConstants : allEDatabaseConstants) {
			keyValueMap.put(eDatabaseConstants.getValue(), eDatabaseConstants);
		}
	}

	public static EDatabaseConstants getByKey(String key) {
		return keyValueMap.get(key);
	}

	private EDatabaseConstants(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
