/*
 * Delivers results to a ResultCallback through the handler built on the given Looper:
 * notifySuccess posts what 1, sendResult posts what 2 with the error as obj, and dispatchMessage
 * casts the stored callback and hands each message to handleMessage.
 */
package app.monitor;

import android.os.Looper;
import android.os.Message;

class CallbackHandler
  extends ListenerHandler
{
  public CallbackHandler(ResultCallback callback, Looper looper)
  {
    super(callback,looper);
  }
  
  @Override
  protected void dispatchMessage(Object callback, Message msg)
  {
    handleMessage((ResultCallback)callback, msg);
  }
  
  public void notifySuccess()
  {
    sendEmptyMessage(1);
  }
  
  // what == 1: success, what == 2: failure carrying the error as obj
  protected void handleMessage(ResultCallback callback, Message msg)
  {
    switch (msg.what)
    {
    default: 
      // Messages with any other what code are dropped without calling the callback.
      return;
    case 1: 
      callback.onSuccess();
      return;
    case 2: 
      callback.onFailure((Errors.CodedWrappedException)msg.obj);
      return;
    }
  }
  
  public void sendResult(Errors.CodedWrappedException errors)
  {
    sendMessage(obtainMessage(2, errors));
  }
}
