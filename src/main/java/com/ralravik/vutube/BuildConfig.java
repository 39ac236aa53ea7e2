package com.ralravik.vutube;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
