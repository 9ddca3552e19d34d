/*
 * True only for null or length 0; a string of spaces counts as not empty.
 */
package chat.icloudsoft.userwebchatlib.utils;

public class TextUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
