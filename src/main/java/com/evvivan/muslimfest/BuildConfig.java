package com.evvivan.muslimfest;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
