/*
 * Connects the Unity game activity to the GSDK platform layer. onCreate sets up the Platform
 * singleton with the activity's root content view and passes it to GSDKJNI.Initialize. The later
 * lifecycle callbacks call super first and then notify GSDKJNI.PlatformImpl. onRestart and
 * onWindowFocusChanged only log.
 */
package com.telnorel.hylm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.PlatformLib.util.GlobalExceptionHandler;
import com.garreren.platformWrap.Platform;

public class GameActivity extends MyUnityPlayerActivity {
	public static String TAG = GameActivity.class.getSimpleName();
	/**
	 * Static, so it keeps its value when the activity is recreated in the same process. It is set
	 * on the first onCreate, and later onCreate calls only log that it is already true.
	 */
	public static boolean Initialized = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "override onActivityResult called <requestCode> " + requestCode + "\t<resultCode> " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// The platform is told about the result after the base activity has handled it.
		GSDKJNI.PlatformImpl.OnActivityResult(requestCode, resultCode, data);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG,"override onConfigurationChanged called!" + newConfig.orientation);
		// Logs whether the new orientation is landscape or any other value.
		if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) { Log.i(TAG, "================onConfigurationChanged \u59af\ue044\u7746===========");
		}else Log.i(TAG, "================onConfigurationChanged \u7ed4\u6827\u7746===========");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate called!");
		Log.d(TAG, "GSDK initialize began");
		Platform platform = Platform.Instance();
		// super.onCreate has already run, so child 0 of the content frame is the view it placed
		// there. Platform must be initialized before it is handed to GSDKJNI.Initialize on the
		// next line.
		platform.Initialize(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		GSDKJNI.Initialize(platform);
		Log.d(TAG, "GSDK initialize ended");
		if (!Initialized) {
			Initialized = true;
		} else Log.d(TAG, "GameActivity Initialized is true!!!!!!");
		// This runs on every onCreate, after the SDK setup.
		GlobalExceptionHandler.RegisterGlobalExceptionHandler();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "override onDestroy called");
		super.onDestroy();
		GSDKJNI.PlatformImpl.OnMainActivityDestroy();
	}

	@Override protected void onNewIntent(Intent intent) {
		Log.i(TAG, "override onNewIntent called!");
		// Only the platform is given the new intent; super.onNewIntent is not called here.
		GSDKJNI.PlatformImpl.OnNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "override onPause called");
		super.onPause();
		GSDKJNI.PlatformImpl.OnPause();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "override onRestart called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "override onResume called");
		super.onResume();
		GSDKJNI.PlatformImpl.OnResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "override onStart called");
		// Pairs with OnMainActivityStop in onStop.
		GSDKJNI.PlatformImpl.OnGameStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "override onStop called");
		GSDKJNI.PlatformImpl.OnMainActivityStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "override onWindowFocusChanged called");
		super.onWindowFocusChanged(hasFocus);
	}
}
