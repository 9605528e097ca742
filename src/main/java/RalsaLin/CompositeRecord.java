/*
 * Encodes and decodes a tagged record made of three AsnElement parts in a fixed order.
 */
package RalsaLin;

class CompositeRecord extends AsnElement {
    AsnElement firstPart = new AsnElement();
    AsnElement secondPart = new AsnElement();
    AsnElement thirdPart = new AsnElement();
    
    public CompositeRecord() {
        // ASN.1 SEQUENCE tag
        expectedTag = 48;
    }

    @Override
    public void writeTo(CodecBuffer dest) throws XmlException {
    	// The parts go into a scratch buffer first so the tag can wrap their combined bytes before
    	// they are copied to dest.
    	CodecBuffer temp = new CodecBuffer();
    	
    	firstPart.writeTo(temp);
    	secondPart.writeTo(temp);
    	thirdPart.writeTo(temp);

    	temp.wrapWithTag(expectedTag);
    	dest.write(temp.toByteArray());
    }

    /**
     * Parts decode in order. It stops at the first part that is not complete and returns the index
     * reached so far. Only when all three finish does it read the end-of-contents.
     */
    @Override
    protected int decodeValue(byte[] src, int start) {
    	int index = start;
    
    	index = firstPart.decodeAt(src, index);
    	if(!firstPart.complete)
    		return index;
    	
    	index = secondPart.decodeAt(src, index);
    	if(!secondPart.complete)
    		return index;
    	
    	index = thirdPart.decodeAt(src, index);
    	if(!thirdPart.complete)
    		return index;
    	
    	return decodeEndOfContents(src, index);
    }  
}
