package RalsaLin;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Reads profiles from a zip archive at a local path or http(s) URL, optionally checking its
 * META-INF signature, manifest and entry digests.
 */
public class ProfilePackage implements ProfileSource
{
  private String location;
  private String cachedFile;
  private List<String> entryNames;
  private Hashtable<String, String> properties;

  private static String[] knownKeys = new String[] {
    "AppCfg",
    "ConnectionDefaults",
    "RequiredProperties",
    "SensitiveProfileProps",
    "TestQuery",
    "TestTable",
    "Updated"
  };

  public ProfilePackage(String location)
  {
    this.location = location;
  }

  @Override
  public List<String> getEntryNames()
    throws Exception
  {
    // Scanned once and cached; later calls return the same list.
    if (entryNames == null)
    {
      ProfilePackage.ArchiveExtractor extractor = new ProfilePackage.ArchiveExtractor();
      try
      {
        extractor.open(this.openArchive());
        extractor.scanEntries();

        entryNames = extractor.getNames();
      }
      finally
      {
        // Close failures are swallowed so they cannot replace an exception thrown by the scan.
        try { extractor.close(); } catch (Exception e) {}
      }
    }

    return entryNames;
  }

  @Override
  public Hashtable<String, String> getProperties()
    throws Exception
  {
    // load the properties
    if (properties == null)
    {
      ArchiveExtractor extractor = new ArchiveExtractor();
      try
      {
        extractor.open(this.openArchive());
        extractor.scanEntries();

        String manifest = extractor.getManifestFile();
        if (SchemaUtils.isEmpty(manifest))
        {
          // No manifest yields an empty table, never null, so later calls don't rescan.
          properties = new Hashtable<String, String>();
        }
        else
        {
          // parse the manifest properties
          extractor.extract(manifest);

          // Only the manifest's main section is read; parsing stops at the first Name attribute.
          properties = this.parseAttributes(extractor.getEntryBytes(manifest));
        }
      }
      finally
      {
        try { extractor.close(); } catch (Exception e) {}
      }
    }

    return properties;
  }

  @Override
  public String getLocation()
  {
    return location;
  }

  @Override
  public String readProfile(String profile, boolean verifySignature)
    throws Exception
  {
    // check for empty input
    if (SchemaUtils.isEmpty(profile))
      throw ErrorFactory.create(ErrorCategory.CORE, "The profile name is empty.");

    // open the archive
    ArchiveExtractor extractor = new ArchiveExtractor();
    try
    {
      extractor.open(this.openArchive());

      byte[] profileBytes = null;
      String signatureBlock = null;

      // signatureBlock is only looked up here, so without verifySignature the archive is read
      // unverified even if it is signed.
      if (verifySignature)
      {
        extractor.scanEntries();

        signatureBlock = extractor.getSignatureBlock();

        // an archive without a digital signature cannot be verified
        if (SchemaUtils.isEmpty(signatureBlock))
          throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the digital signature in the profile archive.");
      }

      // signed archives are checked for digital signatures
      if (!SchemaUtils.isEmpty(signatureBlock))
      {
        // get the signature file, digital signature, manifest file, and the specified profile entry
        String sigFile = extractor.getSignatureFile();
        String mfFile = extractor.getManifestFile();

        // make sure we found the .SF and .MF files
        if (SchemaUtils.isEmpty(sigFile) ||
          SchemaUtils.isEmpty(mfFile))
          throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the signature file or manifest in the profile archive.");

        // The four entries are requested in one extract call as a "|"-separated pattern.
        extractor.extract(SchemaUtils.format("{0}|{1}|{2}|{3}",
          new String[] { profile, signatureBlock, sigFile, mfFile }));

        byte[] dsaBytes = extractor.getEntryBytes(signatureBlock);
        byte[] sfBytes = extractor.getEntryBytes(sigFile);
        byte[] mfBytes = extractor.getEntryBytes(mfFile);

        // make sure the entries were found
        if ((dsaBytes == null) || (sfBytes == null) || (mfBytes == null))
          throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the signature file, digital signature or manifest file in the profile archive.");

        // verify the signature for the entire .sf file
        if (!verifySignatureFile(sfBytes, dsaBytes))
          throw ErrorFactory.create(ErrorCategory.CORE, "Invalid signature digest for .SF file.");

        // make sure the .mf file hasn't been tampered with
        if (!verifyManifestDigest(mfBytes, sfBytes))
          throw ErrorFactory.create(ErrorCategory.CORE, "Invalid signature digest for .MF file.");

        // get the entry bytes
        profileBytes = extractor.getEntryBytes(profile);
        if (profileBytes == null)
          throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the '{0}' profile in the profile archive.", new Object[]{profile});

        // verify the new entry
        if (!verifyEntryDigest(profile, profileBytes, sfBytes, mfBytes))
          throw ErrorFactory.create(ErrorCategory.CORE, "Invalid signature digest for '{0}' file.", new Object[]{profile});

        // load the properties
        if (properties == null)
        {
          // parse the manifest properties
          properties = parseAttributes(mfBytes);
        }
      }
      else
      {
        // extract the profile
        extractor.extract(profile);
        // A missing entry leaves profileBytes null and reaches the "Unable to find" exception
        // below.
        profileBytes = extractor.getEntryBytes(profile);
      }

      // if we found the profile...
      if (profileBytes != null)
      {
        // return the bytes as a string
        return SchemaUtils.bytesToString(profileBytes, "utf-8");
      }
      else
        throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the '{0}' profile in the profile archive.", new Object[]{profile});
    }
    finally
    {
      try { extractor.close(); } catch (Exception e) {}
    }
  }

