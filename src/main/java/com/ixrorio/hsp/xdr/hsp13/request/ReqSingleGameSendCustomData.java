/*
 * Request that sends one custom key and value for a member and game, with its header written
 * first.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import com.ixrorio.hsp.xdr.XdrMessage;
import com.ixrorio.hsp.xdr.hsp13.MessageHeader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ReqSingleGameSendCustomData implements XdrMessage {
	public final MessageHeader header = new MessageHeader();
	public long memberNo;
	public int gameNo;
	public String customKey;
	public long customValue;

	public void write(ByteBuffer out) {
		header.write(out);
		byte[] key = customKey.getBytes(StandardCharsets.UTF_8);
		// After the 4-byte header come memberNo (8), gameNo (4), key length (4), key bytes, then
		// value (8); the key "stage 1" makes 35 bytes in all. A null customKey throws at getBytes.
		out.putLong(memberNo).putInt(gameNo).putInt(key.length).put(key).putLong(customValue);
	}

	public void read(ByteBuffer in) {
		header.read(in);
		memberNo = in.getLong();
		gameNo = in.getInt();
		// The length is in UTF-8 bytes, not characters, and is read before the key, as write puts
		// it.
		byte[] key = new byte[in.getInt()];
		in.get(key);
		customKey = new String(key, StandardCharsets.UTF_8);
		customValue = in.getLong();
	}
}
