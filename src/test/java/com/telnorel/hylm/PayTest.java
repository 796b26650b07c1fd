/*
 * Robolectric tests of the pay flow. Unity's pay JSON opens a confirm screen, and confirming asks
 * the server for an order. The store pay screen then opens with that order, and its result returns
 * to the game activity and is reported to Unity's OnJavaPayResult. Other cases cover
 * StartCheckOrder, the return-check-order listener, replies that are not JSON objects, cancelling,
 * a wrong pay key and the simulated provider. The store screen's preset answer is reset to 2 after
 * each test.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.BaseBeforPayActivity;
import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayResultInfo;
import com.garreren.platformWrap.Platform;
import com.garreren.platformWrap.SimPayProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The price 1999 is in the smallest currency unit; the store request carries "19", so 1999 /
     * 100 = 19 with the remainder dropped.
     */
    private static final String PAY_JSON = "{\"PropID\":\"gem60\",\"PropName\":\"60 gems\",\"PriceInCurrency\":1999,"
            + "\"PropDesc\":\"a bag of gems\",\"UserID\":\"u42\",\"UserAccount\":\"acc42\",\"ServerID\":\"3\",\"CallbackExtraInfo\":\"cp-7\"}";

    /**
     * Kept so the store's result can be delivered to the same activity.
     */
    private ActivityController<GameActivity> game;

    @After
    public void storeAnswersUnpaidAgain() {
        // Answer 2 is the default unpaid reply; tests that expect a paid result set 1 first.
        DangBeiPayActivity.SetAnswer(2);
    }

    private JSONObject payResult() throws Exception {
        // Waits for the latest message to OnJavaPayResult and parses it.
        return new JSONObject(Hylm.AwaitUnity("OnJavaPayResult"));
    }

    @Test
    public void payGetsAnOrderAndOpensTheStorePayScreen() throws Exception {
        game = Hylm.Launch();
        // Answer 1 makes the store screen return a paid result.
        DangBeiPayActivity.SetAnswer(1);

        Hylm.PayAndConfirm(PAY_JSON);
        Intent request = Hylm.StorePays(game);

        assertEquals("gem60", request.getStringExtra("PID"));
        assertEquals("60 gems", request.getStringExtra("Pname"));
        assertEquals("19", request.getStringExtra("Pprice"));
        assertEquals("a bag of gems", request.getStringExtra("Pdesc"));
        long order = Long.parseLong(request.getStringExtra("order"));
        JSONObject result = payResult();
        assertEquals(EPayResultStatus.Succeed.getValue(), result.getInt("Status"));
        // The reported OrderIDStr is the store order plus 800000; for example, order 17 is
        // reported as 800017.
        assertEquals(String.valueOf(order + 800000), result.getString("OrderIDStr"));
    }

    @Test
    public void backingOutOfTheStorePayScreenReportsNotPaid() throws Exception {
        game = Hylm.Launch();
        Hylm.PayAndConfirm(PAY_JSON);
        DangBeiPayActivity store = Hylm.Open(DangBeiPayActivity.class).get();

        // RESULT_CANCELED with no data is reported as Failed, not as Cancelled.
        shadowOf(game.get()).receiveResult(store.getIntent(), Activity.RESULT_CANCELED, null);

        assertEquals(EPayResultStatus.Failed.getValue(), payResult().getInt("Status"));
    }

    @Test
    public void checkOrderAsksTheCheckURL() throws Exception {
        game = Hylm.Launch();
        Hylm.PayAndConfirm(PAY_JSON);
        Hylm.StorePays(game);
        JSONObject paid = payResult();
        // With the default unpaid answer the pay result is Failed, but it still carries the order
        // string used for the checks.
        assertEquals(EPayResultStatus.Failed.getValue(), paid.getInt("Status"));
        String checkOrder = paid.getString("OrderIDStr");

        GSDKJNI.StartCheckOrder(checkOrder);
        JSONObject unpaid = new JSONObject(Hylm.AwaitUnity("OnJavaCheckOrderResult"));
        Hylm.Servers().MarkPaid(checkOrder);
        GSDKJNI.StartCheckOrder(checkOrder);
        // The second reply is awaited by count, because AwaitUnity would return at once on the
        // first one.
        Hylm.Await("second check", () -> Hylm.Unity("OnJavaCheckOrderResult").size() == 2);

        // Unpaid gives Status 1 with ErrorMsg "0"; after MarkPaid the same order gives Status 0
        // with ErrorMsg "1", and the order is echoed both times.
        assertEquals("{\"Status\":1,\"ErrorMsg\":\"0\",\"Order\":\"" + checkOrder + "\"}", unpaid.toString());
        assertEquals("{\"Status\":0,\"ErrorMsg\":\"1\",\"Order\":\"" + checkOrder + "\"}", Hylm.Unity("OnJavaCheckOrderResult").get(1));
    }

    @Test
    public void checkOrderReportsNetworkErrorAndMissingConfiguration() throws Exception {
        game = Hylm.Launch();
        Hylm.ServersUnreachable();
        GSDKJNI.StartCheckOrder("800001");
        // Status 2 is NetworkError.
        assertEquals(2, new JSONObject(Hylm.AwaitUnity("OnJavaCheckOrderResult")).getInt("Status"));

        Platform.Instance().PayProviderImpl.CheckOrderKey = "";
        GSDKJNI.StartCheckOrder("800001");
        // The second message is read without waiting, so an empty check order key fails
        // synchronously, with Status 4 and the missing setting named.
        JSONObject unconfigured = new JSONObject(Hylm.Unity("OnJavaCheckOrderResult").get(1));
        assertEquals(4, unconfigured.getInt("Status"));
        assertTrue(unconfigured.getString("ErrorMsg").contains("GSDK_CheckOrderKey"));
    }

    @Test
    public void repliesThatAreNotJsonObjectsAreJsonErrors() throws Exception {
        game = Hylm.Launch();
        // Both URLs point at an endpoint whose reply is not a JSON object, which forces parse
        // failures.
        Platform.Instance().PayProviderImpl.GetOrderURL = "http://api.platform.example/api/gettimestamp";
        Platform.Instance().PayProviderImpl.CheckOrderURL = "http://api.platform.example/api/gettimestamp";

        Hylm.PayAndConfirm(PAY_JSON);
        JSONObject pay = payResult();
        GSDKJNI.StartCheckOrder("800001");

        assertEquals(EPayResultStatus.Failed.getValue(), pay.getInt("Status"));
        // The pay failure text names JSONObject and no store screen opens; the check reports
        // Status 3, JsonError.
        assertTrue(pay.getString("InternalErrorStr").contains("JSONObject"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(3, new JSONObject(Hylm.AwaitUnity("OnJavaCheckOrderResult")).getInt("Status"));
    }

    @Test
    public void orderWithACheckOrderReachesTheListener() throws Exception {
        game = Hylm.Launch();
        // After SetReturnCheckOrder, the check order string reaches OnJavaReturnCheckOrder without
        // the store screen returning any result.
        GSDKJNI.SetReturnCheckOrder();

        Hylm.PayAndConfirm(PAY_JSON);
        Intent request = Hylm.Open(DangBeiPayActivity.class).get().getIntent();

        long order = Long.parseLong(request.getStringExtra("order"));
        assertEquals(String.valueOf(order + 800000), Hylm.AwaitUnity("OnJavaReturnCheckOrder"));
    }

    @Test
    public void backOnTheConfirmScreenCancels() throws Exception {
        game = Hylm.Launch();
        GSDKJNI.StartPayWithGUI(PAY_JSON, "");
        BaseBeforPayActivity confirm = Hylm.Open(BaseBeforPayActivity.class).get();

        // Back is sent as a key down followed by a key up; this cancels, finishes the confirm
        // screen and starts nothing.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(EPayResultStatus.Cancelled.getValue(), payResult().getInt("Status"));
        assertTrue(confirm.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedOrderModeNeedsThePayKey() throws Exception {
        game = Hylm.Launch();
        // An empty order URL selects the signed order mode, whose order IDs are above 100000.
        Platform.Instance().PayProviderImpl.GetOrderURL = "";

        Hylm.PayAndConfirm(PAY_JSON);
        Intent request = Hylm.Open(DangBeiPayActivity.class).get().getIntent();
        assertTrue(Long.parseLong(request.getStringExtra("order")) > 100000);
        // A user ID and extra info containing spaces, & and = must still lead to a store screen.
        Hylm.PayAndConfirm(PAY_JSON.replace("u42", "u 42&vip=1").replace("cp-7", "cp=7&slot=2"));
        Hylm.Open(DangBeiPayActivity.class);

        // A wrong pay key makes the order request fail, and no store screen opens.
        Platform.Instance().GSDK_PayKey = "not-the-pay-key";
        Hylm.PayAndConfirm(PAY_JSON);
        assertEquals(EPayResultStatus.Failed.getValue(), payResult().getInt("Status"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedOrderFailsWithoutTheStorePayScreen() throws Exception {
        game = Hylm.Launch();

        // A pay JSON without PropID is refused, so the result is Failed.
        Hylm.PayAndConfirm("{\"PropName\":\"no prop id\",\"PriceInCurrency\":100}");

        assertEquals(EPayResultStatus.Failed.getValue(), payResult().getInt("Status"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void badPayJsonStartsNothing() {
        game = Hylm.Launch();

        // A non-numeric price and text that is not JSON are both dropped: no screen opens and
        // nothing reaches Unity.
        GSDKJNI.StartPayWithGUI("{\"PropID\":\"gem60\",\"PriceInCurrency\":\"lots\"}", "");
        GSDKJNI.StartPayWithGUI("not json", "");
        Hylm.Idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Hylm.Unity("OnJavaPayResult").isEmpty());
    }

    @Test
    public void simPayProviderSucceedsAtOnce() {
        game = Hylm.Launch();
        List<PayResultInfo> results = new ArrayList<>();

        // SimPayProvider calls the handler before returning, so the list already holds a Succeed
        // result.
        new SimPayProvider(Platform.Instance()).StartPayWithGUI(new PayInfo(), results::add);

        assertEquals(EPayResultStatus.Succeed, results.get(0).Status);
    }
}
