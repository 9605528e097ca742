/*
 * Encodes a tagged sequence of ContentInfo elements into a temporary buffer, wraps it with the
 * tag, then copies it out; decoding creates ContentInfo elements.
 */
package RalsaLin;

class ContentInfosSequence extends AsnSequence {

  public ContentInfosSequence() {
    tag = 0x30;
  }
  
  @Override
  public void writeTo(CodecBuffer outBuffer) throws XmlException {
    CodecBuffer outTmp = new CodecBuffer();
    for (int i = 0; i < elements.size(); i++) {
      // Any element of another type aborts the whole write before anything reaches outBuffer.
      if (!(elements.get(i) instanceof ContentInfo))
        throw new XmlException(222,
        		"Type validation error in ContentInfos.");
      elements.get(i).writeTo(outTmp);
    }
    outTmp.wrapWithTag(tag);
    outBuffer.write(outTmp.toByteArray());
  }
  
  @Override
  protected AsnElement createElement() {
    return new ContentInfo();
  }

}
