/*
 * Two ints set once in the constructor and never changed afterwards.
 */
package com.milaria.obd.zhilianbao.cost.widget.airball;

/**
 * A slot of AirBubbleView where a ball is placed: the top-left corner of the ball, in pixels.
 */
public class AirBallPostion {
	private final int posX;
	private final int posY;

	public AirBallPostion(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
}
