/*
 * Each setter passes its value to the inherited set method under a fixed setting name, such as
 * AsciiMode or StartByte.
 */
package RalsaLin;

/** The engine under SftpClient: keeps its transfer settings. */
public class SftpEngine extends ComponentEngine {
    /**
     * Stores neither the callbacks nor the owner.
     */
    public SftpEngine(SftpClientCallbacks callbacks, Object owner) {
    }

    public void setAsciiMode(boolean value) { set("AsciiMode", value); }

    public void setLocalFile(String value) { set("LocalFile", value); }

    public void setRemoteFile(String value) { set("RemoteFile", value); }

    public void setRemotePath(String value) { set("RemotePath", value); }

    public void setStartByte(int value) { set("StartByte", value); }

    public void setFilePermissions(String value) { set("FilePermissions", value); }

    public void setTransferMode(int value) { set("TransferMode", value); }
}
