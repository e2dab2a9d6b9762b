/*
 * Holds a background color, a text and a typeface name, set once in the constructor and read back
 * through getters, since no setters exist.
 */
package com.solnotor.cutpasteapp.best.free.helpingclasses;

public class CustomData {
    private int mBackgroundColor;
    private String mText, typeFace;

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public CustomData(int backgroundColor, String text, String myTypeFace) {
        mBackgroundColor = backgroundColor;
        mText = text;
        typeFace = myTypeFace;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getText() {
        return mText;
    }

    public String getTypeface() {
        return typeFace;
    }
}
