/*
 * Holds one image's storage path and whether it is currently selected.
 */
package com.solnotor.cutpasteapp.best.free.Gallery;

public class CustomGallery {
		public String sdcardPath;
		public boolean isSelected = false;
	}
