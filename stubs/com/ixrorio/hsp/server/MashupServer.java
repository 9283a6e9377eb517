// Stand-in for the mashup server, a game's server that is not rebuilt: it keeps the custom data it
// is sent and answers 0 for a memberNo/gameNo/customKey it did not hold, DUPLICATED for one it did.
package com.ixrorio.hsp.server;

import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameSendCustomData;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameSendCustomData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MashupServer {
	public static final int DUPLICATED = 1;
	private final Map<String,Long> held = new ConcurrentHashMap<>();
	private final HttpServer server;

	// Starts on a free port of the loopback address; url() is the value for hsp.mashup.url.
	public MashupServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		ReqSingleGameSendCustomData req = new ReqSingleGameSendCustomData();
		MashupMessageUtil.load(req, exchange.getRequestBody().readAllBytes());
		AnsSingleGameSendCustomData ans = new AnsSingleGameSendCustomData();
		String key = req.memberNo + "/" + req.gameNo + "/" + req.customKey;
		ans.result = held.putIfAbsent(key, req.customValue) == null ? 0 : DUPLICATED;
		byte[] body = MashupMessageUtil.save(ans);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
