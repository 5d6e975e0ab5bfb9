/*
 * The position is kept in the holder's own fields, but the size lives in the wrapped drawable's
 * Shape, so width and height changes act directly on what the drawable draws. Each size setter
 * reads the other side back from the Shape, so the two can be changed one at a time.
 */
package com.milaria.obd.zhilianbao.cost.widget.airball;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * One ball of AirBubbleView: its shape and where it is drawn. The float properties "x", "y",
 * "width" and "height" are the targets of the view's nineoldandroids animations, which find these
 * getters and setters by name; width and height resize the shape itself.
 */
public class ShapeHolder {
	private float x;
	private float y;
	/**
	 * final, so a holder and its drawable stay paired for the holder's whole life.
	 */
	private final ShapeDrawable shape;
	private Paint paint;

	public ShapeHolder(ShapeDrawable shape) {
		this.shape = shape;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return shape.getShape().getWidth();
	}

	public void setWidth(float width) {
		Shape s = shape.getShape();
		// resize keeps the current height, so width alone changes; a 40 x 40 shape set to width 60
		// becomes 60 x 40.
		s.resize(width, s.getHeight());
	}

	public float getHeight() {
		return shape.getShape().getHeight();
	}

	public void setHeight(float height) {
		Shape s = shape.getShape();
		// The mirror of setWidth: the width is read back so that only the height moves, and 40 x
		// 40 set to height 25 becomes 40 x 25.
		s.resize(s.getWidth(), height);
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
