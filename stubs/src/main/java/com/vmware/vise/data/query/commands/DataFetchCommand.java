// Stand-in for the web client framework's data fetch command: one data model per object, its
// @Property fields filled with the object's properties through the data service.
package com.vmware.vise.data.query.commands;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataFetchCommand {
   private final DataServiceExtensionRegistry dataService;

   public DataFetchCommand(DataServiceExtensionRegistry dataService) {
      this.dataService = dataService;
   }

   public <T extends DataModel> Collection<T> execute(Class<T> model, Object[] objects) {
      List<T> result = new ArrayList<>();
      try {
         for (Object object : objects) {
            T item = model.getDeclaredConstructor().newInstance();
            for (Field f : model.getFields()) {
               Property p = f.getAnnotation(Property.class);
               if (p != null) {
                  Object value = dataService.getProperty((ManagedObjectReference) object, p.name(), null);
                  if (value != null || !f.getType().isPrimitive()) {
                     f.set(item, Inventory.JSON.convertValue(value, f.getType()));
                  }
               }
            }
            result.add(item);
         }
      } catch (Exception e) {
         throw new IllegalStateException("Cannot fetch " + model.getSimpleName(), e);
      }
      return result;
   }
}
