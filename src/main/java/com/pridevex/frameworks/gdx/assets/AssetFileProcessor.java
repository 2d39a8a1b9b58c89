/*
 * Works out which image folders the game loads. On construction it maps each directory name from
 * the lister that parses as a number to that number divided by 100. retrieveAssets then starts a
 * fresh list holding the common atlas files plus the files of one numbered folder. That folder is
 * the one for the fixed AssetProperties.HARD_ASPECT_RATIO, so "images/160" for 1.6. getAssetFiles
 * and getAspectRatioFolderName return null until retrieveAssets has run.
 */
package com.pridevex.frameworks.gdx.assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AssetFileProcessor {

    private DirectoryAssetFileLister directoryAssetFileLister;
    private List<String> assetsToLoad;
    private StringBuffer aspectRatioFolderName;

    /**
     * Keyed by folder number divided by 100, so "133" becomes 1.33f; a second name that parses to
     * the same float replaces the first.
     */
    private Map<Float, String> folderLookup;

    public String getAspectRatioFolderName() {
        if (aspectRatioFolderName != null) {
            return aspectRatioFolderName.toString();
        } else {
            return null;
        }
    }

    public AssetFileProcessor(Float aspectHeightWidthRatio) {
        createAssetFileListerAndFileContainer();
        readAspectRatioFolderNames();
    }

    public void retrieveAssets(Float aspectHeightWidthRatio) {
        assetsToLoad = new ArrayList<>();
        getAllAssetsInCommonFolder();
        buildAspectRatioFolderName(AssetProperties.HARD_ASPECT_RATIO);
        getAllAssetsInIdentifiedAspectRatioFolder();
    }

    private void getAllAssetsInCommonFolder() {
        assetsToLoad.addAll(directoryAssetFileLister.getFilesInFolder(AssetProperties.COMMON_IMAGES_FOLDER + "/atlas"));
    }

    private void getAllAssetsInIdentifiedAspectRatioFolder() {
        if (aspectRatioFolderName != null) {
            assetsToLoad.addAll(directoryAssetFileLister.getFilesInFolder(aspectRatioFolderName.toString()));
        }
    }

    private void createAssetFileListerAndFileContainer() {
        directoryAssetFileLister = new DirectoryAssetFileLister();
        folderLookup = new HashMap<>();
    }

    public List<String> getAssetFiles() {
        return assetsToLoad;
    }

    private void identifyAspectRatioFolder(Float aspectRatio) {
        // The TreeSet sorts the keys ascending, so the first key not below the ratio is the
        // nearest folder at or above it; an empty map makes last() throw NoSuchElementException.
        TreeSet<Float> folderKeys = new TreeSet<>(getFolders().keySet());

        // Ratios above every key fall back to the largest: with keys 1.33, 1.6 and 1.78, a ratio
        // of 1.5 picks 1.6 and 2.0 picks 1.78.
        Float bestFolder = folderKeys.last();

        for (Float folderKey: folderKeys) {
            if (aspectRatio <= folderKey) {
                bestFolder = folderKey;
                break;
            }
        }
        buildAspectRatioFolderName(bestFolder);
    }

    private void buildAspectRatioFolderName(float aspectRatio) {
        aspectRatioFolderName = new StringBuffer(AssetProperties.IMAGES_FOLDER).append(AssetProperties.FOLDER_SEPARATOR);
        // Rounding absorbs float error: 1.6f * 100 comes out near 160.00000x, and Math.round gives
        // 160, so the name is "images/160".
        aspectRatioFolderName.append(String.valueOf(Math.round((aspectRatio) * 100)));
    }

    private void readAspectRatioFolderNames() {
        List<String> aspectRatioFolderNames = directoryAssetFileLister.getAllDirectories();

        for (String aspectRatioFolderName: aspectRatioFolderNames) {

            try {
                float aspectRatioForFolder = Float.valueOf(aspectRatioFolderName) / 100f;

                folderLookup.put(aspectRatioForFolder, aspectRatioFolderName);
            } catch (NumberFormatException e) {
                // ignore. For example font isnt a folder with an aspect ratio in it.
                // Only want those folders
            }
        }

    }

    public Map<Float, String> getFolders() {
        return folderLookup;
    }


    }
