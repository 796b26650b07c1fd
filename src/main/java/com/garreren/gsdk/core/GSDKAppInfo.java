/*
 * Carries app and platform configuration (package version, platform, game, keys, channel) and
 * converts it to and from a flat JSON object whose keys match the field names. The parsing
 * constructor copies a value only when its key is present and the value is non-empty, or nonzero
 * for the version code. Absent or blank entries therefore leave the field at its default of null
 * or 0. toString writes the fields back under the same keys, so its output can be fed to the
 * parsing constructor.
 */
package com.garreren.gsdk.core;

import com.telnorel.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDKAppInfo {
	//**	Android 相关字段  //**	
	public String Package_VersionName;
	public int Package_VersionCode;
		
	public String GSDK_PlatformID;
	public String GSDK_PlatformName;
	public String GSDK_PayCallbackURL;	
	public String GSDK_PackageName;
	public String GSDK_GameName;
	public String GSDK_GameID;
	public String GSDK_AuthKey;
	public String GSDK_PayKey;
	public String GSDK_Channel_ID;
	public String GSDK_Channel_Str;
	public String GSDK_ChannelName;	
	
	/**
	 * Leaves every string field null and the version code 0, for callers that fill fields
	 * directly.
	 */
	public GSDKAppInfo()
	{
		
	}
	
	/**
	 * Throws JSONException when the text is not a JSON object or when a present key cannot be read
	 * as the expected type, for example a non-numeric Package_VersionCode.
	 */
	public GSDKAppInfo(String jsonStrAppInfo) throws JSONException
	{
		JSONObject json = new JSONObject(jsonStrAppInfo);						
		
		// The has() check keeps getString from throwing on absent keys. An empty value such as
		// {"Package_VersionName":""} leaves the field null.
		if (json.has("Package_VersionName") == true) {
			final String v_Package_VersionName = json.getString("Package_VersionName");
			if (!Util.StringIsNullOrEmpty(v_Package_VersionName))
				Package_VersionName = v_Package_VersionName;
		}
		if (json.has("Package_VersionCode") == true) {
			// Zero counts as unset, so {"Package_VersionCode":0} and a missing key both leave the
			// field 0.
			final int v_Package_VersionCode = json.getInt("Package_VersionCode");
			if (v_Package_VersionCode != 0)
				Package_VersionCode = v_Package_VersionCode;
		}			
		
		if (json.has("GSDK_PlatformID") == true) {
			final String v_GSDK_PlatformID = json.getString("GSDK_PlatformID");
			if (!Util.StringIsNullOrEmpty(v_GSDK_PlatformID))
				GSDK_PlatformID = v_GSDK_PlatformID;							
		}
		if (json.has("GSDK_PlatformName") == true) {
			final String v_GSDK_PlatformName = json.getString("GSDK_PlatformName");
			if (!Util.StringIsNullOrEmpty(v_GSDK_PlatformName))
				GSDK_PlatformName = v_GSDK_PlatformName;			
		}
		if (json.has("GSDK_PayCallbackURL") == true) {
			final String v_GSDK_PayCallbackURL = json.getString("GSDK_PayCallbackURL");
			if (!Util.StringIsNullOrEmpty(v_GSDK_PayCallbackURL))
				GSDK_PayCallbackURL = v_GSDK_PayCallbackURL;			
		}
		if (json.has("GSDK_PackageName") == true) {
			final String v_GSDK_PackageName = json.getString("GSDK_PackageName");
			if (!Util.StringIsNullOrEmpty(v_GSDK_PackageName))
				GSDK_PackageName = v_GSDK_PackageName;			
		}
		if (json.has("GSDK_GameName") == true) {
			final String v_GSDK_GameName = json.getString("GSDK_GameName");
			if (!Util.StringIsNullOrEmpty(v_GSDK_GameName))
				GSDK_GameName = v_GSDK_GameName;			
		}
		if (json.has("GSDK_GameID") == true) {
			final String v_GSDK_GameID = json.getString("GSDK_GameID");
			if (!Util.StringIsNullOrEmpty(v_GSDK_GameID))
				GSDK_GameID = v_GSDK_GameID;			
		}
		if (json.has("GSDK_AuthKey") == true) {
			final String v_GSDK_AuthKey = json.getString("GSDK_AuthKey");
			if (!Util.StringIsNullOrEmpty(v_GSDK_AuthKey))
				GSDK_AuthKey = v_GSDK_AuthKey;			
		}
		if (json.has("GSDK_PayKey") == true) {
			final String v_GSDK_PayKey = json.getString("GSDK_PayKey");
			if (!Util.StringIsNullOrEmpty(v_GSDK_PayKey))
				GSDK_PayKey = v_GSDK_PayKey;			
		}
		
		
		// Channel fields follow the same rule: present and non-empty, or the field stays null.
		if (json.has("GSDK_Channel_ID") == true) {
			final String v_GSDK_Channel_ID = json.getString("GSDK_Channel_ID");
			if (!Util.StringIsNullOrEmpty(v_GSDK_Channel_ID))
				GSDK_Channel_ID = v_GSDK_Channel_ID;			
		}
		if (json.has("GSDK_Channel_Str") == true) {
			final String v_GSDK_Channel_Str = json.getString("GSDK_Channel_Str");
			if (!Util.StringIsNullOrEmpty(v_GSDK_Channel_Str))
				GSDK_Channel_Str = v_GSDK_Channel_Str;			
		}		
		if (json.has("GSDK_ChannelName") == true) {
			final String v_GSDK_ChannelName = json.getString("GSDK_ChannelName");
			if (!Util.StringIsNullOrEmpty(v_GSDK_ChannelName))
				GSDK_ChannelName = v_GSDK_ChannelName;			
		}
	}
	
	// 将对象转换为字符串
	@Override
	public String toString() {
		JSONObject jsonObj = new JSONObject();
		
		try {
			// In Android's org.json, put with a null value stores nothing for that key, so unset
			// string fields are left out rather than written as null.
			jsonObj.put("Package_VersionName", Package_VersionName);
			// Written even when 0, which the parsing constructor then treats as unset.
			jsonObj.put("Package_VersionCode", Package_VersionCode);
			
			jsonObj.put("GSDK_PlatformID", GSDK_PlatformID);
			jsonObj.put("GSDK_PlatformName", GSDK_PlatformName);
			jsonObj.put("GSDK_PayCallbackURL", GSDK_PayCallbackURL);
			
			jsonObj.put("GSDK_PackageName", GSDK_PackageName);
			jsonObj.put("GSDK_GameName", GSDK_GameName);
			jsonObj.put("GSDK_GameID", GSDK_GameID);
			jsonObj.put("GSDK_AuthKey", GSDK_AuthKey);
			jsonObj.put("GSDK_PayKey", GSDK_PayKey);
			
			jsonObj.put("GSDK_Channel_ID", GSDK_Channel_ID);
			jsonObj.put("GSDK_Channel_Str", GSDK_Channel_Str);
			jsonObj.put("GSDK_ChannelName", GSDK_ChannelName);
		} catch (JSONException e) {
			// On failure, the fields added so far are still serialized and returned.
			e.printStackTrace();
		}
		
		return jsonObj.toString();
	}
}
