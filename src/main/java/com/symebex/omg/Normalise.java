/*
 * Gives an article path one leading slash and drops one trailing slash, so "news/item/" becomes
 * "/news/item".
 */
package com.symebex.omg;

public class Normalise {
	public static String articlePath(String startPath) {
		String path = startPath;
		if (startPath == null) {
			return null;
		}
		if (!startPath.startsWith("/")) {
			path = "/" + path;
		}
		if (startPath.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
}
