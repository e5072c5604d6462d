/*
 * Callback contract for applying a server configuration, for hearing of task start and stop along
 * with their exception objects, and for resetting.
 */
package app.monitor;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

public interface ServerConfigListener {
    void applyConfiguration(ServerConfiguration serverConfiguration);

    void onTaskStarted(final CodedWrappedException surveyException);

    void onTaskStopped(final CodedException consumerException);

    void reset();
}
