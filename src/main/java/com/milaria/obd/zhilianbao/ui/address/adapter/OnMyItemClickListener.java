/*
 * Callback through which the address list adapters report a touched row's position and one of the
 * operation codes below; the adapters here send only OPERATION_TO_DETAIL.
 */
package com.milaria.obd.zhilianbao.ui.address.adapter;

public interface OnMyItemClickListener {
    
    // 结果当前项
    int OPERATION_ITEM = 1;
    // 跳转到编辑类型
    int OPERATION_EDIT_TYPE = 2;
    // 直接加入常用位置
    int OPERATION_ADD_TO_USUAL = 3;
    // 跳转到详情界面
    int OPERATION_TO_DETAIL = 4;
    // 删除一项
    int OPERATION_DELETE = 5;
    // 跳转到发送到车
    int OPERATION_SENDTOCAR_TYPE = 6;
    
    // 选项点击事件回调
    void onMyItemClick(int position, int operationType);
    
}
