/*
 * Carries the sequence number that opens a message, written and read as one big-endian int.
 */
package com.ixrorio.hsp.xdr.hsp13;

import com.ixrorio.hsp.xdr.XdrMessage;

import java.nio.ByteBuffer;

public class MessageHeader implements XdrMessage {
	public int sequence;

	public void write(ByteBuffer out) {
		out.putInt(sequence);
	}

	public void read(ByteBuffer in) {
		sequence = in.getInt();
	}
}
