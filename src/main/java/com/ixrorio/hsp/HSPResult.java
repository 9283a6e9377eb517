package com.ixrorio.hsp;

public class HSPResult {
	private final int code;

	private HSPResult(int code) {
		this.code = code;
	}

	// Callers read only the code, so the domain is not kept.
	public static HSPResult getResult(String domain, int code) {
		return new HSPResult(code);
	}

	public int getCode() {
		return code;
	}
}
