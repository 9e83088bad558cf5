/* Stand-in for the host platform: gives its type dictionary, read from the rule editor's schema, dictionary.properties. */
package com.dassault_systemes.iPLMDictionaryPublicItf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class IPLMDictionaryPublicFactory {
	private static Properties parents;

	public IPLMDictionaryPublicItf getDictionary() {
		if (parents == null) {
			Properties schema = new Properties();
			try (InputStream in = IPLMDictionaryPublicFactory.class.getResourceAsStream("/dictionary.properties")) {
				schema.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			parents = schema;
		}
		return new IPLMDictionaryPublicItf(parents);
	}
}
