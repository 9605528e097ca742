package RalsaLin;

/** Receives the events that a SftpClient forwards. */
public interface SftpClientListener extends SftpClientCallbacks {
}
