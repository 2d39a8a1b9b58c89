/*
 * Wraps a libGDX AssetManager to load the game's images, fonts, skins and atlases from the folders
 * chosen by AssetFileProcessor. The getAssetsManager factory resolves the file list and creates
 * the loaders. loadAssets only queues files, and the caller must call assetmanagerUpdate
 * repeatedly (watching assetmanagerLoadProgress) until it returns true before reading the atlas or
 * sprite. Tiled maps are loaded one at a time on request. Any asset error reaches error(), which
 * disposes the whole manager and notifies the client listener.
 */
package com.pridevex.frameworks.gdx.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.pridevex.kingcan.adsandtracking.AssetManagerClientListener;

import java.util.List;

public class AssetsManager implements AssetErrorListener {

    private AssetFileProcessor assetFileProcessor;
    private AssetManager assetManager;
    private AssetManagerClientListener assetManagerClientListener;
    private TextureLoader textureLoader;
    private SkinLoader skinLoader;
    private BitmapFontLoader bitmapFontLoader;
    private TextureAtlasLoader textureAtlasLoader;
    private TextureAtlas textureAtlas;
    private Sprite backgroundSprite = null;

    private float aspectRatio;
    private String aspectRatioFolderName;
    private List<String> assetFileNames;
    private AtlasTmxMapLoader atlasTmxMapLoader = null;

    /**
     * Created lazily from the atlas region named AssetProperties.BACKGROUND_IMAGE and then cached,
     * so the atlas must have finished loading before the first call.
     */
    public Sprite getBackgroundSprite() {
        if (backgroundSprite == null) {
            backgroundSprite = new Sprite(getTextureAtlas().findRegion(AssetProperties.BACKGROUND_IMAGE));
        }

        return backgroundSprite;
    }

    public AssetsManager() {
        assetManager = new AssetManager();
        // Registering this object as error listener makes load failures call error() rather than
        // throw from update or finishLoading.
        assetManager.setErrorListener(this);
    }

    /**
     * Use this factory rather than the public constructor: it sets the listener that dispose needs
     * and runs readFiles, without which loadAssets queues nothing.
     */
    public synchronized static AssetsManager getAssetsManager(Float aspectRatio, AssetManagerClientListener listener) {
        AssetsManager assetsManager = new AssetsManager();
        assetsManager.assetManagerClientListener = listener;
        assetsManager.aspectRatio = aspectRatio;
        assetsManager.readFiles();

        return assetsManager;
    }

    private void readFiles() {
        if(assetFileProcessor == null) {
            assetFileProcessor = new AssetFileProcessor(aspectRatio);
        }
        // retrieveAssets rebuilds the file list each time, and the folder name and list are cached
        // below from that call.
        assetFileProcessor.retrieveAssets(aspectRatio);

        aspectRatioFolderName = assetFileProcessor.getAspectRatioFolderName();
        assetFileNames = assetFileProcessor.getAssetFiles();

        textureLoader = new TextureLoader(new InternalFileHandleResolver());
        skinLoader = new SkinLoader(new InternalFileHandleResolver());
        bitmapFontLoader = new BitmapFontLoader(new InternalFileHandleResolver());
        textureAtlasLoader = new TextureAtlasLoader(new InternalFileHandleResolver());
        atlasTmxMapLoader = new AtlasTmxMapLoader(new InternalFileHandleResolver());
    }

    public synchronized void loadAssets() {
        if (assetFileProcessor != null) {
            // Bulk load the listed asset files, choosing the loader by file extension.
            for (String assetName: assetFileNames) {
                // The extension tests use substring matching, so the first matching branch wins; a
                // name holding both ".png" and ".json" is queued as a Texture. Files matching no
                // branch are skipped.
                if (assetName.indexOf(".png") != -1) {

                    assetManager.setLoader(Texture.class, textureLoader);
                    assetManager.load(assetName, Texture.class);
                } else if (assetName.indexOf(".tmx") != -1) {
                    // Tiled maps are loaded on demand by getTiledMap.
                } else if (assetName.indexOf(".fnt") != -1) {
                    assetManager.setLoader(BitmapFont.class, bitmapFontLoader);
                    assetManager.load(assetName, BitmapFont.class);
                } else if (assetName.indexOf(".json") != -1) {

                    assetManager.setLoader(Skin.class, skinLoader);
                    assetManager.load(assetName, Skin.class);
                } else if (assetName.indexOf(".atlas") != -1) {
                    assetManager.setLoader(TextureAtlas.class, textureAtlasLoader);
                    assetManager.load(assetName, TextureAtlas.class);
                }
            }
        }
    }

