package ftp;

import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.IOException;
import java.io.InputStream;

import logging.Log2;
import network.ParameterKey;

/**
 * An FTP download test: the file the step's URL names is fetched in binary, passive mode, its
 * size asked first (SIZE) so the task can tell a complete download, and its bytes counted as they
 * arrive.
 */
public class FtpDownloadTask extends FtpTask {

    private ParameterKey technology;

    private InputStream stream;

    public FtpDownloadTask(FtpExecutor.Handler handler, EQFtpKpi kpi, FtpParameter config) {
        super(handler, kpi, config);
    }

    @Override
    public void setTechnology(ParameterKey k) {
        technology = k;
    }

    /**
     * Moves to the file's directory and gives the file's name.
     */
    @Override
    public String changeDirectory(FTPClient client, String path) throws FtpException {
        return FtpUploadTask.enterDirectory(client, path);
    }

    @Override
    public void retrieveFile(FTPClient client, String path) throws FtpException {
        try {
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            if (client.sendCommand("SIZE", path) == 213) {
                fileSize = Long.parseLong(client.getReplyString().substring(4).trim());
            }
            stream = client.retrieveFileStream(path);
            if (stream == null) {
                throw new IOException("RETR " + path + ": " + client.getReplyString());
            }
        } catch (IOException | NumberFormatException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
    }

    @Override
    public long readVolume(FTPClient client) throws FtpException {
        buffer = new byte[64 * 1024];
        try {
            for (int read = stream.read(buffer); read >= 0; read = stream.read(buffer)) {
                totalBytes += read;
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
        return totalBytes;
    }

    /**
     * The server's answer to the transfer (226 once the file is sent).
     */
    @Override
    public void readResponse(FTPClient client) throws FtpException {
        try {
            stream.close();
            if (!client.completePendingCommand()) {
                throw new IOException("Transfer not completed: " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new FtpException(FtpException.Reason.TRANSFER_FAILED, e);
        }
    }

    /**
     * The bytes received against the size the server gave (setEnd tells an incomplete download).
     */
    @Override
    public void verifyTransfer(FTPClient client, String path) {
        Log2.debug(logTag, "Downloaded " + totalBytes + " of " + fileSize + " bytes of " + path + " on " + technology);
    }

    @Override
    protected void disconnect(FTPClient ftp) {
        FtpUploadTask.close(ftp, stream, logTag);
    }
}
