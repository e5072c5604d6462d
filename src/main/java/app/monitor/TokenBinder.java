/*
 * Contract for a type that supplies a token string and accepts an IBinder to attach.
 */
package app.monitor;

import android.os.IBinder;

public interface TokenBinder {
  public String getToken();
  public void attachBinder(IBinder binder);
}