  /**
   * Matches case-insensitively against the comma-separated SensitiveProfileProps list, trimming
   * each name.
   */
  @Override
  public boolean isSensitive(String propName)
  {
    try
    {
      Hashtable props = this.getProperties();
      if (props.containsKey("SensitiveProfileProps"))
      {
        String[] propsToFilter = SchemaUtils.split((String)props.get("SensitiveProfileProps"), ",");

        // do any of these properties need to be filtered?
        for (int i = 0; i < propsToFilter.length; i++)
        {
          if (SchemaUtils.equalsIgnoreCase(propName, propsToFilter[i].trim()))
            return true;
        }

        return false;
      }
      else
        return false;
    }
    catch (Exception e)
    {
      // if the properties cannot be read, treat the property as sensitive rather than expose it
      return true;
    }
  }

  /**
   * Rebuilds "name=value;" pairs with sensitive values replaced; any parse failure returns only
   * the substitute.
   */
  @Override
  public String filterProperties(String originalProperties, String substitute)
  {
    try
    {
      // get the properties for the model
      String filteredProperties = "";
      for (PropertyEntry property : MetadataFactory.parse(originalProperties))
      {
        // do any of these properties need to be filtered?
        if (this.isSensitive(property.name))
        {
          // we need to filter this property
          filteredProperties += property.name + "=" + substitute + ";";
        }
        else
        {
          filteredProperties += property.name + "=" + property.getValue() + ";";
        }
      }

      // we're done
      return filteredProperties;
    }
    catch (Exception ex)
    {
      // If we failed to read the model or filter the properties,
      // return the substitute rather than risk exposing
      // sensitive information.
      return substitute;
    }
  }

  @Override
  public void deleteCachedFile()
  {
    if (cachedFile != null)
    {
      try { SchemaUtils.deleteFile(cachedFile); } catch (Exception e2) {}
      // Cleared even if the delete fails, so the next openArchive downloads a fresh copy.
      cachedFile = null;
    }
  }

  // -----------------------
  // private helper methods
  // -----------------------

  private static String findKnownKey(String key)
  {
    for (int i = 0; i < knownKeys.length; i++)
    {
      String knownKey = knownKeys[i];
      if (SchemaUtils.equalsIgnoreCase(knownKey, key))
        return knownKey;
    }
    return key;
  }

  private Hashtable<String, String> parseAttributes(byte[] attributeBytes)
    throws Exception
  {
    // parse the attributes
    AttributeReader reader = new AttributeReader(attributeBytes);
    Hashtable<String, String> attributes = new Hashtable<String, String>();
    while (reader.nextAttribute())
    {
      // check for the NAME atribute; we're done when we get there
      if (SchemaUtils.equalsIgnoreCase("NAME", reader.getName()))
        break;

      // add the propery
      attributes.put(findKnownKey(reader.getName()), reader.getValue());
    }
    return attributes;
  }