    public boolean assetmanagerUpdate() {

       return assetManager.update();
    }

    public float assetmanagerLoadProgress() {
        // Return the progress for use in displaying a progress indicator.
        // Return value is 0 to 1 (inclusive).
        return assetManager.getProgress();
    }

    public void dispose() {
        // The disposed manager is kept: a load error disposes it in the middle of a load, and the
        // calls that follow then find their asset missing instead of a null manager.
        if (assetManager != null) {
            assetManager.dispose();
        }

        // Requires assetManagerClientListener to be set; an instance made with the public
        // constructor has none, so this line throws NullPointerException.
        assetManagerClientListener.assetManagerDisposedCallback();

        if (backgroundSprite != null) {
            backgroundSprite.getTexture().dispose();
        }
    }

    public TiledMap getTiledMap(String tiledMap) {
        // For "level1.tmx" and folder "images/160", this gives "images/160/tmx/level1.tmx".
        String aspectRatioAssetName = assetFileProcessor.getAspectRatioFolderName() + AssetProperties.FOLDER_SEPARATOR + "tmx" + AssetProperties.FOLDER_SEPARATOR + tiledMap;

        TiledMap map = null;
        try {
            assetManager.setLoader(TiledMap.class, atlasTmxMapLoader);
            assetManager.load(aspectRatioAssetName, TiledMap.class);
            // finishLoading blocks until the whole queue is done, including any assets still
            // pending from loadAssets, not only this map.
            assetManager.finishLoading();
            map = assetManager.get(aspectRatioAssetName);
            // The map is handed to the caller and no longer kept by the manager; its atlas stays
            // loaded for the game.
            assetManager.unload(aspectRatioAssetName);
        } catch (GdxRuntimeException e) {

            // On failure the error is printed and null is returned, so callers must handle a null
            // map.
            System.out.println(" 1============================================ " + e.toString());
        }
        return map;
    }

    public void removeAsset(String assetName) {
        // Unloads the asset from the common folder if it is listed there, otherwise from the aspect ratio folder.
        List<String> assetFileNames = assetFileProcessor.getAssetFiles();
        // The contains test is an exact string comparison against the lister's entries, so the
        // name only matches when it uses the same full path form they do.
        String commonAssetName = AssetProperties.COMMON_IMAGES_FOLDER + AssetProperties.FOLDER_SEPARATOR + assetName;
        String aspectAssetName = assetFileProcessor.getAspectRatioFolderName()  + AssetProperties.FOLDER_SEPARATOR + assetName;

        if (assetFileNames.contains(commonAssetName)) {
            assetManager.unload(commonAssetName);
        } else {
            assetManager.unload(aspectAssetName);
        }
    }

    public TextureAtlas getTextureAtlas() {
        if (textureAtlas == null) {
            // Only a successful lookup is cached; while the atlas is missing, each call retries
            // and throws again.
            textureAtlas = wrappedAssetManagerTextureAtlasGetter("packedimages.atlas");
        }
        return textureAtlas;
    }

    private TextureAtlas wrappedAssetManagerTextureAtlasGetter(String fileName) throws RuntimeException {
        // The atlas "fileName" may be in the aspect ratio folder or the common folder; the aspect ratio folder is tried first.
        TextureAtlas result = null;
        try {
            // For folder "images/160" this looks up "images/160/atlas/packedimages.atlas"; get
            // throws if that asset is not loaded, which is why the failure is caught and the
            // common folder is tried next.
            result = assetManager.get(assetFileProcessor.getAspectRatioFolderName()  + AssetProperties.FOLDER_SEPARATOR + "atlas" + AssetProperties.FOLDER_SEPARATOR +  fileName, TextureAtlas.class);
        } catch (GdxRuntimeException e) {
            // ignore
        }
        try {
            if (result == null) result = assetManager.get(AssetProperties.COMMON_IMAGES_FOLDER  + AssetProperties.FOLDER_SEPARATOR + "atlas" + AssetProperties.FOLDER_SEPARATOR + fileName, TextureAtlas.class);
        } catch (GdxRuntimeException e) {
            // Reached only when neither folder has the atlas loaded, so the caller gets an
            // unchecked exception instead of a null atlas.
            throw new RuntimeException("Looks like the following asset is missing or couldn't be loaded. " + fileName + " Cant carry on ");
        }
        return result;
    }

    @Override
    public void error (AssetDescriptor assetDesc, Throwable throwable) {
        // A single failed asset tears down every loaded asset and sends the client the disposed
        // callback.
        dispose();
    }
}
