/*
 * Sends one operator-defined custom key and value for a member and game to the mashup server, then
 * reports the server's result code to a callback. run checks the request, and
 * requestMashupCustomData builds the message from the HTTP query parameters and sends it. It then
 * blocks on a shared lock until the response handler stores the result or the wait ends. A
 * response becomes an HSPResult under "CGPSERVICE" for the callback. When no response arrives, or
 * any exception is thrown, only a log line is written.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.HSPCGP;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameSendCustomData;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameSendCustomData;

import java.util.Map;

/**
 * 運営定義のカスタムデータをマッシュアップサーバーへ送信します。
 */
public class SendCustomDataCommand extends CGPCommand {
	private final String TAG = "CustomDataCommand";

	/**
	 * Invoked at most once per run, and only when a response was received.
	 */
	private HSPCGP.HSPSendCustomDataCB callback;
	/**
	 * Shared by the requesting thread, which waits on it, and the response handler, which must
	 * hold it to store the result and notify.
	 */
	private final Object lock = new Object();
	
	public SendCustomDataCommand(Object request, Object context, long transactionId, HSPCGP.HSPSendCustomDataCB callbackParam) 
	{
		super(request, context, transactionId);
		this.callback = callbackParam;
	}
	
	@Override
	public void run() {
		try { 
			// When the base command's request check fails, nothing is sent and the callback is
			// never called.
			if(checkRequestInstance()) 
			{
				PromotionResultInfo resultInfo = requestMashupCustomData(mHttpRequest);
				if( resultInfo == null ) {
					 Log.e(TAG, "No response from the CGP Server." );
				} else {
					int ResultCode = resultInfo.getResult();
					Log.d(TAG, "Status : " + ResultCode );
					// A nonzero code only adds a debug line; the callback still receives it.
					if( ResultCode != 0 ) {
						Log.d(TAG, "duplicated " + TAG );
					}
					callback.onSendCustomData(HSPResult.getResult("CGPSERVICE", ResultCode)); 
				}
			}
		} catch (Exception e) { 
			// Http로 CGP 서버에 요청 실패 시 Log 출력 
			Log.e(TAG, "Fail to request the messsage notifying promotion starts.", e);
		} 
	}
	
	/**
	 * Blocks the calling thread for up to 88 s until the response handler sets the result. On
	 * timeout or interrupt, null is returned.
	 */
	private PromotionResultInfo requestMashupCustomData(HttpRequest request) 
	{
		// The handler fills this in, and its result is compared with NO_ANSWER after the wait to
		// tell whether a reply came.
		final PromotionResultInfo resultInfo = new PromotionResultInfo();
		
		HSPResHandler resHandler = new HSPUiResHandler() 
		{
			@Override
			public void onReceive(Object context, HSPResult result, byte[] resData) 
			{
				// Storing the result and calling notify under the same lock the requester waits on
				// lets the waiting thread see the stored value when it wakes.
				synchronized(lock)
				{
					AnsSingleGameSendCustomData ansMsg = new AnsSingleGameSendCustomData();
					MashupMessageUtil.load(ansMsg, resData);
					
					resultInfo.setResult(ansMsg.result);
	
					Log.d(TAG, "PromotionCustomData send : " + resultInfo);
					lock.notify();
				}
			}
		};
		
		ReqSingleGameSendCustomData reqMsg = new ReqSingleGameSendCustomData();
		MashupMessageUtil.makeHeader(reqMsg.header);
		// HTTP Query String에서 mashup messageに必要な内容を取り出して設定する.
		Map<String,String> paramMap = request.parameterMap;
		// A missing or non-numeric parameter throws NumberFormatException here. It reaches run's
		// catch, so it is logged and the callback is skipped.
		reqMsg.memberNo = Long.valueOf(paramMap.get("memberNo"));
		reqMsg.gameNo = Integer.valueOf(paramMap.get("gameNo"));
		reqMsg.customKey = paramMap.get("customKey");
		reqMsg.customValue = Long.valueOf(paramMap.get("customValue"));
		
		// The request is sent while the lock is held, and wait releases it for the handler.
		synchronized (lock) {
			MashupMessageUtil.request(reqMsg, resHandler);
			try {
				// 응답을 기다린다.
				lock.wait(88000);
			} catch (InterruptedException e) {
				Log.e(TAG, "requestCGPServer exception : ", e);
			}
		}
		return resultInfo.getResult() == PromotionResultInfo.NO_ANSWER ? null : resultInfo;
	}

}
