package com.milaria.obd.zhilianbao.cost;

/**
 * 消耗详情列表View公共接口
 * 
 */
public interface ConsumeDetail {

	/**
	 * 当前的模式，日周月
	 * 
	 * @return
	 */
	public int getCurrentMode();

	/**
	 * 当前类型
	 * 
	 * @return
	 */
	public Type getCurremtType();
}
