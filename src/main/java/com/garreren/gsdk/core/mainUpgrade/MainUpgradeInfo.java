/*
 * Carries the channel name and a version-code override for the upgrade check, read from and
 * written to JSON.
 */
package com.garreren.gsdk.core.mainUpgrade;

import com.telnorel.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUpgradeInfo {
	String ChannelName;
	int CurVersionCode = 0;
	
	public MainUpgradeInfo() {
	}

	/**
	 * Null or empty input keeps the defaults. Otherwise both keys must exist or getString/getInt
	 * throw, and an empty name or a zero code leaves the default (null, 0).
	 */
	public MainUpgradeInfo(String input) throws JSONException {
		if(!Util.StringIsNullOrEmpty(input)){
			JSONObject jo = new JSONObject(input);
			String channelName = jo.getString("ChannelName");
			if(!Util.StringIsNullOrEmpty(channelName)){
				ChannelName = channelName;
			}
			
			int curVC = jo.getInt("CurVersionCode");
			if(curVC != 0){
				CurVersionCode = curVC;
			}
		}	
	}
	
	public String toString(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("ChannelName", ChannelName);
			obj.put("CurVersionCode", CurVersionCode);	
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return obj.toString();		
	}	
}
