/*
 * Account provider that logs in at once without any screen and offers no other account flow.
 * StartLoginWithGUI marks the base class as logged in, then calls the handler synchronously with a
 * successful result. The register, bind, restore-password and change-password starts do nothing
 * and never call their handlers.
 */
package com.garreren.platformWrap;

import android.util.Log;

import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.AccountProviderBase;
import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ELoginResultStatus;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;

public class SimAccountProvider extends AccountProviderBase implements IAccountProvider {
    public SimAccountProvider(PlatformBase platformImpl) {
        super(platformImpl);
    }

    public void Initialize() {
    }

    /**
     * Only login reports its GUI as available, matching the one start method that does any work.
     */
    public boolean GuiAvailableLogin() {
        return true;
    }

    public boolean GuiAvailableRegist() {
        return false;
    }

    public boolean GuiAvailableBind() {
        return false;
    }

    public boolean GuiAvailableRestorePass() {
        return false;
    }

    public boolean GuiAvailableChangePass() {
        return false;
    }

    public void StartLoginWithGUI(ILoginHandler loginHandler) {
        Log.i(getClass().getSimpleName(), "StartLoginWithGUI Called!!!!!");
        // Runs before the result is built, so the inherited AccountInfo copied into it is read
        // after the logged-in state is set.
        SetToLoggedinState("fake_user", "123456", "654321", true);
        LoginResultInfo info = new LoginResultInfo();
        info.Status = ELoginResultStatus.Succeed;
        info.AccountInfo = AccountInfo;
        info.NoVerify = true;
        loginHandler.Callback(info);
    }

    public void StartRegistWithGUI(IRegistHandler handler) {
    }

    public void StartBindWithGUI(IBindHandler bindHandler) {
    }

    public void StartRestorePassWithGUI(IRestorePassHandler handler) {
    }

    public void StartChangePassWithGUI(IChangePassHandler handler) {
    }
}
