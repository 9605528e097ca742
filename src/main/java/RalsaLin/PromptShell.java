/*
 * Adds prompt detection to BaseShell. doConnect opens a session channel, requests a PTY when
 * usePty is set and starts the shell; when a literal prompt or a prompt expression is configured,
 * it keeps running doEvents until fireStdout sets promptReceived. Each stdout chunk is forwarded
 * to the listener, appended to lineBuffer and checked in order against the extra user prompt, the
 * extra password prompt and then the shell prompt, and a match on either extra prompt sends the
 * configured answer followed by an end-of-line. Options are read and written as strings through
 * config, and reset restores this class's defaults.
 */
package RalsaLin;

/**
 * Shell that waits for the shell prompt and answers extra user and password prompts.
 */
public class PromptShell extends BaseShell {
    /**
     * An empty array disables its prompt, because matchesTail returns false for an empty needle.
     */
    private byte[] shellPrompt = EMPTY_BYTES;
    private byte[] extraUserPrompt = EMPTY_BYTES;
    private byte[] extraUser = EMPTY_BYTES;
    private byte[] extraPasswordPrompt = EMPTY_BYTES;
    private byte[] extraPassword = EMPTY_BYTES;

    private String promptExpression = "";
    /**
     * Accumulates stdout so that a prompt split across several chunks can still be matched at the
     * tail.
     */
    private ByteBuffer lineBuffer = new ByteBuffer();
    /**
     * Stays null unless a ShellListener was supplied; the fire methods then only do their own
     * work.
     */
    private ShellListener listener = null;

    /**
     * Creates the shell. The first argument is used as listener when it is a ShellListener.
     */
    public PromptShell(Object listener, Object streamFactory) {
        super(listener, streamFactory);
        // The same object goes to the base class unchanged; only a ShellListener is also kept here
        // for the callbacks.
        if (listener instanceof ShellListener) {
            this.listener = (ShellListener) listener;
        }
        resetState();
    }

    /**
     * Restores the default shell state
     */
    private void resetState() {
        shellPrompt = EMPTY_BYTES;
        // usePty and terminalType are restored here as well, so each reset turns PTY use back on
        // with a vt100 terminal.
        usePty = true;
        terminalType = "vt100";
        extraUserPrompt = EMPTY_BYTES;
        extraUser = EMPTY_BYTES;
        extraPasswordPrompt = EMPTY_BYTES;
        extraPassword = EMPTY_BYTES;
        promptExpression = "";
        lineBuffer = new ByteBuffer();
    }

    @Override
    public void setOwner(Object listener) {
        // An owner that is not a ShellListener leaves the previously stored listener in place.
        if (listener instanceof ShellListener) {
            this.listener = (ShellListener) listener;
        }
        super.setOwner(listener);
    }

    /**
     * Clears shell data
     */
    @Override
    public void reset() {
        super.reset();
        // Runs after super.reset, so this class's values for usePty and terminalType are the ones
        // left in effect.
        resetState();
    }

    /* Option Methods */
    /**
     * Gets or sets an option; returns the value as a string when queried
     */
    @Override
    protected String config(Option opt) {
        // Each handled option returns its value on a get and returns "" after a set; unhandled
        // names go to BaseShell.config.
        if (opt.is("ShellPrompt")) {
            if (opt.isGet()) {
                return StringUtils.bytesToString(shellPrompt);
            } else {
                shellPrompt = StringUtils.stringToBytes(opt.getValue());
            }
        } else if (opt.is("ShellPromptExpression")) {
            if (opt.isGet()) {
                return promptExpression;
            } else {
                promptExpression = opt.getValue();
            }
        } else if (opt.is("ExtraUserPrompt")) {
            if (opt.isGet()) {
                return StringUtils.bytesToString(extraUserPrompt);
            } else {
                extraUserPrompt = StringUtils.stringToBytes(opt.getValue());
            }
        } else if (opt.is("ExtraUser")) {
            if (opt.isGet()) {
                return StringUtils.bytesToString(extraUser);
            } else {
                extraUser = StringUtils.stringToBytes(opt.getValue());
            }
        } else if (opt.is("ExtraPasswordPrompt")) {
            if (opt.isGet()) {
                return StringUtils.bytesToString(extraPasswordPrompt);
            } else {
                extraPasswordPrompt = StringUtils.stringToBytes(opt.getValue());
            }
        } else if (opt.is("ExtraPassword")) {
            if (opt.isGet()) {
                return StringUtils.bytesToString(extraPassword);
            } else {
                extraPassword = StringUtils.stringToBytes(opt.getValue());
            }
        } else if (opt.is("UpdateTerminalSize") && opt.isGet()) {
            if (usePty) {
                changeWindowSize(channel, terminalWidth, terminalHeight, terminalUnit);
            }
        } else if (opt.is("StripANSI")) {
            if (opt.isGet()) {
                // Reports the flag as the strings "True" or "False".
                return isStripAnsi() ? "True" : "False";
            } else {
                setStripAnsi(opt.getBooleanValue());
            }
        } else {
            return super.config(opt);
        }
        return "";
    }

