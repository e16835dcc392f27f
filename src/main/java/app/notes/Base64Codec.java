/*
 * Converts strings to and from Base64 text with Android's DEFAULT flags, using the platform
 * default charset for the bytes both ways.
 */
package app.notes;

import android.util.Base64;

public abstract class Base64Codec {
    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    public static String decodeBase64(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return new String(bytes);
    }
}
