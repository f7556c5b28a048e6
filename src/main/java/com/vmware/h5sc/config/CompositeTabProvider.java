/*
 * Merges the lookup-service applications from TabProviderImpl with the ones read by XmlTabProvider
 * into one AppData. Suite applications are indexed by uid, and any whose uid also appears in the
 * xml list is dropped. The rest are put in front of the xml entries, and the combined list is
 * sorted by menu order. Error lists are joined with the suite errors first. The xml provider's
 * AppData object is returned, so its lists are modified in place.
 */
package com.vmware.h5sc.config;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provides a composite of suite-aware apps and VC extension apps (loaded from
 * xml). Apps from the xml replace suite-aware apps with the same uid.
 */
@Component
public class CompositeTabProvider implements TabProvider {
   private static final Log _logger = LogFactory.getLog(CompositeTabProvider.class);

   @Autowired
   private TabProviderImpl tabProvider;

   @Autowired
   private XmlTabProvider _xmlTabProvider;

   @Override
   public AppData getAppData() {

      AppData appDataSuiteApps = tabProvider.getAppData();
      List<TabSpec> suiteApps = appDataSuiteApps.apps;
      Map<String, TabSpec> suiteAppsMap = createLookupTable(suiteApps);

      AppData appDataPlugins = _xmlTabProvider.getAppData();
      List<TabSpec> apps = appDataPlugins.apps;
      if (apps.size() > 0) {
         _logger.info("Add suite-aware apps from tabConfig xml data");
      }
      // Example: suite A (uid x, order 5) and B (uid y, order 1000) with xml C (uid x, order 20);
      // A is removed, the list becomes [B, C], and sorting yields [C, B].
      for (ViewSpec viewSpec : apps) {
         String uid = viewSpec.getUid();
         if (suiteAppsMap.containsKey(uid)) {
            suiteApps.remove(suiteAppsMap.get(uid));
         }
      }
      apps.addAll(0, suiteApps);

      Collections.sort(apps, new Comparator<TabSpec>() {
         @Override
         public int compare(TabSpec s1, TabSpec s2) {
            return s1.menuItemOrder.compareTo(s2.menuItemOrder);
         }
      });

      appDataPlugins.appsWithError.addAll(0, appDataSuiteApps.appsWithError);
      return appDataPlugins;
   }

   private Map<String, TabSpec> createLookupTable(List<TabSpec> apps) {
      Map<String, TabSpec> map = new HashMap<String, TabSpec>();
      for (TabSpec spec : apps) {
         map.put(spec.getUid(), spec);
      }
      return map;
   }

}
