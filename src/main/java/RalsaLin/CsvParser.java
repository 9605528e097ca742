/*
 * Stores parser settings through typed setters and accumulates written events as text in
 * "OutputData".
 */
package RalsaLin;

/** The engine under ParserListenerAdapter: keeps its settings and adds what is written to OutputData. */
public class CsvParser extends ComponentEngine {
    /**
     * Keeps neither argument.
     */
    public CsvParser(ParserEvents events, Object owner) {
    }

    /**
     * Appends the event's text as a new line, or starts the text when OutputData is unset or
     * empty.
     */
    public void write(ParserEvent event) { keep("OutputData", event); }

    public void setValidate(boolean value) { set("Validate", value); }

    public void setInputData(String value) { set("InputData", value); }

    public void setStartOffset(int value) { set("StartOffset", value); }

    public void setInputFile(String value) { set("InputFile", value); }

    public void setBuildDom(boolean value) { set("BuildDom", value); }

    /**
     * Replaces all accumulated output; later writes append after this value.
     */
    public void setOutputData(String value) { set("OutputData", value); }

    public void setOutputFile(String value) { set("OutputFile", value); }
}
