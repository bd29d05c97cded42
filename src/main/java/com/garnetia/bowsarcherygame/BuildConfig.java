package com.garnetia.bowsarcherygame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