    /* Connection Methods */
    /**
     * Initiates a shell session.
     */
    @Override
    protected void doConnect() {
        synchronized (connectLock) {
            try {
                // The base connection must be set up before a channel can be opened on it.
                super.doConnect();

                channel = openChannel("session");
                if (usePty) {
                    requestPty(channel, getTerminalType(), terminalWidth, terminalHeight, terminalUnit, StringUtils.bytesToString(terminalModes));
                }
                sendChannelRequest(channel, "shell", null);

                // wait for first shell prompt.
                if (shellPrompt.length > 0 || promptExpression != null && promptExpression.length() > 0) {
                    while (!promptReceived) {
                        // Blocks until fireStdout, driven by doEvents, sees a prompt; no timeout
                        // is applied inside this loop.
                        doEvents();
                    }
                }
            } finally {
                // finishConnect runs even when opening the channel or a request throws.
                finishConnect();
            }
        }
    }

    /* Callback methods, forwarded to the listener */
    @Override
    public void fireConnected(int code, String description) {
        if (listener != null) {
            listener.onConnected(code, description);
        }
    }

    @Override
    public void fireDisconnected(int code, String description) {
        if (listener != null) {
            listener.onDisconnected(code, description);
        }
    }

    @Override
    public void fireError(int code, String description) {
        if (listener != null) {
            listener.onError(code, description);
        }
    }

    @Override
    public void fireStderr(byte[] data) {
        if (listener != null) {
            listener.onStderr(data);
        }
    }

    @Override
    public void fireStdout(byte[] data) {
        if (listener != null) {
            listener.onStdout(data);
        }

        // Prompt scanning happens only when a prompt is configured; otherwise output goes only to
        // the listener.
        if (shellPrompt.length > 0 || promptExpression != null && promptExpression.length() > 0) {
            // look for shell prompt
            lineBuffer.append(data);
            // Because the extra prompts are tested first, a chunk that ends in one of them never
            // sets promptReceived in the same call.
            boolean extraUserPrompted = matchesTail(lineBuffer.toArray(), extraUserPrompt);
            if (extraUserPrompted) {
                send(withNewline(extraUser));
            } else {
                boolean extraPasswordPrompted = matchesTail(lineBuffer.toArray(), extraPasswordPrompt);
                if (extraPasswordPrompted) {
                    send(withNewline(extraPassword));
                } else {
                    // Either the literal prompt at the tail or a regex match anywhere in the
                    // buffer counts as the prompt.
                    promptReceived = matchesTail(lineBuffer.toArray(), shellPrompt)
                        || matchesPattern(lineBuffer.toArray(), promptExpression);
                }
            }
            // Called for every chunk, whether or not anything matched.
            lineBuffer.trimToLastLine(data);
        }
    }

    /**
     * Appends getEol only when it is missing, so "admin" becomes "admin" plus the EOL and a value
     * already ending in the EOL is sent as is.
     */
    private byte[] withNewline(byte[] value) {
        String str = StringUtils.bytesToString(value);
        if (!str.endsWith(getEol())) {
            str += getEol();
        }
        return StringUtils.stringToBytes(str);
    }

    /**
     * For example, a buffer ending in "login:" followed by two spaces fails the first endsWith
     * test; stripping the trailing 0x20 bytes leaves "login:", which then matches. Only spaces are
     * stripped, and a buffer made entirely of spaces is not retried.
     */
    private boolean matchesTail(byte[] buffer, byte[] needle) {
        if (needle.length <= 0) {
            return false;
        }
        boolean found = ByteBuffer.endsWith(buffer, needle);
        if (!found) {
            // Remove white space inserted at the end of the prompt for terminal fill.
            int last = buffer.length;
            while (last > 0 && buffer[last - 1] == 0x20) {
                last--;
            }

            if (last > 0 && last < buffer.length) {
                byte[] trimmed = new byte[last];
                System.arraycopy(buffer, 0, trimmed, 0, last);
                found = ByteBuffer.endsWith(trimmed, needle);
            }
        }
        return found;
    }

    private boolean matchesPattern(byte[] buffer, String regex) {
        if (regex != null && regex.length() > 0) {
            // find searches the whole accumulated buffer, not only its tail.
            return new RegexMatcher(regex, 2).find(StringUtils.bytesToString(buffer));
        }
        return false;
    }
}
