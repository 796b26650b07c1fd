/*
 * Pay provider that reports every payment as succeeded at once, calling the handler synchronously
 * with no order number and no screen.
 */
package com.garreren.platformWrap;

import android.util.Log;

import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayProviderBase;
import com.garreren.gsdk.core.pay.PayResultInfo;

public class SimPayProvider extends PayProviderBase implements IPayProvider {
    public SimPayProvider(PlatformBase platformImpl) {
        super(platformImpl);
    }

    public String GetExchangeName() {
        // 这里需要写定你的货币与人民币之间的兑换后的货币名称
        return "Currency";
    }

    /**
     * One unit per yuan here, against 100 in DBPayProvider.
     */
    public float GetExchangeRate() {
        // 这里需要写定货币与人民币之间的兑换汇率，详情请见SDK接入文档
        return 1;
    }

    public void Initialize() {
        super.Initialize();
    }

    /**
     * Unlike DBPayProvider, this does not call the base StartPayWithGUI before reporting.
     */
    public void StartPayWithGUI(PayInfo payInfo, IPayHandler payHandler) {
        Log.i(getClass().getSimpleName(), "StartPayWithGUI Called!!!!!");
        PayResultInfo info = new PayResultInfo();
        info.Status = EPayResultStatus.Succeed;
        payHandler.Callback(info);
    }
}
