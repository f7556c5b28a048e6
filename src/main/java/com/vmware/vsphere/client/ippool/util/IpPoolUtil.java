/*
 * Builds one data-service query per network that asks for its name and summary.ipPoolName, sends
 * all the queries in a single request, and fills two arrays that line up with the input by index.
 * Result set i is read as the answer for network i. An error in any result set is thrown. A
 * network with no item keeps null in both of its slots.
 */
package com.vmware.vsphere.client.ippool.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.QueryUtil;
import com.vmware.vise.data.query.RequestSpec;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vsphere.client.ippool.vapp.VAppIpPoolData;

/** Reads the IP pools associated with networks. */
public class IpPoolUtil {

   private static final String NAME = "name";
   private static final String IP_POOL_NAME = "summary.ipPoolName";

   /** The name of each network and of its IP pool, through the data service. */
   public static VAppIpPoolData getIpPoolData(ManagedObjectReference[] networks, DataService dataService)
         throws Exception {
      VAppIpPoolData data = new VAppIpPoolData();
      // A null array counts as empty, and an empty input returns two zero-length arrays without
      // calling the data service.
      int count = networks == null ? 0 : networks.length;
      data.networkNames = new String[count];
      data.ipPoolNames = new String[count];
      if (count == 0) {
         return data;
      }
      RequestSpec request = new RequestSpec();
      request.querySpec = new QuerySpec[count];
      for (int i = 0; i < count; i++) {
         request.querySpec[i] = QueryUtil.buildQuerySpec(QueryUtil.createObjectIdentityConstraint(networks[i]),
               new String[] {NAME, IP_POOL_NAME});
      }
      // The response is read by position, so the i-th result set is taken to answer the i-th query
      // spec built above.
      ResultSet[] results = dataService.getData(request).resultSet;
      for (int i = 0; i < count; i++) {
         if (results[i].error != null) {
            throw results[i].error;
         }
         if (results[i].items == null || results[i].items.length == 0) {
            continue;
         }
         // Only the first item is read, because the identity constraint selects a single object.
         for (PropertyValue value : results[i].items[0].properties) {
            // A null property value stays null rather than becoming the text "null".
            String text = value.value == null ? null : value.value.toString();
            if (NAME.equals(value.propertyName)) {
               data.networkNames[i] = text;
            } else {
               // Any property other than "name" is stored as the pool name, since only those two
               // properties were requested.
               data.ipPoolNames[i] = text;
            }
         }
      }
      return data;
   }
}
