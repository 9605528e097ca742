/*
 * Only stores what it is sent: it reads no AS3 message in the files and writes back no receipt,
 * which a partner asked for one would send.
 */
package RalsaLin;

import java.nio.file.Path;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stands in for an AS3 trading partner: Apache FtpServer on an ephemeral loopback port with one
 * user, storing what it is sent under the given folder.
 */
public class FtpStandIn implements AutoCloseable {
    private final FtpServer server;
    private final Listener listener;

    public FtpStandIn(String user, String password, Path home) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listeners = new ListenerFactory();
        listeners.setServerAddress("localhost");
        listeners.setPort(0);
        listener = listeners.createListener();
        factory.addListener("default", listener);
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.toString());
        account.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(account);
        server = factory.createServer();
        server.start();
    }

    public int getPort() {
        return listener.getPort();
    }

    @Override
    public void close() {
        server.stop();
    }
}
