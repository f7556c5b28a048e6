// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl.query;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.Future;

/**
 * Reads properties of the objects that filter specs select: the objects named, and those reached
 * from them through the traversal specs.
 */
public interface PropertyCollector extends ManagedObject {
   RetrieveResult retrievePropertiesEx(FilterSpec[] specSet, RetrieveOptions options);

   void retrievePropertiesEx(FilterSpec[] specSet, RetrieveOptions options, Future<RetrieveResult> result);

   void continueRetrievePropertiesEx(String token, Future<RetrieveResult> result);

   ManagedObjectReference createPropertyCollector();

   class FilterSpec extends DynamicData {
      private PropertySpec[] propSet;
      private ObjectSpec[] objectSet;
      /**
       * The stub sets this flag only through the constructor and has no getter or setter for it,
       * unlike the VIM API's FilterSpec, which exposes both.
       */
      private Boolean reportMissingObjectsInResults;

      public FilterSpec() {
      }

      public FilterSpec(PropertySpec[] propSet, ObjectSpec[] objectSet, Boolean reportMissingObjectsInResults) {
         this.propSet = propSet;
         this.objectSet = objectSet;
         this.reportMissingObjectsInResults = reportMissingObjectsInResults;
      }

      public PropertySpec[] getPropSet() {
         return propSet;
      }

      public void setPropSet(PropertySpec[] propSet) {
         this.propSet = propSet;
      }

      public ObjectSpec[] getObjectSet() {
         return objectSet;
      }

      public void setObjectSet(ObjectSpec[] objectSet) {
         this.objectSet = objectSet;
      }
   }

   class ObjectSpec extends DynamicData {
      private ManagedObjectReference obj;
      private Boolean skip;
      private SelectionSpec[] selectSet;

      public ManagedObjectReference getObj() {
         return obj;
      }

      public void setObj(ManagedObjectReference obj) {
         this.obj = obj;
      }

      public Boolean getSkip() {
         return skip;
      }

      public void setSkip(Boolean skip) {
         this.skip = skip;
      }

      public SelectionSpec[] getSelectSet() {
         return selectSet;
      }

      public void setSelectSet(SelectionSpec[] selectSet) {
         this.selectSet = selectSet;
      }
   }

   class PropertySpec extends DynamicData {
      private TypeName type;
      private Boolean all;
      private String[] pathSet;

      public TypeName getType() {
         return type;
      }

      public void setType(TypeName type) {
         this.type = type;
      }

      public Boolean getAll() {
         return all;
      }

      public void setAll(Boolean all) {
         this.all = all;
      }

      public String[] getPathSet() {
         return pathSet;
      }

      public void setPathSet(String[] pathSet) {
         this.pathSet = pathSet;
      }
   }

   /** Refers by name to a traversal spec of the same filter. */
   class SelectionSpec extends DynamicData {
      private String name;

      public SelectionSpec(String name) {
         this.name = name;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }
   }

   /** From an object of the given type, follows the property path to further objects. */
   class TraversalSpec extends SelectionSpec {
      private TypeName type;
      private String path;
      private Boolean skip;
      private SelectionSpec[] selectSet;

      public TraversalSpec(String name, TypeName type, String path, Boolean skip, SelectionSpec[] selectSet) {
         super(name);
         this.type = type;
         this.path = path;
         this.skip = skip;
         this.selectSet = selectSet;
      }

      public TypeName getType() {
         return type;
      }

      public String getPath() {
         return path;
      }

      public Boolean getSkip() {
         return skip;
      }

      public SelectionSpec[] getSelectSet() {
         return selectSet;
      }

      public void setSelectSet(SelectionSpec[] selectSet) {
         this.selectSet = selectSet;
      }
   }

   /**
    * This stub's RetrieveOptions is empty, so a caller cannot cap how many objects come back per
    * batch; the VIM API's RetrieveOptions has maxObjects for that.
    */
   class RetrieveOptions extends DynamicData {
   }

   class RetrieveResult extends DynamicData {
      public String token;
      public ObjectContent[] objects;

      public RetrieveResult(String token, ObjectContent[] objects) {
         this.token = token;
         this.objects = objects;
      }

      public String getToken() {
         return token;
      }

      public ObjectContent[] getObjects() {
         return objects;
      }
   }

   /**
    * This stub's ObjectContent has no missingSet, unlike the VIM API's ObjectContent, which lists
    * the properties of the object that could not be read.
    */
   class ObjectContent extends DynamicData {
      private ManagedObjectReference obj;
      private DynamicProperty[] propSet;

      public ObjectContent(ManagedObjectReference obj, DynamicProperty[] propSet) {
         this.obj = obj;
         this.propSet = propSet;
      }

      public ManagedObjectReference getObj() {
         return obj;
      }

      public DynamicProperty[] getPropSet() {
         return propSet;
      }
   }
}
