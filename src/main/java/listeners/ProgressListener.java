/*
 * Callback receiving integer progress updates and a separate completion call.
 */
package listeners;

public interface ProgressListener {
    void setProgress(int progress);
    void complete();
}