  private InputStream openArchive()
    throws Exception
  {
    // get the location
    String loc = location;

    if (SchemaUtils.isEmpty(loc))
      throw ErrorFactory.create(ErrorCategory.CORE, "Unable to open profile package, the 'Location' property is required.");

    // if this is a locaion that we actually want to cache.
    boolean isRemote = false;

    try
    {
      // URI.create throws on strings that are not valid URIs, such as paths with backslashes;
      // those are treated as local.
      isRemote = SchemaUtils.startsWith(URI.create(loc).getScheme(), "http", true);
    }
    catch (Exception e) { }

    if (isRemote)
    {
      // check for caching
      if (SchemaUtils.isEmpty(cachedFile))
      {
        // make sure another thread didn't already cache it
        synchronized (this)
        {
          if (SchemaUtils.isEmpty(cachedFile))
          {
            // generate a temporary file
            HashGenerator generator = new HashGenerator();
            generator.update(location);
            // Named by a hash of the location, so the same location always maps to the same
            // temporary file.
            String tempFile = SchemaUtils.combinePath(TempDirectory.getPath(), generator.getHash());

            // remove any existing file with the same name
            if (SchemaUtils.fileExists(tempFile))
              SchemaUtils.deleteFile(tempFile);

            // download the file to the temporary one
            InputStream in = null;
            OutputStream out = null;
            try
            {
              // open the stream for downloading
              in = new RemoteFileOpener().open(loc, "r", false);

              // open the stream for writing to the file
              out = FileStreams.openOutput(FileContext.DEFAULT, tempFile, 2, true);
              byte[] buffer = new byte[10240];
              int count;
              // A read that returns 0 also ends the copy.
              while ((count = in.read(buffer, 0, buffer.length)) > 0)
                out.write(buffer, 0, count);

              // close the file before its name is saved, so that only a complete file is used
              out.close();

              // save the name of the file
              cachedFile = tempFile;
            }
            catch (Exception e)
            {
              // delete the file since the transfer failed
              try { SchemaUtils.deleteFile(tempFile); } catch (Exception ex) {}
              // Rethrown after cleanup; cachedFile stays empty so the next call retries the
              // download.
              throw e;
            }
            finally
            {
              if (in != null)
                try { in.close(); } catch (Exception e2) {}

              if (out != null)
                try { out.close(); } catch (Exception e2) {}
            }
          }
        }
      }

      loc = cachedFile;
    }

    // open the file to read from
    return new LocalFileOpener(null).open(loc, "r", false);
  }

  private boolean verifySignatureFile(byte[] sf, byte[] dsa)
    throws Exception
  {
    String cmd = "VerifyMessageSignature=" + SchemaUtils.toBase64(sf) + "," + SchemaUtils.toBase64(dsa);
    new SignatureVerifier().config(cmd);

    return true;
  }

  /**
   * Uses the first .SF attribute ending in "-DIGEST-MANIFEST" (case-insensitive); its name also
   * selects the hash algorithm.
   */
  private boolean verifyManifestDigest(byte[] mf, byte[] sf)
    throws Exception
  {
    String attributeName = null;
    String attributeValue = null;

    // get the digest for the manifest
    AttributeReader reader = new AttributeReader(sf);
    while (reader.nextAttribute())
    {
      if (SchemaUtils.endsWith(reader.getName(), "-DIGEST-MANIFEST", true))
      {
        attributeName = reader.getName();
        attributeValue = reader.getValue();
        break;
      }
    }

    if (SchemaUtils.isEmpty(attributeName) || SchemaUtils.isEmpty(attributeValue))
      throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the 'DIGEST-MANIFEST' attribute in .SF file.");

    // verify the manifest
    byte[] mfDigest = SchemaUtils.fromBase64(attributeValue);
    ManifestDigest manifestDigest = new ManifestDigest();
    manifestDigest.name = attributeName;
    manifestDigest.digest = mfDigest;
    return verifyDigest(manifestDigest, mf);
  }

