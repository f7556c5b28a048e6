// Stand-in for the web client framework's query helpers.
package com.vmware.vise.data.query;

import com.vmware.vise.data.Constraint;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;

import java.util.List;

public final class QueryUtil {
   private static final int TRIES = 50;
   private static final long PAUSE_MILLIS = 100;

   private QueryUtil() {
   }

   public static PropertyConstraint createPropertyConstraint(String targetType, String propertyName,
         Comparator comparator, Object comparableValue) {
      PropertyConstraint c = new PropertyConstraint();
      c.targetType = targetType;
      c.propertyName = propertyName;
      c.comparator = comparator;
      c.comparableValue = comparableValue;
      return c;
   }

   /** The one constraint, or a composite of them. */
   public static Constraint combineIntoSingleConstraint(Constraint[] constraints, Conjoiner conjoiner) {
      if (constraints.length == 1) {
         return constraints[0];
      }
      CompositeConstraint c = new CompositeConstraint();
      c.nestedConstraints = constraints;
      c.conjoiner = conjoiner;
      return c;
   }

   /** The objects of the target type that the relation of the object names. */
   public static Constraint createConstraintForRelationship(Object object, String relation, String targetType) {
      return createRelationalConstraint(relation, createObjectIdentityConstraint(object), true, targetType);
   }

   public static Constraint createObjectIdentityConstraint(Object object) {
      ObjectIdentityConstraint c = new ObjectIdentityConstraint();
      c.target = object;
      return c;
   }

   /** The objects of the target type that the relation of the objects the constraint selects names. */
   public static Constraint createRelationalConstraint(String relation, Constraint constraintOnRelatedObject,
         boolean hasInverseRelation, String targetType) {
      RelationalConstraint c = new RelationalConstraint();
      c.relation = relation;
      c.constraintOnRelatedObject = constraintOnRelatedObject;
      c.hasInverseRelation = hasInverseRelation;
      c.targetType = targetType;
      return c;
   }

   public static QuerySpec buildQuerySpec(Constraint constraint, String[] properties) {
      PropertySpec propertySpec = new PropertySpec();
      propertySpec.propertyNames = properties;
      QuerySpec query = new QuerySpec();
      query.resourceSpec = new ResourceSpec();
      query.resourceSpec.constraint = constraint;
      query.resourceSpec.propertySpecs = new PropertySpec[] { propertySpec };
      return query;
   }

   /** The result of the query; its error is thrown. */
   public static ResultSet getData(DataService dataService, QuerySpec query) throws Exception {
      RequestSpec request = new RequestSpec();
      request.querySpec = new QuerySpec[] { query };
      ResultSet result = dataService.getData(request).resultSet[0];
      if (result.error != null) {
         throw result.error;
      }
      return result;
   }

   /** The value of the property in the first item that has it, or null. */
   public static Object findPropertyValueIn(String property, List<ResultItem> items) {
      for (ResultItem item : items) {
         for (PropertyValue value : item.properties) {
            if (property.equals(value.propertyName)) {
               return value.value;
            }
         }
      }
      return null;
   }

   /** Waits until the data service answers all the properties of the object with values. */
   public static void waitUntilSearchable(DataService dataService, Object object, String[] properties)
         throws Exception {
      RequestSpec request = new RequestSpec();
      request.querySpec = new QuerySpec[] { buildQuerySpec(createObjectIdentityConstraint(object), properties) };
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
