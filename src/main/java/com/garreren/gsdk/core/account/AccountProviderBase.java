/*
 * Holds the account state of one platform and checks whether a login is valid. The constructor
 * gives each provider its own AccountInfo, the setters change that object in place, and
 * GetAccountInfo returns the same object, so callers see later changes to it. StartVerifyAccount
 * reports success at once with the given token and sends no request. StartVerifyAccount_HYSG sends
 * the uid and session to a verify endpoint chosen by the platform name. It turns the JSON reply, a
 * parse error or a network failure into a VerifyAccountInfo for the handler. The class is
 * abstract, so a subclass must extend it.
 */
package com.garreren.gsdk.core.account;

import android.net.Uri;
import android.util.Log;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.bind.EAccountBindMode;
import com.garreren.gsdk.core.account.verifyAccount.EVerifyAccountStatus;
import com.garreren.gsdk.core.account.verifyAccount.IVerifyAccountHandler;
import com.garreren.gsdk.core.account.verifyAccount.VerifyAccountInfo;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpRequestTask;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户系统接口
 */
public abstract  class AccountProviderBase implements IAccountProvider {
    // 当前登录的用户账号信息
    public AccountInfo AccountInfo;
    // 平台
    public IPlatform Platform;

    /**
     * 构造函数
     * @param Platform 平台
     */
    public AccountProviderBase(IPlatform Platform)
    {
        // Platform must be a PlatformBase for StartVerifyAccount_HYSG to work, because that method
        // casts it to read GSDK_PlatformName.
        this.Platform = Platform;
        AccountInfo = new AccountInfo();
    }

    /**
     * 账号登录方式
     * @return 登录方式
     */
    @Override
    public EAccountBindMode GetAccountBindMode()
    {
        // This is the default bind mode, and a subclass may override it to report a different one.
        return EAccountBindMode.Login;
    }

    /**
     *
     * @return 当前登录账号信息
     */
    @Override
    public AccountInfo GetAccountInfo() {
        return AccountInfo;
    }
    @Override
    public void SetCharacterID(String characterID) {
        AccountInfo.CharacterID = characterID;
    }
    @Override
    public void SetServerID(int serverID) {
        AccountInfo.ServerID= serverID;
    }

    /**
     * 设置用户账号信息对象状态(未登录状态)
     */
    public void SetToLoggedOutState() {
        // Only the flag is cleared here; UID, Username, Password and Binded keep their last
        // values.
        AccountInfo.LoggedIn = false;
    }

    /**
     * 设置用户账号信息对象状态(已登录状态)
     * @param username 用户名
     * @param password 密码
     * @param uid 用户标识
     * @param binded 是否绑定
     */
    public void SetToLoggedinState(String username,String password,String uid,boolean binded)
    {
        // 设置账号信息对象
        AccountInfo.LoggedIn = true;
        AccountInfo.UID = uid;
        AccountInfo.Username = username;
        AccountInfo.Password = password;
        AccountInfo.Binded = binded;
    }

    /**
     * 根据uid和token验证用户账号是否为登录状态
     * @param uid 用户标识
     * @param token 根据uid生成的唯一标识
     * @param verifyHandler 返回验证结果的回调
     */
    public void StartVerifyAccount(String uid,String token,IVerifyAccountHandler verifyHandler)
    {
        // 构建验证信息
        VerifyAccountInfo verifyInfo = new VerifyAccountInfo();
        // The uid is not used here, and the handler runs on the caller's thread before this method
        // returns.
        verifyInfo.Status = EVerifyAccountStatus.Succeed;
        verifyInfo.Token = token;

        // 通知验证回调
        verifyHandler.Callback(verifyInfo);
    }

