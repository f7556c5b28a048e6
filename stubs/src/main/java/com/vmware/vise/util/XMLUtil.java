// Stand-in for the web client framework's XML helpers (com.vmware.vise.util).
package com.vmware.vise.util;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XMLUtil {
   private XMLUtil() {
   }

   /** The document at the URL; no external entities or DTDs are fetched. */
   public static Document loadXmlFile(URL url) throws Exception {
      try (InputStream in = url.openStream()) {
         return builder().parse(in);
      }
   }

   /** The document the text holds, or null when it is no well-formed XML. */
   public static Document parseXml(String text) {
      try {
         return builder().parse(new InputSource(new StringReader(text)));
      } catch (Exception e) {
         return null;
      }
   }

   private static DocumentBuilder builder() throws Exception {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      f.setExpandEntityReferences(false);
      return f.newDocumentBuilder();
   }
}
