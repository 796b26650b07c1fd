/*
 * Installs a process-wide default uncaught-exception handler that logs and prints the throwable,
 * then hands it to whichever default handler was in place before, or exits the process with status
 * 2 when there was none. The two register methods are independent copies, each with its own saved
 * handler and flag. Calling both chains them, so the handler installed second forwards to the one
 * installed first.
 */
package com.garreren.gsdk.PlatformLib.util;

import android.util.Log;

public class GlobalExceptionHandler {
	private static Thread.UncaughtExceptionHandler s_orgExceptionHandler = null,s_orgExceptionHandler2=null;
	private static boolean s_registered = false,s_registered2=false;
	public static String TAG = GlobalExceptionHandler.class.getSimpleName();
	public static void RegisterGlobalExceptionHandler() {
		// The flag makes repeat calls no-ops, so the handler never captures itself as the previous
		// one and forwards in a loop.
		if (s_registered == false) {
			Log.i(TAG, "RegisterGlobalExceptionHandler registered");
			s_registered = true;
			// Captured before it is replaced, so the new handler can delegate to it.
			s_orgExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e(TAG, "unhandled exception caughted!");
					ex.printStackTrace();
					if (s_orgExceptionHandler != null)
						s_orgExceptionHandler.uncaughtException(thread, ex);
					else
						System.exit(2);
				}
			});
		}
	}
	public static void RegisterGlobalExceptionHandler2() {
		if (s_registered2 == false) {
			Log.i(TAG, "RegisterGlobalExceptionHandler2 registered");
			s_registered2 = true;
			s_orgExceptionHandler2 = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e(TAG, "unhandled exception caughted!");
					ex.printStackTrace();
					if (s_orgExceptionHandler2 != null)
						s_orgExceptionHandler2.uncaughtException(thread, ex);
					else
						System.exit(2);
				}
			});
		}
	}
}
