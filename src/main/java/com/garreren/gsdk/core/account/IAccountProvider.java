/*
 * Contract for an account backend, used after Initialize. Callers read the bind mode and the
 * current AccountInfo, and push the chosen character and server ID into it. They then check which
 * GUI flows are offered and start one with a handler that receives its result.
 */
package com.garreren.gsdk.core.account;

import com.garreren.gsdk.core.account.bind.EAccountBindMode;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;

/**
 * 账号实例接口
 */
public interface IAccountProvider {
    void Initialize();

    EAccountBindMode GetAccountBindMode();

    AccountInfo GetAccountInfo();

    void SetCharacterID(String characterId);

    void SetServerID(int serverId);

    /**
     * Each GuiAvailable query pairs with the matching Start...WithGUI method below, and should be
     * checked before that flow is started.
     */
    boolean GuiAvailableLogin();

    boolean GuiAvailableRegist();

    boolean GuiAvailableBind();

    boolean GuiAvailableRestorePass();

    boolean GuiAvailableChangePass();

    void StartLoginWithGUI(ILoginHandler loginHandler);

    void StartRegistWithGUI(IRegistHandler registHandler);

    void StartBindWithGUI(IBindHandler bindHandler);

    void StartRestorePassWithGUI(IRestorePassHandler restorePassHandler);

    void StartChangePassWithGUI(IChangePassHandler changePassHandler);
}
