package com.pridevex.utils;

/**
 * The width and height, in world units, that an item such as a button is drawn at.
 */
public class ScreenScalings {
	/**
	 * Both are 0 until set; nothing here keeps them positive.
	 */
	private float itemWidth;
	private float itemHeight;

	public float getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(float itemWidth) {
		this.itemWidth = itemWidth;
	}

	public float getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
	}
}
