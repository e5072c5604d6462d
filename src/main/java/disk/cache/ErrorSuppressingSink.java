package disk.cache;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import kotlin.jvm.functions.Function1;

/**
 * Sink that forwards to a delegate and reports I/O failures to a callback
 * instead of throwing them.
 */
public final class ErrorSuppressingSink implements Sink {
    private final Sink delegate;
    private final Function1 onError;
    /**
     * Set by the first failing call of any kind and never cleared.
     */
    private boolean failed;

    public ErrorSuppressingSink(final Sink delegate, final Function1 onError) {
        this.delegate = delegate;
        this.onError = onError;
    }

    /**
     * Closes the delegate; a failure is reported to the error callback.
     */
    @Override
    public void close() {
        try {
            this.delegate.close();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    /**
     * Flushes the delegate; a failure is reported to the error callback.
     */
    @Override
    public void flush() {
        try {
            this.delegate.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    /**
     * Returns the timeout of the delegate.
     */
    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    /**
     * Writes to the delegate; once a call has failed, the bytes are discarded instead.
     */
    @Override
    public void write(final Buffer source, final long byteCount) throws IOException {
        if (failed) {
            // The bytes are consumed from the source, so the caller sees the write as complete.
            source.skip(byteCount);
            return;
        }
        try {
            this.delegate.write(source, byteCount);
        } catch (IOException e) {
            // The error is passed to the callback and not rethrown, even though write declares
            // IOException.
            failed = true;
            onError.invoke(e);
        }
    }
}
