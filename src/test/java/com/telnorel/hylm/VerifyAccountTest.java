/*
 * Checks SimAccountProvider's two verify paths. StartVerifyAccount_HYSG asks the account server
 * about a uid and session and answers later, while StartVerifyAccount with a token calls back
 * before it returns.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;

import com.garreren.gsdk.core.account.verifyAccount.EVerifyAccountStatus;
import com.garreren.gsdk.core.account.verifyAccount.VerifyAccountInfo;
import com.garreren.platformWrap.Platform;
import com.garreren.platformWrap.SimAccountProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyAccountTest {

    @Test
    public void verifyAsksTheAccountServerForTheSession() throws Exception {
        Hylm.Launch();
        // Only s-good is registered for u42, so the second call below, with s-stolen, names a
        // session the server does not know.
        Hylm.Servers().AddSession("u42", "s-good");
        SimAccountProvider provider = new SimAccountProvider(Platform.Instance());
        List<VerifyAccountInfo> results = new ArrayList<>();

        provider.StartVerifyAccount_HYSG("u42", "s-good", results::add);
        provider.StartVerifyAccount_HYSG("u42", "s-stolen", results::add);
        // The answers arrive later, and the asserts below take the first one as the answer for
        // s-good.
        Hylm.Await("both answers", () -> results.size() == 2);

        VerifyAccountInfo good = results.get(0);
        assertEquals(EVerifyAccountStatus.Succeed, good.Status);
        // 32 characters is the length of an MD5 digest written in hex, which is how the server's
        // verify reply builds its token.
        assertEquals(32, good.Token.length());
        long serverTime = Long.parseLong(good.ExtraJson.getString("ServerTime"));
        // With no clock offset, the server time equals local seconds; the delta of 2 allows for
        // second boundaries between the reply and this check.
        assertEquals(System.currentTimeMillis() / 1000, serverTime, 2);
        VerifyAccountInfo unknown = results.get(1);
        assertEquals(EVerifyAccountStatus.PHPError, unknown.Status);
        // The server's "unknown session" text comes back as ErrorMsg, with status PHPError.
        assertEquals("unknown session", unknown.ErrorMsg);
    }

    @Test
    public void verifyWithATokenAnswersAtOnce() {
        Hylm.Launch();
        List<VerifyAccountInfo> results = new ArrayList<>();

        new SimAccountProvider(Platform.Instance()).StartVerifyAccount("u42", "t-1", results::add);

        // No await here: the result must already be present when the call returns, and it carries
        // the token exactly as passed.
        assertEquals(1, results.size());
        assertEquals(EVerifyAccountStatus.Succeed, results.get(0).Status);
        assertEquals("t-1", results.get(0).Token);
    }
}
