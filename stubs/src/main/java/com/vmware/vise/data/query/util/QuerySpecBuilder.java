// Stand-in for the web client framework's helper that builds data service queries.
package com.vmware.vise.data.query.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.Constraint;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;
import com.vmware.vise.data.query.Comparator;
import com.vmware.vise.data.query.CompositeConstraint;
import com.vmware.vise.data.query.Conjoiner;
import com.vmware.vise.data.query.ObjectIdentityConstraint;
import com.vmware.vise.data.query.PropertyConstraint;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.QueryUtil;

public class QuerySpecBuilder {

   public PropertyConstraint createPropertyConstraint(String targetType, String propertyName,
         Comparator comparator, Object value) {
      return QueryUtil.createPropertyConstraint(targetType, propertyName, comparator, value);
   }

   public ObjectIdentityConstraint createObjectIdentityConstraint(ManagedObjectReference object) {
      ObjectIdentityConstraint c = new ObjectIdentityConstraint();
      c.targetType = object.getType();
      c.target = object;
      return c;
   }

   public CompositeConstraint createCompositeConstraint(Constraint[] constraints, Conjoiner conjoiner) {
      CompositeConstraint c = new CompositeConstraint();
      c.nestedConstraints = constraints;
      c.conjoiner = conjoiner;
      return c;
   }

   /** The properties of objects of the type (of any type when null). */
   public PropertySpec createPropertySpec(String[] properties, String targetType) {
      PropertySpec p = new PropertySpec();
      p.type = targetType;
      p.propertyNames = properties;
      return p;
   }

   public ResourceSpec createEmptyResourceSpec() {
      ResourceSpec r = new ResourceSpec();
      r.propertySpecs = new PropertySpec[0];
      return r;
   }

   /** The properties named of the object. */
   public QuerySpec buildQuerySpec(ManagedObjectReference object, String[] properties) {
      return buildQuerySpec(createObjectIdentityConstraint(object), properties);
   }

   /** The properties named of each of the objects. */
   public QuerySpec buildQuerySpec(ManagedObjectReference[] objects, String[] properties) {
      Constraint[] each = new Constraint[objects.length];
      for (int i = 0; i < objects.length; i++) {
         each[i] = createObjectIdentityConstraint(objects[i]);
      }
      return buildQuerySpec(createCompositeConstraint(each, Conjoiner.OR), properties);
   }

   /** The objects the constraint selects, without properties. */
   public QuerySpec buildQuerySpec(Constraint constraint) {
      return buildQuerySpec(constraint, new String[0]);
   }

   /** The objects the constraint selects, with the properties named. */
   public QuerySpec buildQuerySpec(Constraint constraint, String[] properties) {
      return QueryUtil.buildQuerySpec(constraint, properties);
   }
}
