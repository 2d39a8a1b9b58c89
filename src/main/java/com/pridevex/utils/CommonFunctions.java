/*
 * Static helpers that convert lengths between Box2D metres and pixels, split a speed and an angle
 * into x and y velocity parts, pick a random element of a set, convert angles between degrees and
 * radians, and size buttons and fonts from the game's local world width and height. The font
 * sizing first fills a FontUtils with sizes, paddings and button dimensions. It then builds the
 * fonts and skin from those stored sizes through the game's UI manager, so the sizes must be set
 * before setUpFonts runs.
 */
package com.pridevex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.kingcan.BucketBallHome;

import java.util.Random;
import java.util.Set;

public class CommonFunctions {

	/**
	 * Multiplies metres by the metres-to-pixels factor, then subtracts the pixel offset;
	 * pixelToBox2d adds the offset back before dividing, so the two round-trip when given the same
	 * pixelTruncate.
	 */
	public static float box2dToPixels(float len, float pixelTruncate) {
		return len * AssetProperties.METERS_TO_PIXELS - pixelTruncate;
	}

	public static float pixelToBox2d(float len, float pixelTruncate) {
		return (len + pixelTruncate) / AssetProperties.METERS_TO_PIXELS;
	}

	/**
	 * Writes magnitude*cos(theta) and magnitude*sin(theta) into the given vector and returns that
	 * same vector; theta must be in radians, so convert degree angles with convertDegreesToRadians
	 * first. Example: magnitude 10 and theta π/2 give about (0, 10).
	 */
	public static Vector2 workOutXYVelocityComponents(float magnitude,
			float theta, Vector2 velocity) {
		return velocity.set(
				(float) (magnitude * Math.cos(theta)),
				(float) (magnitude * Math.sin(theta)));
	}

	/**
	 * Same split as the Vector2 overload, written into the Point through its setters.
	 */
	public static Point workOutXYVelocityComponents(float magnitude,
			float theta, Point velocity) {
		float x = (float) (magnitude * Math.cos(theta));
		float y = (float) (magnitude * Math.sin(theta));
		velocity.setX(x);
		velocity.setY(y);
		return velocity;
	}
	
	/**
	 * Draws an index from 0 to size-1 and walks the set's iteration order to that element; an
	 * empty set makes nextInt(0) throw IllegalArgumentException, and each call builds a new
	 * Random.
	 */
	public static Object getRandomKeyFromSet(Set set){
		int size = set.size();
		int item = new Random().nextInt(size);
	   int i = 0;
	   for(Object obj : set)
	   {
	      if (i == item){
	          return obj;
	      }
	      i = i + 1;
	   }
	   return null;
	}
	
	/**
	 * Width is the local world width divided by buttonScale, e.g. 480 / 4 = 120; the atlas region
	 * is wrapped in an Image only to read its size.
	 */
	public static ScreenScalings workOutButtonScalings(BucketBallHome game, String buttonRegion, float buttonScale){
		Image buttonImage = new Image(game.getAssetsManager().getTextureAtlas().findRegion(buttonRegion));
		ScreenScalings scalings = new ScreenScalings();
		scalings.setItemWidth(game.getScreenDetails().getLocalWorldWidth() / buttonScale);
		// The height keeps the image's height-to-width ratio at the item width.
		scalings.setItemHeight(scalings.getItemWidth() * buttonImage.getHeight() / buttonImage.getWidth());
		
		return scalings;
	}
	
	/**
	 * Large size is the menu-scaled world height / 100 and capital is / 60, so capital is about
	 * 1.67 times large; small is large times the large-to-small scale, rounded to a whole number.
	 * Button width is world width over BUTTON_SCALE_FACTOR, and height is half of that width.
	 */
	public static FontUtils workOutFontScalings(BucketBallHome game){
		FontUtils fontUtils = new FontUtils();
		float calcInstructionsHeight = AssetProperties.MENU_HEIGHT_SCALING_FACTOR * game.getScreenDetails().getLocalWorldHeight();
		fontUtils.setLargeFontSize(calcInstructionsHeight / 100f);
		fontUtils.setCapitalFontSize(calcInstructionsHeight / 60f);
		fontUtils.setSmallFontSize(Math.round(fontUtils.getLargeFontSize() * AssetProperties.INSTRUCTIONS_LARGE_TO_SMALL_FONT_SCALE));
		fontUtils.setTableLeftPad((AssetProperties.INSTRUCTIONS_WIDTH_SCALING_FACTOR * game.getScreenDetails().getLocalWorldHeight() / 100f)/2f);
		fontUtils.setCellBottomPadding(AssetProperties.INSTRUCTIONS_CELL_PADDING_FACTOR * fontUtils.getSmallFontSize());
		
		fontUtils.setButtonScale(AssetProperties.BUTTON_SCALE_FACTOR);
		
		fontUtils.setButtonWidth(game.getScreenDetails().getLocalWorldWidth() / fontUtils.getButtonScale());
		fontUtils.setButtonHeight(fontUtils.getButtonWidth() / 2);
		
		setUpFonts(game, fontUtils);
		
		return fontUtils;
	}
	
	/**
	 * Creates the title, text and capital fonts at the sizes already stored, sets their colours
	 * and builds the skin from the title font; the fonts are later released by FontUtils.dispose.
	 */
	private static void setUpFonts(BucketBallHome game, FontUtils fontUtils){		
		fontUtils.setTitleFont(game.getUiManager().createFont(fontUtils.getLargeFontSize()));
	     fontUtils.getTitleFont().setColor(Color.DARK_GRAY);
	     
	     fontUtils.setTextFont(game.getUiManager().createFont(fontUtils.getSmallFontSize()));
		fontUtils.getTextFont().setColor(Color.BLACK);
		
		fontUtils.setCapitalFont(game.getUiManager().createFont(fontUtils.getCapitalFontSize()));
		fontUtils.getCapitalFont().setColor(Color.DARK_GRAY);
		
		fontUtils.setSkin(game.getUiManager().createBasicSkinCheckedColor(fontUtils.getTitleFont()));
	}
	
	/**
	 * Multiplies by π/180, so 90 degrees gives about 1.5708; convertRadiansToDegrees multiplies by
	 * 180/π instead.
	 */
	public static double convertDegreesToRadians(float angle){
		return angle * (Math.PI / 180);
	}
	
	public static double convertRadiansToDegrees(float angle){
		return angle * (180 / Math.PI);
	}
}
