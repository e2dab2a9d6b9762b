/*
 * String action names that tie the main screen's gallery buttons to the activities declaring these
 * actions.
 */
package com.solnotor.cutpasteapp.best.free.Gallery;

public class Action {
	
	public static final String ACTION_PICK = "luminous.ACTION_PICK";
	
	public static final String ACTION_SHOW = "luminous.ACTION_SHOW";
	
	public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";

}
