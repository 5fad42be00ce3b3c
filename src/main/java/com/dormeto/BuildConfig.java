package com.dormeto;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
