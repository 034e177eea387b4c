/*
 * Treats null, empty or whitespace-only strings as empty.
 */
package utility;

public class Strings {
    public static boolean isNullOrEmpty(String value){
        return value == null || value.trim().length()==0;
    }
}
