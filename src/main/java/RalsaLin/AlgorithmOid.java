/*
 * Maps algorithm names to dotted object identifier strings and back through one static table,
 * which oidForName and nameForOid each scan from the start. Both lookups return their argument
 * unchanged when nothing matches, so a caller can pass either form through either method.
 */
package RalsaLin;

class AlgorithmOid {

	public String name;
	public String oid;
	/**
	 * Several names share one identifier, such as SHA256 and SHA-256. A reverse lookup returns the
	 * first name listed for an identifier, so the order of entries decides which name nameForOid
	 * yields.
	 */
	private static final AlgorithmOid algorithms[] = { new AlgorithmOid("RC2", "1.2.840.113549.3.2"),
			new AlgorithmOid("RC2CBC40", "1.2.840.113549.3.2"),
			new AlgorithmOid("RC2CBC64", "1.2.840.113549.3.2"),
			new AlgorithmOid("RC2CBC128", "1.2.840.113549.3.2"), new AlgorithmOid("SHA1", "1.3.14.3.2.26"),
			new AlgorithmOid("MD2", "1.2.840.113549.2.2"), new AlgorithmOid("MD5", "1.2.840.113549.2.5"),
			new AlgorithmOid("MD2RSA", "1.2.840.113549.1.1.2"), new AlgorithmOid("MD4RSA", "1.2.840.113549.1.1.3"),
			new AlgorithmOid("MD5RSA", "1.2.840.113549.1.1.4"), new AlgorithmOid("SHA1RSA", "1.2.840.113549.1.1.5"),
			new AlgorithmOid("RC2CBC", "1.2.840.113549.3.2"), new AlgorithmOid("RC4", "1.2.840.113549.3.4"),
			new AlgorithmOid("DES", "1.3.14.3.2.7"), new AlgorithmOid("3DES", "1.2.840.113549.3.7"),
			new AlgorithmOid("DESCBC", "1.3.14.3.2.7"), new AlgorithmOid("3DESCBC", "1.2.840.113549.3.7"),
			new AlgorithmOid("DES_EDE3_CBC", "1.2.840.113549.3.7"),
			new AlgorithmOid("AES", "2.16.840.1.101.3.4.1.2"),
			new AlgorithmOid("AESCBC128", "2.16.840.1.101.3.4.1.2"),
			new AlgorithmOid("AESCBC192", "2.16.840.1.101.3.4.1.22"),
			new AlgorithmOid("AESCBC256", "2.16.840.1.101.3.4.1.42"),
			new AlgorithmOid("AESGCM", "2.16.840.1.101.3.4.1.6"),
			new AlgorithmOid("AESGCM128", "2.16.840.1.101.3.4.1.6"),
			new AlgorithmOid("AESGCM192", "2.16.840.1.101.3.4.1.26"),
			new AlgorithmOid("AESGCM256", "2.16.840.1.101.3.4.1.46"),
			new AlgorithmOid("SHA256", "2.16.840.1.101.3.4.2.1"),
			new AlgorithmOid("SHA-256", "2.16.840.1.101.3.4.2.1"),
			new AlgorithmOid("SHA384", "2.16.840.1.101.3.4.2.2"),
			new AlgorithmOid("SHA-384", "2.16.840.1.101.3.4.2.2"),
			new AlgorithmOid("SHA512", "2.16.840.1.101.3.4.2.3"),
			new AlgorithmOid("SHA-512", "2.16.840.1.101.3.4.2.3"),
			new AlgorithmOid("SHA224", "2.16.840.1.101.3.4.2.4"),
			new AlgorithmOid("SHA-224", "2.16.840.1.101.3.4.2.4") };

	public AlgorithmOid(String name, String oid) {
		this.name = name;
		this.oid = oid;
	}

	/**
	 * Matching is exact and case-sensitive: "SHA256" finds an entry, while "sha256" does not and
	 * is returned as given. Null or empty input is returned as is.
	 */
	static String oidForName(String name) {
		if (name == null || name.length() <= 0)
			return name;
		for (int i = 0; i < algorithms.length; i++)
			if (name.equals(algorithms[i].name))
				return algorithms[i].oid;

		return name;
	}

	static String nameForOid(String oid) {
		if (oid == null || oid.length() <= 0)
			return oid;
		// For the identifier shared by RC2, RC2CBC40 and the other RC2 names, the loop stops at
		// the first entry and returns "RC2".
		for (int i = 0; i < algorithms.length; i++)
			if (oid.equals(algorithms[i].oid))
				return algorithms[i].name;

		return oid;
	}
}
