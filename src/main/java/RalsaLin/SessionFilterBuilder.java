/*
 * Builds an AMQP element with descriptor 40 and format code 192 whose fields sit at fixed indexes:
 * a string at 0, a long at 1 and a filter entry at 7. The filter entry is a small key-value
 * element with format code 193.
 */
package RalsaLin;

class SessionFilterBuilder extends AmqpElement
{
    public SessionFilterBuilder()
    {
        this.setDescriptor(createUlong(40L));
        this.setFormatCode(192);
    }

    public void addString(String value)
    {
        this.setElement(createString(value), 0);
    }

    public void addLong(long value)
    {
        this.setElement(createLong(value), 1);
    }

    public void addSelectorFilter(String filterString)
    {
        AmqpElement argument = buildSelector(filterString);
        // Both the selector and the session filter are stored at index 7.
        this.setElement(argument, 7);
    }

    public void addSessionFilter(String filterString)
    {
        AmqpElement argument = buildSessionFilter(filterString);
        this.setElement(argument, 7);
    }

    private AmqpElement buildSelector(String filterString)
    {
        AmqpElement selector = new AmqpElement();
        selector.setFormatCode(193);

        // Key symbol at index 0 and value at index 1. The selector string carries its own ulong
        // descriptor, while buildSessionFilter stores a plain string.
        selector.setElement(createSymbol("selector"), 0);

        AmqpElement string = createString(filterString);
        string.setDescriptor(createUlong(77567109365764L));
        selector.setElement(string, 1);
        return selector;
    }

    private AmqpElement buildSessionFilter(String sessionFilterString)
    {
        AmqpElement builtFilter = new AmqpElement();
        builtFilter.setFormatCode(193);

        builtFilter.setElement(createSymbol("com.microsoft:session-filter"), 0);
        builtFilter.setElement(createString(sessionFilterString), 1);

        return builtFilter;
    }
}
