package RalsaLin;

/** The engine under TextDecoder: keeps its input, key and output settings. */
public class TextDecoderEngine extends ComponentEngine {
    public TextDecoderEngine(DecoderEvents events, Object parent) {
    }

    public void setInputText(String value) { set("InputText", value); }

    public void setKeyBytes(byte[] value) { set("KeyBytes", value); }

    public void setInputBytes(byte[] value) { set("InputBytes", value); }

    public void setOutputBytes(byte[] value) { set("OutputBytes", value); }

    public void setKeyText(String value) { set("KeyText", value); }

    public void setOutputText(String value) { set("OutputText", value); }

    public void setHexOutput(boolean value) { set("HexOutput", value); }

    public void setHexInput(boolean value) { set("HexInput", value); }
}
