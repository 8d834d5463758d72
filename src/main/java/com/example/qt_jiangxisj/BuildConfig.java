package com.example.qt_jiangxisj;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
