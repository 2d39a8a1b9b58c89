/*
 * Builds a scene2d overlay whose stage holds a top-left table with a back button, to which callers
 * can add a gold-ball row and an extra-balls row. The constructor sizes the button from the
 * back-button image, derives ballSize from that height, then creates the stage and then the table,
 * because the table is added to the stage. The back button's image names and click listener come
 * from the caller, while the two optional buttons call back into BucketBallHome. Callers draw and
 * route input through getStage and release it with dispose.
 */
package com.pridevex.frameworks.gdx.panels;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.ScreenScalings;

public class GoBackPanel {

    private Stage stage;
    private Table table;
    private OrthographicCamera camera;
    private BucketBallHome bucketBallHome;
    private String imageStringUp;
    private String imageStringDown;
    private ClickListener clickListener;
    private Viewport viewport;
    private float buttonWidth;
    private float buttonHeight;
    float ballSize;

    public void baseSetUp(){

        // Because an existing batch is passed in, the stage does not own it, so disposing the
        // stage later leaves the shared sprite batch alive.
        stage = new Stage(viewport, bucketBallHome.getSpriteBatch());
        // Swaps in the caller's camera so the stage draws with it; apply then sets the GL viewport
        // and updates that camera.
        stage.getViewport().setCamera(camera);
        stage.getViewport().apply();

    }

    public void setUpTable(){

        table = new Table();
        // Fill-parent makes the table span the stage, and top-left alignment pins its rows to the
        // upper-left corner, so each later row stacks downward below the back button.
        table.top().left();
        table.setFillParent(true);
        table.row();
        // The cell is 1.2 times the scaled button size, e.g. a 100 by 60 button gets a 120 by 72
        // cell.
        table.add(createBackButton()).width(buttonWidth * 1.2f).height(buttonHeight * 1.2f);
        stage.addActor(table);

    }

    private ImageButton createBackButton() {

        // create common style for back button.
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        // The up and down regions come from the shared texture atlas under the caller's names,
        // giving the button its pressed look.
        imageButtonStyle.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(imageStringUp));
        imageButtonStyle.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(imageStringDown));

        ImageButton button = new ImageButton(imageButtonStyle);

        // These bounds put the button at the top-left of the world, but once it sits in the table
        // the table's layout sets its final position and size from the cell.
        button.setBounds(0f, bucketBallHome.getScreenDetails().getLocalWorldHeight() - buttonHeight, buttonWidth, buttonHeight);
        // The back action is entirely the caller's listener; the panel adds no behaviour of its
        // own.
        button.addListener(clickListener);
        return button;

    }

    private ImageButton createGoldenBallButton() {

        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_BALL_GOLD));

        ImageButton button = new ImageButton(imageButtonStyle);

        button.setBounds(0f, bucketBallHome.getScreenDetails().getLocalWorldHeight() - buttonHeight - ballSize, buttonWidth, ballSize);
        button.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event is tracked before the gold ball is activated with the fixed exchange
                // amount from AssetProperties.
                bucketBallHome.getActionResolver().trackEvent("Action", "Get gold ball");
                bucketBallHome.activateGoldBall(AssetProperties.GOLD_BALL_EXCHANGE_AMOUNT);

            }
        });
        return button;

    }

    private ImageButton createExtraBallsButton(int extraBalls, final Screen screenComeFrom) {

        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.BALL_PLUS_IMAGE));

        ImageButton button = new ImageButton(imageButtonStyle);
        button.setBounds(0f, 0f, 400, 400);
        button.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                System.out.println("++++++++++++++ CLICKING REWARD BUTTON");
                bucketBallHome.getActionResolver().trackEvent("Action", "Get More Balls from standard play");
                // The screen passed in is forwarded so BucketBallHome knows which screen the
                // request came from.
                bucketBallHome.getMoreBallsFromGamePlay(screenComeFrom);

            }

        });

        return button;

    }

    public GoBackPanel(BucketBallHome bucketBallHome, Viewport viewport, ClickListener clickListenerIn, String imageStringUpIn, String imageStringDownIn, OrthographicCamera cameraIn) {

        camera = cameraIn;
        this.bucketBallHome = bucketBallHome;
        imageStringUp = imageStringUpIn;
        imageStringDown = imageStringDownIn;
        clickListener = clickListenerIn;
        this.viewport = viewport;
        // The back-button image and 8f go to workOutButtonScalings; the returned width and height
        // size every cell in this panel.
        ScreenScalings buttonScalings = CommonFunctions.workOutButtonScalings(this.bucketBallHome, AssetProperties.BACK_BUTTON_IMAGE, 8f);
        buttonWidth = buttonScalings.getItemWidth();
        buttonHeight = buttonScalings.getItemHeight();
        // ballSize is half the button height, e.g. a height of 80 gives 40, and it sizes the
        // optional ball rows.
        ballSize = (buttonHeight * 2f) / 4f;
        // Order matters: baseSetUp needs the viewport, camera and home set above, and setUpTable
        // needs the stage it makes plus the button sizes.
        baseSetUp();
        setUpTable();

    }

    public void addGoldBallButton(){
        table.row();
        // Each call adds a new row, so calling twice gives two gold-ball buttons; the cell is 1.3
        // times ballSize, e.g. 40 gives 52 by 52.
        table.add(createGoldenBallButton()).width(ballSize * 1.3f).height(ballSize * 1.3f);
    }

    public void addExtraBallsButton(int extraBalls, Screen screenComeFrom){

        table.row();
        // Top padding of a third of ballSize separates this row from the one above, e.g. about
        // 13.3 for a ballSize of 40.
        table.add(createExtraBallsButton(extraBalls, screenComeFrom)).width(ballSize * 1.3f).height(ballSize * 1.3f).padTop(ballSize / 3f);

    }

    public Stage getStage() {
        return stage;
    }

    public void dispose(){

        // The stage does not own the sprite batch it was given, so disposing it leaves the shared
        // batch usable.
        if (stage != null){
            stage.dispose();
        }

    }

}
