/*
 * Device info result, reduced to its status code for JSON transport.
 */
package com.garreren.gsdk.core.device;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoResultInfo {
    public EGetDeviceInfoStatus Status;

    /**
     * Status must be set first: a null Status throws a NullPointerException, which the
     * JSONException catch does not handle.
     */
    public JSONObject ToJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("Status", Status.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
