package com.vmware.vsphere.client.data.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for the requests the data service passes to property adapters. */
public class DataUtil {

   /** A result set of the items. */
   public static ResultSet toResultSet(List<ResultItem> items) {
      ResultSet result = new ResultSet();
      result.items = items.toArray(new ResultItem[0]);
      return result;
   }

   /** The objects of the request that are managed object references. */
   public static ManagedObjectReference[] extractObjectRefs(PropertyRequestSpec propertyRequest) {
      List<ManagedObjectReference> refs = new ArrayList<>();
      for (Object object : propertyRequest.objects) {
         if (object instanceof ManagedObjectReference) {
            refs.add((ManagedObjectReference) object);
         }
      }
      return refs.toArray(new ManagedObjectReference[0]);
   }

   /**
    * The supported properties that the specs ask for on the object (specs of its type or of no
    * type), each once.
    */
   public static String[] extractSupportedProperties(PropertySpec[] propertySpecs, String[] supported,
         ManagedObjectReference ref) {
      List<String> requested = new ArrayList<>();
      for (PropertySpec spec : propertySpecs) {
         if (spec.type != null && ref != null && !spec.type.equals(ref.getType())) {
            continue;
         }
         for (String name : spec.propertyNames) {
            if (Arrays.asList(supported).contains(name) && !requested.contains(name)) {
               requested.add(name);
            }
         }
      }
      return requested.toArray(new String[0]);
   }
}
