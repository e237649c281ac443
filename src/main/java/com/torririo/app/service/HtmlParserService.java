/*
 * Runs HTML URL parsing as a started, unbound service: a static HtmlUrlQueue holds the URLs, and
 * static callers enqueue to it or query it. Each start command launches a new HtmlParserDispatcher
 * for this service.
 */
package com.torririo.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class HtmlParserService extends Service {
	HtmlParserService self = this;
	static List items = new ArrayList();
	static HtmlUrlQueue parser = new HtmlUrlQueue();
	
	



	/**
	 * True only if the queue exists and already knows the uri.
	 */
	public static boolean isPending(ArticleLink uri) {
		return parser!=null && parser.isKnown(uri);
	}
	
	public static void enqueue(ArticleLink uri) {
		parser.enqueue(uri);
	}
	 
	public static void remove(ArticleLink uri) {
		// Delegates to enqueuePriority on the shared queue.
		parser.enqueuePriority(uri);
	}
	
	
	static void log(String msg) {
		AppLog.logService("HtmlParserService " + msg);		
	}
	
	static void logRun(String msg) {
		log("MyRunnable run() " + msg);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
 

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		HtmlParserDispatcher myDispatcher = new HtmlParserDispatcher(self);	
		myDispatcher.start();
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, which starts another dispatcher.
		return START_REDELIVER_INTENT;
	}
 
	

}
