/*
 * Runs SendCustomDataCommand against local HTTP servers and records each callback's HSPResult. It
 * checks that a repeated key gets a nonzero answer and that a command waiting on a silent server
 * neither blocks another command nor calls back. It also checks that bad input is logged without
 * any callback. Each test first points the hsp.mashup.url system property at its own server.
 */
package com.ixrorio.hsp.cgp.command;

import static org.junit.Assert.*;

import android.util.Log;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.server.MashupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendCustomDataCommandTest {
	private final List<HSPResult> results = new ArrayList<>();

	private void send(Object request) {
		// run is called on the current thread with a null context and transaction id 1, and every
		// callback lands in results.
		new SendCustomDataCommand(request, null, 1, results::add).run();
	}

	@Test
	public void aNewKeyGivesZeroAndTheSameKeyAgainNonzero() throws Exception {
		MashupServer server = new MashupServer();
		System.setProperty("hsp.mashup.url", server.url());
		send(new HttpRequest("hsp://cgp?memberNo=7&gameNo=3&customKey=stage%201&customValue=12"));
		// Same member, game and key as the first send, so MashupServer answers DUPLICATED, even
		// though the value differs.
		send(new HttpRequest("hsp://cgp?memberNo=7&gameNo=3&customKey=stage%201&customValue=13"));
		server.stop();
		assertEquals(0, results.get(0).getCode());
		assertNotEquals(0, results.get(1).getCode());
	}

	@Test
	public void aWaitEndsOnlyWithItsOwnAnswerAndNoAnswerMakesNoCallback() throws Exception {
		// Bound to loopback on a free port; it accepts the connection but never answers, which
		// keeps the first command waiting.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("hsp.mashup.url", "http://localhost:" + silent.getLocalPort());
		Thread unanswered = new Thread(() -> send(new HttpRequest("hsp://cgp?memberNo=7&gameNo=3&customKey=a&customValue=1")));
		unanswered.start();
		// Blocks until the first command has connected, so the second send starts only after the
		// first is already waiting.
		Socket connection = silent.accept();
		MashupServer server = new MashupServer();
		System.setProperty("hsp.mashup.url", server.url());
		send(new HttpRequest("hsp://cgp?memberNo=8&gameNo=3&customKey=a&customValue=1"));
		// The first command is still waiting even though the second one has received its own
		// answer.
		assertTrue(unanswered.isAlive());
		unanswered.interrupt();
		// Interrupting ends that wait, and join makes any callback it made visible before results
		// is checked.
		unanswered.join();
		server.stop();
		connection.close();
		silent.close();
		assertEquals(1, results.size());
		assertEquals(0, results.get(0).getCode());
	}

	@Test
	public void aBadNumberOrAnotherRequestIsLoggedWithoutCallback() {
		// "many" is not a number, so parsing it fails with a NumberFormatException, which is
		// logged under CustomDataCommand.
		send(new HttpRequest("hsp://cgp?memberNo=7&gameNo=3&customKey=stage&customValue=many"));
		// A plain String is not an HttpRequest, so checkRequestInstance logs an error under
		// CGPCommand.
		send("memberNo=7&gameNo=3&customKey=stage&customValue=12");
		assertTrue(results.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("CustomDataCommand").stream()
				.anyMatch(log -> log.type == Log.ERROR && log.throwable instanceof NumberFormatException));
		assertTrue(ShadowLog.getLogsForTag("CGPCommand").stream().anyMatch(log -> log.type == Log.ERROR));
	}
}