  /**
   * A missing digest throws rather than returning false.
   */
  private boolean verifyEntryDigest(String entryName, byte[] entry, byte[] sf, byte[] mf)
    throws Exception
  {
    // get the digest for this entry
    ManifestDigest signatureDigest = findSignatureDigest(entryName, mf, sf);
    if ((signatureDigest != null) &&
        (signatureDigest.name != null) &&
        (signatureDigest.digest != null))
    {
      return verifyDigest(signatureDigest, entry);
    }
    else
      throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the '{0}' digest in the .MF file", new Object[]{entryName});
  }

  /**
   * The algorithm is chosen by the attribute name prefix; only SHA1 and SHA-256 are accepted.
   */
  private boolean verifyDigest(ManifestDigest signatureDigest, byte[] target)
    throws Exception
  {
    // generate a digest for the target
    DigestCalculator newDigestWriter = new DigestCalculator();
    if (SchemaUtils.startsWith(signatureDigest.name, "SHA1", true))
      newDigestWriter.setAlgorithm(0); // SHA-1
    else if (SchemaUtils.startsWith(signatureDigest.name, "SHA-256", true))
      newDigestWriter.setAlgorithm(2); // SHA-256
    else
      throw ErrorFactory.create(ErrorCategory.CORE, "Unsupported algorithm '{0}'.", new Object[]{signatureDigest.name});
    newDigestWriter.update(target, 0, target.length);
    // Raw digest bytes are compared with the base64-decoded expected value, so output must not be
    // encoded.
    newDigestWriter.setEncodeOutput(false);
    newDigestWriter.complete();
    byte[] newDigest = newDigestWriter.getDigest();

    // compare the new digest to the expected one
    return digestsEqual(signatureDigest.digest, newDigest);
  }

  private ManifestDigest findSignatureDigest(String entryName, byte[] mf, byte[] sf)
    throws Exception
  {
    // get the bytes for this entry in the manifest
    byte[] manifestData = extractSection(mf, entryName);
    if (manifestData == null)
      throw ErrorFactory.create(ErrorCategory.CORE, "Unable to find the '{0}' digest in the .MF file", new Object[]{entryName});

    // get the digest of the entry in the manifest
    ManifestDigest digest = findManifestSection(entryName, sf);
    if ((digest != null) && (digest.name != null) && (digest.digest != null))
    {
      // verify this digest
      if (verifyDigest(digest, manifestData))
      {
        // now get the entry from the signature file
        return findSignatureSection(entryName, mf);
      }
      else
        throw ErrorFactory.create(ErrorCategory.CORE, "Invalid signature file digest.");
    }
    else
      throw ErrorFactory.create(ErrorCategory.CORE, "Unable find the '{0}' digest in the .SF file.", new Object[]{entryName});
  }

  /**
   * Finds the attribute whose value equals the entry name and takes the very next attribute as its
   * digest; returns null if the name is last.
   */
  private ManifestDigest findManifestSection(String entryName, byte[] file)
    throws Exception
  {
    // loop through all the data looking for the entry name
    AttributeReader reader = new AttributeReader(file);
    while (reader.nextAttribute())
    {
      // if we found the entry...
      if (SchemaUtils.equalsIgnoreCase(reader.getValue(), entryName))
      {
        // get the next value
        if (reader.nextAttribute())
        {
          // create the manifest digest
          ManifestDigest digest = new ManifestDigest();
          digest.name = reader.getName();
          digest.digest = SchemaUtils.fromBase64(reader.getValue());

          return digest;
        }
        else
          break;
      }
    }

    return null;
  }

  private ManifestDigest findSignatureSection(String entryName, byte[] file)
    throws Exception
  {
    // loop through all the data looking for the entry name
    AttributeReader reader = new AttributeReader(file);
    while (reader.nextAttribute())
    {
      // if we found the entry...
      if (SchemaUtils.equalsIgnoreCase(reader.getValue(), entryName))
      {
        // get the next value
        if (reader.nextAttribute())
        {
          // create the manifest digest
          ManifestDigest digest = new ManifestDigest();
          digest.name = reader.getName();
          digest.digest = SchemaUtils.fromBase64(reader.getValue());

          return digest;
        }
        else
          break;
      }
    }

    return null;
  }

