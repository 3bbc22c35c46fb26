package com.galdalin.trymacssoundboard;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.galdalin.trymacssoundboard";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.2.3";
    public static final int VERSION_CODE = 6;
}
