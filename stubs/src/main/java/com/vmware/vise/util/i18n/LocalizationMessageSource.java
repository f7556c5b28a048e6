// Stand-in for the web client framework's message source: the messages of a properties bundle,
// named either by a class path base name ("messages") or by the URI of a base file
// ("file:/.../i18n/messages"), merged from the base file to the most specific locale.
package com.vmware.vise.util.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class LocalizationMessageSource {
   private final LocalizationMessageSource _parent;
   private final String _baseName;

   public LocalizationMessageSource(LocalizationMessageSource parent, String baseName) {
      _parent = parent;
      _baseName = baseName;
   }

   public Properties getProperties(Locale locale) {
      Properties result = new Properties();
      if (_parent != null) {
         result.putAll(_parent.getProperties(locale));
      }
      List<Locale> candidates = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES)
            .getCandidateLocales(_baseName, locale);
      Collections.reverse(candidates); // base file first, the most specific last
      for (Locale candidate : candidates) {
         String name = _baseName + (candidate.toString().isEmpty() ? "" : "_" + candidate) + ".properties";
         try (InputStream in = open(name)) {
            if (in != null) {
               Properties props = new Properties();
               props.load(in);
               result.putAll(props);
            }
         } catch (IOException e) {
            // a missing translation is no error
         }
      }
      return result;
   }

   private InputStream open(String name) throws IOException {
      if (name.contains(":")) {
         return new URL(name).openStream();
      }
      return LocalizationMessageSource.class.getClassLoader().getResourceAsStream(name);
   }
}
