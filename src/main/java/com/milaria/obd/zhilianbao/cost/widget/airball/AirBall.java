package com.milaria.obd.zhilianbao.cost.widget.airball;

import android.graphics.Bitmap;

/**
 * 气球
 */
public class AirBall {
    /**
     * 气球内显示数值
     */
    private String value;
    /**
     * 气球内显示图片
     */
    private Bitmap icon;
    /**
     * 气球内气体颜色
     */
    private int color;
    /**
     * 代码
     */
    private String typeCode;
    /**
     * 形状
     */
    private ShapeHolder shapeHolder;

    /**
     * 初始化一个气球对象
     *
     * @param value    气球内显示数值
     * @param icon     气球内显示图片
     * @param color    气球内气体颜色
     * @param typeCode 类型
     */
    public AirBall(String value, Bitmap icon, int color, String typeCode) {
        // The value goes through setValue, so a non-numeric string is stored as "0" from the
        // start.
        setColor(color);
        setIcon(icon);
        setTypeCode(typeCode);
        setValue(value);
    }

    /**
     * @return the typeCode
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * @param typeCode the typeCode to set
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * @return the shapeHolder
     */
    public ShapeHolder getShapeHolder() {
        // The constructor never sets this, so it stays null until setShapeHolder is called.
        return shapeHolder;
    }

    /**
     * @param shapeHolder the shapeHolder to set
     */
    public void setShapeHolder(ShapeHolder shapeHolder) {
        this.shapeHolder = shapeHolder;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public boolean setValue(String value) {
        // Only strings that Double.valueOf accepts are kept. For example, "12.5" is stored and the
        // call returns true, while "abc" stores "0" and returns false.
        try {
            Double.valueOf(value);
            // The original text is kept, so "1e3" stays "1e3" and is not turned into "1000".
            this.value = value;
            return true;
        } catch (NumberFormatException e) {
            this.value = "0";
            return false;
        }
    }

    /**
     * @return the icon
     */
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * @return the color
     */
    public int getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Gives "value,typeCode", for example "12.5,fuel"; a null typeCode prints as "null".
        return value + "," + typeCode;
    }
}
