/*
 * Holds one app's platform configuration and forwards account, pay and device requests to the
 * provider objects a subclass assigns. Initialize must run first. It stores the activity and view,
 * reads the manifest meta-data into the GSDK_ fields and feature flags, and builds the pay URLs.
 * It may then start an asynchronous server-time sync, and it initializes the device provider,
 * MainUpgradeBase and WXLoginManager. The clock offset is static, so all instances share it, and
 * GetServerTimeStamp reads it. Forwarding methods log a warning and do nothing when their provider
 * is null; the device methods instead report ProviderNotAvailable.
 */
package com.garreren.gsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.WXLogin.IWXLoginHandler;
import com.garreren.gsdk.core.account.WXLogin.WXLoginManager;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;
import com.garreren.gsdk.core.device.EGetDeviceInfoStatus;
import com.garreren.gsdk.core.device.GetDeviceInfoResultInfo;
import com.garreren.gsdk.core.device.IDeviceProvider;
import com.garreren.gsdk.core.device.IGetDeviceInfoHandler;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeBase;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;
import com.garreren.gsdk.core.pay.checkOrder.IReturnCheckOrder;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpRequestTask;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.JudgeInternal;
import com.telnorel.base.util.Util;

import java.io.File;

/**
 * AccountProvider and DeviceProvider may stay null, and the matching calls then degrade to
 * warnings. DeviceProvider must be assigned before Initialize if it is to be initialized there.
 */
public abstract class PlatformBase implements IPlatform {
    public static String TAG = PlatformBase.class.getSimpleName();

    public IAccountProvider AccountProvider;// 平台账号接口
    public IDeviceProvider DeviceProvider;// 平台设备接口

    // 游戏信息
    public View MainView;// 主视图
    public Activity MainActivity;// Activity

    // 平台信息,从AndroidManifest.xml中读取，请勿修改
    public String Package_VersionName;
    public int Package_VersionCode;
    /**
     * Each *_not_set default survives Initialize when its manifest key is absent, and
     * GetGSDKAppInfo then reports it.
     */
    public String GSDK_PlatformID = "platform_id_not_set";
    public String GSDK_PlatformName = "platform_name_not_set";
    public String GSDK_ChannelName = "channel_name_not_set";
    /**
     * Assigned in Initialize only when the HYSG and HYSGUSEGSDKPAY flags are not both set;
     * otherwise it keeps this default.
     */
    public String GSDK_CreateOrderURL = "gsdk_create_order_url_not_set";
    public String GSDK_Channel_ID = "channel_id_not_set";
    public String GSDK_Channel_Str;
    public String GSDK_PayCallbackURL;
    public String GSDK_PackageName = "package_name_not_set";// 包名
    public String GSDK_GameName = "game_name_not_set";// 游戏名称
    public String GSDK_GameID = "game_id_not_set";// 由后台分配
    public String GSDK_AuthKey = "auth_key_not_set";// 密钥
    public String GSDK_PayKey = "pay_key_not_set";// 密钥

    /**
     * 易接用户ID
     */
    public String YiJieUserId = "";

    public Bundle AppInfoBundle;// 平台的详细数据，从AndroidManifest.xml中读取

    /**
     * Changed by Initialize only when the manifest has a HuanLvPay key.
     */
    public boolean HuanLvPay = false;
    // 【是/否】设置内网渠道
    public boolean SetIntranetChannel = false;
    // 【是/否】内部渠道
    private boolean IsInternal;
    private boolean isHYSG;
    private boolean HYSGUSEGSDKPAY;

    private boolean ALIHYSG;
    /**
     * 花样三国是否 开启加载界面
     */
    private boolean isHYSGLoad;

    /**
     * Held as a string; pay confirmation is on only for the exact text "true". A manifest boolean
     * true becomes "true" through String.valueOf, but "TRUE" leaves it off.
     */
    private String PayTwoConfirmation = "false";

