/*
 * Holds one integer result that reads NO_ANSWER, -1, until an answer is stored.
 */
package com.ixrorio.hsp.cgp.model;

public class PromotionResultInfo {
	public static final int NO_ANSWER = -1;
	private int result = NO_ANSWER;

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
