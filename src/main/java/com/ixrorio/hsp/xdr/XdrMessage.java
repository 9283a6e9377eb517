package com.ixrorio.hsp.xdr;

import java.nio.ByteBuffer;

// XDR: big-endian ints and longs; strings as a length and UTF-8 bytes.
public interface XdrMessage {
	void write(ByteBuffer out);

	void read(ByteBuffer in);
}
