/*
 * Keeps the platform's point with just a two-argument constructor, for pixel positions.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

/**
 * A screen point in pixels (public x and y), used to mark the map area inside the home lists.
 */
public class Point extends android.graphics.Point {

    public Point(int x, int y) {
        super(x, y);
    }
}
