/*
 * Drives the upload side of an FTP test: enterDirectory moves into the URL's directory,
 * retrieveFile opens a STOR data stream and fixes fileSize, readVolume writes zero-filled buffers
 * until that many bytes are sent, readResponse closes the stream and waits for the server's final
 * reply, and close releases the stream and the connection. The stream field carries the open
 * transfer between these calls, so retrieveFile has to run before readVolume and readResponse.
 */
package ftp;

import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import logging.Log2;
import network.ParameterKey;

/**
 * An FTP upload test: the step's size (in thousands of bytes) is stored in binary, passive mode
 * under the file name the step's URL names, its bytes counted as they are sent.
 */
public class FtpUploadTask extends FtpTask {

    /**
     * Set through setTechnology and read only by the log line in verifyTransfer.
     */
    private ParameterKey technology;

    /**
     * The open STOR data stream; null until retrieveFile succeeds.
     */
    private OutputStream stream;

    public FtpUploadTask(FtpExecutor.Handler handler, EQFtpKpi kpi, FtpParameter config) {
        super(handler, kpi, config);
    }

    @Override
    public void setTechnology(ParameterKey k) {
        technology = k;
    }

    @Override
    public String changeDirectory(FTPClient client, String path) throws FtpException {
        return enterDirectory(client, path);
    }

    @Override
    public void retrieveFile(FTPClient client, String path) throws FtpException {
        try {
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            // The long multiplier keeps large sizes from overflowing int before the value is
            // stored.
            fileSize = config.getSize() * 1000L;
            // A null stream means the server refused the STOR; it becomes an IOException carrying
            // the server's reply, so it surfaces as TRANSFER_FAILED.
            stream = client.storeFileStream(path);
            if (stream == null) {
                throw new IOException("STOR " + path + ": " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
    }

    @Override
    public long readVolume(FTPClient client) throws FtpException {
        // A new array is zero-filled and never written to, so the upload sends zeros.
        buffer = new byte[64 * 1024];
        try {
            while (totalBytes < fileSize) {
                // Each write is at most one buffer and never goes past fileSize: for 150000 bytes
                // it writes 65536, 65536, then 18928; a size of zero or less skips the loop.
                int length = (int) Math.min(buffer.length, fileSize - totalBytes);
                stream.write(buffer, 0, length);
                totalBytes += length;
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
        return totalBytes;
    }

    /**
     * The server's answer once the file is stored (226).
     */
    @Override
    public void readResponse(FTPClient client) throws FtpException {
        try {
            // The stream is closed first so the server sees the end of the data;
            // completePendingCommand then reads the final reply, and a false result becomes
            // TRANSFER_FAILED.
            stream.close();
            if (!client.completePendingCommand()) {
                throw new IOException("Transfer not completed: " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
    }

    @Override
    public void verifyTransfer(FTPClient client, String path) {
        Log2.debug(logTag, "Uploaded " + totalBytes + " of " + fileSize + " bytes as " + path + " on " + technology);
    }

    @Override
    protected void disconnect(FTPClient ftp) {
        close(ftp, stream, logTag);
    }

    /**
     * Moves to the directory of the URL's path and gives the file's name (FtpTask's
     * changeDirectory for both directions).
     */
    static String enterDirectory(FTPClient client, String path) throws FtpException {
        // For /dir/sub/file.bin slash is 8, so the directory is /dir/sub and file.bin is returned;
        // with no slash or only a leading one, the working directory stays as it is.
        int slash = path.lastIndexOf('/');
        String directory = slash > 0 ? path.substring(0, slash) : null;
        try {
            // A refused CWD raises TRANSFER_FAILED with the server's reply.
            if (directory != null && !client.changeWorkingDirectory(directory)) {
                throw new IOException("CWD " + directory + ": " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
        return path.substring(slash + 1);
    }

    /**
     * Closes the transfer's stream and the connection (an abort's forced disconnect).
     */
    static void close(FTPClient ftp, Closeable stream, String tag) {
        // Each close is tried on its own, so a failing stream close still lets disconnect run;
        // failures are only logged, never thrown.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            Log2.warning(tag, "Disconnect: " + e);
        }
        try {
            ftp.disconnect();
        } catch (IOException e) {
            Log2.warning(tag, "Disconnect: " + e);
        }
    }
}
