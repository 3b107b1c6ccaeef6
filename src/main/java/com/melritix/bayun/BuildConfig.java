package com.melritix.bayun;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
