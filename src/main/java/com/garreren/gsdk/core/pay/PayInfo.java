/*
 * Carries one purchase request (order, prop, price in fen, exchange rate, user and server) and
 * turns it into a JSON string; cycle buying starts off, with a count of 1.
 */
package com.garreren.gsdk.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息
 *
 */
public class PayInfo
{
	//支付订单号
	public String PayID;
	//道具号
	public String PropID;
	//道具名称
	public String PropName;
	//价格（目前仅支持人民币，单位：分）
	public long PriceInCurrency;
	//汇率(1代表1:1,0.9代表0.9:1;由人民币到游戏币的汇率)
	public float ExchangeRate;
	
	//用户编号
	public String UserID;
	//账号
	public String UserAccount;
	//激活的服务器编号
	public String ServerID;
	//道具描述说明
	public String PropDesc;
	//回调时要回传的参数
	public String CallbackExtraInfo;
	
	public JSONObject ExtraJson;
	
	//是否是循环购买
	public boolean IsBuyCycle = false;
	
	//循环购买次数，默认为1
	public int BuyCycleNum = 1;
	
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {			
			   json.put("PayID", PayID);
			   json.put("PropID", PropID);
			   json.put("PropName", PropName);
			   json.put("PriceInCurrency", PriceInCurrency);
			   // A NaN or infinite ExchangeRate makes put throw JSONException, which ends the
			   // remaining puts.
			   json.put("ExchangeRate", ExchangeRate);
			   json.put("UserID", UserID);
			   json.put("UserAccount", UserAccount);
			   json.put("ServerID", ServerID);
			   json.put("PropDesc", PropDesc);
			   json.put("CallbackExtraInfo", CallbackExtraInfo);
			   
			    // ExtraJson is never written; only these two cycle fields follow the text fields.
			    json.put("IsBuyCycle", IsBuyCycle);
			    json.put("BuyCycleNum", BuyCycleNum);
			    
			   
		} catch (JSONException e) {
			// The fields put before the failure stay, so the returned string can lack later keys.
			e.printStackTrace();
		}
		return json.toString();
	} 
}
