package com.garreren.gsdk.core.pay;

import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;

/**
 * 支付实例接口
 *
 */
public interface IPayProvider
{
	/**
	 * 初始化
	 */
	void Initialize();

	/**
	 * 启动支付
	 * @param payinfo
	 */
	void StartPayWithGUI(PayInfo payinfo, IPayHandler payHandler);
	
	/**
	 * 获取支付使用的用户标识
	 */
	String getPayUserId();
	
	/**
	 * 开始查询
	 * @param authPropId	授权的道具号
	 * @param authHandler
	 */
	void StartAuthPermissionGUI(String userId, String authPropId,AuthPermissionHandler authHandler);
	
	/**
	 * 开始查询结果
	 * @param payId	支付标识
	 * @param checkOrderHandler	查询处理器
	 */
	void StartCheckOrder(String payId,ICheckOrderHandler checkOrderHandler);
	
	/**
	 * These report the currency conversion the provider uses; PayInfo.ExchangeRate holds a rate of
	 * the same form.
	 */
	float GetExchangeRate();
	String GetExchangeName();
}
