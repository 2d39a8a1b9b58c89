package com.pridevex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.pridevex.frameworks.gdx.assets.AssetProperties;

/**
 * Makes the fonts and basic skins the screens and panels use. Fonts are generated from
 * AssetProperties.FONT_FILE; the caller owns each font and skin it is given.
 */
public class UiManager {

	private FreeTypeFontGenerator generator;

	/**
	 * The size is in pixels and is rounded to a whole number.
	 */
	public BitmapFont createFont(float size) {
		// Made on the first font and reused for every later size until dispose.
		if (generator == null) {
			generator = new FreeTypeFontGenerator(Gdx.files.internal(AssetProperties.FONT_FILE));
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// FreeType takes whole pixel sizes: 23.6 gives a 24-pixel font.
		parameter.size = Math.round(size);
		return generator.generateFont(parameter);
	}

	/**
	 * A skin holding the font under AssetProperties.FONT_NAME and a default text button style
	 * whose checked text shows in another colour.
	 */
	public Skin createBasicSkinCheckedColor(BitmapFont font) {
		Skin skin = createBasicSkinNoCheckedColor(font);
		// Changes the style already stored in this new skin, so only this skin gets gold checked
		// text.
		skin.get(TextButtonStyle.class).checkedFontColor = Color.GOLD;
		return skin;
	}

	/**
	 * A skin holding the font under AssetProperties.FONT_NAME and a default text button style.
	 */
	public Skin createBasicSkinNoCheckedColor(BitmapFont font) {
		Skin skin = new Skin();
		skin.add(AssetProperties.FONT_NAME, font);
		TextButtonStyle textButtonStyle = new TextButtonStyle();
		// Read back from the skin, so the style uses the font as stored under FONT_NAME.
		textButtonStyle.font = skin.getFont(AssetProperties.FONT_NAME);
		textButtonStyle.fontColor = Color.WHITE;
		skin.add("default", textButtonStyle);
		return skin;
	}

	public void dispose() {
		if (generator != null) {
			generator.dispose();
			// Cleared so a later createFont opens a new generator rather than using the disposed
			// one.
			generator = null;
		}
	}
}
