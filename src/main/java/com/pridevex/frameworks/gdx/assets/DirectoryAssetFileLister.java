/*
 * Lists image asset folders and files from internal storage. The constructor records the names of
 * the immediate subdirectories of the images folder, and getFilesInFolder walks a given folder
 * recursively to return every file path under it.
 */
package com.pridevex.frameworks.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAssetFileLister {

	private FileHandle fileHandle;
	private List<String> dirNames;
	private List<String> fileTypesToLoad;

	private void sleepThreadForTest(long timeToSleep) {
		try {
			Thread.currentThread().sleep(timeToSleep);
		} catch (InterruptedException e) {
		}
	}

	public DirectoryAssetFileLister() {
		dirNames = new ArrayList<String>();
		fileHandle = Gdx.files.internal(AssetProperties.IMAGES_FOLDER);
		for (FileHandle f : fileHandle.list()) {
			if (f.isDirectory()) {
				dirNames.add(f.name());
			}
		}
	}

	public List<String> getAllDirectories() {
		// Returns the internal list itself, so changes made by a caller show up in later calls.
		return dirNames;
	}

	public List<String> getFilesInFolder(String imageSubFolder) {
		return exploreDirectory(imageSubFolder, new ArrayList<String>());
	}

	private List<String> exploreDirectory(String imageSubFolder,
			List<String> newFileNames) {
		// Reuses the shared fileHandle field. Subfolders are visited depth-first, and each path
		// joins the parent path, the separator and the name, for example a/b and then a/b/c.png.
		fileHandle = Gdx.files.internal(imageSubFolder);
		for (FileHandle f : fileHandle.list()) {
			if (!f.isDirectory()) {
				newFileNames.add(imageSubFolder + AssetProperties.FOLDER_SEPARATOR
						+ f.name());
			} else {
				newFileNames = exploreDirectory(imageSubFolder
						+ AssetProperties.FOLDER_SEPARATOR + f.name(),
						newFileNames);
			}
		}
		return newFileNames;
	}
}
