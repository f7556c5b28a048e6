/*
 * Supplies ResourceBundle.getBundle with bundles backed by SignpostManager's per-locale properties
 * instead of files on the class path.
 */
package com.vmware.vise.help.signpost;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SignpostResourceControler extends ResourceBundle.Control {

	private static final Log _logger = LogFactory.getLog(SignpostResourceControler.class);
	public static final String BUNDLE_NAME = "SignPost";

	/**
	 * Only the locale selects the data; baseName and format are merely checked for null. A null
	 * argument, or no properties registered for the locale, throws NullPointerException, so this
	 * control offers no bundle for that locale.
	 */
	@Override
	public ResourceBundle newBundle(String baseName, Locale locale,
			String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {
		_logger.debug("Came into new bundle with locale " + locale);		
		Map<Locale, Properties> localeProperties = SignpostManager.INSTANCE
				.getLocaleProperties();
		Properties properties = localeProperties.get(locale);
		if (baseName == null || locale == null || format == null
				|| loader == null || properties == null) {
			throw new NullPointerException();
		}
		return new SignpostResourceBundle(properties);
	}

	public static class SignpostResourceBundle extends ResourceBundle {

		private Properties props;

		/**
		 * Keeps the given Properties object itself, so later changes to it show through this
		 * bundle.
		 */
		public SignpostResourceBundle(Properties props) throws IOException {
			this.props = props;
		}

		@Override
		protected Object handleGetObject(String key) {
			// A missing key gives null, which ResourceBundle treats as absent from this bundle.
			return props.getProperty(key);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Enumeration getKeys() {
			return props.keys();
		}

	}
}
