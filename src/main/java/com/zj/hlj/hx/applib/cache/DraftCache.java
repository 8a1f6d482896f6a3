/*
 * Holds one process-wide static map of string keys to string values.
 */
package com.zj.hlj.hx.applib.cache;

import java.util.HashMap;
import java.util.Map;

public class DraftCache {
	public static Map<String, String> cacheData = new HashMap<>();
}
