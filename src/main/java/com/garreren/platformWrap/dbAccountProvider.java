/*
 * Account provider that implements the interface directly rather than extending
 * AccountProviderBase, and does no account work. Platform installs it as its AccountProvider and
 * calls Initialize, which does nothing. Every Start method returns without calling its handler,
 * and GetAccountInfo and GetAccountBindMode return null, so callers must cope with no account.
 */
package com.garreren.platformWrap;

import android.util.Log;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.AccountInfo;
import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.bind.EAccountBindMode;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;

public class dbAccountProvider implements IAccountProvider {
    public PlatformBase PlatformImpl;

    /**
     * The argument must be a PlatformBase, or the cast throws ClassCastException.
     */
    public dbAccountProvider(IPlatform platformImpl) {
        this.PlatformImpl = (PlatformBase) platformImpl;
    }

    @Override
    public EAccountBindMode GetAccountBindMode() {
        return null;
    }

    @Override
    public void SetServerID(int serverId) {

    }

    @Override
    public void SetCharacterID(String characterId) {

    }

    @Override
    public void Initialize() {

    }

    @Override
    public boolean GuiAvailableLogin() {
        Log.i(getClass().getSimpleName(), "***-GuiAvailableLogin-: ");
        return true;
    }

    @Override
    public boolean GuiAvailableRegist() {
        return false;
    }

    /**
     * The answers never depend on state: login, bind and restore-password are true, register and
     * change-password false.
     */
    @Override
    public boolean GuiAvailableBind() {
        return true;
    }

    @Override
    public boolean GuiAvailableRestorePass() {
        return true;
    }

    @Override
    public boolean GuiAvailableChangePass() {
        return false;
    }

    @Override
    public AccountInfo GetAccountInfo() {
        return null;
    }


    @Override
    public void StartLoginWithGUI(ILoginHandler loginHandler) {

    }

    @Override
    public void StartRegistWithGUI(IRegistHandler registHandler) {

    }

    @Override
    public void StartBindWithGUI(IBindHandler bindHandler) {

    }

    @Override
    public void StartRestorePassWithGUI(IRestorePassHandler restorePassHandler) {

    }

    @Override
    public void StartChangePassWithGUI(IChangePassHandler changePassHandler) {

    }
}
