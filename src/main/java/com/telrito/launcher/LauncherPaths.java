/*
 * cacheDir and baseUrl are mutable statics that ClientUpdater reads on every call, so assigning
 * them redirects later checks and downloads.
 */
package com.telrito.launcher;

import java.io.File;

/**
 * Client directories and the base download URL.
 */
public final class LauncherPaths {

	public static final String dynastyDir = System.getProperty("user.home") + File.separator + ".examplegame/rscdynasty";
	public static final String vanillaDir = System.getProperty("user.home") + "/.examplegame/rscvanilla/";

	public static String cacheDir = "";
	public static String baseUrl = "";
}
