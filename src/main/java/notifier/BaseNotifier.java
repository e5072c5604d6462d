/*
 * Abstract base that keeps a MessageListener for subclasses to deliver string messages to. It also
 * declares ProcessingException, which is checked because it extends Throwable directly.
 */
package notifier;

public abstract class BaseNotifier {

    protected MessageListener listener;

    public static class ProcessingException extends Throwable {
        public ProcessingException(String message) {
            super(message);
        }
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    public BaseNotifier(MessageListener listener) {
        this.listener = listener;
    }
}
