/*
 * Holds the callback type through which a custom-data send reports its HSPResult.
 */
package com.ixrorio.hsp.cgp;

import com.ixrorio.hsp.HSPResult;

public class HSPCGP {
	public interface HSPSendCustomDataCB {
		void onSendCustomData(HSPResult result);
	}
}
