/*
 * Lists the nine expense categories used to filter and label records. Each carries the string sent
 * in requests, the display name shown in the title, an index, and resource ids for its icon,
 * colour and list ball icon.
 */
package com.milaria.obd.zhilianbao.cost;

import com.milaria.obd.zhilianbao.R;

public enum Type {
    TC("tc", "停车", 0, R.drawable.icon_3, R.color.consume_tc, R.drawable.ball_type_tc),
    JY("jy", "油费", 1, R.drawable.icon_7, R.color.consume_jy, R.drawable.ball_type_jy),
    XC("xc", "洗车", 2, R.drawable.icon_5, R.color.consume_xc, R.drawable.ball_type_xc),
    GL("gl", "过路", 3, R.drawable.icon_9, R.color.consume_gl, R.drawable.ball_type_gl),
    WX("wx", "维修", 4, R.drawable.icon_2, R.color.consume_wx, R.drawable.ball_type_wx),
    YP("yp", "用品", 5, R.drawable.icon_6, R.color.consume_yp, R.drawable.ball_type_yp),
    BY("by", "保养", 6, R.drawable.icon_4, R.color.consume_by, R.drawable.ball_type_by),
    QT("qt", "其他", 7, R.drawable.icon_8, R.color.consume_qt, R.drawable.ball_type_qt),
    WZ("wz", "违章", 8, R.drawable.icon_1, R.color.consume_wz, R.drawable.ball_type_wz);

    // 类型
    public String value;
    // 名称
    public String name;
    // 选择时图片
    public int drawable;
    // 列表中图片
    public int drawableBall;
    // 标志颜色
    public int color;
    // 索引
    public int index;

    /**
     * Arguments go in the order value, name, index, icon, colour, ball icon, which is not the
     * field order; type.name reads the public field, not the enum's name() method.
     */
    private Type(String value, String name, int index, int drawable, int color,
                 int drawableBall) {
        this.index = index;
        this.value = value;
        this.name = name;
        this.drawable = drawable;
        this.drawableBall = drawableBall;
        this.color = color;
    }

}
