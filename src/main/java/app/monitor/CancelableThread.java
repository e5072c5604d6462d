/*
 * Runs an AniteServer and sends interrupt() to it in place of the thread's own interrupt.
 */
package app.monitor;

class CancelableThread extends Thread {
    private final AniteServer task;

    CancelableThread(AniteServer aniteServer) {
        super(aniteServer);
        this.task = aniteServer;
    }

    @Override
    public void interrupt() {
        this.task.interrupt();
    }
}
