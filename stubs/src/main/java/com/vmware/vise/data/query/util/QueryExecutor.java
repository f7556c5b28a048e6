// Stand-in for the web client framework's query helper: properties of an object, or of the object
// a relation of it names, through the data service.
package com.vmware.vise.data.query.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.RequestSpec;
import com.vmware.vise.data.query.ResultSet;

import java.net.URI;

public class QueryExecutor {
   private final DataServiceExtensionRegistry dataService;

   public QueryExecutor(DataServiceExtensionRegistry dataService) {
      this.dataService = dataService;
   }

   public PropertyValue[] getProperties(ManagedObjectReference object, String[] properties) throws Exception {
      return getProperties(object, object, properties);
   }

   /** The properties of the object, answered for the resource that names it. */
   private PropertyValue[] getProperties(Object resource, ManagedObjectReference object, String[] properties)
         throws Exception {
      PropertyValue[] values = new PropertyValue[properties.length];
      for (int i = 0; i < properties.length; i++) {
         values[i] = new PropertyValue();
         values[i].resourceObject = resource;
         values[i].propertyName = properties[i];
         values[i].value = dataService.getProperty(object, properties[i], null);
      }
      return values;
   }

   /** The properties of a managed object, or of an object of another service by its URI. */
   public PropertyValue[] getProperties(Object object, String[] properties) throws Exception {
      if (object instanceof ManagedObjectReference) {
         return getProperties((ManagedObjectReference) object, properties);
      }
      if (object instanceof URI) {
         return getProperties(object, dataService.resource((URI) object), properties);
      }
      throw new IllegalArgumentException("No provider serves the properties of " + object);
   }

   /** The properties of each of the objects, one after the other. */
   public PropertyValue[] getProperties(ManagedObjectReference[] objects, String[] properties) throws Exception {
      java.util.List<PropertyValue> values = new java.util.ArrayList<>();
      for (ManagedObjectReference object : objects) {
         values.addAll(java.util.Arrays.asList(getProperties(object, properties)));
      }
      return values.toArray(new PropertyValue[0]);
   }

   public Object getProperty(ManagedObjectReference object, String property) throws Exception {
      return dataService.getProperty(object, property, null);
   }

   /** The answer to the one query. */
   public ResultSet getData(QuerySpec query) {
      RequestSpec request = new RequestSpec();
      request.querySpec = new QuerySpec[] { query };
      return dataService.getData(request).resultSet[0];
   }

   /**
    * The properties of the object that the relation (a property holding a reference, such as
    * parent or owner) of the object names; null when it names none or one of another type.
    */
   public PropertyValue[] getPropertiesForRelatedObjects(ManagedObjectReference object, String relation,
         String targetType, String[] properties) throws Exception {
      Object related = dataService.getProperty(object, relation, null);
      if (!(related instanceof ManagedObjectReference)
            || (targetType != null && !Inventory.isA(((ManagedObjectReference) related).getType(), targetType))) {
         return null;
      }
      return getProperties((ManagedObjectReference) related, properties);
   }
}
