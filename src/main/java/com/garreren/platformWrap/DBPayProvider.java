/*
 * Runs a payment through the Dangbei pay screen in two stages. StartPayWithGUI keeps the handler,
 * requests an order through the base class, and on success saves the order numbers in static
 * fields and opens DangBeiPayActivity for a result. Platform.OnActivityResult feeds that result to
 * OnPayResult, which reports it to the saved handler with the saved check order. OnPayResult
 * depends on an earlier StartPayWithGUI, and a second payment overwrites both saved values.
 */
package com.garreren.platformWrap;

import android.content.Intent;
import android.util.Log;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayProviderBase;
import com.garreren.gsdk.core.pay.PayResultInfo;
import com.garreren.gsdk.core.pay.getOrder.EGetOrderStatus;
import com.garreren.gsdk.core.pay.getOrder.GetOrderInfo;
import com.garreren.gsdk.core.pay.getOrder.IGetOrderHandler;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

public class DBPayProvider extends PayProviderBase implements IPayProvider {

	public static String TAG = DBPayProvider.class.getSimpleName();
    /**
     * Request code that Platform.OnActivityResult matches to send the pay screen's result to
     * OnPayResult.
     */
    public static int DBPay_RequestCode = 50001;

	public Platform PlatformImpl;
    private IPayHandler curPayHandler = null;

    private static String getOrderID;	//通过 PID 订单号进行请求后获取的 Data 中的 Order 订单号
	private static String checkOrder;	//通过 PID 订单号进行请求后获取的 Data 中的 CheckOrder 二维码订单号

    public DBPayProvider(IPlatform platformImpl) {
        super(platformImpl);
        PlatformImpl = (Platform) platformImpl;
    }

    public String GetExchangeName() {
        // 这里需要写定你的货币与人民币之间的兑换后的货币名称
        return "Currency";
    }

    /**
     * StartPayWithGUI divides PriceInCurrency by this same figure, 100, when it passes the price
     * to the pay screen.
     */
    public float GetExchangeRate() {
        // 这里需要写定货币与人民币之间的兑换汇率，详情请见SDK接入文档
        return 100;
    }

    public void Initialize() {
        super.Initialize();
    }

	//回调调用的方法
	//1：充值成功
	//2：充值失败
	//3 : 订单信息获取失败（PID 为空或不正确）
    public void OnPayResult(int code) {
	try {
	    if(code == 1) {
                PayResultInfo info = new PayResultInfo();
                info.Status = EPayResultStatus.Succeed;
                info.OrderIDStr = checkOrder;
				Log.i("checkOrder----",checkOrder);
                curPayHandler.Callback(info);
	    }
	    else if(code == 2) {
				PayResultInfo info = new PayResultInfo();
				info.Status = EPayResultStatus.Failed;
				info.OrderIDStr = checkOrder;
				Log.i("checkOrder----",checkOrder);
				curPayHandler.Callback(info);
	    }
		else if(code == 3) {
				PayResultInfo info = new PayResultInfo();
				info.Status = EPayResultStatus.InternalError;
				info.OrderIDStr = checkOrder;
				Log.i("checkOrder----",checkOrder);
				info.InfoStr = "订单信息获取失败（PID为空或不正确）";
	            curPayHandler.Callback(info);
	    }
		else {
				PayResultInfo info = new PayResultInfo();
				info.Status = EPayResultStatus.InternalError;
				info.OrderIDStr = checkOrder;
				Log.i("checkOrder----",checkOrder);
				info.InfoStr = "文档中未书明的返回值:" + code;
	            curPayHandler.Callback(info);
	    }
	} catch (Exception e) {
	    Log.i(TAG, "OnPayResult: fail !!!!!!!!!!!!!!!!!!!!!!!!!!!");
	    e.printStackTrace();
	}
    }

    public void StartPayWithGUI(final PayInfo payInfo, final IPayHandler payHandler) {
        // Base-class handling runs first; the handler is then kept for OnPayResult, which has no
        // other way to reach it.
        super.StartPayWithGUI(payInfo, payHandler);
        curPayHandler = payHandler;

        Log.i(getClass().getSimpleName(), "StartPayWithGUI Called!!!!!");
        StartGetOrder(payInfo, null, new IGetOrderHandler() {
            @Override
			public void Callback(GetOrderInfo orderInfo) {
				if(orderInfo.Status == EGetOrderStatus.Succeed) {
					// Saved before the pay screen opens so that OnPayResult can tag its result
					// with checkOrder.
					getOrderID = orderInfo.Order;
					checkOrder = orderInfo.CheckOrder;
					Intent intent = new Intent();
					intent.setClass(PlatformImpl.MainActivity,
							DangBeiPayActivity.class);
					intent.putExtra("PID", payInfo.PropID);
					intent.putExtra("Pname", payInfo.PropName);
                    intent.putExtra("Pprice", String.valueOf(payInfo.PriceInCurrency / 100));
					intent.putExtra("Pdesc", payInfo.PropDesc);
					intent.putExtra("order", orderInfo.Order);// 将 Data中的 Order 号存起来
					PlatformImpl.MainActivity.startActivityForResult(intent,
							DBPay_RequestCode);
				} else {
					// A failed order request ends the payment here without opening the pay screen,
					// reporting the order error text and no order number.
					PayResultInfo info = new PayResultInfo();
					info.Status = EPayResultStatus.Failed;
					info.InternalErrorStr = orderInfo.ErrorMsg;
					payHandler.Callback(info);
				}
            }
        });
    }
}