  /**
   * Returns the bytes of the entry's section, from the start of its "Name:" line through the blank
   * line that ends it; null if absent.
   */
  private byte[] extractSection(byte[] file, String entryName)
    throws Exception
  {
    // find the entry
    byte[] entryBytes = SchemaUtils.stringToBytes("Name: " + entryName, "utf-8");
    int entryIndex = indexOfIgnoreCase(file, entryBytes, 0);
    // skip a longer name that begins with this one
    while ((entryIndex > -1) && (entryIndex + entryBytes.length < file.length) &&
           (file[entryIndex + entryBytes.length] != 0x0D) && (file[entryIndex + entryBytes.length] != 0x0A))
      entryIndex = indexOfIgnoreCase(file, entryBytes, entryIndex + 1);
    if (entryIndex > -1)
    {
      // find "Name: ..." section
      int startOfSection = findLineStart(file, entryIndex);
      int endOfSection = findLineEnd(file, entryIndex);
      if (endOfSection > -1)
      {
        // allocate the bytes
        byte[] sectionBytes = new byte[(endOfSection + 1) - startOfSection];

        // copy the section
        System.arraycopy(file, startOfSection, sectionBytes, 0, sectionBytes.length);
        return sectionBytes;
      }
      else
        return null;
    }
    else
      return null;
  }

  /**
   * Returns the index after the nearest line break at or before the position, or 0 on the first
   * line.
   */
  private static int findLineStart(byte[] file, int posInPreviousLine)
  {
    // look backwards for a newline
    for (int pos = posInPreviousLine; pos > -1; pos--)
    {
      byte ch = file[pos];
      if ((ch == 0x0D) || (ch == 0x0A))
        return (pos + 1); // return the start of this line
    }

    // if we get here we moved from the first line
    return 0;
  }

  /**
   * Follows lines until a blank one; the result is the index of that blank line's break, so the
   * section includes it. Returns -1 when no closing break is found.
   */
  private static int findLineEnd(byte[] file, int posInCurrentLine)
  {
    // look forward for a newline
    byte ch;
    int pos = findNextLineBreak(file, posInCurrentLine);

    while (pos != -1)
    {
      // do we have room to read continuations?
      if ((pos + 1) < file.length)
      {
        // is the next character a space?
        ch = file[pos + 1];

        // we need to read to the end of this value...
        pos = findNextLineBreak(file, pos + 1);

        // The line after the break has content, whether a continuation or another attribute, so
        // the section goes on.
        if ((ch != 0x0D) && (ch != 0x0A))
          continue;
      }

      return pos;
    }

    // no further line break was found
    return pos;
  }

  /**
   * For CR LF the index of the LF is returned, so the next search starts past the whole pair.
   */
  private static int findNextLineBreak(byte[] file, int initialPos)
  {
    // look forward for "CR LF", "LF", or "CR"
    for (int pos = initialPos; pos < file.length; pos++)
    {
      byte ch = file[pos];

      if (ch == 0x0A)
        return pos; // only line feed
      else if (ch == 0x0D)
      {
        // do we have room for another character?
        if (pos + 1 < file.length)
        {
          byte nextCh = file[pos + 1];

          if (nextCh == 0x0A)
            return pos + 1; // includes LF character
        }

        return pos; // only carriage return
      }
    }

    // if we get here we reached the end of the file
    return -1;
  }

  /**
   * Case folding covers ASCII letters only; other bytes must match exactly. Returns -1 when the
   * match would run past the buffer end.
   */
  private static int indexOfIgnoreCase(byte[] buffer, byte[] search, int from)
  {
    if ((buffer != null) &&
        (search != null) &&
        (buffer.length >= search.length))
    {
      byte bufferCh;
      byte searchCh;

      // find the start of the search
      for (int start = from; start < buffer.length; start++)
      {
        // search all the characters
        int i;
        for (i = 0; i < search.length; i++)
        {
          // make sure we have enough space left in the buffer
          if (start + i < buffer.length)
          {
            byte ch1 = search[i];
            byte ch2 = buffer[start + i];

            // the characters must match
            if (ch2 != ch1)
            {
              // force the search to be case-insensitive
              bufferCh = ch2;
              searchCh = search[i];

              if ((97 <= bufferCh) && (bufferCh <= 122))
              {
                if (((byte)(bufferCh - 32)) != searchCh)
                {
                  break;
                }
              }
              else if ((65 <= bufferCh) && (bufferCh <= 90))
              {
                if (((byte)(bufferCh + 32)) != searchCh)
                {
                  break;
                }
              }
              else
                break;
            }
          }
          else
            return -1; // not enough room left in the buffer
        }

        // did we find a match
        if (i == search.length)
          return start;
      }
      return -1;
    }
    else
      return -1;
  }

