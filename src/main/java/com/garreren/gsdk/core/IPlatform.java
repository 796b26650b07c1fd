/*
 * Contract that a platform integration implements: set up with the host activity and its main
 * view, and torn down with Deinitialize. It answers feature queries such as account support and
 * internal networking, and supplies a pay provider for a given pay request. It can also write a QR
 * image for a URL. The remaining methods are lifecycle hooks the host calls as the application and
 * main activity change state.
 */
package com.garreren.gsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;

/**
 * 平台接口
 */
public interface IPlatform {
    void Initialize(Activity activity, View mainView);

    void Deinitialize();

    boolean SupportPlatformAccount();

    String GetAccountProviderName();

    IPayProvider GetPayProvider(PayInfo payInfo);

    boolean IsInternalNetworkPlatform();

    boolean CreateQrPng(String url, int width, int height, String filePath, String fileName);

    // 生命周期回调
    void OnApplicationCreate(Application app);

    void OnGameStarted();

    void OnGameEnding();

    void OnPause();

    void OnResume();

    void OnNewIntent(Intent intent);

    void OnActivityResult(int requestCode, int resultCode, Intent data);

    void OnMainActivityStop();

    void OnMainActivityDestroy();

    void OnDestroy();

    void OnAppExiting();
}
