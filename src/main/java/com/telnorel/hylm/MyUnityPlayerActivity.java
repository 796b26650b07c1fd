package com.telnorel.hylm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity whose content view is the Unity player.
 */
public class MyUnityPlayerActivity extends Activity {
	protected MyUnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The player is built in onCreate and becomes the whole content view.
		mUnityPlayer = new MyUnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
