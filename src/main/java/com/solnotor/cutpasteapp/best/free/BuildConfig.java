package com.solnotor.cutpasteapp.best.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
