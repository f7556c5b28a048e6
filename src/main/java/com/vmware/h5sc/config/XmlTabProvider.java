package com.vmware.h5sc.config;

import com.vmware.vise.util.i18n.LocalizationMessageSource;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.util.io.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.expression.Expression;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;

/**
 * Loads the List of Tabs that the user can switch between, from the tab config
 * xml file from the data folder of the product. The messages properties file
 * from the i18n subfolder of the data folder is used to fill in expressions.
 */
@Component
public class XmlTabProvider implements TabProvider {

   private static final Log _logger = LogFactory.getLog(XmlTabProvider.class);

   /**
    * message source for the messages properties in the i18n subfolder of the
    * data folder
    * <p>
    * This has been created just once. Whenever we need it, it can be obtained
    * for a given locale via
    * {@link LocalizationMessageSource#getProperties(java.util.Locale)} method
    */
   private final LocalizationMessageSource _messageSource = new LocalizationMessageSource(
         null, new File(ChromeConstants.DATA_FOLDER,
               "i18n/" + ChromeConstants.LOCALIZATION_FILE_NAME_BASE).toURI()
               .toString());

   /**
    * Deserializes the tab config xml
    *
    * @param fileToRead File from which we'll be reading the serialized data.
    */
   private TabConfig deserializeConfig(File fileToRead) {
      // Stays null when the file is missing or unparsable; getTabsInternal turns null into an
      // empty list.
      TabConfig tabSpecs = null;
      FileInputStream fileIn = null;

      try {
         fileIn = new FileInputStream(fileToRead);
         JAXBContext context = JAXBContext.newInstance(TabConfig.class);
         // DTDs and external entities are not resolved
         XMLInputFactory inputFactory = XMLInputFactory.newFactory();
         // With DTD support and external entities off, the parser neither fetches nor expands
         // content named inside the file.
         inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
         inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
         // The cast holds because the context is built for TabConfig alone, whose root element is
         // tabConfig.
         tabSpecs = (TabConfig) context.createUnmarshaller()
               .unmarshal(inputFactory.createXMLStreamReader(fileIn));
      } catch (FileNotFoundException e) {
         // no tab config file present
         _logger.info("Only apps registered in CM will be used.");
      } catch (Exception i) {
         // Any other failure, malformed xml included, is logged and treated like a missing file.
         _logger.error("Error deserializeConfig file", i);
      } finally {
         // Runs on every path; fileIn is still null if opening the file failed.
         StreamUtil.close(fileIn);
      }

      return tabSpecs;
   }

   /**
    * Returns the {@link TabSpec} objects from the tab config xml, with the
    * expressions in their name, description and content url substituted.
    *
    * @return {@link AppData} with the tabs to be shown in the left menu.
    */
   @Override
   public AppData getAppData() {
      // Raw tabs are loaded first, then the messages for this locale become SpEL variables used to
      // rewrite name, description and url.
      Locale locale = ResourceUtil.getLocale();
      // get the raw, unprocessed tabs
      List<TabSpec> tabs = getTabsInternal();
      Map<String, Object> variablesMap = getVariableMap(locale);
      // substitute the expressions in the captions and the content file names
      processExpression(tabs, variablesMap);
      AppData appData = new AppData();
      appData.apps = tabs;
      // Xml apps are not validated here, so the error list always starts empty.
      appData.appsWithError = new ArrayList<AppData.AppWithConfigError>();
      return appData;
   }

   /**
    * Parse the config xml and get a list of tab spec.
    *
    * @return List of {@link TabSpec} to be shown.
    */
   private List<TabSpec> getTabsInternal() {
      // The file is read on every call, so edits to it show up on the next request.
      File tabConfigFile = new File(ChromeConstants.DATA_FOLDER,
            ChromeConstants.TAB_CONFIG_FILE_NAME);
      TabConfig tabConfig = deserializeConfig(tabConfigFile);
      // Returns the list the unmarshaller built; CompositeTabProvider later adds to and sorts this
      // same list.
      return tabConfig == null ? new ArrayList<TabSpec>() : tabConfig.tabs;
   }

   /**
    * Get the variables map from the messages properties in the i18n subfolder
    *
    * @param locale the locale to read the message for
    *
    * @return a map of variables and their values
    */
   private Map<String, Object> getVariableMap(Locale locale) {
      Properties properties = _messageSource.getProperties(locale);

      // copy the properties into a new map
      Map<String, Object> map = new HashMap<String, Object>((Map) properties);
      // Property keys become variable names for the expressions.
      return map;
   }

   /**
    * Substitutes the given variables in the name, description and content url
    * of each {@link TabSpec}.
    *
    * @param tabs List of {@link TabSpec} in which we are substituting the
    * expressions
    * @param variablesMap Map of variables to be used to fill in the
    * expressions in text value of the variables.
    */
   private void processExpression(List<TabSpec> tabs,
         Map<String, Object> variablesMap) {
      // TemplateParserContext evaluates only parts inside #{ }, and the rest is literal. For
      // example, with a property appName=Tasks, "Open #{#appName}" becomes "Open Tasks".
      StandardEvaluationContext context = new StandardEvaluationContext();
      context.setVariables(variablesMap);

      SpelExpressionParser parser = new SpelExpressionParser();
      TemplateParserContext templateCtx = new TemplateParserContext();
      // The content url is rewritten only for tabs that have a contentSpec.
      for (TabSpec tab : tabs) {
         tab.name = parseExpression(tab.name, context, parser, templateCtx);
         tab.description = parseExpression(tab.description, context,
               parser, templateCtx);
         if (tab.contentSpec != null) {
            tab.contentSpec.url = parseExpression(tab.contentSpec.url, context,
                  parser, templateCtx);
         }
      }
   }

   /**
    * Evaluates the text against the spring expression context
    *
    */
   private String parseExpression(String text,
         StandardEvaluationContext context, SpelExpressionParser parser,
         TemplateParserContext templateCtx) {
      // Absent values, such as a tab without a description, stay null instead of being parsed.
      if (text == null) {
         return null;
      }
      Expression expression = parser.parseExpression(text, templateCtx);
      // Text without #{ } comes back unchanged.
      return expression.getValue(context, String.class);
   }
}