  private static boolean digestsEqual(byte[] source, byte[] target)
  {
    // Both null counts as equal; a length mismatch is unequal.
    if ((source == null) && (target == null))
      return true;
    else if ((source == null) || (target == null))
      return false;
    else
    {
      if (source.length != target.length)
        return false;

      for (int i = 0; i < source.length; i++)
      {
        if (source[i] != target[i])
          return false;
      }

      return true;
    }
  }

  /**
   * Reads "Name: value" pairs; a line starting with a space continues the previous value, e.g.
   * "abc\r\n def" reads as "abcdef".
   */
  class AttributeReader
  {
    private byte[] data;
    private int position;
    private ByteBuilder decoder;

    private String name;
    private String value;

    public AttributeReader(byte[] data)
    {
      this.data = data;

      this.position = 0;
      this.decoder = new ByteBuilder();
    }

    public String getName()
    {
      return name;
    }
    public String getValue()
    {
      return value;
    }

    /**
     * Returns false only at end of data; a value may be empty.
     */
    public boolean nextAttribute()
      throws Exception
    {
      // read to the ':' character
      name = readToken(':');
      if (name == null)
        return false;

      // read to the next non-line-breaking character
      value = readToken('\0');

      return true;
    }

    private String readToken(char endWithChar)
      throws Exception
    {
      // are we at the end of the data?
      if (position >= data.length)
        return null;

      // init
      int end = -1;
      byte ch;
      boolean foundEOL = false;
      // The value token ends with the NUL byte, so in practice it ends at a line break not
      // followed by a space.
      byte endCh = (byte) endWithChar;

      // loop through the characters
      decoder.reset();
      for (int i = position; i < data.length; i++)
      {
        // get this character
        ch = data[i];

        // skip leading spaces
        if ((ch == (byte)' ') &&
            (decoder.length() == 0))
          continue;

        // if this is the end character...
        else if (ch == endCh)
        {
          // end here
          end = i+1;
          break;
        }
        else if ((ch == 0x0D) || (ch == 0x0A))
        {
          foundEOL = true;
        }
        else if (foundEOL)
        {
          // is this a word continuation?
          if (ch == (byte)' ')
          {
            foundEOL = false;
            continue;
          }
          else
          {
            // The next read starts at the first byte of the following line.
            end = i;
            break;
          }
        }
        else
        {
          // add this character to the value
          decoder.append(ch);
        }
      }

      if (end == -1)
        end = data.length;

      position = end;

      return SchemaUtils.bytesToString(decoder.toByteArray(), "utf-8");
    }
  }

  class ManifestDigest
  {
    public String name;
    public byte[] digest;
  }

  /**
   * Gathers entry bytes from extractor callbacks; entries are keyed by upper-cased name so lookups
   * ignore case.
   */
  class ArchiveExtractor implements ArchiveEventHandler
  {
    private InputStream stream;
    private ZipReader extractor;

    private List<String> names;
    private String signatureFile;
    private String signatureBlock;
    private String manifestFile;

    private ByteBuilder entryBuilder;
    private Hashtable<String, byte[]> entryBytes = new Hashtable<String, byte[]>();

    private Exception failure;
    private String currentEntry;

    public ArchiveExtractor()
    {
    }

    public void open(InputStream stream)
    {
      // A second open is ignored; the first stream stays in use.
      if (extractor == null)
      {
        extractor = new ZipReader(this, this);
        extractor.setInputStream(stream);
        this.stream = stream;
      }
    }
    public void close()
      throws Exception
    {
      if (extractor != null)
      {
        extractor.reset();
      }
      if (stream != null)
        stream.close();
    }

