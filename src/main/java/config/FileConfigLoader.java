/*
 * Loads the configuration from the fixed file given by configFile, reporting a missing file as
 * code 6004 and unparsable content as 6000 through loadFromStream, and can delete that file.
 */
package config;

import android.content.Context;

import app.exception.CodedWrappedException;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import logging.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileConfigLoader extends BaseConfigLoader {
    public FileConfigLoader(Context context) {
        super(context, new ConfigParser());
    }

    private ServerConfiguration loadFromFile(File file) throws FileNotFoundException, CodedWrappedException {
        Log2.debug("EXAMPLE-EQ-CONFIG", "load from file");
        // loadFromStream closes this stream whether parsing succeeds or fails.
        return loadFromStream(new FileInputStream(file));
    }

    @Override
    public ServerConfiguration loadConfiguration() throws CodedWrappedException {
        try {
            return loadFromFile(BaseConfigLoader.configFile(getContext()));
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is mapped here, without attaching its cause; parse
            // failures arrive already wrapped.
            throw new CodedWrappedException(6004, "Failed to load configuration");
        }
    }

    /**
     * Returns false when the file is absent or could not be deleted.
     */
    public boolean deleteConfigFile() {
        return BaseConfigLoader.configFile(getContext()).delete();
    }
}
