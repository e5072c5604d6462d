package testservers;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * A plain stand-in for the FTP test server that the monitoring agent's FTP step measures against:
 * Apache FtpServer (served) on this machine (127.0.0.1), with one account whose home is a folder of
 * its own. A download fetches a file put there ({@link #putFile}), an upload stores its bytes there
 * ({@link #fileSize}); the account moves at most its rate in bytes a second each way (0: no limit).
 * stop() ends the server and the transfers under way, as a server going down mid-test does.
 *
 * The agent reaches it through the URL of its FTP step ({@link #url(String)}).
 *
 * Run: java testservers.FtpTestServer [port]  (port 0 picks a free one; account test/test).
 */
public final class FtpTestServer {

    private final FtpServer server;
    private final Listener listener;
    private final Path home;

    public FtpTestServer(int port, String login, String password, int rate) throws IOException, FtpException {
        home = Files.createTempDirectory("ftp-test-server");
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        listener = listenerFactory.createListener();
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener);
        BaseUser user = new BaseUser();
        user.setName(login);
        user.setPassword(password);
        user.setHomeDirectory(home.toString());
        user.setAuthorities(List.of(new WritePermission(), new TransferRatePermission(rate, rate)));
        factory.getUserManager().save(user);
        server = factory.createServer();
    }

    public void start() throws FtpException {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** The URL of a file in the account's home (the port is known once it started). */
    public String url(String file) {
        return "ftp://127.0.0.1:" + listener.getPort() + "/" + file;
    }

    /** A file of so many bytes in the account's home, to be downloaded. */
    public void putFile(String name, long size) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(home.resolve(name).toFile(), "rw")) {
            file.setLength(size);
        }
    }

    /** The size of a file in the account's home (an upload's bytes), -1 when there is none. */
    public long fileSize(String name) throws IOException {
        Path file = home.resolve(name);
        return Files.exists(file) ? Files.size(file) : -1;
    }

    public static void main(String[] args) throws Exception {
        FtpTestServer server = new FtpTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, "test", "test", 0);
        server.start();
        System.out.println("FTP test server on " + server.url(""));
    }
}