    /**
     * 是否开启补单
     */
    private boolean OpenCheckOrder = false;


	/**************************************** 主包升级版本迭代支持 *********************************************/
    
	public MainUpgradeBase  MainUpgradeBase = new MainUpgradeBase();
	
	/**************************************** 服务器时间同步 *********************************************/

	private static long serverTimeWhenSync = 0;// 上次同步服务器时间戳
	private static long localTimeWhenSync = 0;// 上次同步客户端时间戳
	/**
	 * Static, so every instance shares it. The sync callbacks in Initialize write it, and it stays
	 * 0 until a sync completes, so GetServerTimeStamp returns plain local time until then.
	 */
	public static long deltaTimeC2S = 0;// 上次同步 客户端时间戳和服务器时间戳之差

	/**
	 * 获取服务器时间戳
	 *
	 * @return 服务器时间戳（秒）
	 */
	public long GetServerTimeStamp() {
		Log.i(getClass().getSimpleName(), "GetServerTimeStamp called");
		// Whole seconds, because integer division drops the milliseconds. Example: local 1000 with
		// delta 5 returns 1005.
		long localTime = System.currentTimeMillis() / 1000;
		return localTime + deltaTimeC2S;
	}

	/**
	 * 二次确认支付后的回调
	 *
	 * @param info
	 * @param payHandler
	 */
	public void BeforPayOverCallBack(PayInfo info, IPayHandler payHandler) {
		Log.i(PlatformBase.class.getClass().getSimpleName(), "BeforPayOverCallBack called");
		// Looks the provider up again from the same PayInfo and pays at once, because the
		// confirmation step has already happened by the time this runs.
		IPayProvider payProvider = GetPayProvider(info);
		if (payProvider != null) {
			// 因为之前判断是否是二次确认操作了，所以到了此位置就说明 不需要二次确认 直接支付即可
			payProvider.StartPayWithGUI(info, payHandler);
		} else {
			Log.w("PLATFORM", "PayProvider not available!");
		}
	}

	/**
	 * 返回易接用户ID
	 */
	public String GetYiJieUseId() {
		return YiJieUserId;

	}

