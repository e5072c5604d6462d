/*
 * Makes a base64-encoded copy of a spooled file. process logs the source size, encodes the file
 * into the given directory, and logs the result size. It then returns a copy of the SpoolerFile
 * that points at the new file and carries the "base64" format name.
 */
package app.monitor;

import java.io.File;

import logging.Log2;
public class Base64PostProcessor implements FilePostProcessor {

    private static final String LOG_TAG = "SpoolerFilePostProcessor";

    @Override
    public SpoolerFile process(File basedir, SpoolerFile sf) {

        Log2.info(LOG_TAG,"process base64 encoding : source file size : "+sf.spoolFile.length());

        // The target name is the source file's checksum plus ".base64", so identical content in
        // the same directory always gets the same target name.
        File spoolfileBais64 = writeBase64File(basedir, sf, FileUtils.checksum(sf.spoolFile) + ".base64");

        Log2.info(LOG_TAG,"process base64 encoding dest file size : "+spoolfileBais64.length());

        // Configure spoolerfile
        return SpoolerFile.toBuilder(sf)
                .setFile(spoolfileBais64)
                .setFormatName(getFormatName())
                .build();
    }

    /**
     * The target is always placed directly under baseDir. The encoding itself is done by
     * FileEncoder, and this method returns the target File.
     */
    public File writeBase64File(File baseDir, SpoolerFile sf, String fileName) {

        File targetFile = new File(baseDir, fileName);
        FileEncoder.encodeFile(sf.spoolFile, targetFile);

        return targetFile;
    }

    @Override
    public String getFormatName() {
        return "base64";
    }
}
