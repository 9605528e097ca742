/*
 * Setters map typed properties onto keyed storage inherited from ComponentEngine. Each setter
 * passes its value to set under a fixed key, while addPart sends parts to keep under "Parts"
 * instead. The class holds no fields of its own, so every value lives in the base engine.
 */
package RalsaLin;

/** The engine under GisbSender: keeps its settings and the headers and segments added. */
public class GisbSenderEngine extends ComponentEngine {
    public GisbSenderEngine(GisbSenderCallbacks callbacks, Object owner) {
    }

    /**
     * Parts go through keep under one shared key, unlike the single-valued settings, which go
     * through set.
     */
    public void addPart(RequestPart part) { keep("Parts", part); }

    /**
     * Booleans, ints, strings and byte arrays all go through set. The key is the setter's name
     * without its set prefix, so setCompressionEnabled stores under "CompressionEnabled".
     */
    public void setCompressionEnabled(boolean value) { set("CompressionEnabled", value); }

    public void setUrl(String value) { set("Url", value); }

    public void setLogDirectory(String value) { set("LogDirectory", value); }

    public void setSignData(boolean value) { set("SignData", value); }

    public void setVersion(String value) { set("Version", value); }

    public void setPartnerId(String value) { set("PartnerId", value); }

    public void setEdiData(byte[] value) { set("EdiData", value); }

    public void setReceiptOptions(String value) { set("ReceiptOptions", value); }

    public void setReceiptDeliveryUrl(String value) { set("ReceiptDeliveryUrl", value); }

    public void setReceiptType(String value) { set("ReceiptType", value); }

    public void setSigningCertData(byte[] value) { set("SigningCertData", value); }

    public void setEncryptData(boolean value) { set("EncryptData", value); }

    public void setEncryptionMode(int value) { set("EncryptionMode", value); }

    public void setMessageId(String value) { set("MessageId", value); }

    public void setLocalHost(String value) { set("LocalHost", value); }

    public void setDescription(String value) { set("Description", value); }
}
