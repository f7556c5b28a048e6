/*
 * Builds the suite-aware application list from the lookup service. searchSuiteEndpoints asks for
 * registrations that have an endpoint of protocol "suite", and getSuiteAwareServiceInfo turns a
 * failed search into an empty list. populateTabSpecs then turns each suite endpoint into a TabSpec
 * through populateTabSpec. Endpoints that fail validation, and applications displaced by a later
 * one with the same uid, go to the error list instead of the app list. getAppData runs these steps
 * on every call, so each call queries the lookup service again.
 */
package com.vmware.h5sc.config;

import static com.vmware.h5sc.config.AppData.createAppWithError;

import com.vmware.h5sc.config.AppData.AppWithConfigError;
import com.vmware.h5sc.util.TabSepcValidationUtil;
import com.vmware.vim.binding.lookup.ServiceRegistration.Attribute;
import com.vmware.vim.binding.lookup.ServiceRegistration.Endpoint;
import com.vmware.vim.binding.lookup.ServiceRegistration.EndpointType;
import com.vmware.vim.binding.lookup.ServiceRegistration.Filter;
import com.vmware.vim.binding.lookup.ServiceRegistration.Info;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.ValidationUtil;
import com.vmware.vise.vim.commons.i18n.LocalizationUtil;
import com.vmware.vise.vim.lookup.LookupService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provides tab information for the todolist application. Uses information from
 * the Lookup service.
 */

@Component
public class TabProviderImpl implements TabProvider {

   private static final Log _logger = LogFactory.getLog(TabProviderImpl.class);

   /**
    * Attribute keys read from a suite endpoint; populateTabSpec matches them case-insensitively
    * and ignores any other key.
    */
   private static final String SUITE_UI_MENU_ORDER = "com.vmware.suite.ui.menuOrder";
   private static final String SUITE_UI_MENU_LABEL = "com.vmware.suite.ui.menuLabel";
   private static final String SUITE_UI_APPLICATION_ID = "com.vmware.suite.ui.applicationId";
   private static final String SUITE_UI_HOSTED_ICON_DIRECTORY = "com.vmware.suite.ui.hostedIconDirectory";
   private static final String SUITE_UI_HOSTED_PATH = "com.vmware.suite.ui.hostedPath";
   /**
    * Used both as the search filter and to pick the endpoints inside each returned registration.
    */
   private static final String ENDPOINT_SUITE_PROTOCOL = "suite";

   @Autowired
   private LookupService _lookupService;

   /**
    * 
    * {@inheritDoc}
    */ 
   @Override
   public AppData getAppData() {

      return populateTabSpecs(getSuiteAwareServiceInfo());
   }

   private List<Info> getSuiteAwareServiceInfo() {

      ArrayList<Info> suiteAwareServiceInfo = new ArrayList<Info>();
      // Search for ServiceInfos with Suite endpoints
      Info[] searchResultSuiteEndpoints = searchSuiteEndpoints();
      // A null result means the search threw and was logged; callers get a non-null list in every
      // case, empty here.
      if (searchResultSuiteEndpoints == null) {
         return suiteAwareServiceInfo;
      } else {
         return new ArrayList<Info>(Arrays
               .asList(searchResultSuiteEndpoints));
      }
   }

   private AppData populateTabSpecs(List<Info> serviceInfoList) {

      AppData appData = new AppData();
      // Keyed by uid, so among duplicates the last endpoint processed is kept and each earlier one
      // is moved to the error list.
      Map<String, TabSpec> appMap = new HashMap<String, TabSpec>();
      List<AppWithConfigError> apsWithConfigError = new ArrayList<AppData.AppWithConfigError>();
      for (Info serviceInfo : serviceInfoList) {
         for (Endpoint endpoint : serviceInfo
               .getServiceEndpoints()) {
            // A matching registration can also list endpoints of other protocols, so each endpoint
            // is checked again here.
            if (ENDPOINT_SUITE_PROTOCOL.equalsIgnoreCase(endpoint
                  .getEndpointType().getProtocol())) {
               TabSpec tab = populateTabSpec(endpoint,apsWithConfigError);
               if (tab!=null) {

                  // populateTabSpec returns null whenever the uid is null, so a non-null tab has a
                  // uid here; e.g. two endpoints with uid "a": the first is reported with
                  // DUPLICATE_APPLICATION_ID, the second is kept.
                  if (tab.getUid() != null && appMap.get(tab.getUid()) != null) {
                     _logger.info("Multiple applications are registered with same UID, filtering application="
                           + appMap.get(tab.getUid()));
                     apsWithConfigError.add(createAppWithError(appMap.get(tab.getUid())
                           , ChromeErrorConstants.DUPLICATE_APPLICATION_ID));
                  }

                  appMap.put(tab.getUid(), tab);
               }
            }
         }
      }
      // Order follows HashMap iteration, not lookup order; callers that need an order must sort,
      // as CompositeTabProvider does by menu order.
      appData.apps = new ArrayList<TabSpec>(appMap.values());
      appData.appsWithError = apsWithConfigError;
      return appData;

   }

