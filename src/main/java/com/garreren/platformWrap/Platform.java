/*
 * Singleton Android platform binding that installs the Dangbei pay provider and an account
 * provider into the SDK base and routes activity results back to payment. Initialize must run
 * before any payment, since DBPayProvider opens its screen from this object's MainActivity.
 * OnActivityResult is the only path by which a pay result reaches OnPayResult.
 */
package com.garreren.platformWrap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;

public class Platform extends PlatformBase implements IPlatform {

    public static String TAG = Platform.class.getSimpleName();
    private static Platform instance = null;

    public dbAccountProvider AccountProviderImpl = new dbAccountProvider(this);
    public DBPayProvider PayProviderImpl;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static Platform Instance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    /**
     * Field initialisers run before this body, so AccountProviderImpl already exists when it is
     * assigned to the inherited AccountProvider.
     */
    private Platform() {
        AccountProvider = AccountProviderImpl;
        PayProviderImpl = new DBPayProvider(this);
    }

    @Override
    public void Deinitialize() {
        super.Deinitialize();
    }

    @Override
    public IPayProvider GetPayProvider(PayInfo payinfo) {
        return PayProviderImpl;
    }

    @Override
    public void Initialize(Activity mainActivity, View mainView) {
        super.Initialize(mainActivity, mainView);
        Log.i(getClass().getSimpleName(), "****Initialize: ");
        AccountProvider.Initialize();
        PayProviderImpl.Initialize();
    }

    @Override
    public boolean IsInternalNetworkPlatform() {
		return false;
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
	// A result other than RESULT_OK (the user backed out of the pay screen) counts as code 2,
	// not paid, so the pay handler is always called.
	if(requestCode == DBPayProvider.DBPay_RequestCode) {
	    // For RESULT_OK the pay code is read from the "back" extra; results for any other request
	    // code are ignored.
	    int payCode = resultCode == Activity.RESULT_OK ? data.getExtras().getInt("back") : 2;// 回传的支付结果码
	    PayProviderImpl.OnPayResult(payCode);

	}

    }

    @Override
    public void OnAppExiting() { }

    @Override
    public void OnApplicationCreate(Application app) { }

    @Override
    public void OnDestroy() { }

    @Override
    public void OnGameEnding() {
        super.OnGameEnding();

    }

    @Override
    public void OnGameStarted() {
        super.OnGameStarted();
    }

    @Override
    public void OnNewIntent(Intent intent) { }

    @Override
    public void OnPause() { }

    @Override
    public void OnResume() { }
}
