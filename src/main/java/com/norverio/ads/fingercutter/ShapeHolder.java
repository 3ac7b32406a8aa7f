package com.norverio.ads.fingercutter;

import android.graphics.Bitmap;

/**
 * A bitmap with a position; ObjectAnimator moves it through the public float setters.
 */
public class ShapeHolder {
	private float x = 0, y = 0;
	private Bitmap shape;

	public ShapeHolder(Bitmap shape) {
		this.shape = shape;
	}

	public Bitmap getShape() {
		return shape;
	}

	public float getX() {
		return x;
	}

	/**
	 * Property animators look these setters up by name, so keep them public and taking float.
	 */
	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

}
