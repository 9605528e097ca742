/*
 * Base class for one stage of a coding pipeline. It holds the CoderSpec and one InputInfo and
 * OutputInfo slot for each stream the spec declares, which callers fill before run. createCoder
 * picks a concrete subclass from the spec's method id and passes it the spec's properties. After
 * run, validate checks that every output with a known size was fully produced.
 */
package RalsaLin;

abstract class Coder
{
    /**
     * Private and set only through setCoderInfo, so the stream lists are resized whenever the spec
     * changes.
     */
    private CoderSpec coderInfo;
    protected InputInfoList inputInfos = new InputInfoList();
    protected ElementList outputInfos = new ElementList();
    protected String methodName;

    protected Coder(CoderSpec spec)
    {
        this.setCoderInfo(spec);
    }

    protected Coder(long methodID)
    {
        // Looks up the spec by id; an unknown id raises XmlException instead of leaving the coder
        // without a spec.
        CoderSpec spec = CoderSpec.find(methodID);

        if (spec == null)
        {
            throw new XmlException("Not supported coder id:" + methodID);
        }

        this.setCoderInfo(spec);
    }

    /**
     * Resizes outputInfos and inputInfos to the spec's output and input stream counts.
     */
    public void setCoderInfo(CoderSpec spec)
    {
        coderInfo = spec;
        outputInfos.setSize(spec.numOutStreams);
        inputInfos.setSize(spec.numInStreams);
    }

    public CoderSpec getCoderInfo()
    {
        return coderInfo;
    }

    public void setInputInfo(int index, InputInfo info)
    {
        inputInfos.setElement(index, info);
    }

    public void setOutputInfo(int index, OutputInfo info)
    {
        outputInfos.setElement(index, info);
    }

    public OutputInfo getOutputInfo(int index)
    {
        return outputInfos.getElement(index);
    }

    public InputInfo getInputInfo(int index)
    {
        return inputInfos.getElement(index);
    }

    public abstract void run() throws XmlException;

    /**
     * Only outputs with a size above zero are checked. Example: size 100 with 80 processed raises
     * "Code error".
     */
    public void validate()
    {
        int streamNumber = outputInfos.size();

        for (int i = 0; i < streamNumber; i++)
        {
            OutputInfo info = outputInfos.getElement(i);
            long size = info.getSize();

            if (size > 0)
            {
                if (info.getProcessed() < size)
                {
                    throw new XmlException("Code error");
                }
            }
        }
    }

    /**
     * The default ignores the properties; createCoder calls this on every coder it creates.
     */
    public void setProperties(byte properties[])
    {
    }

    public boolean canRecover()
    {
        return false;
    }

    public void setMethodName(String name)
    {
        methodName = name;
    }

    /**
     * Size of the output list, falling back to 1 only when the list is null.
     */
    public int getNumStreams()
    {
        if (outputInfos != null)
        {
            return outputInfos.size();
        }
        else
        {
            return 1;
        }
    }

    /**
     * Returns null for id 197633 and for any id not listed, so callers must check the result. Both
     * filter ids build a FilterCoder that receives the whole spec. The encoder flag picks the
     * direction, and CopyCoder is built without it.
     */
    public static Coder createCoder(CoderSpec codingInfo, boolean encoder)
    {
        Coder coder = null;

        if (196865L == codingInfo.methodId)
        {
            if (encoder)
            {
                coder = new LzmaEncoder();
            }
            else
            {
                coder = new LzmaDecoder();
            }
        }
        else if (33L == codingInfo.methodId)
        {
            if (encoder)
            {
                coder = new Lzma2Encoder();
            }
            else
            {
                coder = new Lzma2Decoder();
            }
        }
        else if (197633L == codingInfo.methodId)
        {
            // no coder for this method
        }

        else if (50528515L == codingInfo.methodId)
        {
            coder = new FilterCoder(encoder, codingInfo);
        }
        else if (3L == codingInfo.methodId)
        {
            coder = new FilterCoder(encoder, codingInfo);
        }

        else if (262658L == codingInfo.methodId)
        {
            coder = new Bzip2Coder(encoder);
        }
        else if (0L == codingInfo.methodId)
        {
            coder = new CopyCoder();
        }
        else if (262408L == codingInfo.methodId)
        {
            coder = new DeflateCoder(encoder);
        }
        else if (116459265L == codingInfo.methodId)
        {
            coder = new AesCoder(encoder);
        }

        // Properties are applied only when a coder was created.
        if (coder != null)
        {
            coder.setProperties(codingInfo.properties);
        }

        return coder;
    }
}
