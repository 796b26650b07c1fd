/*
 * Mutable account state for the current user, converted to JSON for the game side.
 */
package com.garreren.gsdk.core.account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    public boolean LoggedIn;
    public String UID;
    public String Username;
    public String Password;
    public boolean Binded;
    public String CharacterID;
    public int ServerID;

    /**
     * Builds a JSON object from every field except Password. If put throws, the exception is
     * printed and the fields already added are still returned.
     */
    public JSONObject ToJsonObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            // 密码不发送给游戏
            jsonObj.put("LoggedIn", LoggedIn);
            jsonObj.put("UID", UID);
            jsonObj.put("Username", Username);
            jsonObj.put("Binded", Binded);
            jsonObj.put("CharacterID", CharacterID);
            jsonObj.put("ServerID", ServerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public String toString() {
        // toString uses the same JSON without the password, so logging an instance does not show
        // Password.
        return ToJsonObject().toString();
    }
}
