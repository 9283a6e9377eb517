/*
 * Parses the query part of a URL into a map of UTF-8-decoded parameters.
 */
package com.ixrorio.hsp.cgp.request;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
	public final Map<String,String> parameterMap = new HashMap<>();

	public HttpRequest(String url) {
		// Without a '?', indexOf gives -1, so the whole string is parsed; pairs lacking '=' are
		// dropped, a repeated name keeps its last value, and "stage%201" becomes "stage 1".
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				parameterMap.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
	}
}
