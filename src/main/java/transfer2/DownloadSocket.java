/*
 * Runs one HTTP download over a raw socket. sendRequest writes a GET request, reads the response
 * header byte by byte, and returns the expected body length together with the status code.
 * transfer then reads and counts body bytes up to that length. Both loops stop early once the
 * shared state becomes ABORTED, FINISHED or FAILED, and sendRequest moves the state to TRANSFERING
 * when the first response byte arrives. The count kept in the inherited transferred field is what
 * getTransferredBytes reports.
 */
package transfer2;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.monitor.ResultListener;
import logging.Log2;

class DownloadSocket extends TransferSocket
{

    /**
     * Fallback body length that sendRequest returns when the response carries no Content-Length
     * header.
     */
    private long contentLength;

    DownloadSocket(int id, long contentLength, String url, ResultListener resultListener)
    {
        super(id, url, resultListener, contentLength);
        this.contentLength = contentLength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int readStatusCode(Socket socket, BufferedReader resultReader)
    {
        // The status code comes from the response header read in sendRequest, so this always
        // returns -1.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long transfer(Socket socket, long size, OutputStream out) throws TransferException
    {
        // Reset so each call counts only its own bytes, which getTransferredBytes then reports.
        transferred = 0;
        int bufferSize = 1024 * 256; // 256k
        byte[] buffer;
        InputStream is = null;

        try
        {
            // The buffer shrinks to the body size when the body is below 256 KiB. A size above
            // Integer.MAX_VALUE cannot be cast and keeps the full buffer. A size of 0 gives a
            // zero-length read that returns 0 and ends the loop at once.
            if (size <= Integer.MAX_VALUE) { bufferSize = Math.min((int) size, bufferSize); }
            buffer = new byte[bufferSize];
            is = socket.getInputStream();
            do
            {
                int read = 0;
                if (!socket.isClosed()) { read = is.read(buffer, 0, bufferSize); }
                if (read >= 0)
                {
                    transferred += read;
                    long lastOffset = size - transferred;
                    // Each next read is cut to what is still due, so the count cannot pass size.
                    // With size 300 KiB, a first full read of 256 KiB leaves 44 KiB, and the next
                    // read asks for at most that.
                    bufferSize = (int) Math.min(bufferSize, lastOffset);
                    if (transferred >= size) { break; }
                }
                Log2.verbose("V3D-EQ-SCENARIO", "performTransfer (Buffer size= " + bufferSize + ")");
                // End of stream before size bytes ends the transfer with the shorter count.
                if (read == -1) { break; }
            }
            while (state != State.ABORTED && state != State.FINISHED && state != State.FAILED);
        }
        catch (IOException e)
        {
            throw new TransferException(TransferException.ErrorType.TRANSFER_FAILED_EXCEPTION, e);
        }
        return transferred;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair sendRequest(final Socket socket, final URL url, final long contentLength, OutputStream outputStream) throws TransferException
    {

        String uploadUrl;
        // Builds the request line and Host header, keeping any query string, and ends with an
        // empty line since no body is sent.
        if (url.getQuery() != null) { uploadUrl = "GET " + url.getPath() + "?" + url.getQuery() + " HTTP/1.1" + "\r\n" + "Host: " + url.getHost() + "\r\n\r\n"; }
        else { uploadUrl = "GET " + url.getPath() + " HTTP/1.1" + "\r\n" + "Host: " + url.getHost() + "\r\n\r\n"; }

        Log2.verbose("V3D-EQ-SCENARIO", "url:" + uploadUrl);
        try
        {
            outputStream.write(uploadUrl.getBytes());
            outputStream.flush();
            String value;
            HashMap<String, String> headerFields = new HashMap<>();
            int headerCount = 0;
            value = "";
            byte[] tempBuf = new byte[1];
            int bytesRead = 1;
            String currentHeader = "";
            ArrayList<String> headers = new ArrayList<>();
            boolean firstByte = true;
            boolean newLine = false;
            String request;
            while (true)
            {
                // Reads one byte per call so the loop never takes body bytes that follow the
                // header; the stop states are checked only after each byte arrives.
                bytesRead = socket.getInputStream().read(tempBuf, 0, tempBuf.length);

                boolean exit = bytesRead == -1;
                exit = exit || (state == State.ABORTED || state == State.FINISHED || state == State.FAILED);

                if (exit)
                {
                    break;
                }
                if (firstByte)
                {
                    state = State.TRANSFERING;
                    firstByte = false;
                }
                request = new String(tempBuf);
                // a new header starts after a completed line unless the blank line follows
                if (newLine && !"\r".equals(request))
                {
                    currentHeader = "";
                }
                newLine = false;
                if (bytesRead == 0)
                {
                    bytesRead = socket.getInputStream().read(tempBuf, 0, tempBuf.length);

                    if (bytesRead == -1)
                    {
                        break;
                    }
                    currentHeader += request;
                    continue;
                }
                currentHeader += request;
                // A line ending in CRLF is stored with its CRLF. When the next byte is CR, the
                // line keeps growing, so the blank line shows up as CRLFCRLF in the last four
                // characters and ends the header.
                if (currentHeader.length() > 4)
                {
                    String lastChars = currentHeader.substring(currentHeader.length() - 4);
                    if ("\r\n\r\n".equals(lastChars))
                    {
                        break;
                    }
                    if ("\r\n".equals(lastChars.substring(2)))
                    {
                        headers.add(currentHeader);
                        newLine = true;
                    }
                }
            }

            if (!headers.isEmpty())
            {
                boolean hasMscore = false;
                int code = -1;

                for (String header : headers)
                {
                    if (header.startsWith("HTTP"))
                    {
                        // For a status line such as "HTTP/1.1 200 OK", characters 9 to 11 give 200
                        // and the trimmed rest gives the reason OK. A non-numeric code raises
                        // NumberFormatException, reported as HTTP_SETUP_EXCEPTION.
                        code = Integer.parseInt(header.substring(9, 12));
                        value = header.substring(12).trim();
                    }
                    // Some line, the status line included, must contain mScoreURL, or the download
                    // is refused below.
                    if (header.contains("mScoreURL"))
                    {
                        hasMscore = true;
                    }
                    // Only the first stored line is checked for 200, and it is never parsed as a
                    // field; every later line must contain a colon.
                    if (headerCount == 0 && !header.contains("200"))
                    {
                        throw new TransferException(code, value, TransferException.ErrorType.HTTP_SETUP_EXCEPTION, null);
                    }
                    else if (headerCount++ != 0)
                    {
                        int p = header.indexOf(":");
                        if (p < 0) { throw new IOException("Unable to parse header: " + header); }
                        // Names are trimmed and lowercased, so the content-length lookup below
                        // matches any case; a repeated name keeps its last value.
                        headerFields.put(header.substring(0, p).trim().toLowerCase(Locale.getDefault()), header.substring(p + 1).trim());
                    }
                }
                if (!hasMscore)
                {
                    for (String header : headers)
                    {
                        Log2.warning("V3D-EQ-SCENARIO", "Received header : " + header);
                    }
                    throw new TransferException(TransferException.ErrorType.MSCORE_HEADER_NOT_FOUND, null);
                }

                Pair<Long, Integer> pair;
                // A non-numeric Content-Length fails with NumberFormatException, which is caught
                // below.
                if (headerFields.get("content-length") != null)
                {
                    pair = new Pair<>(Long.parseLong(headerFields.get("content-length")), code);
                }
                else
                {
                    pair = new Pair<>(this.contentLength, code);
                }
                return pair;
            }
            else
            {
                // No complete line before end of stream or a stop state means no usable response.
                throw new TransferException(-1, "No data received", TransferException.ErrorType.HTTP_SETUP_EXCEPTION, null);
            }
        }
        catch (IOException | NumberFormatException e)
        {
            throw new TransferException(TransferException.ErrorType.HTTP_SETUP_EXCEPTION, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTransferredBytes()
    {
        // Bytes counted by the latest transfer call.
        return transferred;
    }

}
