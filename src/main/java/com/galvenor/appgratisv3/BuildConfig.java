package com.galvenor.appgratisv3;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
