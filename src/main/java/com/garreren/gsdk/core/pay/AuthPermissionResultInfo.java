/*
 * Holds the outcome of a permission query for one prop, with Status starting as Failed until set,
 * and turns it into a JSON string.
 */
package com.garreren.gsdk.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权查询消息信息
 *
 */
public class AuthPermissionResultInfo
{
	//结果状态
	public AuthPermissionResultStatus Status = AuthPermissionResultStatus.Failed;
	//平台查询结果提示信息
	public String InfoStr;
	//内部错误信息
	public String InternalErrorStr;
	//查询开始时间
	public String TimeStr;
	//道具编号
	public String PropID;
	
	@Override
	public String toString()
	{
		JSONObject json = new JSONObject();
		try
		{
			// Status is written as its getValue() result rather than as the enum itself.
			json.put("Status", Status.getValue());
			json.put("InfoStr", InfoStr);
			json.put("InternalErrorStr", InternalErrorStr);
			json.put("TimeStr", TimeStr);
			json.put("PropID", PropID);
			return json.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// On a JSONException the caller gets an empty string instead of partial JSON.
			return "";
		}
	}
}