    /**
     * 根据uid和session验证用户账号是否为登录状态
     * @param uid 用户标识
     * @param session 会话id
     * @param verifyHandler 返回验证结果的回调
     */
    public void StartVerifyAccount_HYSG(String uid,String session,IVerifyAccountHandler verifyHandler)
    {
        // 创建http请求
        HttpRequestTask verifyTask = new HttpRequestTask(new IHttpRequestHandler() {
            /**
             * 回调实现
             * @param responseInfo
             */
            @Override
            public void Callback(HttpResponseInfo responseInfo) {
                // 请求成功
                if (responseInfo.Status == EHttpResponseStatus.Succeed) {
                    // 解析返回的json字符串获取token
                    try {
                        // A reply with status 1 must hold data._token.token and data._token.time.
                        // Any other status counts as an error whose message is the string under
                        // "data".
                        JSONObject obj = new JSONObject(new JSONTokener(responseInfo.Content));
                        int status = obj.getInt("status");
                        if(status == 1)
                        {
                            JSONObject token = obj.getJSONObject("data").getJSONObject("_token");
                            String sToken = token.getString("token");
                            String time = token.getString("time");
                            Log.i(getClass().getSimpleName(),"登陆验证请求:`````"+time);

                            VerifyAccountInfo verifyInfo = new VerifyAccountInfo();
                            verifyInfo.Status = EVerifyAccountStatus.Succeed;
                            verifyInfo.Token = sToken;
                            // ExtraJson is created only when the new VerifyAccountInfo has none
                            // yet, so the server time can be added to it.
                            if(verifyInfo.ExtraJson==null)
                            {
                                verifyInfo.ExtraJson= new JSONObject();
                            }
                            verifyInfo.ExtraJson.put("ServerTime",time);

                            // 通知验证回调
                            verifyHandler.Callback(verifyInfo);
                        }
                        else
                        {
                            // If "data" is missing or cannot be read as a string, getString throws
                            // and the catch below reports JSONError instead of PHPError.
                            String  err = obj.getString("data");

                            VerifyAccountInfo verifyInfo = new VerifyAccountInfo();
                            verifyInfo.Status = EVerifyAccountStatus.PHPError;
                            // The server status is kept as the error code, so a reply with status
                            // 0 gives PHPError with InternalErrorCode 0.
                            verifyInfo.InternalErrorCode = status;
                            verifyInfo.ErrorMsg = err;
                            verifyHandler.Callback(verifyInfo);
                        }
                    } catch (JSONException e) {
                        VerifyAccountInfo verifyInfo = new VerifyAccountInfo();
                        verifyInfo.Status = EVerifyAccountStatus.JSONError;
                        // The exception message and its stack trace are joined by CRLF into one
                        // error string.
                        verifyInfo.ErrorMsg = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                        verifyHandler.Callback(verifyInfo);
                    }
                }
                else
                {
                    VerifyAccountInfo verifyInfo = new VerifyAccountInfo();
                    verifyInfo.Status = EVerifyAccountStatus.InternalError;
                    // Every response status other than Succeed ends up here, and the message names
                    // that status.
                    verifyInfo.ErrorMsg = "network problem: " +responseInfo.Status.toString() ;
                    verifyHandler.Callback(verifyInfo);
                }
            }
        });
        // Lowercasing with Locale.ENGLISH keeps the path the same on every device locale, even
        // where 'I' lowercases to a different letter. Uri.encode escapes uid and session so that
        // characters such as & or = in them cannot split the query string.
        String httpRequestUri = "http://account.example/account/verifyuser/" + ((PlatformBase)Platform).GSDK_PlatformName.toLowerCase(Locale.ENGLISH) +
                "?uid=" + Uri.encode(uid) +
                "&session=" + Uri.encode(session);
        // The log line below cuts the URL before "&session=". Both values are encoded, so the
        // first match is the literal marker added above; indexOf does not return -1 and substring
        // cannot throw.
        verifyTask.execute(httpRequestUri);
        // 会话id不写入日志
        Log.i( getClass().getSimpleName(),"登陆验证请求:"+httpRequestUri.substring(0, httpRequestUri.indexOf("&session=")) );
    }
}
