/*
 * Answer to a custom-data send: one big-endian int result, with no header.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import com.ixrorio.hsp.xdr.XdrMessage;

import java.nio.ByteBuffer;

public class AnsSingleGameSendCustomData implements XdrMessage {
	public int result;

	public void write(ByteBuffer out) {
		out.putInt(result);
	}

	public void read(ByteBuffer in) {
		result = in.getInt();
	}
}
