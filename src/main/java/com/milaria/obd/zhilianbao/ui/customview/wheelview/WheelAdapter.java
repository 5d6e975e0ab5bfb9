package com.milaria.obd.zhilianbao.ui.customview.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
	 * 获取条目数量
	 * @return the wheel items count
	 */
	 int getItemsCount();
	
	/**
	 * 获取指定位置的条目
	 * @return the wheel item at the given index
	 */
	 String getItem(int index);
	
	/**
	 * 获取条目字符串的最大长度(宽度，字数)
	 * @return maximum item length
	 */
	 int getMaximumLength();
}
