package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.server.MashupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// mvn -B test -Dtest=SendCustomDataExample -Dquery="memberNo=1&gameNo=2&customKey=a&customValue=5 ..."
@RunWith(RobolectricTestRunner.class)
public class SendCustomDataExample {
	@Test
	public void send() throws Exception {
		ShadowLog.stream = System.out;
		MashupServer server = new MashupServer();
		System.setProperty("hsp.mashup.url", server.url());
		for (String query : System.getProperty("query", "memberNo=1&gameNo=2&customKey=a&customValue=5").split(" ")) {
			System.out.println("Sending " + query);
			new SendCustomDataCommand(new HttpRequest(query), null, 0,
					result -> System.out.println("onSendCustomData: " + result)).run();
		}
		server.stop();
	}
}
