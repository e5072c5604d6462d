package app.monitor;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import errors.ConsumerException;
import errors.SurveyException;

/**
 * Callback for applying a server configuration and for task start and stop, each carrying the
 * related error object.
 */
public interface ServerConfigListener {
    void applyConfiguration(ServerConfiguration serverConfiguration);

    void onTaskStarted(final SurveyException surveyException);

    void onTaskStopped(final ConsumerException consumerException);

    void reset();
}
