/*
 * Runs one HTTP upload over a raw socket. sendRequest writes a POST header that announces
 * contentLength bytes and moves the state to TRANSFERING once it is flushed. transfer then writes
 * that many random bytes followed by two CRLFs, and readStatusCode reads the server's reply header
 * for the status code. sendRequest returns -1 as its status because no reply has been read yet,
 * and getTransferredBytes also returns -1.
 */
package transfer2;

import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Random;

import app.monitor.NetworkUtils2;
import app.monitor.ResultListener;

final class UploadSocket extends TransferSocket
{

    UploadSocket(int id, long contentLength, String uploadUrl, ResultListener resultListener)
    {
        super(id, uploadUrl, resultListener, contentLength);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int readStatusCode(Socket socket, BufferedReader resultReader) throws TransferException
    {
        int statusCode = -1;
        String line;
        int i = 0;
        try
        {
            // Reads lines up to the blank line that ends the header, or up to end of stream. The
            // code comes from characters 9 to 11 of the status line, such as 201 from "HTTP/1.1
            // 201 Created", and stays -1 if no line starts with HTTP.
            while ((line = resultReader.readLine()) != null && !TextUtils.isEmpty(line))
            {
                if (line.startsWith("HTTP")) { statusCode = Integer.parseInt(line.substring(9, 12)); }
                i++;
            }

            // A reply with no lines before the blank line or end of stream counts as no server
            // response.
            if (i == 0) { throw new TransferException(TransferException.ErrorType.TRANSFER_FAILED_EXCEPTION, new IOException("No server response")); }
        }
        catch (IOException e)
        {
            throw new TransferException(TransferException.ErrorType.TRANSFER_FAILED_EXCEPTION, e);
        }

        return statusCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long transfer(Socket socket, long size, OutputStream outputStream)
    {

        Random random = new Random();
        int bufferSize = 1024 * 256;
        // The buffer shrinks to the upload size when that is below 256 KiB; sizes above
        // Integer.MAX_VALUE keep 256 KiB.
        if (size <= Integer.MAX_VALUE) { bufferSize = Math.min((int) size, bufferSize); }
        byte[] buffer = new byte[bufferSize];

        try
        {
            while (transferred < size)
            {
                // Fresh random bytes fill every chunk.
                random.nextBytes(buffer);
                int end;
                // The last chunk is cut to what is still due, so 600 KiB goes out as 256, 256 and
                // 88 KiB.
                if (bufferSize > (size - transferred))
                {
                    end = (int) (size - transferred);
                    outputStream.write(buffer, 0, end);
                    transferred += (size - transferred);
                }
                else
                {
                    end = bufferSize;
                    outputStream.write(buffer, 0, end);
                    transferred += end;
                }
            }
            // Two CRLFs follow the payload.
            String post = "\r\n";
            post += "\r\n";
            outputStream.write(post.getBytes("UTF-8"));
            outputStream.flush();
        }
        catch (IOException e)
        {
            // a write failure ends the upload with the bytes sent so far
        }

        return transferred;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair sendRequest(Socket socket, final URL url, long contentLength, OutputStream outputStream) throws TransferException
    {
        try
        {
            String start = "";

            // This disposition line closes the header block; after it come its CRLF, the blank
            // line and one more CRLF.
            start += "Content-Disposition: form-data; name=\"uploadedfile\";filename=\"mysla.file\"";
            start += "\r\n";
            start += "\r\n";
            start += "\r\n";

            String postUrl = "";
            if (url.getQuery() != null) { postUrl += "POST " + url.getPath() + "?" + url.getQuery() + " HTTP/1.1"; }
            else { postUrl += "POST " + url.getPath() + " HTTP/1.1"; }
            postUrl += "\r\n";
            // The Host header always names the port, as given by NetworkUtils2.getPortOrDefault.
            postUrl += "Host: " + url.getHost() + ":" + NetworkUtils2.getPortOrDefault(url) + "\r\n";
            // Announces the full payload length, which transfer then writes.
            postUrl += "Content-Length: " + contentLength + "\r\n";
            postUrl += "Content-Type: application/octet-stream;" + "\r\n";
            postUrl += start;

            outputStream.write(postUrl.getBytes("UTF-8"));
            outputStream.flush();
            state = State.TRANSFERING;

            // Returns the announced length with -1, because the status arrives only later through
            // readStatusCode.
            return new Pair<>(contentLength, -1);
        }
        catch (IOException e)
        {
            throw new TransferException(TransferException.ErrorType.TRANSFER_FAILED_EXCEPTION, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTransferredBytes()
    {
        return -1;
    }
}
