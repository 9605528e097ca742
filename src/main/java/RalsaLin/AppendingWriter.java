package RalsaLin;

/**
 * AppendingWriter adds line appending to the {@linkplain TextWriter}.
 */
public class AppendingWriter extends TextWriter {
	/**
	 * Creates a new AppendingWriter.
	 */
	public AppendingWriter() {
		// No owner is set for this writer.
		this((WriterOwner) null);
	}

	/**
	 * Creates a new AppendingWriter with a specified owner.
	 * 
	 * @param owner is the WriterOwner instance that owns the writer.
	 */
	public AppendingWriter(WriterOwner owner) {
		super(owner);
	}

	/**
	 * Appends the string value and ends the line.
	 * 
	 * @param value The string value.
	 */
	public void appendLine(String value) {
		// The value is written before the line is ended, so the line break always follows it.
		write(value);
		endLine();
	}
}
