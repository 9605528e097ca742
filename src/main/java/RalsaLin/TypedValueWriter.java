package RalsaLin;

class TypedValueWriter extends Asn1Choice {
	
	public TypedValueWriter() {
		setTag(createTag(41L));
		setTagClass(192);
	}
	
	public void writeText(String value) {
		setValue(encodeString(value), 0);
	}

	public void writeNumber(long value) {
		setValue(encodeInteger(value), 1);
	}
		
}
