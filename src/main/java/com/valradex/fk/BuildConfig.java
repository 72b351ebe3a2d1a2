package com.valradex.fk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
