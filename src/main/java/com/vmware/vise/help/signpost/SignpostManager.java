/*
 * Keeps signpost display texts per locale and help topics per signpost key, built from XML files
 * in plugin package directories and read back through a resource bundle. A package directory is
 * walked under help/signpost. Each signposts element of each XML file is parsed into properties
 * under keys of the form component.id.version. These are merged into, or removed from, the shared
 * per-locale map depending on the added flag. SignpostResourceControler reads that map when
 * ResourceBundle.getBundle asks for a locale, and getSignpostData combines the bundle text with
 * the topic map, falling back to the key itself when no text is found.
 */
package com.vmware.vise.help.signpost;

import com.vmware.vise.util.XMLUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public enum SignpostManager {

	INSTANCE;

	private static final Log _logger = LogFactory
			.getLog(SignpostManager.class);
	private static final String HELP_DIR = "help";
	private static final String SIGNPOST_DIR = "signpost";
	private static final String SIGNPOSTS_TAG = "signposts";
	private static final String SIGNPOSTS_LANG_ATTR = "lang";
	private static final String ID_ATTR = "id";
	private static final String TOPIC_ATTR = "moreinfo";
	private static final String PRODUCT_ATTR = "componentName";
	private static final String VERSION_ATTR = "componentVersion";

	/**
	 * Once a locale has a Properties object, later additions are merged into that same object, so
	 * a bundle built over it sees later additions and removals.
	 */
	private Map<Locale, Properties> _localeByProperties = new HashMap<Locale, Properties>();
	/**
	 * Maps a resolved signpost key to its moreinfo topic, despite the name; it is filled and
	 * cleared in getNodeProperties.
	 */
	private Map<String, String> _keyByTopic = new HashMap<String, String>();
	private SignpostResourceControler _control = new SignpostResourceControler();

	/**
	 * Package-private so SignpostResourceControler can read the live map when it builds a bundle.
	 */
	Map<Locale, Properties> getLocaleProperties() {
		return _localeByProperties;
	}

	Map<String, String> getKeyByTopic() {
		return _keyByTopic;
	}

	/**
	 * Never returns null; the text falls back to the key, and helpContextId is null when no topic
	 * was registered for the key.
	 */
	public SignpostData getSignpostData(String key, Locale locale) {

		SignpostData signpostData = new SignpostData();

		String displayText = getSignPostDisplayText(key, locale);
		String helpKeyContext = getTopic(key);

		signpostData.key = key;
		signpostData.displayText = displayText;
		signpostData.helpContextId = helpKeyContext;

		return signpostData;

	}

	private String getSignPostDisplayText(String key, Locale locale) {
		String returnString = null;
		try {
			// The custom control builds bundles straight from the per-locale map instead of from
			// resource files.
			ResourceBundle resourceBundle = ResourceBundle.getBundle(
					SignpostResourceControler.BUNDLE_NAME, locale, _control);
			returnString = resourceBundle.getString(key);
		} catch (Exception e) {
			// Any failure, such as no properties for the locale or no entry for the key, makes the
			// key itself the display text.
			returnString = key;
			// log only on info level
			// as we fallback to key text
			_logger.info("Could not find display text for " + locale
					+ " and key " + key, e);
		}
		return returnString;
	}

	private String getTopic(String key) {
		return _keyByTopic.get(key);
	}

	/**
	 * Only a directory named help/signpost under the package is scanned; a null or missing package
	 * directory, or no such subdirectory, does nothing.
	 */
	public void processSignPostsFromPackage(File pkgDir, boolean added)
			throws Exception {
		if (pkgDir != null && pkgDir.exists()) {
            File signPostDir = getSignPostDir(pkgDir);
            
            if (signPostDir.exists() && signPostDir.isDirectory()) {
            	processSignPostFromDirectory(signPostDir, added);
            }
        }
	}
	
	private void processSignPostFromDirectory(File signpostDIR, boolean added) {
		if (signpostDIR.exists() && signpostDIR.isDirectory()) {
			File[] children = signpostDIR.listFiles();
			// listFiles gives null on an I/O error or when the path is not a directory.
			if (children == null || children.length == 0) {
				return;
			}
			for (File child : children) {
				if (child.isDirectory()) {
					// Subdirectories are scanned recursively, so XML files at any depth are read.
					processSignPostFromDirectory(child, added);
				} else {
					if (child.getName().endsWith(".xml")) {
						// A file that fails to load or parse is logged at debug level and skipped,
						// so the remaining files are still processed.
						try {
							processSignpostXml(child, added);
						} catch (Exception e) {
							_logger.debug("Error parsing xml", e);
						}
					}
				}
			}
		}
	}

	/**
	 * Merges into the locale's existing properties; a key already present is overwritten by the
	 * later file, so load order decides which text wins.
	 */
	private void addSignPostProperties(Locale locale, Properties props) {
		_logger.debug("Adding signpost properties for " + locale);
		Properties localeProperties = _localeByProperties.get(locale);
		if (localeProperties == null) {
			localeProperties = new Properties();
		}
		localeProperties.putAll(props);
		_localeByProperties.put(locale, localeProperties);
	}

	/**
	 * Removes every key named in props from the locale's properties, whatever value it currently
	 * holds; the values in props are not compared.
	 */
	private void removeSignPostProperties(Locale locale, Properties props) {
		if (props == null || props.size() == 0) {
			return;
		}
		Properties localeProperties = _localeByProperties.get(locale);
		if (localeProperties == null || localeProperties.size() == 0) {
			return;
		}
		Set<Object> keySet = props.keySet();
		for (Object keyObject : keySet) {
			localeProperties.remove(keyObject);
		}
	}

	/**
	 * Each signposts element carries its own lang, componentName and componentVersion attributes,
	 * shared by its children, so one file can hold several locales.
	 */
	private void processSignpostXml(File xmlFile, boolean added)
			throws Exception {
		_logger.debug("Loading signpost xml " + xmlFile);

		Document xmlDocument = XMLUtil.loadXmlFile(xmlFile.toURI().toURL());

		NodeList signposts = xmlDocument.getElementsByTagName(SIGNPOSTS_TAG);

		for (int i = 0; i < signposts.getLength(); i++) {
			Node node = signposts.item(i);
			NamedNodeMap attributes = node.getAttributes();
			String langStr = getAttributeValue(attributes,
					SIGNPOSTS_LANG_ATTR);
			String productName = getAttributeValue(attributes,
					PRODUCT_ATTR);
			String productVersion = getAttributeValue(attributes,
					VERSION_ATTR);
			Locale locale = StringUtils.parseLocaleString(langStr);
			_logger.debug("Signposts for locale " + locale);
			NodeList signpostChildNodes = node.getChildNodes();
			// Topics are updated while the properties are built, before the locale map is changed
			// below.
			Properties props = getNodeProperties(signpostChildNodes, productName,
					productVersion, added);
			_logger.debug("Signpost length : "
					+ signpostChildNodes.getLength());
			
			if (added) {
				addSignPostProperties(locale, props);
			} else {
				removeSignPostProperties(locale, props);
			}
		}
	}

	/**
	 * Builds one entry per child node of a signposts element, keyed productName.id.productVersion;
	 * for example componentName "vsphere", id "intro" and componentVersion "1.0" give
	 * "vsphere.intro.1.0". A missing attribute becomes the text null in the key.
	 */
	private Properties getNodeProperties(NodeList signpostChildNodes, String productName,
			String productVersion, boolean added) {
		Properties result = new Properties();
		for (int i = 0; i < signpostChildNodes.getLength(); i++) {
			Node node = signpostChildNodes.item(i);
			_logger.debug( i + " Signpost "
				+ node.getTextContent());
			NamedNodeMap attributes = node.getAttributes();
			String id = getAttributeValue(attributes, ID_ATTR);
			String resolvedKey = productName + "." + id + "." + productVersion;
			StringBuffer valueBuffer = new StringBuffer();
			NodeList nodeList = node.getChildNodes();
			// The value is the child's inner markup, serialized node by node, so inline elements
			// such as <b>Note</b> stay in the display text.
			for (int c = 0; c < nodeList.getLength(); c++) {
				Node childNode = nodeList.item(c);
				valueBuffer.append(getNodetoXml(childNode));
			}
			String value = valueBuffer.toString();
			_logger.debug( resolvedKey + " Sign post text value "
					+ value);
			result.put(resolvedKey, value);
			
			// Handling help key if there is a help key specified
			String topic = getAttributeValue(attributes, TOPIC_ATTR);
			// Only a signpost with a moreinfo attribute touches the topic map, on removal as well
			// as on addition.
			if (topic != null) {
				_logger.debug( resolvedKey + "Topic is " + topic);
				if (added) {
					_keyByTopic.put(resolvedKey, topic);
				} else {
					_keyByTopic.remove(resolvedKey);
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the map, the key or the named attribute is absent.
	 */
	private String getAttributeValue(NamedNodeMap namedNodeMap, String key) {
		if (namedNodeMap == null || key == null) {
			return null;
		}
		Node namedItem = namedNodeMap.getNamedItem(key);
		if (namedItem == null) {
			return null;
		}
		return namedItem.getNodeValue();
	}

	/**
	 * Text nodes come back raw and unescaped, element nodes are rebuilt as tags with their
	 * attributes and children, and any other node type, such as comments or CDATA sections, yields
	 * an empty string.
	 */
	private String getNodetoXml(Node node) {
		if (node == null) {
			return "";
		}
		if (node.getNodeType() == Node.TEXT_NODE) {
			return node.getTextContent();
		} else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
			return node.getNodeName() + "=" + node.getNodeValue();
		}
		StringBuffer asXml = new StringBuffer();
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			asXml.append("<").append(node.getNodeName());
			boolean hasAttributes = node.hasAttributes();
			if (hasAttributes == true) {
				NamedNodeMap attributes = node.getAttributes();
				int numAttrs = attributes.getLength();
				for (int i = 0; i < numAttrs; i++) {
					Node attr = attributes.item(i);
					// The attribute is appended through its own string form.
					asXml.append(" ").append(attr);
				}
			}
			boolean hasChildren = node.hasChildNodes();
			if (hasChildren == true) {
				asXml.append(">");
				NodeList children = node.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					asXml.append(getNodetoXml(child));
				}
				asXml.append("</" + node.getNodeName() + ">");
			} else {
				// An element with no children is written as a self-closing tag, for example <br/>.
				asXml.append("/>");
			}
			return asXml.toString();
		}
		return "";
	}

	private File getSignPostDir(File pkgDir) {
		File helpDir = new File(pkgDir, HELP_DIR);
		File signPostDir = new File(helpDir, SIGNPOST_DIR);
		return signPostDir;
	}
}
