package com.ixrorio.hsp;

public class HSPResult {
	private final String domain;
	private final int code;

	private HSPResult(String domain, int code) {
		this.domain = domain;
		this.code = code;
	}

	public static HSPResult getResult(String domain, int code) {
		return new HSPResult(domain, code);
	}

	public int getCode() {
		return code;
	}
}
