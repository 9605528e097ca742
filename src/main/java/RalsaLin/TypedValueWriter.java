/*
 * Builds an AmqpElement with a fixed descriptor and format code, storing text in slot 0 and long
 * numbers in slot 1.
 */
package RalsaLin;

class TypedValueWriter extends AmqpElement {
	
	public TypedValueWriter() {
		setDescriptor(createUlong(41L));
		setFormatCode(192);
	}
	
	public void writeText(String value) {
		setElement(createString(value), 0);
	}

	public void writeNumber(long value) {
		setElement(createLong(value), 1);
	}
		
}