    public void scanEntries()
      throws Exception
    {
      if (names == null)
      {
        names = new ArrayList<String>();

        // loop through the archive looking for the necessary files to verify
        extractor.scan();

        // check for an error
        if (failure != null)
          throw ErrorFactory.createWithCause(ErrorCategory.CORE, "Unable to scan the files", failure);
        int count = extractor.getFileCount();
        for (int i = 0; i < count; i++)
        {
          // get the filename
          String fullPath = extractor.getFileName(i);

          // get the directory of the file
          String fileName = SchemaUtils.getDirectoryName(fullPath);
          // Only .rsd and .rsb files in the archive root are listed as profiles.
          if (SchemaUtils.isEmpty(fileName) ||
            SchemaUtils.equalsIgnoreCase("\\", fileName) || SchemaUtils.equalsIgnoreCase("/", fileName))
          {
            // collect the .rsd and .rsb files in the root
            if (SchemaUtils.endsWith(fullPath, ".rsd", true) || SchemaUtils.endsWith(fullPath, ".rsb", true))
            {
              names.add(extractor.getFileName(i));
            }
          }

          else if (SchemaUtils.equalsIgnoreCase("META-INF", fileName))
          {
            // get all the files needed to generate/check the digest
            if (SchemaUtils.endsWith(fullPath, ".sf", true))
              signatureFile = extractor.getFileName(i);
            else if (SchemaUtils.endsWith(fullPath, ".rsa", true))
              signatureBlock = extractor.getFileName(i);
            else if (SchemaUtils.endsWith(fullPath, ".dsa", true))
              signatureBlock = extractor.getFileName(i);
            else if (SchemaUtils.endsWith(fullPath, ".mf", true))
              manifestFile = extractor.getFileName(i);
          }
        }
      }
    }

    public void extract(String entryNamePattern)
      throws Exception
    {
      if (!SchemaUtils.isEmpty(entryNamePattern))
      {
        // Entry data is delivered through onFileData instead of written to disk, with
        // case-insensitive name matching.
        extractor.config("writetoprogressevent=true");
        extractor.config("WriteToFile=false");
        extractor.config("FilenamesCaseSensitive=false");
        extractor.extract(entryNamePattern);

        // check for an error
        if (failure != null)
          throw ErrorFactory.createWithCause(ErrorCategory.CORE, "Unable to extract the files", failure);
      }
    }

    // --------------------
    // public methods
    // --------------------

    public List<String> getNames()
    {
      return names;
    }

    public String getSignatureBlock()
    {
      return signatureBlock;
    }
    public String getSignatureFile()
    {
      return signatureFile;
    }
    public String getManifestFile()
    {
      return manifestFile;
    }

    public byte[] getEntryBytes(String entryName)
    {
      // get the bytes
      if (!SchemaUtils.isEmpty(entryName))
      {
        // Upper-cased with Locale.ROOT to match the keys stored in onFileEnd.
        entryName = entryName.toUpperCase(Locale.ROOT);
        if (entryBytes.containsKey(entryName))
          return entryBytes.get(entryName);
      }
      return null;
    }

    // --------------------
    // event handlers
    // --------------------

    @Override
    public void onError(String description, int errorCode, int subErrorCode, String target, boolean[] keepProcessing)
    {
      // remember the first error
      if (failure == null)
      {
        failure = new Exception(SchemaUtils.format("Unable to extract '{0}' file. Error[{1}]: {2}.",
          new String[]{target, String.valueOf(errorCode), description}));
      }
    }

    @Override
    public void onFileData(byte[] data, String targetPath, long position, int changeDirection)
    {
      this.currentEntry = targetPath;

      // collect the file data
      try
      {
        // Data arriving without a preceding onFileStart has no builder; the resulting exception is
        // recorded in failure.
        entryBuilder.appendAll(data);
      }
      catch (Exception e)
      {
        // report the error
        failure = e;
      }
    }

    @Override
    public void onFileEnd(int direction)
    {
      // The entry name is only set by onFileData, so an empty entry is never stored and later
      // looks missing.
      if (!SchemaUtils.isEmpty(currentEntry))
        entryBytes.put(currentEntry.toUpperCase(Locale.ROOT), entryBuilder.toByteArray());

      this.currentEntry = null;
      this.entryBuilder = null;
    }

    @Override
    public void onFileStart(int direction, boolean[] processMessages)
    {
      this.currentEntry = null;
      this.entryBuilder = new ByteBuilder();
    }

    @Override
    public void onNames(String[] targets, boolean[] cancel)
    {
      // don't need the names
    }
  }
}
