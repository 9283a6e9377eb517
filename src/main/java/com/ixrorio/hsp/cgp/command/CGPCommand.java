/*
 * Base for runnable commands that keep the request they were given and, once checked, expose it to
 * subclasses as an HttpRequest.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.util.Log;

public abstract class CGPCommand implements Runnable {
	private final Object mRequest;
	protected HttpRequest mHttpRequest;

	public CGPCommand(Object request, Object context, long transactionId) {
		mRequest = request;
	}

	/**
	 * mHttpRequest stays null until this returns true, and a false result is logged under the
	 * CGPCommand tag.
	 */
	protected boolean checkRequestInstance() {
		if (mRequest instanceof HttpRequest) {
			mHttpRequest = (HttpRequest) mRequest;
			return true;
		}
		Log.e("CGPCommand", "The request is not an HttpRequest: " + mRequest);
		return false;
	}
}
