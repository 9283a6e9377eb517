package com.ixrorio.hsp.cgp.model;

public class PromotionResultInfo {
	// Not 0 until an answer sets it, so nothing received is not taken for success.
	private int result = -1;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "result " + result;
	}
}
