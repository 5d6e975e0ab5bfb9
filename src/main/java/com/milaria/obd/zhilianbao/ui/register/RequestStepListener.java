/*
 * Declares the step numbers of the registration flow and the calls a step fragment makes on its
 * host to move between steps. The fragments here call requestStep with a group and step number on
 * init, requestNextStep on success and showStep to jump back.
 */
package com.milaria.obd.zhilianbao.ui.register;

public interface RequestStepListener {
    final int INPUT_PHONE = 0;
    final int INPUT_IDENTIFYING_CODE = 1;
    final int INPUT_PASSWORD = 2;
    final int READ_OBDID_HINT_1 = 3;
    /**
     * The values do not follow declaration order: INPUT_OBDID is 4 while the hint steps are 3 and
     * 5 to 8.
     */
    final int READ_OBDID_HINT_2 = 5;
    final int READ_OBDID_HINT_3 = 6;
    final int READ_OBDID_HINT_4 = 7;
    final int READ_OBDID_HINT_5 = 8;
    final int INPUT_OBDID = 4;
    final int INPUT_DRIVER_LICENSE = 9;
    final int INPUT_CAR_INFO = 10;
    final int INPUT_DRIVER_INFO = 12;
    public final int INPUT_CAR_LICENSE = 11;
    public final int COMPLETE = 13;

    /** 请求下一步 */
    void requestNextStep();
    /** 请求上一步 */
    void requestPreviousStep();

    /** 请求指定的步骤, group:第几组请求; step:步骤 */
    void requestStep(int group, int step);

    /** 显示指定的步骤, group:第几组请求; step:步骤 */
    void showStep(int group, int step);

}