	@Override
	public void Initialize(Activity activity, View mainView) {
		MainActivity = activity;
		MainView = mainView;

		// Derived from the field's value at entry, before the manifest is read, so the manifest's
		// SetIntranetChannel affects IsInternal only through the later check that clears it.
		IsInternal = !SetIntranetChannel;
		Log.i(TAG, "Initialize: IsInternal:" + IsInternal);
		GSDK_PackageName = MainActivity.getApplicationContext().getPackageName();
		// 获取AndroidManifest.xml中的配置信息
		try {

			// Order matters here: MainActivity is already stored, and the ProgressDialog later
			// needs it.
			AppInfoBundle = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;// 获取包含应用基本信息和其他元信息的ApplicationInfo
			if (AppInfoBundle == null) AppInfoBundle = new Bundle(); // 没有meta-data时按空配置处理
			PackageInfo appPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);// 获取包含应用信息（必须）
			Package_VersionName = appPackageInfo.versionName;
			Package_VersionCode = appPackageInfo.versionCode;
			Log.i(getClass().getSimpleName(), "PackageVersionName:" + Package_VersionName + "\t PackageVersionCode"
					+ Package_VersionCode);

			// 游戏信息
			if (AppInfoBundle.containsKey("GSDK_GameName")) {
				GSDK_GameName = AppInfoBundle.getString("GSDK_GameName");
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_GameName!");
			}
			if (AppInfoBundle.containsKey("GSDK_GameID")) {
				// Values that may be numeric go through String.valueOf(get(...)), because numeric
				// meta-data is stored as a number and getString would return null; for example,
				// 1001 becomes "1001". Names read with getString must be text values.
				GSDK_GameID = String.valueOf(AppInfoBundle.get("GSDK_GameID"));
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_GameID!");
			}
			// 平台信息
			if (AppInfoBundle.containsKey("GSDK_PlatformID")) {
				GSDK_PlatformID = String.valueOf(AppInfoBundle.get("GSDK_PlatformID"));
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_PlatformID!");
			}
			if (AppInfoBundle.containsKey("GSDK_PlatformName")) {
				GSDK_PlatformName = AppInfoBundle.getString("GSDK_PlatformName");
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_PlatformName!");
			}
			if (AppInfoBundle.containsKey("GSDK_ChannelName")) {
				GSDK_ChannelName = AppInfoBundle.getString("GSDK_ChannelName");
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_ChannelName!");
			}
			if (AppInfoBundle.containsKey("GSDK_AuthKey")) {
				GSDK_AuthKey = String.valueOf(AppInfoBundle.get("GSDK_AuthKey"));
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_AuthKey!");
			}
			if (AppInfoBundle.containsKey("GSDK_PayKey")) {
				GSDK_PayKey = String.valueOf(AppInfoBundle.get("GSDK_PayKey"));
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_PayKey!");
			}
			if (AppInfoBundle.containsKey("GSDK_Channel_ID")) {
				GSDK_Channel_ID = String.valueOf(AppInfoBundle.get("GSDK_Channel_ID"));
			} else {
				Log.e(TAG, "AndroidManifest中未找到配置:GSDK_Channel_ID!");
			}

			// log
			Log.i(getClass().getSimpleName(), "GSDK_GameName:" + GSDK_GameName + "\t GSDK_GameID:" + GSDK_GameID);
			Log.i(getClass().getSimpleName(),
					"GSDK_PlatformName:" + GSDK_PlatformName + "\t GSDK_PlatformID:" + GSDK_PlatformID);
			Log.i(getClass().getSimpleName(),
					"GSDK_ChannelName:" + GSDK_ChannelName + "\t GSDK_Channel_ID:" + GSDK_Channel_ID);

			// These flags depend on the key's presence only, so any value, even false, turns them
			// on.
			isHYSG = AppInfoBundle.containsKey("HYSG");
			Log.i(getClass().getSimpleName(), "isHYSG---- : " + isHYSG);

			HYSGUSEGSDKPAY = AppInfoBundle.containsKey("HYSGUSEGSDKPAY");
			ALIHYSG = AppInfoBundle.containsKey("ALIHYSG");
			Log.i(getClass().getSimpleName(), "HYSGUSEGSDKPAY---- : " + HYSGUSEGSDKPAY + ";ALIHYSG" + ALIHYSG);

			// With HYSG and HYSGUSEGSDKPAY both set, the callback URL ends in the lower-cased
			// platform name and GSDK_CreateOrderURL keeps its default. Otherwise both URLs are
			// set, and the callback ends in /GameID/PlatformID; for example, game 12 on platform 3
			// gives /12/3.
			if (isHYSG && HYSGUSEGSDKPAY) {
				this.GSDK_PayCallbackURL = "http://pay.game.example/pay/callback/"
						+ GSDK_PlatformName.toLowerCase();
			} else {
				this.GSDK_CreateOrderURL = "http://api.platform.example/pay/create";
				this.GSDK_PayCallbackURL = "http://api.platform.example/pay/callback/" + GSDK_GameID + "/" + GSDK_PlatformID;
			}

			if (AppInfoBundle.containsKey("Pay_Two_Confirmation")) {
				PayTwoConfirmation = String.valueOf(AppInfoBundle.get("Pay_Two_Confirmation"));// 默认为false
			}
			Log.i(getClass().getSimpleName(), "Pay_Two_Confirmation :" + PayTwoConfirmation);

			if (AppInfoBundle.containsKey("SetIntranetChannel")) {//设置内网渠道
				// getBoolean returns the default false when the stored value is not a boolean, for
				// example a quoted "true" string.
				SetIntranetChannel = AppInfoBundle.getBoolean("SetIntranetChannel", false);
			} else {
				SetIntranetChannel = false;
			}
			if (AppInfoBundle.containsKey("HuanLvPay")) {//设置是否为HuanLvPay支付
				HuanLvPay = AppInfoBundle.getBoolean("HuanLvPay", false);
			}
			if (AppInfoBundle.containsKey("OpenCheckOrder")) {//设置是否支持补单
				OpenCheckOrder = AppInfoBundle.getBoolean("OpenCheckOrder", false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The fields read after the failing call keep their defaults, and the presence flags
			// stay false.
			e.printStackTrace();
		}

		// Either condition turns IsInternal off, which skips both time syncs below, and also
		// clears JudgeInternal.isNetWork. liantongINTV is an exact, case-sensitive match.
		if (GSDK_PlatformName.equals("liantongINTV") || SetIntranetChannel) {
			IsInternal = false;
			JudgeInternal.isNetWork = false;
		}

		// This runs outside the try, so AppInfoBundle is null here if the package lookup failed,
		// and containsKey would throw.
		isHYSGLoad = AppInfoBundle.containsKey("HYSGLoad");
		Log.i(getClass().getSimpleName(), "IsInternal : " + IsInternal);
		Log.i(getClass().getSimpleName(), "isHYSGLoad : " + isHYSGLoad);
		// This branch and the next split on isHYSGLoad, so at most one sync starts per Initialize.
		// This one blocks the UI with a dialog until the reply arrives.
		if (IsInternal && isHYSGLoad) {
			
			final ProgressDialog dialog = ProgressDialog.show(MainActivity, "初始化",
					"连接中...", true);
			Log.i(TAG, "***是花样三国-Initialize:接口-gsdk-Start Time："+System.currentTimeMillis());
			Log.i(getClass().getSimpleName(), "GSDK 开始获取服务器时间戳");
			// HttpRequestTask is asynchronous: Initialize carries on and returns before Callback
			// runs, so the code below runs while the offset may still be 0.
			new HttpRequestTask(new IHttpRequestHandler() {

				@Override
				public void Callback(HttpResponseInfo info) {
					if (info.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(info.Content)) {
						localTimeWhenSync = System.currentTimeMillis() / 1000;
						try {
							// Example: content "1005" read at local second 1000 gives a delta of
							// 5. Content that is not a number makes server and local time equal,
							// so the delta comes out 0.
							serverTimeWhenSync = Long.valueOf(info.Content);
						} catch (final NumberFormatException e) {
							e.printStackTrace();
							Log.e(TAG, "server time api return not number, use local time instead!");
							serverTimeWhenSync = localTimeWhenSync;
							deltaTimeC2S = 0;
						}
						deltaTimeC2S = serverTimeWhenSync - localTimeWhenSync;
						Log.i("INFO", "服务器时间:" + info.Content);
					} else {
						// A failed or empty response falls back to local time with a zero offset.
						Log.e(getClass().getSimpleName(), "获取服务器时间为空,通常是域名无法解析造成!采用本地时间");
						localTimeWhenSync = System.currentTimeMillis() / 1000;
						serverTimeWhenSync = localTimeWhenSync;
						deltaTimeC2S = 0;
					}
					Log.i(TAG, "***-Initialize:接口-gsdk-End Time："+System.currentTimeMillis());
					
					//最后关闭加载页面  如果页面存在的话
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}
			}).execute("http://api.platform.example/api/gettimestamp");
		}

		// The same sync without a dialog, so the game is not blocked while it waits.
		if (IsInternal && !isHYSGLoad) {
			Log.i(TAG, "***不是花样三国-Initialize:接口-gsdk-Start Time："+System.currentTimeMillis());
			Log.i(getClass().getSimpleName(), "GSDK 开始获取服务器时间戳");
			new HttpRequestTask(new IHttpRequestHandler() {

				@Override
				public void Callback(HttpResponseInfo info) {
					if (info.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(info.Content)) {
						localTimeWhenSync = System.currentTimeMillis() / 1000;
						try {
							serverTimeWhenSync = Long.valueOf(info.Content);
						} catch (final NumberFormatException e) {
							e.printStackTrace();
							Log.e(TAG, "server time api return not number, use local time instead!");
							serverTimeWhenSync = localTimeWhenSync;
							deltaTimeC2S = 0;
						}
						deltaTimeC2S = serverTimeWhenSync - localTimeWhenSync;
						Log.i("INFO", "服务器时间:" + info.Content);
					} else {
						Log.e(getClass().getSimpleName(), "获取服务器时间为空,通常是域名无法解析造成!采用本地时间");
						localTimeWhenSync = System.currentTimeMillis() / 1000;
						serverTimeWhenSync = localTimeWhenSync;
						deltaTimeC2S = 0;
					}
					Log.i(TAG, "***-Initialize:接口-gsdk-End Time："+System.currentTimeMillis());
				}
			}).execute("http://api.platform.example/api/gettimestamp");
		}

		// 初始化设备接口
		if (DeviceProvider != null) {
			// Runs only when a subclass set DeviceProvider before calling Initialize.
			Log.i(getClass().getSimpleName(), "GSDK 开始初始化-DeviceProvider");
			DeviceProvider.Initialize();
			Log.i(getClass().getSimpleName(), "GSDK 初始化完成-DeviceProvider");
		}
		
		// 提示主包升级检查
		MainUpgradeBase.Initialize(this);
		
		// 微信接口
		WXLoginManager.Initialize(MainActivity, MainView, this);
	}

	/**************************************** 账号 *********************************************/

	@Override
	public boolean SupportPlatformAccount() {
		return AccountProvider != null;
	}

	@Override
	public String GetAccountProviderName() {
		// Throws when AccountProvider is null, so call it only after SupportPlatformAccount
		// returns true.
		return AccountProvider.getClass().getSimpleName();
	}

	public void StartRegistWithGUI(IRegistHandler registHandler) {
		if (AccountProvider != null) {
			AccountProvider.StartRegistWithGUI(registHandler);
		} else {
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartLoginWithGUI(ILoginHandler loginHandler) {
		Log.i(getClass().getSimpleName(), "StartLoginWithGUI called");
		if (AccountProvider != null) {
			AccountProvider.StartLoginWithGUI(loginHandler);
		} else {
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void ChangeWXLoginAccountUUID() {
		// Relies on WXLoginManager having been set up by Initialize.
		WXLoginManager.ChangeWXLoginAccountUUID();
	}


	public void StartBindWithGUI(IBindHandler bindHandler) {
		Log.i(getClass().getSimpleName(), "StartBindWithGUI called");
		if (AccountProvider != null) {
			AccountProvider.StartBindWithGUI(bindHandler);
		} else {
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartRestorePassWithGUI(IRestorePassHandler restorePassHandler) {
		if (AccountProvider != null) {
			AccountProvider.StartRestorePassWithGUI(restorePassHandler);
		} else {
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartChangePassWithGUI(IChangePassHandler changePassHandler) {
		if (AccountProvider != null) {
			AccountProvider.StartChangePassWithGUI(changePassHandler);
		} else {
			Log.w("PLATFORM", "AccountProvider not available");
		}
	}

	/**************************************** 支付 *********************************************/

	public void StartPayWithGUI(final PayInfo payInfo, final IPayHandler payHandler) {
		Log.i(getClass().getSimpleName(), "StartPayWithGUI called");
		final IPayProvider payProvider = GetPayProvider(payInfo);// 获取支付实现类
		if (payProvider != null) {
			// 是否启用二重确认支付
			if (PayTwoConfirmation != null && PayTwoConfirmation.equals("true")) {
				// The confirmation screen gets the caller's handler plus an inner handler. When
				// the inner handler fires, it ignores its result and goes through
				// BeforPayOverCallBack, which fetches the provider again instead of using
				// payProvider.
				BaseBeforPayActivity.ShowInfoBeforPay(MainActivity, payInfo, payHandler,new IPayHandler() {
					 @Override
				        public void Callback(PayResultInfo resultInfo) {
				            BeforPayOverCallBack(payInfo,payHandler);
				        }
				    });
			} else {
				// Without confirmation, the caller's handler goes straight to the provider.
				payProvider.StartPayWithGUI(payInfo, payHandler);
			}
		} else {
			Log.w("PLATFORM", "PayProvider not available!");
		}
	}

	/**
	 * 支付补单操作
	 *
	 * @param payInfo
	 * @param orderId
	 * @param checkOrderHandler
	 */
	public void StartCheckOrder(PayInfo payInfo, String orderId, ICheckOrderHandler checkOrderHandler) {
		Log.i(getClass().getSimpleName(), "StartCheckOrder called");
		final IPayProvider payProvider = GetPayProvider(payInfo);
		if (payProvider != null) {
			// payInfo only selects the provider; the provider receives just orderId and the
			// handler.
			payProvider.StartCheckOrder(orderId, checkOrderHandler);
		} else {
			Log.w("PLATFORM", "PayProvider not available!");
		}
	}

	/****************************补单监听事件****************************/

	public static IReturnCheckOrder ReturnCheckOrderCallBack;

	public void SetReturnCheckOrder(IReturnCheckOrder returnCheckOrder) {
		// Static, so the last call on any instance replaces the listener for all of them.
		ReturnCheckOrderCallBack = returnCheckOrder;
	}

	/**************************************** 设备 *********************************************/

	public void StartGetDeviceInfo(IGetDeviceInfoHandler getDeviceInfoHandler) {
		Log.i(getClass().getSimpleName(), "StartGetDeviceInfo called");
		if (DeviceProvider != null) {
			DeviceProvider.StartGetDeviceInfo(getDeviceInfoHandler);
		} else {
			Log.w("PLATFORM", "DeviceProvider not available!");
			// The handler is called synchronously here, so it must be non-null and ready before
			// this call.
			GetDeviceInfoResultInfo resultInfo = new GetDeviceInfoResultInfo();
			resultInfo.Status = EGetDeviceInfoStatus.ProviderNotAvailable;
			getDeviceInfoHandler.Callback(resultInfo);
		}
	}

	@Override
	public boolean CreateQrPng(String url, int width, int height, String filePath, String fileName) {
		Log.i(TAG, "CreateQrPng: start");
		// Saves under the files directory in an upd folder; for example, fileName "code" gives
		// files/upd/code.png.
		return QRcode.createQRImage(url, width, height, File.separator+"upd", File.separator+fileName+".png", MainActivity);
	}

	public GetDeviceInfoResultInfo GetDeviceInfo() {
		Log.i(getClass().getSimpleName(), "GetDeviceInfo called");
		GetDeviceInfoResultInfo resultInfo;
		if (DeviceProvider != null) {
			// Same fallback as StartGetDeviceInfo, but the result is returned instead of sent to a
			// handler.
			resultInfo = DeviceProvider.GetDeviceInfo();
		} else {
			Log.w("PLATFORM", "DeviceProvider not available!");
			resultInfo = new GetDeviceInfoResultInfo();
			resultInfo.Status = EGetDeviceInfoStatus.ProviderNotAvailable;
		}
		return resultInfo;
	}

	/****************************** GSDK 平台 *********************************************/

	public GSDKAppInfo GetGSDKAppInfo() {
		// A copy of the configuration fields only; GSDK_CreateOrderURL and the feature flags are
		// not included.
		GSDKAppInfo result = new GSDKAppInfo();
		result.Package_VersionName = Package_VersionName;
		result.Package_VersionCode = Package_VersionCode;
		result.GSDK_PlatformID = GSDK_PlatformID;
		result.GSDK_PlatformName = GSDK_PlatformName;
		result.GSDK_PayCallbackURL = GSDK_PayCallbackURL;
		result.GSDK_PackageName = GSDK_PackageName;
		result.GSDK_GameName = GSDK_GameName;
		result.GSDK_GameID = GSDK_GameID;
		result.GSDK_AuthKey = GSDK_AuthKey;
		result.GSDK_PayKey = GSDK_PayKey;
		result.GSDK_Channel_ID = GSDK_Channel_ID;
		result.GSDK_ChannelName = GSDK_ChannelName;
		return result;
	}

	public void SetGSDKAppInfo(GSDKAppInfo info) {
		// Merges rather than replaces: a null or empty string, or a version code of 0, keeps the
		// current value. An info object with only GameID "12" changes only GSDK_GameID.
		if (!Util.StringIsNullOrEmpty(info.Package_VersionName)) {
			Package_VersionName = info.Package_VersionName;
		}
		if (info.Package_VersionCode != 0) {
			Package_VersionCode = info.Package_VersionCode;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_PlatformID)) {
			GSDK_PlatformID = info.GSDK_PlatformID;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_PlatformName)) {
			GSDK_PlatformName = info.GSDK_PlatformName;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_PayCallbackURL)) {
			GSDK_PayCallbackURL = info.GSDK_PayCallbackURL;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_PackageName)) {
			GSDK_PackageName = info.GSDK_PackageName;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_GameName)) {
			GSDK_GameName = info.GSDK_GameName;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_GameID)) {
			GSDK_GameID = info.GSDK_GameID;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_AuthKey)) {
			GSDK_AuthKey = info.GSDK_AuthKey;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_PayKey)) {
			GSDK_PayKey = info.GSDK_PayKey;
		}
		if (!Util.StringIsNullOrEmpty(info.GSDK_Channel_ID)) {
			GSDK_Channel_ID = info.GSDK_Channel_ID;
		}
	}

	/****************************** 生命周期回调 ****************************/

	@Override
	public void Deinitialize() {
	}

	/**
	 * Empty here; a subclass overrides whichever lifecycle hooks it needs.
	 */
	@Override
	public void OnGameStarted() {
	}

	@Override
	public void OnGameEnding() {
	}

	@Override
	public void OnMainActivityStop() {

	}

	@Override
	public void OnMainActivityDestroy() {

	}

	/**
	 * 微信登录
	 */
	public void StartWXLoginWithGUI(IWXLoginHandler loginHandler) {
		// Uses the manager that Initialize set up, so call this only after Initialize.
		WXLoginManager.startWXLoginAccount(loginHandler);
	}

    /**
     * By default there is no platform exit: callBack is never invoked, and hasPlatformExitGame
     * reports false.
     */
    public void platformExitGame(BoolCallBack callBack) {}
	public boolean hasPlatformExitGame() {
		return false;
	}

	/**
	 * Reports the presence flag read from the manifest by Initialize; false before Initialize
	 * runs.
	 */
	public boolean isHYSGUSEGSDKPAY() {
		return this.HYSGUSEGSDKPAY;
	}

    public boolean ALIHYSG(){
    	return this.ALIHYSG;
	}
	//是否为花样三国渠道
	public boolean IsHYSG(){
		return this.isHYSG;
	}
	/**
	 * 返回是否为二次确认支付
	 * @return
	 */
	public boolean GetIsPayTwoConfirmation(){
		// Applies the same exact-"true" rule that StartPayWithGUI uses.
		return PayTwoConfirmation!=null&&PayTwoConfirmation.equals("true");
	}
	/**
	 * 是否支持补单操作
	 * @return
	 */
	public boolean GetIsOpenCheckOrder(){
		Log.i(TAG, "GetIsOpenCheckOrder: OpenCheckOrder:"+OpenCheckOrder);
		return OpenCheckOrder;
	}
}
