/*
 * Holds the outcome of an order check and serializes it as a JSON object built from the status's
 * getValue() result and the error message.
 */
package com.garreren.gsdk.PlatformLib.pay.checkOrder;

import com.garreren.gsdk.core.pay.checkOrder.ECheckOrderResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderResultInfo {
	public ECheckOrderResultStatus Status;
	public String ErrorMsg;

	@Override
	public String toString() {
		// Stays empty if building the JSON fails, so callers get an empty string instead of an
		// exception.
		String ret = "";

		JSONObject json = new JSONObject();

		try {
			json.put("Status", Status.getValue());
			json.put("ErrorMsg", ErrorMsg);

			ret = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