   /**
    * Constructs a new tab specification for the specified {@code endpoint}
    * containing the configuration for an application contributed by the endpoint
    * 
    * @param endpoint Endpoint representation from the Lookup service
    * @param appsWithConfigError List that should be populated with suite aware applications that has
    * error
    * @return A new tab specification or null if problems were found
    */
   TabSpec populateTabSpec(Endpoint endpoint, List<AppWithConfigError> appsWithConfigError) {

      // Starts from the TabSpec defaults (menu order 1000, the default icon directory, name
      // "(missing name)"); each attribute overwrites only the field it names, and a repeated key
      // overwrites the earlier value.
      TabSpec tabSpec = new TabSpec();
      Attribute[] attributes = null;

      _logger.debug("populateTabSpec using LS");

      attributes = endpoint.getEndpointAttributes();
      String attrKey;
      String attrValue;
      // Any exception from a check, the integer parse or localization stops at this attribute,
      // records the partly filled spec with the exception message, and returns null without
      // reading the remaining attributes.
      for (Attribute attribute : attributes) {
         try {

            attrKey = attribute.getKey();
            attrValue = attribute.getValue();

            if (SUITE_UI_MENU_ORDER.equalsIgnoreCase(attrKey)) {
               TabSepcValidationUtil.validateInteger(SUITE_UI_MENU_ORDER, attrValue);
               if (!StringUtil.isNullOrEmpty(attrValue)) {
                  // An empty value leaves the default order, "20" sets order 20, and non-numeric
                  // text makes Integer.valueOf throw, which the catch below turns into a rejected
                  // app.
                  tabSpec.menuItemOrder = Integer.valueOf(attrValue);
               }
               if (tabSpec.menuItemOrder == null) {
                  tabSpec.menuItemOrder = TabSpec.MENU_ITEM_ORDER;
               }
            } else if (SUITE_UI_MENU_LABEL.equalsIgnoreCase(attrKey)) {
               String menuLabel = attrValue;
               ValidationUtil.stringsNotNullOrEmpty(menuLabel);
               // The raw value goes through LocalizationUtil before being stored as the tab name.
               tabSpec.name = LocalizationUtil
                     .getLocalizedMessage(menuLabel);
            } else if (SUITE_UI_APPLICATION_ID.equalsIgnoreCase(attrKey)) {
               // Set before the checks, so a rejected entry still carries its id in the error list
               // and the log.
               tabSpec.setUid(attrValue);
               ValidationUtil.stringsNotNullOrEmpty(attrValue);
               TabSepcValidationUtil.validateURLPath(attrValue);
            } else if (SUITE_UI_HOSTED_ICON_DIRECTORY
                  .equalsIgnoreCase(attrKey)) {
               // A missing or empty value keeps SUITE_UI_ICON_DIRECTORY.
               if (!StringUtil.isNullOrEmpty(attrValue)) {
                  tabSpec.iconDirectory = attrValue;
               }
            } else if (SUITE_UI_HOSTED_PATH.equalsIgnoreCase(attrKey)) {
               ValidationUtil.stringsNotNullOrEmpty(attrValue);
               // Only the url is set; sandbox and persist stay false and metadata stays null.
               tabSpec.contentSpec = new ObjectSpec();
               tabSpec.contentSpec.url = attrValue;
            }
         } catch (Exception ex) {
            _logger.error(
                  "Error while validating the suite aware endpoint, filtering out application="
                        + tabSpec, ex);
             appsWithConfigError.add(createAppWithError(tabSpec,ex.getMessage()));
             return null;
         }

      }
      // Both a hosted path and an application id are required; unlike the catch above, this
      // records the generic NULL_VALUES message.
      if (tabSpec.contentSpec == null || tabSpec.getUid() == null) {
         _logger.error("TabSpec is missing an http endpoint URL or Uid, application="
               + tabSpec);
         appsWithConfigError.add(createAppWithError(tabSpec
                 , ChromeErrorConstants.NULL_VALUES));
         return null;
      } else {
         _logger.debug("tabSpec obtained from LS: " + tabSpec);
         return tabSpec;
      }
   }

   /**
   * Search the Lookup Service for endpoints service containing at least one
   * endpoint for the suite:// protocol
   */
   private Info[] searchSuiteEndpoints() {

      // Any exception from building the filter or the lookup call is logged and turned into null
      // instead of propagating.
      try {
         // Specify search criteria:
         // Endpoints with EndpointType protocol as "suite".
         Filter filter = new Filter();
         EndpointType endpointType = new EndpointType();
         endpointType
               .setProtocol(ENDPOINT_SUITE_PROTOCOL);
         filter.setEndpointType(endpointType);

         return _lookupService.getServiceRegistrationInfos(filter);
      } catch (Exception e) {
         _logger.error(
               "Error when fetching ServiceInfo containing suite endpoints.", e);
         return null;
      }
   }

}
