/*
 * Records the window size in pixels from Gdx.graphics, its width-to-height ratio and whether that
 * ratio changed since the last reading. It also holds a local world width and height that start
 * from the asset constants and can be overridden. The constructor reads the screen once, and
 * establishScreenSize can be called again to refresh these values.
 */
package com.pridevex.utils;

import com.badlogic.gdx.Gdx;
import com.pridevex.frameworks.gdx.assets.AssetProperties;

public class ScreenDetails {
	private int availableWidth = 0;
	private int availableHeight = 0;
	private Float aspectRatio = 0f;
	/**
	 * Starts true; establishScreenSize sets it false only when the new ratio exactly equals the
	 * previous one.
	 */
	private boolean aspectRatioChanged = true;
	private float localWorldWidth = AssetProperties.WORLD_WIDTH;
	private float localWorldHeight = AssetProperties.WORLD_HEIGHT;
	private float runLine;

	public ScreenDetails(float runLine) {
		super();
		
		establishScreenSize();
		this.runLine = runLine;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public int getAvailableWidth() {
		return availableWidth;
	}

	public int getAvailableHeight() {
		return availableHeight;
	}

	public boolean isAspectRatioChanged() {
		return aspectRatioChanged;
	}

	public void establishScreenSize() {

		availableHeight = Gdx.graphics.getHeight();
		availableWidth =  Gdx.graphics.getWidth();

		// Example: 1920 by 1080 gives about 1.778; a zero height gives Infinity, or NaN if the
		// width is also zero, because float division does not throw.
		float calcRatio = (float) availableWidth / (float) availableHeight;
		// The first reading compares against 0, so the flag stays true for any nonzero width; a
		// NaN ratio never compares equal either.
		if (calcRatio == aspectRatio) {
			aspectRatioChanged = false;
		} else {
			aspectRatioChanged = true;
		}

		aspectRatio = calcRatio;
		runLine = (((float) availableHeight) / runLine);
	}

	public float getLocalWorldWidth() {
		return localWorldWidth;
	}

	public void setLocalWorldWidth(float localWorldWidth) {
		this.localWorldWidth = localWorldWidth;
	}

	public float getLocalWorldHeight() {
		return localWorldHeight;
	}

	public void setLocalWorldHeight(float localWorldHeight) {
		this.localWorldHeight = localWorldHeight;
	}
}
