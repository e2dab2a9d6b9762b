/*
 * Static state shared by every screen: the bitmap handed to cropping, the store link used in share
 * texts, and default text styling.
 */
package com.solnotor.cutpasteapp.best.free;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Snippet {

	/**
	 * Filled by MainActivity just before CropActivity starts.
	 */
	public static Bitmap globalImageBTMP=null;
	public static Bitmap cropIMAGE = null;
	public static String AppUrl = "https://play.google.com/store/apps/details?id=com.solnotor.cutpastephotos&hl=en";
	public static Integer textColor = Color.RED;
	public static String typeface = "AlexBrush-Regular.ttf";
	public static int textSize = 25;
}
