/*
 * Turns XdrMessage objects into bytes and back, and posts them to the mashup server over HTTP.
 * save writes a message into a 64 KB buffer and keeps only the written part. request sends those
 * bytes from a new thread and hands the response body to the handler. load reads bytes back into a
 * message. makeHeader stamps headers from one counter shared by every caller.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.XdrMessage;
import com.ixrorio.hsp.xdr.hsp13.MessageHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class MashupMessageUtil {
	private static final int MAX_MESSAGE_SIZE = 65536;
	/**
	 * incrementAndGet gives each header a distinct number across threads, and the first is 1.
	 */
	private static final AtomicInteger sequence = new AtomicInteger();

	public static void makeHeader(MessageHeader header) {
		header.sequence = sequence.incrementAndGet();
	}

	// POSTs msg, on a thread of its own, to the server at hsp.mashup.url; a failure calls nothing.
	public static void request(XdrMessage msg, HSPResHandler handler) {
		// Serialized on the caller's thread, so a message too large for the buffer throws
		// BufferOverflowException there, before any thread starts.
		byte[] body = save(msg);
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("hsp.mashup.url")).openConnection();
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				try (InputStream in = conn.getInputStream()) {
					// The handler runs on the worker thread; code 0 says only that the HTTP
					// exchange completed, and the server's own answer is in the bytes, still to be
					// loaded.
					handler.onReceive(null, HSPResult.getResult("MASHUP", 0), in.readAllBytes());
				}
			} catch (IOException e) {
				Log.e("MashupMessageUtil", "The exchange with the mashup server failed.", e);
			}
		}).start();
	}

	public static byte[] save(XdrMessage msg) {
		ByteBuffer out = ByteBuffer.allocate(MAX_MESSAGE_SIZE);
		msg.write(out);
		// Only the bytes up to position are copied: a lone header writes 4, so a 4-byte array
		// comes back.
		return Arrays.copyOf(out.array(), out.position());
	}

	public static void load(XdrMessage msg, byte[] data) {
		// Fields are read in the order write put them, and data that is too short throws
		// BufferUnderflowException.
		msg.read(ByteBuffer.wrap(data));
	}
}
