/*
 * Runs queued jobs on a fixed pool of daemon worker threads and reports the results through an
 * Android Handler. Submitted jobs are wrapped as JobTask entries and appended to one shared list.
 * enqueueTask wakes a sleeping worker, and each worker pulls work through takeTask, which sorts
 * the list so that tasks of the current tag come first, then by higher priority. Outcomes,
 * cancellations and listener on/off switches travel as messages to MessageDispatcher, which
 * ignores them while the executor is stopped. Nothing runs until start creates the workers; stop
 * cancels and interrupts them and empties the queue.
 */
package app.task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import java.util.Objects;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskExecutor implements TaskScheduler {
    private static final Logger logger = LoggerFactory.getLogger(TaskExecutor.class);
    private final Handler handler;
    /**
     * Pending tasks; this list is also the lock guarding currentTag checks and activation posts in
     * setCurrentTag and enqueueTask.
     */
    private final LinkedList queue;
    private final int maxWorkers;
    private final PriorityWaiter highPrioWaiter;
    private final PriorityWaiter medPrioWaiter;
    private final PriorityWaiter lowPrioWaiter;
    /**
     * Also the lock for running and for worker lifecycle in start and stop.
     */
    private final WorkerThread[] workers;
    /**
     * Chosen per worker slot by Math.min(i, 2): with 5 threads, slots 0..4 wait on high, medium,
     * low, low, low.
     */
    private final PriorityWaiter[] waiters;
    /**
     * -1 means no tag; removeTasksWithTag does nothing for -1.
     */
    private int currentTag;
    private boolean running;
    private Timer timer;
    protected TaskListener listener;
    /**
     * True after the listener was told onActive; it is flipped only inside MessageDispatcher, on
     * the handler's thread.
     */
    protected boolean listening;
    private ProgressListener progressCallback;
    private ErrorHandler errorHandler;

    protected static final class CallbackFailure {
        final ResultCallback callback;
        final Throwable error;

        CallbackFailure(ResultCallback callback, Throwable error) {
            this.callback = callback;
            this.error = error;
        }
    }

    /**
     * tag groups tasks for ordering and removal, priority selects which waiters may take and wake
     * for the task, and removeOnChange marks it for dropping when the current tag moves away from
     * its tag.
     */
    public abstract class QueuedTask extends TimerTask implements Runnable {
        public final boolean removeOnChange;
        protected boolean cancelled;
        public final int priority;
        public final int tag;

        protected QueuedTask(int tag, int priority, boolean removeOnChange) {
            
			this.cancelled = false;
			this.tag = tag;
			this.priority = priority;
			this.removeOnChange = removeOnChange;
		}
    }

    @Override // app.task.TaskScheduler
    public void setCurrentTag(int tag) {
        synchronized (this.queue) {
            int i = this.currentTag;
            if (tag != i) {
                removeTasksWithTag(i);
                this.currentTag = tag;
                if (this.listener != null) {
                    Iterator iter = this.queue.iterator();
                    while (true) {
                        if (iter.hasNext()) {
                            if (((QueuedTask) iter.next()).tag == this.currentTag) {
                                if (!this.listening) {
                                    postToHandler(13116, null, -1);
                                    break;
                                } else {
                                    break;
                                }
                            }
                        } else if (this.listening) {
                            postToHandler(13115, null, -1);
                            break;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override // app.task.TaskScheduler
    public void submitRetained(Job job, int tag, int priority) {
        QueuedTask task;
        task = new JobTask(job, tag, priority, true);
        enqueueTask(task);
    }

    @Override // app.task.TaskScheduler
    public void clear() {
        synchronized (this.queue) {
            this.queue.clear();
        }
    }

    @Override // app.task.TaskScheduler
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public TaskExecutor(int numThreads, ErrorHandler handler) {
        // Chains to the main constructor, then installs the sink for throwables from tasks and
        // callbacks.
        this(numThreads);
        this.errorHandler = handler;
    }

    @Override // app.task.TaskScheduler
    public void submit(Job job, int tag, int priority) {
        QueuedTask task;
        task = new JobTask(job, tag, priority, false);
        enqueueTask(task);
    }

    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    /**
     * Creates no threads; start does. The no-argument Handler binds to the constructing thread's
     * Looper, so messages are handled on that thread, which must have one.
     */
    public TaskExecutor(int numThreads) {
		this.highPrioWaiter = new PriorityWaiter("HighPrioTaskWaiter", 2);
		this.medPrioWaiter = new PriorityWaiter("MedPrioTaskWaiter", 1);
		this.lowPrioWaiter = new PriorityWaiter("LowPrioTaskWaiter", 0);
		this.waiters = new PriorityWaiter[]{this.highPrioWaiter, this.medPrioWaiter, this.lowPrioWaiter};
		this.running = true;
		this.currentTag = -1;
		this.listener = null;
		this.listening = false;
		this.progressCallback = null;
		this.errorHandler = null;
		this.handler = new MessageDispatcher();
		this.maxWorkers = numThreads;
		this.workers = new WorkerThread[numThreads];
		this.queue = new LinkedList();
    }

    public void enqueueTask(QueuedTask task) {
        synchronized (this.queue) {
            this.queue.addLast(task);
            // Activation is posted under the queue lock so the tag check and the listener state it
            // reacts to stay consistent; arg1 carries the priority, which the dispatcher does not
            // read.
            if (task.tag == this.currentTag && this.listener != null && !this.listening) {
                postToHandler(13116, null, task.priority);
            }
        }
        // Deliberate fall-through: priority 2 tries the high, then medium, then low waiter;
        // priority 1 tries medium, then low; any other value tries only low. It stops at the first
        // waiter with a sleeper, so one submission wakes at most one worker.
        switch (task.priority) {
        case 2:
            if (this.highPrioWaiter.notifyIfWaiting()) {
                return;
            }
        case 1:
            if (this.medPrioWaiter.notifyIfWaiting()) {
                return;
            }
        default:
            this.lowPrioWaiter.notifyIfWaiting();
        }
    }

    /**
     * The waiter's monitor is held from the scan until await, so a notifyIfWaiting from
     * enqueueTask blocks rather than being lost between finding nothing and sleeping. enqueueTask
     * never holds the queue lock while notifying, so taking the waiter lock then the queue lock
     * cannot deadlock.
     */
    protected QueuedTask takeTask(PriorityWaiter waiter) {
        try {
            synchronized (waiter) {
            synchronized (this.queue) {
                // Collections.sort is stable, so tasks with equal tag rank and priority keep
                // submission order.
                Collections.sort(this.queue, new TaskComparator(this.currentTag));
                Iterator iter = this.queue.iterator();
                while (iter.hasNext()) {
                    QueuedTask task = (QueuedTask) iter.next();
                    // A waiter accepts priorities at or above its own: the low waiter takes
                    // anything at 0 or higher, the high waiter only 2 and above.
                    if (task.priority >= waiter.priority) {
                        this.queue.remove(task);
                        // Current-tag tasks sort first, so picking another tag means no acceptable
                        // current-tag task remains, and the listener is switched off.
                        if (task.tag != this.currentTag && this.listener != null && this.listening) {
                            postToHandler(13115, null, -1);
                        }
                        return task;
                    }
                }
            }
            try {
                if (this.listener != null && this.listening) {
                    postToHandler(13115, null, -1);
                }
                // Returns null after waking; the worker loop calls again, so a wake-up only
                // triggers a fresh scan.
                waiter.await();
                return null;
            } catch (InterruptedException e) {
                return null;
            }
            }
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Read under the workers lock, the same lock that start and stop write it under.
     */
    public boolean isRunning() {
        boolean running;
        synchronized (this.workers) {
            running = this.running;
        }
        return running;
    }

    /**
     * Each worker is told to leave its loop if it was running, has its task cancelled and its
     * thread interrupted, and its slot is cleared so start builds a new thread. Messages posted
     * afterwards are ignored, because the dispatcher checks isRunning.
     */
    public void stop() {
        synchronized (this.workers) {
            this.running = false;
            clear();
            for (int i = 0; i < this.maxWorkers; i++) {
                WorkerThread worker = this.workers[i];
                if (worker != null) {
                    if (worker.state == 1) {
                        worker.state = 4;
                    }
                    worker.cancelAndInterrupt();
                    this.workers[i] = null;
                }
            }
        }
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        this.progressCallback = null;
    }

    @Override // app.task.TaskScheduler
    public void start() {
        WorkerThread worker;
        synchronized (this.workers) {
            this.running = true;
            for (int i = 0; i < this.maxWorkers; i++) {
                worker = this.workers[i];
                PriorityWaiter waiter = this.waiters[Math.min(i, 2)];
                if (worker == null || !worker.isAlive()) {
                    worker = new WorkerThread(waiter);
                    worker.state = 1;
                    worker.start();
                    this.workers[i] = worker;
                } else {
                    switch (worker.state) {
                    case 2:
                        worker.state = 1;
                        break;
                    case 3:
                        worker.state = 1;
                        synchronized (worker) {
                            worker.notify();
                        }
                        break;
                    case 4:
                        worker = new WorkerThread(waiter);
                        worker.state = 1;
                        worker.start();
                        break;
                    }
                    this.workers[i] = worker;
                }
            }
        }
        if (this.timer == null) {
            this.timer = new Timer();
        }
    }

    /**
     * Posts through the executor's handler; JobTask uses it, including from the thread that cancel
     * starts.
     */
    static void postMessage(TaskExecutor executor, int type, Object data, int arg) {
        executor.postToHandler(type, data, arg);
    }

    ProgressListener getProgressCallback() {
        return this.progressCallback;
    }

    ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * A pooled Message: what selects the dispatcher case, obj carries the job or failure, and arg1
     * is not read by the dispatcher.
     */
    private final void postToHandler(int what, Object message, int arg1) {
        Message m = Message.obtain();
        m.obj = message;
        m.arg1 = arg1;
        m.what = what;
        this.handler.sendMessage(m);
    }

    private void removeTasksWithTag(int tag) {
        // -1 is the initial no-tag value, so there is nothing to drop.
        if (tag == -1) {
            return;
        }
        synchronized (this.queue) {
            int index = 0;
            while (index < this.queue.size()) {
                QueuedTask task = (QueuedTask) this.queue.get(index);
                // The index advances only for entries that stay, because remove(index) shifts the
                // next entry into the same index. Example, removing tag 5 from [A tag 5 removable,
                // B tag 5 kept, C tag 5 removable] leaves [B].
                if (!task.removeOnChange || task.tag != tag) {
                    index++;
                } else {
                    this.queue.remove(index);
                }
            }
        }
    }

    /**
     * Runs its job once, posts the outcome, then clears the reference so later cancel calls skip
     * Job.cancel.
     */
    protected class JobTask extends QueuedTask {
        protected Job job;

        protected JobTask(Job job, int tag, int priority, boolean shouldBeRemovedWhenCurrentTagChanges) {
            super(tag, priority, shouldBeRemovedWhenCurrentTagChanges);
            this.job = job;
        }

        @Override // java.util.TimerTask
        public boolean cancel() {
            final Job target = this.job;
            if (target != null) {
                // Job.cancel runs on a fresh thread, so stop, which calls this while holding the
                // workers lock and the worker's monitor, is not blocked by it. Setting cancelled
                // before run checks it suppresses the outcome message, and a cancellation message
                // is posted instead.
                new Thread() {
                    @Override // java.lang.Thread, java.lang.Runnable
                    public void run() {
                        target.cancel();
                        JobTask.this.cancelled = true;
                        TaskExecutor.postMessage(JobTask.this.getTaskExecutor(), 13114, target, 0);
                    }
                }.start();
            }
            return super.cancel();
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                Job current = this.job;
				try {
					// true posts success, false posts an error with a null cause, and a throwable
					// posts a failure carrying it; each is skipped if the task was cancelled or
					// the thread interrupted.
					if (!current.execute()) {
						if (!this.cancelled && !Thread.currentThread().isInterrupted()) {
							TaskExecutor.postMessage(TaskExecutor.this, 13113, current, 0);
						}

					} else {
						if (!this.cancelled && !Thread.currentThread().isInterrupted()) {
							TaskExecutor.postMessage(TaskExecutor.this, 13112, current, 0);
						}
					}
				} catch (Throwable t) {
					// an interrupted job ends without reporting a failure
					if (!(t instanceof InterruptedException) && !this.cancelled && !Thread.currentThread().isInterrupted()) {
						TaskExecutor.postMessage(TaskExecutor.this, 13111, new CallbackFailure(current, t), 0);
					}
				}
            } finally {
                // Runs on every path, so the task never holds the job after running.
                this.job = null;
            }
        }

        public String toString() {
            return "";
        }

        final TaskExecutor getTaskExecutor() {
            return TaskExecutor.this;
        }
    }

    /**
     * Example with current tag 7: (tag 7, priority 0) precedes (tag 3, priority 2); (tag 3,
     * priority 2) precedes (tag 3, priority 1), since 1 - 2 = -1.
     */
    private class TaskComparator implements Comparator {
        private final int currentTag;

        TaskComparator(int currentTag) {
            this.currentTag = currentTag;
        }

        public int compareTasks(QueuedTask d1, QueuedTask d2) {
            if (d1.tag == this.currentTag && d2.tag != this.currentTag) {
                return -1;
            }
            if (d1.tag != this.currentTag && d2.tag == this.currentTag) {
                return 1;
            }
            return d2.priority - d1.priority;
        }

        @Override // java.util.Comparator
        public int compare(Object o1, Object o2) {
            return compareTasks((QueuedTask)o1, (QueuedTask)o2);
        }
    }

    private class WorkerThread extends Thread {
        protected QueuedTask current;
        /**
         * run leaves its loop at 4, parks at 2 (marking 3 while in wait), and executes tasks only
         * at 1.
         */
        protected int state;
        private final PriorityWaiter waiter;

        public WorkerThread(PriorityWaiter mainQueuePriority) {
			this.state = 1;
			this.current = null;
			setDaemon(true);
			this.waiter = mainQueuePriority;
        }

        /**
         * Cancels the task in hand, then interrupts so a worker blocked in takeTask's await, or in
         * the task itself, returns.
         */
        public synchronized void cancelAndInterrupt() {
            TimerTask task = this.current;
            if (task != null) {
                task.cancel();
            }
            interrupt();
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            QueuedTask task;
            // Loop: park if asked, fetch a task (this may block), and run it only if still in
            // state 1, passing any escaping throwable to the error handler. An interrupt while
            // parked ends the thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            while (this.state != 4) {
                if (this.state == 2) {
                    try {
                        this.state = 3;
                        synchronized (this) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Cleared before the blocking fetch, so cancelAndInterrupt does not cancel a task
                // that has already finished.
                this.current = null;
                this.current = takeTask(this.waiter);
                if (this.state == 1 && (task = this.current) != null) {
                    try {
						task.run();
                    } catch (Throwable e) {
                        if (TaskExecutor.this.getErrorHandler() != null) {
                            TaskExecutor.this.getErrorHandler().onError(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles messages on the Looper thread of the executor's creator and drops all of them while
     * the executor is stopped. The outcome cases call the job's hook, route throwables to the
     * error handler, then detach the job's progress listener; the cast holds because Job extends
     * CallbackAware.
     */
    private final class MessageDispatcher extends Handler {

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            CallbackFailure callback;

            if (TaskExecutor.this.isRunning()) {
                switch (msg.what) {
                    // Failure from execute, carrying the job and its throwable.
                    case 13111:
                        callback = (CallbackFailure) msg.obj;
                        try {
							callback.callback.onError(callback.error);
						}
						catch (Throwable t) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(t);
                            }
                        }
                        ((CallbackAware) callback.callback).setCallback(null);
                        break;
                    case 13112:
                        try {
							((ResultCallback) msg.obj).onSuccess();
						} catch (Throwable e) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(e);
                            }
                        }
                        ((CallbackAware) msg.obj).setCallback(null);
                        break;
                    // execute returned false, so onError receives null as the cause.
                    case 13113:
                        try {
							((ResultCallback) msg.obj).onError(null);
						} catch (Throwable e) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(e);
                            }
                        }
                        ((CallbackAware) msg.obj).setCallback(null);
                        break;
                    // Posted by JobTask.cancel once Job.cancel has returned.
                    case 13114:
                        try {
							((Cancellable) msg.obj).onCancel();
						} catch (Throwable e) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(e);
                            }
                        }
                        ((CallbackAware) msg.obj).setCallback(null);
                        break;
                    case 13115:
                        // Flips only from on to off, so several workers posting in a row produce a
                        // single onInactive.
                        if (TaskExecutor.this.listener != null && TaskExecutor.this.listening) {
                            TaskExecutor.this.listener.onInactive();
                            TaskExecutor.this.listening = false;
                        }
                        break;
                    case 13116:
                        // listening is set before onActive, so repeated activation posts call
                        // onActive only once.
                        if (TaskExecutor.this.listener != null && !TaskExecutor.this.listening) {
                            TaskExecutor.this.listening = true;
                            TaskExecutor.this.listener.onActive();
                        }
                        break;
                    case 13117:
                        try {
                            // The cast of obj to Integer[] sits inside the try, so a wrong payload
                            // type is routed to the error handler.
                            if (TaskExecutor.this.getProgressCallback() != null) {
                                TaskExecutor.this.getProgressCallback().onProgress((Integer[])msg.obj);
                            }
                        } catch (Throwable e2) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(e2);
                            }
                        }
                        break;
                    case 13118:
                        Objects.requireNonNull(msg.obj);
                        try {
                            throw null;
                        } catch (Throwable e3) {
                            if (TaskExecutor.this.getErrorHandler() != null) {
                                TaskExecutor.this.getErrorHandler().onError(e3);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Every message, handled or not, also goes to the base Handler afterwards.
            super.handleMessage(msg);
        }
    }

     /**
      * Counts sleepers, so notifyIfWaiting can tell enqueueTask whether a wake-up reached anyone;
      * if not, enqueueTask tries the next lower level.
      */
     class PriorityWaiter {
		private int waiting;
		public final String name;
		public final int priority;

		public PriorityWaiter(String n, int prio) {
			this.waiting = 0;
			this.name = n;
			this.priority = prio;
		}

		public final void await() throws InterruptedException {
			synchronized (this) {
				this.waiting++;
				try {
					wait();
				} catch (InterruptedException e) {
					throw e;
				} catch (Exception e) {
				}
				finally {
					// The decrement runs in finally, so an interrupt still restores the count;
					// InterruptedException is rethrown, and other exceptions are swallowed.
					this.waiting--;
				}
			}
		}

		public final boolean notifyIfWaiting() {
			boolean w;
			synchronized (this) {
				w = this.waiting > 0;
				if (w) {
					notify();
				}
			}
			return w;
		}
    }
}
