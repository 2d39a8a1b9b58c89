/*
 * Holds a screen's computed font sizes, table and cell paddings, button dimensions, three
 * BitmapFonts and a Skin, as filled by CommonFunctions.workOutFontScalings. Every value is a plain
 * field set without checks, so a getter returns 0 or null until its setter has run. The holder
 * owns the three fonts, and dispose releases whichever of them were set; the skin is not released
 * there.
 */
package com.pridevex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class FontUtils {
   /**
    * Set by CommonFunctions, where smallFontSize is rounded to a whole number and capitalFontSize
    * is about 1.67 times largeFontSize.
    */
   private float capitalFontSize;
   private float largeFontSize;
   private float smallFontSize;
   private float tableLeftPad;
   private float cellBottomPadding;
   private BitmapFont capitalFont;
   private BitmapFont titleFont;
   private BitmapFont textFont;
   /**
    * Divides the world width to give buttonWidth; buttonHeight is then half of buttonWidth.
    */
   private float buttonScale;
   private Skin skin;
   private float buttonWidth;
   private float buttonHeight;
   
   
	public void setCapitalFontSize(float capitalFontSize) {
		this.capitalFontSize = capitalFontSize;
	}
	public void setCapitalFont(BitmapFont capitalFont) {
		this.capitalFont = capitalFont;
	}
	public BitmapFont getCapitalFont() {
		return capitalFont;
	}
	public float getCapitalFontSize() {
		return capitalFontSize;
	}
	public float getTableLeftPad() {
		return tableLeftPad;
	}
	public void setTableLeftPad(float tableLeftPad) {
		this.tableLeftPad = tableLeftPad;
	}
	public float getLargeFontSize() {
		return largeFontSize;
	}
	public void setLargeFontSize(float largeFontSize) {
		this.largeFontSize = largeFontSize;
	}
	public float getSmallFontSize() {
		return smallFontSize;
	}
	public void setSmallFontSize(float smallFontSize) {
		this.smallFontSize = smallFontSize;
	}
	public float getCellBottomPadding() {
		return cellBottomPadding;
	}
	public void setCellBottomPadding(float cellBottomPadding) {
		this.cellBottomPadding = cellBottomPadding;
	}
	public float getButtonScale() {
		return buttonScale;
	}
	public void setButtonScale(float buttonScale) {
		this.buttonScale = buttonScale;
	}
	public Skin getSkin() {
		return skin;
	}
	public void setSkin(Skin skin) {
		this.skin = skin;
	}
	public BitmapFont getTitleFont() {
		return titleFont;
	}
	public void setTitleFont(BitmapFont titleFont) {
		this.titleFont = titleFont;
	}
	public BitmapFont getTextFont() {
		return textFont;
	}
	public void setTextFont(BitmapFont textFont) {
		this.textFont = textFont;
	}
	public float getButtonWidth() {
		return buttonWidth;
	}
	public void setButtonWidth(float buttonWidth) {
		this.buttonWidth = buttonWidth;
	}
	public float getButtonHeight() {
		return buttonHeight;
	}
	public void setButtonHeight(float buttonHeight) {
		this.buttonHeight = buttonHeight;
	}
	
	/**
	 * The label draws with titleFont, so setTitleFont must have run first, and the label cannot be
	 * used once dispose has released that font.
	 */
	public Label getLabelFromTitleFont(String text, Color color){
		return new Label(text, new Label.LabelStyle(titleFont, color));
	}
	
	/**
	 * Each font is null-checked because its setter may never have run; the fields keep their
	 * references afterwards, so the fonts must not be used after this call.
	 */
	public void dispose(){
		
		if (titleFont != null)
			titleFont.dispose();
		
		if (textFont != null)
			textFont.dispose();
		
		if (capitalFont != null)
			capitalFont.dispose();
	}
}
