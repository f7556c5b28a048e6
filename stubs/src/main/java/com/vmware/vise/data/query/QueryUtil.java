// Stand-in for the web client framework's query helpers.
package com.vmware.vise.data.query;

import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;

public final class QueryUtil {
   private static final int TRIES = 50;
   private static final long PAUSE_MILLIS = 100;

   private QueryUtil() {
   }

   /** Waits until the data service answers all the properties of the object with values. */
   public static void waitUntilSearchable(DataService dataService, Object object, String[] properties)
         throws Exception {
      ObjectIdentityConstraint constraint = new ObjectIdentityConstraint();
      constraint.target = object;
      PropertySpec propertySpec = new PropertySpec();
      propertySpec.propertyNames = properties;
      QuerySpec query = new QuerySpec();
      query.resourceSpec = new ResourceSpec();
      query.resourceSpec.constraint = constraint;
      query.resourceSpec.propertySpecs = new PropertySpec[] { propertySpec };
      RequestSpec request = new RequestSpec();
      request.querySpec = new QuerySpec[] { query };
      for (int i = 0; i < TRIES; i++) {
         ResultSet result = dataService.getData(request).resultSet[0];
         if (result.items != null && result.items.length > 0 && java.util.Arrays.stream(result.items[0].properties)
               .allMatch(p -> p.value != null)) {
            return;
         }
         Thread.sleep(PAUSE_MILLIS);
      }
      throw new IllegalStateException(object + " is not searchable by " + String.join(", ", properties));
   }
}
