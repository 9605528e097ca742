/*
 * Builds JSON text piece by piece in a buffer, using needsComma to record whether the next item
 * needs a leading comma. Methods that open a container, writeName, writeValue and writeRaw first
 * call writeSeparator. Writing a value or closing a container sets the flag, and opening a
 * container clears it. No nesting or name and value pairing is checked, so callers must balance
 * these calls themselves.
 */
package RalsaLin;

public class JsonWriter {

	private boolean needsComma = false;
	private StringBuffer buffer;

	public JsonWriter() {
		buffer = new StringBuffer();
	}

	public JsonWriter beginObject() {
		writeSeparator();
		buffer.append('{');
		needsComma = false;
		return this;
	}

	public JsonWriter endObject() {
		buffer.append('}');
		needsComma = true;
		return this;
	}

	public JsonWriter beginArray() {
		writeSeparator();
		buffer.append('[');
		needsComma = false;
		return this;
	}

	public JsonWriter endArray() {
		buffer.append(']');
		needsComma = true;
		return this;
	}

	public JsonWriter writeString(String value) {
		return writeValue(value, true);
	}

	public JsonWriter writeValue(String value, boolean quote) {
		writeSeparator();
		return writeOptionalValue(value, quote);
	}

	public JsonWriter writeProperty(String name, String value) {
		return writeProperty(name, value, true);
	}

	public JsonWriter writeProperty(String name, String value, boolean quote) {
		return writeName(name).writeOptionalValue(value, quote);
	}

	/**
	 * After the separator the flag stays false, so the value that follows takes no comma, and two
	 * writeProperty calls inside an object place exactly one comma, between the first value and
	 * the second name.
	 */
	public JsonWriter writeName(String name) {
		writeSeparator();
		buffer.append(SchemaUtils.quote(name));
		buffer.append(':');
		return this;
	}

	// Writes the value without a leading separator; a null value is written as the literal null.
	public JsonWriter writeOptionalValue(String value, boolean quote) {
		if (value == null)
			buffer.append("null");
		else
			buffer.append(quote ? quote(value) : value);
		needsComma = true;
		return this;
	}

	public JsonWriter writeRaw(String value) {
		writeSeparator();
		buffer.append(value);
		needsComma = true;
		return this;
	}

	public JsonWriter writeSeparator() {
		if (needsComma)
			buffer.append(',');
		needsComma = false;
		return this;
	}

	public JsonWriter reset() {
		needsComma = false;
		buffer.setLength(0);
		return this;
	}

	@Override
	public String toString() {
		return buffer.toString();
	}

	/**
	 * An empty string is written directly as two double quotes rather than through
	 * SchemaUtils.quote.
	 */
	private static String quote(String value) {
		if (value == null)
			return "null";
		if (value.length() > 0) {
			return SchemaUtils.quote(value);
		} else {
			return "\"\"";
		}
	}

}
