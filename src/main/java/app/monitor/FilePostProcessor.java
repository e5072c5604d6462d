package app.monitor;

import java.io.File;

import app.errors.ProcessingException;

/**
 * One step of the spool's post-processing chain: turns a spooled file into the file to send, in
 * the base folder.
 */
public interface FilePostProcessor {

    SpoolerFile process(File basedir, SpoolerFile spoolerFile) throws ProcessingException;

    String getFormatName();

    /** The step's name in the chain: its format. */
    default String getName() {
        return getFormatName();
    }
}
