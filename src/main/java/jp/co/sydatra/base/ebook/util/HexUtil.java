/*
 * Converts between byte arrays and lowercase two-digit hex strings.
 */
package jp.co.sydatra.base.ebook.util;

public final class HexUtil {

	public static String toHex(byte[] bytes) {
		String result = null;
	    if (bytes != null) {
	        StringBuilder builder = new StringBuilder();
	        for (byte b : bytes) {
	            // The & 0xff mask avoids sign extension, so byte -1 prints as "ff".
	            builder.append(String.format("%02x", b&0xff));
	        }
	        result = builder.toString();
	    }
	    return result;
	}

	public static byte[] fromHex(String hexString) {
	    // An odd trailing character is ignored, a null string throws, and a pair that is not hex
	    // throws NumberFormatException.
	    int len = hexString.length()/2;
	    byte[] result = new byte[len];
	    for (int i = 0; i < len; i++) {
	    	String substring = hexString.substring(2*i, 2*i+2);
	    	int parse = Integer.parseInt(substring, 16);
	        result[i] = (byte) (parse & 0xff);
	    }
	    return result;
	}

}
