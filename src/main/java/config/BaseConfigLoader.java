/*
 * Shared base for configuration loaders that run as a Callable: call runs fetchConfiguration,
 * which asks the subclass's loadConfiguration for a ServerConfiguration and returns it, or null
 * when there is nothing new. Subclasses obtain an InputStream and pass it to loadFromStream, which
 * parses it with the injected ConfigParser, closes it when non-null and turns any parse exception
 * into code 6000.
 */
package config;

import android.content.Context;

import app.exception.CodedWrappedException;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import logging.Log2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public abstract class BaseConfigLoader implements Callable<ServerConfiguration> {
    private final Context context;
    private final ConfigParser parser;

    /**
     * Fixed path of the stored configuration inside the app files directory; FileConfigLoader
     * reads and deletes this path.
     */
    public static File configFile(Context context) {
        return new File(context.getFilesDir() + "/com.v3d.vallelix.config.xml");
    }

    BaseConfigLoader(Context context, ConfigParser parser) {
        this.context = context;
        this.parser = parser;
    }

    @Override
    public ServerConfiguration call() throws CodedWrappedException {
        return fetchConfiguration();
    }

    ServerConfiguration loadFromStream(InputStream responseStream) throws CodedWrappedException {
        Log2.debug("EXAMPLE-EQ-CONFIG", "loadFromStream()");
        try {
            return this.parser.parse(responseStream);
        } catch (Exception e) {
            Log2.error("EXAMPLE-EQ-CONFIG", "Failed to parse configuration (" + e + ")");
            // The catch takes every Exception, unchecked ones thrown during Gson binding included,
            // so callers see only code 6000 for bad content.
            throw new CodedWrappedException(6000, "Failed to parse XML to JSON", e);
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    public abstract ServerConfiguration loadConfiguration() throws CodedWrappedException;

    /**
     * Not final, so a subclass can change where NetworkConfigLoader writes its downloaded copy.
     */
    File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    public ServerConfiguration fetchConfiguration() throws CodedWrappedException {
        ServerConfiguration configurationModel = loadConfiguration();
        // NetworkConfigLoader returns null for an HTTP 304, which ends up here as the up-to-date
        // case.
        if (configurationModel != null) {
            Log2.info("EXAMPLE-EQ-CONFIG", "New config");
            return configurationModel;
        }
        Log2.info("EXAMPLE-EQ-CONFIG", "Config is uptodate");
        return null;
    }

    public Context getContext() {
        return this.context;
    }
}
