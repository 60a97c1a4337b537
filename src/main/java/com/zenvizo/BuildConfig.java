package com.zenvizo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
