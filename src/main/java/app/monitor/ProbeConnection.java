package app.monitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The connection of a throughput test to its test server for the requests beside the transfer:
 * one GET of a URL the test's URL builder made, waiting at most the probe configuration's
 * "posttimeout" to connect and to read, the answer read whole.
 */
public class ProbeConnection {
    private final ProbeConfig config;

    public ProbeConnection(ProbeConfig config) {
        this.config = config;
    }

    /**
     * The server's answer: its HTTP status, whether it came from a test server (its "mScoreURL"
     * header, as the transfer sockets check it) and its body.
     */
    public Answer get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(config.getPostTimeout());
            connection.setReadTimeout(config.getPostTimeout());
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                }
                in.close();
            }
            return new Answer(code, connection.getHeaderField("mScoreURL") != null, body.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }

    public static final class Answer {
        public final int code;
        public final boolean fromTestServer;
        public final String body;

        Answer(int code, boolean fromTestServer, String body) {
            this.code = code;
            this.fromTestServer = fromTestServer;
            this.body = body;
        }
    }
}
