/*
 * Static helpers used by the SDK: look up a string resource by name, test strings for null or
 * empty, parse JSON text, render an exception's stack trace as text, and compute a lowercase
 * hexadecimal MD5 digest of a string.
 */
package com.telnorel.base.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static String GetStringResourceByName(Context context, String aString) {
		String packageName = context.getPackageName();
		// getIdentifier returns 0 when no string resource has that name, and getString then throws
		// Resources.NotFoundException.
		int resId = context.getResources().getIdentifier(aString, "string", packageName);
		return context.getString(resId);
	}

	public static boolean StringIsNullOrEmpty(String aStr) {
		if (aStr == null || aStr.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static JSONObject StringToJSONObj(String aStr) throws JSONException {
		return new JSONObject(aStr);
	}

	public static String GetStackTraceString(Exception ex) {
		StringWriter stackInfoTracker = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackInfoTracker);
		// Printing into a StringWriter captures the same text printStackTrace would send to
		// standard error.
		ex.printStackTrace(printWriter);
		String stackTraceMessage = stackInfoTracker.toString();

		return stackTraceMessage;
	}
	
	public static final String md5(final String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance("MD5");
	        // The bytes are taken in the platform default charset.
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++) {
	            // Masking with 0xFF maps the signed byte to 0–255, and the padding keeps two
	            // digits per byte. For example, byte -1 gives "ff" and byte 10 gives "a", padded
	            // to "0a". The 16 digest bytes give 32 characters.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    // Reached only when the runtime has no MD5 implementation.
	    return "";
	}
}
