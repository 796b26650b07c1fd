/*
 * Upgrade result whose toString produces the JSON form holding Status and ErrorMsg.
 */
package com.garreren.gsdk.core.mainUpgrade;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUpgradeResultInfo {
    public EMainUpgradeStatus Status;
    public String ErrorMsg;

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Status", Status.getValue());
            obj.put("ErrorMsg", ErrorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
