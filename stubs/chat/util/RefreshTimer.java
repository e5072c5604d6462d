package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the chat SDK's refresh timer: runs its task on the main thread one interval after
 * each schedule; the task schedules
 * the next run itself (tick or schedule), so a stopped or paused timer runs no more.
 */
public class RefreshTimer {

    private static final long INTERVAL_MS = 10000;

    private final Runnable task;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean paused;

    public RefreshTimer(Runnable task) {
        this.task = task;
    }

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (running && !paused) {
                task.run();
            }
        }
    };

    /** Starts the timer; false when it was already running. */
    public boolean start() {
        if (running) {
            return false;
        }
        running = true;
        paused = false;
        schedule();
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(fire);
    }

    /** The next run, one interval from now (a stopped timer ignores it). */
    public void schedule() {
        handler.removeCallbacks(fire);
        if (running && !paused) {
            handler.postDelayed(fire, INTERVAL_MS);
        }
    }

    public void tick() {
        schedule();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(fire);
    }

    public void resume() {
        if (paused) {
            paused = false;
            schedule();
        }
    }
}
