package com.ixvito.iwdemo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
