/*
 * Shows a confirmation screen before a payment. A static entry point stores the context, payment
 * info and two handlers in static fields and starts this activity, which reads them later. The
 * screen shows an optional message set beforehand through SetInfoStr. Pressing the button finishes
 * the screen and passes an empty result to the button handler, and Back passes a cancelled result
 * to the payment handler. Because this state is static, only one pending confirmation is held at a
 * time, and a new call overwrites the previous one.
 */
package com.garreren.gsdk.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayResultInfo;

public class BaseBeforPayActivity extends Activity {
	// 支付回调
	private static IPayHandler curYGPayHandler = null;
	
	//按钮	时  回调
	private static IPayHandler CallBack = null;

	private static PayInfo curPayInfo;

	private static Context curContext;

	public static String TAG = BaseBeforPayActivity.class.getSimpleName();
	private Button buttonsure;
	private TextView text;

	/**
	 * Empty keeps the layout's own text; a message set here persists across later shows until it
	 * is replaced.
	 */
	private static String infostr="";

	public static void SetInfoStr(String aInfoStr){
		infostr=aInfoStr;
	}
	/**
	 * Must run before the activity starts, since onCreate, the click listener and the key handler
	 * read the static fields set here.
	 */
	public static void ShowInfoBeforPay(Context aContext, PayInfo aPayInfo, IPayHandler aYGPayHandler, IPayHandler aCallBack) {

		Log.i(TAG, "BaseBeforPayActivity + ShowInfoBeforPay  ");

		curContext = aContext;
		curPayInfo = aPayInfo;

		curYGPayHandler = aYGPayHandler;
		CallBack=aCallBack;


		Intent intent = new Intent(aContext, BaseBeforPayActivity.class);
		aContext.startActivity(intent);
	}



	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
		protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			Log.i(TAG, " !! BaseBeforPayActivitv + onCreate ");


		setContentView(R.layout.base_befor_pay_test_a);

		buttonsure=(Button)findViewById(R.id.buttonsure);
		buttonsure.requestFocus();
			// Touches outside the window do not dismiss it, so only the button or Back ends the
			// screen; this call needs the API level named above.
			setFinishOnTouchOutside(false);
		text=(TextView) findViewById(R.id.text);
		if(!infostr.equals("")) {
			text.setText(infostr);
		}
			buttonsure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				Log.i(TAG, "!! BeforPayActivity + onCreate + buttonsure");
				BaseBeforPayActivity.this.finish();
				// The result is a new PayResultInfo with no fields set here.
				CallBack.Callback(new PayResultInfo());
				}
			});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back reports Cancelled to the payment handler, not to the button callback, and still
			// lets the default Back handling run afterwards.
			final PayResultInfo resultInfo = new PayResultInfo();
			resultInfo.Status = EPayResultStatus.Cancelled;

			// 支付回调
			if (curYGPayHandler != null)
				curYGPayHandler.Callback(resultInfo);
		}

		return super.onKeyDown(keyCode, event);
	}

}
