package RalsaLin;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * XmlStreamWriter writes XML elements, namespace declarations and text to a
 * file, an output stream or an internal buffer. Data written to the internal
 * buffer can be retrieved with the {@linkplain #getBytes()} method.
 * <p>
 * Note: the output is closed when the document ends or the writer is reset.
 */
public class XmlStreamWriter extends BaseFilter {
    /**
     * Creates an instance with output filter.
     *
     * @param errorListener is the new error listener.
     * @param filter        is the output filter. For more information, see
     *                      {@link BaseFilter}.
     */
    public XmlStreamWriter(Object errorListener, Object filter) {
        super(filter);
        // An error listener of any other type is ignored, and reportError then drops errors.
        if (errorListener instanceof ErrorListener) {
            listener = (ErrorListener) errorListener;
        }
        setEncoding("utf-8");
    }

    /**
     * Sets the output file path. If the file exists, it will be
     * overwritten; otherwise, a new file will be created.
     *
     * @param value is the new file path.
     */
    public void setFilePath(String value) {
        filePath = (value == null ? "" : value);
        // A non-empty path discards any stream set earlier; an empty or null path keeps it.
        if (filePath.length() > 0) {
            outputStream = null;
        }
    }

    /**
     * Sets the output stream, used when no file path is set.
     */
    public void setOutputStream(OutputStream value) {
        // Used only when no file path is set. The file path takes precedence when the output is
        // opened.
        outputStream = value;
    }

    /**
     * Gets the indent string used for nested elements.
     */
    public String getIndentString() {
        return indentString;
    }

    /**
     * Sets the indent string used for nested elements.
     */
    public void setIndentString(String value) {
        indentString = (value == null ? "" : value);
    }

    /**
     * Gets the string used as the newline sequence, which is
     * "\r\n" by default (Carriage Return + Line Feed).
     */
    public String getNewLine() {
        return newLine;
    }

    /**
     * Sets the string used as the newline sequence.
     */
    public void setNewLine(String value) {
        newLine = (value == null ? "" : value);
    }

    /**
     * Gets a flag indicating whether to also close the output stream
     * when the output is closed. The default is true.
     */
    public boolean isCloseStream() {
        return closeStream;
    }

    /**
     * Sets a flag indicating whether to also close the output stream
     * when the output is closed. The default is true.
     */
    public void setCloseStream(boolean value) {
        closeStream = value;
    }


    /**
     * Sets the writeNamespaces flag value to use namespaces qualifiers in the elements
     * and attributes.
     */
    public void setWriteNamespaces(boolean value) {
        writeNamespaces = value;
    }

    /**
     * Gets the character used to quote attribute values.
     * The default quote character is double quote (").
     */
    public char getQuoteChar() {
        return quoteChar;
    }

    /**
     * Sets the character used to quote attribute values.
     * The default quote character is double quote (").
     */
    public void setQuoteChar(char value) {
        quoteChar = value;
    }

    /**
     * Gets the contents of the internal buffer.
     *
     * @return the bytes written to the internal buffer
     */
    public byte[] getBytes() {
        // The internal buffer is used only when neither a file path nor a stream was set at the
        // first write. reset clears it; endDocument does not.
        return buffer.toArray();
    }

    // Gets or sets the filter option.
    @Override
    protected String handleOption(Option opt) throws XmlException {
        if (opt.is("CloseStream")) {
            if (opt.isGet()) {
                return "" + (isCloseStream());
            } else {
                setCloseStream(opt.getBooleanValue());
            }
        } else if (opt.is("QuoteChar")) {
            if (opt.isGet()) {
                return "" + (getQuoteChar());
            } else {
                // Only the first character of the value is used.
                setQuoteChar(opt.getValue().charAt(0));
            }
        } else {
            return super.handleOption(opt);
        }
        // Setting an option returns an empty string.
        return "";
    }

    /**
     * Resets to the start state.
     */
    public void reset() {
        try {
            // Close errors are ignored here. Closing also detaches any stream given to
            // setOutputStream, so it must be set again before the next document.
            closeOutput();
        } catch (XmlException e) {
            // ignored: a reset discards the output
        }
        // Everything written to the internal buffer is discarded.
        buffer.clear();
        elementStack.clear();
        state = 0;
        indentLevel = 0;
        contentWritten = false;
    }

    /**
     * Ends all open elements and closes the output.
     */
    public void endDocument() {
        // The output is closed even when ending an element fails, and that failure is rethrown
        // afterwards. As with reset, a stream passed in must be set again for the next document.
        XmlException ex = null;
        try {
            while (elementStack.size() > 0) {
                endElement();
            }
        } catch (XmlException e) {
            ex = e;
        }
        closeOutput();
        elementStack.clear();
        state = 0;
        indentLevel = 0;
        if (ex != null) {
            throw ex;
        }
    }


    /**
     * Called when starting an XML element. If namespaces are written and the
     * prefix of the qualified name is not mapped to the uri in scope, a
     * namespace declaration is added for it.
     *
     * @param elementName is the qualified name of the element.
     * @param namespaceUri is the namespace uri.
     * @see #setWriteNamespaces(boolean)
     */
    public void startElement(String elementName, String namespaceUri) {
        String[] name = new String[1];
        String[] prefix = new String[1];
        // An invalid name throws here, before any state change or output.
        splitQualifiedName(elementName, prefix, name);

        // Move to the begin-element state
        transitionState(1);

        // Create an element object for the pushed element
        ElementInfo element = new ElementInfo(prefix[0], name[0], namespaceUri);

        // The root element gets an empty mapping that counts as already written
        if (elementStack.isEmpty()) {
            // The root gets an empty prefix mapped to an empty namespace uri, already marked
            // written. An unprefixed element with an empty uri therefore never gets an xmlns=""
            // declaration.
            element.addNamespace("", "").setWritten(true);
        }

        // Remember the element in an info object and push on the element stack
        elementStack.push(element);

        // Add a namespace if its prefix isn't in scope
        if (writeNamespaces &&
                findPrefixMapping(prefix[0], namespaceUri, true) == null) {
            // The element was pushed first, so the lookup includes its own mappings. Remapping is
            // allowed, so a prefix bound elsewhere to another uri gets a new declaration here
            // instead of an error.
            element.addNamespace(prefix[0], namespaceUri);
        }

        // Write start tag
        writeRaw("<" + elementName);
    }

    /**
     * Called when ending the current XML element.
     */
    public void endElement() {
        // The state change runs before the pop, so the end tag or " />" is written for the element
        // being closed.
        transitionState(2);
        elementStack.pop();
    }

    /**
     * Called when a run of character data is received.
     *
     * @param text is the text to write.
     */
    public void writeText(String text) {
        // Null or empty text is ignored without a state change, so an open start tag stays open.
        if (text == null || text.length() <= 0) {
            return;
        }

        // Text is escaped. It is written even when no element is open.
        transitionState(8);
        writeString(text, true);
    }

    /**
     * Separates the qualified name into namespace prefix and local name
     * parts. This method throws an exception if qname is not a valid
     * XML qualified name.
     *
     * @param qName  is the qualified name to split.
     * @param prefix is the array to which the prefix name is copied.
     * @param local  is the array to which the local name is copied.
     */
    private void splitQualifiedName(String qName, String[] prefix, String[] local) {
        // Declare variables and constants
        boolean valid = false;
        prefix[0] = "";
        local[0] = qName;

        // Get the index of the colon separator
        int colon = qName.indexOf(':');
        // "x:item" gives prefix "x" and local name "item"; "item" gives an empty prefix. A leading
        // colon leaves valid false, so it throws.
        if (colon > 0) {
            // Get the prefix and local name
            prefix[0] = qName.substring(0, colon);
            local[0] = qName.substring(colon + 1);
            // Make sure we have valid XML names
            valid = isValidXmlName(prefix[0]) && isValidXmlName(local[0]);
        } else if (colon < 0) {
            // Make sure we have valid XML name
            valid = isValidXmlName(local[0]);
        }

        if (!valid) {
            // Throw an exception for invalid qualified name
            throw new XmlException(402,
                    "Invalid XML name: \"" + qName + "\".");
        }
    }

    /**
     * Return true if name is a valid XML name.
     */
    private boolean isValidXmlName(String name) {
        // Empty names are invalid. The first character must be a name-start character, and the
        // rest must be name characters.
        if (name.length() == 0) {
            return false;
        }
        if (!XmlChars.isNameStartChar(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!XmlChars.isNameChar(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called when starting new parse state to close any necessary XML syntax,
     * possibly indent pretty-print formatting, and move to the new state.
     * States 1 and 3 leave the current start tag open.
     */
    private void transitionState(int newState) {
        // If no output has been started, write the file or stream
        if (activeStream == null) {
            // Output is opened lazily on the first state change. A file path wins, then a stream
            // given by the caller, else the internal buffer.
            if (filePath.length() > 0) // file
            {
                try {
                    activeStream = new BufferedOutputStream(new FileOutputStream(filePath));
                    // A file opened here is always closed at the end. A caller's stream is closed
                    // only if closeStream was true when it was attached.
                    closeOnEnd = true;
                    contentWritten = false;
                } catch (IOException e) {
                    String message = "Cannot open file \"" + filePath + "\".";
                    // Failure to open the file raises error 306.
                    throw new XmlException(306, message);
                }
            } else if (outputStream != null) // stream was passed to writer
            {
                activeStream = outputStream;
                closeOnEnd = closeStream;
                contentWritten = false;
            } /* else - use internal buffer */
        }

        // Get current element
        ElementInfo element = (elementStack.isEmpty() ? null : elementStack.peek());

        // Each case sees the previous state, because state is updated only after the switch.
        // States 1 and 3 mean the start tag is still open.
        switch (newState) {
            case 1:
                // Close previous start tag
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }

                // Write indented line containing '<name'
                writeLineBreakAndIndent();

                // Increase indent level
                indentLevel++;
                break;

            case 2:
                // No elements are currently open
                if (elementStack.isEmpty()) {
                    throw new XmlException(401,
                            "No elements are currently open.");
                }

                // Close previous start tag if no content was written
                if (state == 1 || state == 3) {
                    // An element with no content is written as a self-closing tag.
                    closeStartTag(true);

                    // Decrease indent level
                    indentLevel--;
                } else {
                    // Decrease indent level
                    indentLevel--;

                    // Write indented line containing '</name>'
                    writeLineBreakAndIndent();
                    // The indent level was lowered before the line break, so this end tag lines up
                    // with its start tag.
                    writeRaw("</" + element.getQualifiedName() + ">");
                }
                break;

            // Attributes are allowed only right after a start tag or another attribute.
            case 3:
                // Attributes may only occur when in beginning an element
                if (state != 1 && state != 3) {
                    throw new XmlException(401,
                            "Attributes cannot be written at this time.");
                }
                break;

            case 4:
                // No elements are currently open
                if (elementStack.isEmpty()) {
                    throw new XmlException(401,
                            "Can't write content text here.");
                }

                // Close previous start tag
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }

                // Mark that content has been written for this element
                element.hasContent = true;
                break;

            case 5:
            case 9:
                // Close previous start tag and move to start of new line
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }
                writeLineBreakAndIndent();
                break;

            case 6:
                // Close previous start tag
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }

                // Mark that content has been written for this element
                element.hasContent = true;
                break;

            // An XML declaration is allowed only in the start state or right after an element has
            // ended.
            case 7:
                // Can only write declaration at start of document
                if (state != 0 && state != 2) {
                    throw new XmlException(401,
                            "Cannot write an XML declaration at this time.");
                }
                break;

            // Text outside any element is allowed, so element may be null here.
            case 8:
                // Close previous start tag
                if (state == 1 || state == 3) {
                    closeStartTag(false);
                }

                // Mark that content has been written for this element
                if (element != null) {
                    element.hasContent = true;
                }
                break;
        }

        // So we know the current state
        state = newState;
    }

    /**
     * Write the closing tag of an element after namespaces have been written.
     */
    private void closeStartTag(boolean empty) {
        // Get current element
        ElementInfo element = elementStack.peek();

        // Without namespaces, pending namespace declarations are never written.
        if (!writeNamespaces) {// don't add namespace qualifier to elements
            writeRaw(empty ? " />" : ">");
            return;
        }

        for (int i = 0; i < element.namespaces.size(); i++) {
            NamespaceInfo nsinfo = element.namespaces.get(i);

            // If namespace wasn't already written, write it now
            if (!nsinfo.isWritten()) {
                // Marked written so that each declaration appears only once, on the element that
                // introduced it.
                nsinfo.setWritten(true);

                // Write namespace declaration
                writeRaw(" xmlns");
                // An empty prefix writes a default declaration. Prefix "x" with uri "u" writes `
                // xmlns:x="u"`.
                if (nsinfo.getPrefix().length() > 0) {
                    writeRaw(":" + nsinfo.getPrefix());
                }

                writeRaw("=");
                writeAttributeValue(nsinfo.getUri());
            }
        }

        writeRaw(empty ? " />" : ">");
    }

    /**
     * Finds the in-scope mapping entry for elements having the specified
     * prefix and namespace uri. If the {@code allowRemap} parameter is false, a
     * different mapping of the prefix at the first stack entry throws an
     * exception; otherwise null is returned.
     */
    private NamespaceInfo findPrefixMapping(String prefix, String uri, boolean allowRemap) {
        // Returns the first entry whose prefix matches, starting at index 0. If that prefix has
        // another uri, it returns null, or throws error 401 when the match is at index 0 and
        // remapping is not allowed.
        for (int i = 0; i < elementStack.size(); i++) {
            ElementInfo element = elementStack.peek(i);
            NamespaceInfo match = element.findNamespace(prefix);
            if (match != null) {
                if (match.hasUri(uri)) {
                    return match;
                }
                if (i == 0 && !allowRemap) {
                    String message = "The prefix \"" + prefix + "\" cannot " +
                            "be mapped to namespace \"" + uri + "\" because it " +
                            "has already been mapped to \"" + match.getUri() + "\".";
                    throw new XmlException(401, message);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Writes newline and indent to the text writer.
     */
    private void writeLineBreakAndIndent() {
        // Nothing is written before the first output byte, so the output never starts with a line
        // break. Inside an element that already has content, no break is added, so its text is not
        // padded.
        if (!contentWritten) {// don't add a blank line by itself
            return;
        } else if (!elementStack.isEmpty() &&
                elementStack.peek().hasContent) {
            return;
        }

        if (newLine.length() > 0) {
            writeRaw(newLine);
        }
        if (indentString.length() > 0) {
            // With indentLevel 2 and the default tab, the line break is followed by two tabs.
            for (int i = 0; i < indentLevel; i++) {
                writeRaw(indentString);
            }
        }
    }

    /**
     * Writes a quoted attribute value.
     *
     * @param value is the string value.
     */
    private void writeAttributeValue(String value) {
        writeRaw(quoteChar + escapeXml(value) + quoteChar);
    }

    /**
     * Writes raw string data.
     *
     * @param text is the string value.
     */
    private void writeRaw(String text) {
        writeString(text, false);
    }

    /**
     * Writes a string which will be escaped if requested.
     *
     * @param text   is the string to write.
     * @param escape indicates whether the string will be escaped.
     */
    private void writeString(String text, boolean escape) {
        if (text == null || text.length() <= 0) {
            return;
        }

        if (escape) {
            text = escapeXml(text);
        }
        writeBytes(StringUtils.stringToBytes(text));
    }

    /**
     * Called by the writeString method to write a block of bytes.
     *
     * @param b is the byte array.
     */
    private void writeBytes(byte[] b) {
        // Output counts as written even when the bytes go to the internal buffer; this enables
        // later line breaks.
        contentWritten = true;
        if (activeStream != null) {
            try {
                activeStream.write(b, 0, b.length);
            } catch (IOException e) {
                // Write failures are rethrown as XmlException.
                throw new XmlException(e);
            }
        } else {
            buffer.append(b);
        }
    }

    /**
     * Closes the output stream if required and detaches it.
     */
    private void closeOutput() {
        IOException error = null;
        // Only a stream the writer owns is closed. The stream is always detached and
        // contentWritten cleared, and a close failure is rethrown only after that.
        if (closeOnEnd && activeStream != null) {
            try {
                activeStream.close();
            } catch (IOException e) {
                error = e;
            }
        }
        activeStream = null;
        outputStream = null;
        contentWritten = false;
        if (error != null) {
            throw new XmlException(error);
        }
    }

    /**
     * Escapes xml characters.
     *
     * @param inputText is the inputText to be escaped.
     */
    private String escapeXml(String inputText) {
        // Ampersands must be replaced first, or the entities produced below would be escaped
        // again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        String returnText = inputText.replaceAll("&", "&amp;");
        returnText = returnText.replaceAll("<", "&lt;");
        returnText = returnText.replaceAll(">", "&gt;");
        returnText = returnText.replaceAll("\"", "&quot;");
        return returnText.replaceAll("'", "&apos;");
    }

    /**
     * Redirects errors to the registered listener if available.
     */
    @Override
    public void reportError(int errorType, String message) {
        if (listener != null) {
            listener.onError(errorType, message);
        }
    }

    /* ************************************************************************
	 * XmlStreamWriter properties
	 **************************************************************************/
    private String filePath = "";
    private String indentString = "\t";
    private String newLine = "\r\n";
    private OutputStream outputStream = null;

    /* ************************************************************************
	 * XmlStreamWriter Fields
	 **************************************************************************/
    private OutputStream activeStream = null;
    private boolean closeStream = true;
    private boolean closeOnEnd = true;
    private ErrorListener listener;
    private ByteBuffer buffer = new ByteBuffer();
    private ElementStack elementStack = new ElementStack();
    /**
     * 0 is the start state; reset and endDocument return to it.
     */
    private int state = 0;
    private int indentLevel = 0;
    private char quoteChar = '"';
    private boolean contentWritten = false;
    private boolean writeNamespaces = true;
}
