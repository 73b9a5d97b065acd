/*
 * Runs Runnable tasks on one fixed-size thread pool held by a lazily created singleton. The pool
 * is built on the first execute. clearInstance shuts it down and drops the singleton, so the next
 * getInstance starts fresh.
 */
package com.oblalix.wydj.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class HttpTaskExecutor {
	
	public static int FIX_THREAD_POOL_COUNT = 3;
	
	private static HttpTaskExecutor mInstance = null;
	private ExecutorService mExecThreadTool;

	
	public static synchronized HttpTaskExecutor getInstance(){
		if(mInstance == null){
			mInstance = new HttpTaskExecutor();
		}
		return mInstance;
	}
	
	public void clearInstance() { 
		if (mExecThreadTool != null)
			mExecThreadTool.shutdownNow();
		
		mExecThreadTool = null;
		mInstance = null;
    }

	public void execute(Runnable command) {
		if (command == null) throw new NullPointerException();		
		if (mExecThreadTool == null) {			
			mExecThreadTool = Executors.newFixedThreadPool(FIX_THREAD_POOL_COUNT);
		}
		try {
			mExecThreadTool.execute(command);			
		} catch (RejectedExecutionException e) {
			// A pool that rejects the task, for example after shutdownNow, is replaced by a new
			// pool of the same size, and the task is submitted once more.
			mExecThreadTool = Executors.newFixedThreadPool(FIX_THREAD_POOL_COUNT);
			mExecThreadTool.execute(command);
		}
	}
}
