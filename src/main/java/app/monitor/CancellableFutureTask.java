package app.monitor;

import java.util.concurrent.FutureTask;

public class CancellableFutureTask extends FutureTask {
  /** Cancellable task to delegate cancel. */
  private CancellableTask mCancellable;

  /**
   * Constructor.
   *
   * @param cancellable cancellable task
   * @param value returned value
   */
  public CancellableFutureTask(CancellableTask cancellable, Object value) {
    super(cancellable, value);
    mCancellable = cancellable;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // The wrapped task is told to cancel before FutureTask's own cancel, on every call, even when
    // the future has already completed.
    mCancellable.cancel();
    return super.cancel(mayInterruptIfRunning);
  }
}
