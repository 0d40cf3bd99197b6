package com.garrarex.galaxylockscreenpattern;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
