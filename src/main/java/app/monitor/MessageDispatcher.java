/*
 * Moves Tag objects onto a Looper's thread. post wraps a Tag in a Message with what 0, and
 * DispatchHandler, given the dispatcher through HandlerBase, later calls the subclass's dispatch
 * with that Tag on the looper's thread.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MessageDispatcher {
	private final DispatchHandler handler;
	
	protected MessageDispatcher(Looper looper) {
		handler = new DispatchHandler(this, looper);
	}
	
	void post(Tag what) {
		Handler target = handler;
		target.sendMessage(target.obtainMessage(0, what));
	}
	
	public abstract void dispatch(Tag tag);	
	
	static class DispatchHandler extends HandlerBase {
		
		DispatchHandler (MessageDispatcher dispatcher, Looper looper) {
			super(dispatcher, looper);
		}
		
		@Override 
		protected void onMessage(Object handler, Message msg) {
			dispatchMessage((MessageDispatcher)handler, msg);
		}
		
		protected void dispatchMessage(MessageDispatcher dispatcher, Message msg) {
			dispatcher.dispatch((Tag)msg.obj);
		}
	}
}
