/*
 * Carries the account fields of a WX login result and writes them into a flat JSON object.
 * ToJsonObject writes the five fixed fields first, then copies each ExtraJson entry to the top
 * level. An extra key with the same name as a fixed field therefore replaces it. A JSONException
 * stops the copying and returns what was built so far.
 */
package com.garreren.gsdk.core.account.WXLogin;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginAccountInfo {
    public boolean LoggedIn;//是否登录（默认WX登录成功后 凡是用户信息中有值 该值为True）
    public String Game;
    public String AccountID;//微信获取的accountid
    public String AccountName;//微信获取的accountname
    public String LoginTime;//登录的时间
    public JSONObject ExtraJson;

    public WXLoginAccountInfo()
    {
        ExtraJson = new JSONObject();
    }

    public JSONObject ToJsonObject()
    {
        JSONObject jsonObj = new JSONObject();

        try
        {
            // 特有属性
            jsonObj.put("LoggedIn", LoggedIn);
            // With org.json, put with a null value removes the key, so string fields that are not
            // set are left out of the output.
            jsonObj.put("Game",Game);
            jsonObj.put("AccountID", AccountID);
            jsonObj.put("AccountName", AccountName);
            jsonObj.put("LoginTime",LoginTime);

            // 额外属性
            Iterator<String> keys = ExtraJson.keys();
            while(keys.hasNext())
            {
                String key = keys.next();
                Object value = ExtraJson.get(key);

                jsonObj.put(key, value);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    public String toString()
    {
        return ToJsonObject().toString();
    }
}
