package com.vmware.vsphere.client.common.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** Helpers for OVF descriptor text. */
public class OvfUtil {

   /**
    * The OVF section laid out for reading: one element per line, indented by depth. Text that is
    * no well-formed XML is returned as it is.
    */
   public static String styleOvfSection(String section) {
      if (section == null) {
         return null;
      }
      try {
         TransformerFactory factory = TransformerFactory.newDefaultInstance();
         factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
         factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
         Transformer transformer = factory.newTransformer();
         transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
         StringWriter out = new StringWriter();
         transformer.transform(new StreamSource(new StringReader(section.trim())), new StreamResult(out));
         return out.toString().trim();
      } catch (Exception e) {
         return section;
      }
   }
}
