/*
 * Shows the player's remaining ball count as a coloured number in the bottom-left corner of its
 * own stage. The constructor copies the ball side from GamePlay, builds a camera, fit viewport and
 * stage over the local world size, generates a font scaled to that side, places a label in a table
 * and sets the starting count. Callers then pass each new count to updateUnusedBallPanel, which
 * recolours the label by warning level. dispose frees the stage, skin and generated font.
 */
package com.pridevex.frameworks.gdx.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.utils.TimeCounter;

import java.util.ArrayList;
import java.util.List;

public class UnusedBallsPanel {

    private OrthographicCamera camera;
    private Viewport viewport;
    private Stage stage;
    private float width;
    private float height;
    private GamePlay gamePlay;
    private BitmapFont font;
    private Skin skin;
    private Label ballLabel;
    private Label.LabelStyle labelStyle;
    private float BALLSIDE;
    private Integer ballCount = 0;
    private Table table;
    private List<Image> ballImages;
    private TimeCounter noGoldBallTimeCounter;

    public UnusedBallsPanel(GamePlay gamePlay){

        // BALLSIDE must be read first because setUpFont and populateTable size the font and
        // padding from it.
        BALLSIDE = gamePlay.getBallSide();
        // baseSetUp stores gamePlay, which setUpFont needs to reach the UI manager; the font must
        // exist before the label, and the label before the table.
        baseSetUp(gamePlay);
        setUpFont();
        setUpImagesAndLabels();
        populateTable();
        updateUnusedBallPanel(gamePlay.getBallCount());
        viewport.setWorldSize(width, height);
        viewport.apply();
        camera.update();

    }

    private void setUpFont(){

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(AssetProperties.FONT_FILE));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font pixel size is five ball sides, rounded; a side of 6.3 gives 31.5 and so size 32.
        parameter.size = Math.round(BALLSIDE * 5f);
        parameter.borderColor = Color.WHITE;

        font = generator.generateFont(parameter);
        // The generator is needed only to build this one font, so it is freed at once, while the
        // font stays owned by this panel until dispose.
        generator.dispose();
        skin = gamePlay.getBucketBallHome().getUiManager().createBasicSkinNoCheckedColor(font);

    }

    private void setUpImagesAndLabels(){

        labelStyle = new Label.LabelStyle(font, Color.GREEN);
        // The label starts showing 0 in green; the constructor replaces this right away with
        // GamePlay's real count.
        ballLabel = new Label(ballCount.toString(), labelStyle);


    }

    public void baseSetUp(GamePlay gamePlay){

        this.gamePlay = gamePlay;
        width = gamePlay.getBucketBallHome().getScreenDetails().getLocalWorldWidth();
        height = gamePlay.getBucketBallHome().getScreenDetails().getLocalWorldHeight();
        camera = new OrthographicCamera();
        viewport = new FitViewport(width, height, camera);
        stage = new Stage(viewport, gamePlay.getBucketBallHome().getSpriteBatch());

    }

    public void updateUnusedBallPanel(int ballCountIn){
        ballCount = ballCountIn;
        updateFontStyle();
    }

    // colours the count green, orange or red depending on the warning levels
    private void updateFontStyle(){

        // Counts above the amber level are green, counts above the red level up to amber are
        // orange, and anything else, including zero or negatives, is red; were the levels 10 and
        // 3, a count of 5 would show orange and 3 red.
        if (ballCount > AssetProperties.BALL_AMBER_WARNING_LEVEL){
            labelStyle = new Label.LabelStyle(font, Color.GREEN);
        }
        else if (ballCount > AssetProperties.BALL_RED_WARNING_LEVEL && ballCount <= AssetProperties.BALL_AMBER_WARNING_LEVEL){
            labelStyle = new Label.LabelStyle(font, Color.ORANGE);
        }
        else{
            labelStyle = new Label.LabelStyle(font, Color.RED);
        }
        ballLabel.setStyle(labelStyle);
        ballLabel.setText(ballCount.toString());

    }

    private void populateTable(){

        table = new Table();
        table.bottom().left();
        // Padding of one and a half ball sides below and one to the left keeps the number off the
        // screen edges.
        table.padBottom(BALLSIDE * 1.5f);
        table.padLeft(BALLSIDE);
        table.setFillParent(true);
        table.add(ballLabel);
        stage.addActor(table);

    }

    private void createStockOfBallImages(){

        ballImages = new ArrayList<Image>();
        TextureAtlas.AtlasRegion ballImage = gamePlay.getBucketBallHome().getAssetsManager().getTextureAtlas().findRegion(AssetProperties.BALL_IMAGE);

        for (int i = 0; i < 20; i++){
            Image image = new Image(ballImage);
            ballImages.add(image);
        }

    }

    public Stage getStage() {
        return stage;
    }

    public void dispose(){

        // Each field is nulled after disposal so a second dispose call skips it.
        if (stage != null){
            stage.dispose();
            stage = null;
        }
        if (skin != null){
            // Removing the font entry keeps skin.dispose from disposing the font, which is freed
            // on its own just below.
            skin.remove(AssetProperties.FONT_NAME, BitmapFont.class);
            skin.dispose();
            skin = null;
        }
        if (font != null){
            font.dispose();
            font = null;
        }

    }

}
