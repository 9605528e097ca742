package RalsaLin;

class CompositeRecord extends AsnElement {
    AsnComponent firstPart = new AsnComponent();
    AsnComponent secondPart = new AsnComponent();
    AsnComponent thirdPart = new AsnComponent();
    
    public CompositeRecord() {
        // ASN.1 SEQUENCE tag
        expectedTag = 48;
    }

    @Override
    public void writeTo(CodecBuffer dest) throws XmlException {
    	CodecBuffer temp = new CodecBuffer();
    	
    	firstPart.writeTo(temp);
    	secondPart.writeTo(temp);
    	thirdPart.writeTo(temp);

    	temp.wrap(expectedTag);
    	dest.write(temp.toByteArray());
    }

    @Override
    protected int decodeValue(byte[] src, int start) {
    	int index = start;
    
    	index = firstPart.decode(src, index);
    	if(!firstPart.decoded)
    		return index;
    	
    	index = secondPart.decode(src, index);
    	if(!secondPart.decoded)
    		return index;
    	
    	index = thirdPart.decode(src, index);
    	if(!thirdPart.decoded)
    		return index;
    	
    	return decodeEndOfContents(src, index);
    }  
}
