/*
 * Wraps a CsvParser that reports its events back to this adapter. writeText, writeRecord and
 * fetchValue send work to the parser and rethrow its checked XmlException as XmlRuntimeException.
 * Each on* callback from the parser is passed to the optional ParserCallback and dropped when none
 * was given. The constructor sets the parser's defaults while its initializing flag is on.
 */
package RalsaLin;

public class ParserListenerAdapter implements ParserEvents {
	private CsvParser parser;
	private ParserCallback listener;
	
	public ParserListenerAdapter() {
		this(null);
	}

	public ParserListenerAdapter(ParserCallback listener) {
		this(listener, null);
	}
	
	public ParserListenerAdapter(ParserCallback listener, Object owner) {
		this.parser = null;
		this.listener = null;
		this.listener = listener;
		try {
			// The adapter is the parser's event sink; when no owner is given the adapter also
			// serves as owner.
			this.parser = new CsvParser(this, (owner == null) ? this : owner);
			// defaults are applied while the parser is flagged as initializing
			parser.initializing = true;
			parser.setValidate(false);
			parser.setInputData("");
			parser.setStartOffset(0);
			parser.setInputFile("");
			parser.setBuildDom(false);
			parser.setOutputData("");
			parser.setOutputFile("");
			parser.setOffset(0);
			parser.setTimeout(60);
		} catch (XmlException ex) {}
		// Cleared after setup, even when a setter threw, so later setter calls are treated as
		// normal changes.
		parser.initializing = false;
	}

	public void writeText(String text) {
		try {
			// Rethrowing unchecked lets callers write without declaring XmlException.
			parser.write(new ParserEvent(text));
		} catch (XmlException ex) {
			throw new XmlRuntimeException(ex);
		}
	}

	public void writeRecord(int nodeType, String fieldValue, String qualifiedName, String locator) {
		try {
			parser.write(new ParserEvent(nodeType, fieldValue, qualifiedName, locator));
		} catch (XmlException ex) {
			throw new XmlRuntimeException(ex);
		}
	}

	public String fetchValue(final String setting) {
		try {
			return parser.config(setting);
		} catch (XmlException ex) {
			throw new XmlRuntimeException(ex);
		}
	}

	@Override
	public void onNodeType(int nodetype) {
		// The no-argument constructor leaves listener null, so events are then silently ignored.
		if (listener != null) {
			listener.handleNodeType(nodetype);
		}
	}

	@Override
	public void onQualifiedName(int nodetype, String qname) {
		if (listener != null) {
			listener.handleQualifiedName(nodetype, qname);
		}
	}

	@Override
	public void onValue(int nodetype, String value, String qname) {
		if (listener != null) {
			listener.handleValue(nodetype, value, qname);
		}
	}

	@Override
	public void onRange(int nodetype, long start, long length, int lineno) {
		if (listener != null) {
			listener.handleRange(nodetype, start, length, lineno);
		}
	}
	
	@Override
	public void onBinary(byte[] value, String type, String error, String locator, boolean[] props) {
		if (listener != null) {
			listener.handleBinary(value, type, error, locator, props);
		}
	}

	@Override
	public void onElementName(String elementName) {
		if (listener != null) {
			listener.handleElementName(elementName);
		}
	}

	@Override
	public void onPosition(int cur) {
		if (listener != null) {
			listener.handlePosition(cur);
		}
	}

	@Override
	public void onRawBytes(int nodeType, long startOffset, int length, byte[] rawBytes) {
		if (listener != null) {
			listener.handleRawBytes(nodeType, startOffset, length, rawBytes);
		}
	}
}
