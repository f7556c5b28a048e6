package com.vmware.vsphere.client.capacity.util;

import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.Constraint;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;
import com.vmware.vise.data.query.Comparator;
import com.vmware.vise.data.query.Conjoiner;
import com.vmware.vise.data.query.PropertyConstraint;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.QueryUtil;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.ValidationUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.capacity.data.util.CapacityObjectTypeConstants;
import com.vmware.vsphere.client.capacity.data.util.CapacityPropertyConstants;
import com.vmware.vsphere.client.data.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for building queries for querying capacity
 * information for different object types - host, cluster,
 * datacenter, etc. It uses the input parameters to build
 * appropriate queries
 */
public class CapacityQueryBuilder {

   /**
    * Aggregated object is special type of folder object.
    * Capacity needs to know that it can query all hosts
    * and datastores in this case, even though they are not
    * among the children of this special type of folder.
    */
   private static final ManagedObjectReference AGGREGATED_VC_OBJ =
         new ManagedObjectReference(CapacityObjectTypeConstants.FOLDER, "aggregatedData", "serverGUID");

   /**
    * Every query name is this prefix, the separator and ref.toString(). Host and datastore queries
    * for the same ref therefore share one name.
    */
   public static final String QUERY_NAME_PREFIX = "CapacityQueryBuilder";
   public static final String QUERY_NAME_SEPARATOR = ":";

   private static final Log _logger = LogFactory.getLog(CapacityQueryBuilder.class);

   /**
    * Builds a set of queries based on the provided {@link PropertySpec}s and the provided
    * list of object references.
    *
    * @param moRefs the list of {@link ManagedObjectReference}s.
    * @param propSpecs the {@link PropertySpec}s describing the properties of interest.
    * @return array of {@link QuerySpec}s
    */
   public static QuerySpec[] buildQueries(List<ManagedObjectReference> moRefs,
                                          PropertySpec[] propSpecs) {
      // Null or empty input yields null rather than an empty array, so callers must check for it.
      if (ArrayUtil.isNullOrEmpty(moRefs)) {
         _logger.error("Required parameter moRefs is empty!");
         return null;
      }

      if (ArrayUtil.isNullOrEmpty(propSpecs)) {
         _logger.error("Required parameter propSpecs is empty!");
         return null;
      }

      List<QuerySpec> queries = new ArrayList<QuerySpec>();
      for (ManagedObjectReference ref : moRefs) {
         // One query per reference, in the order of moRefs.
         queries.add(buildQuerySpec(ref, propSpecs));
      }

      return queries.toArray(new QuerySpec[queries.size()]);
   }

   /**
    * Builds a single query based on the given ManagedObjectReference and the
    * given PropertySpecs.
    * Appropriate object type(s) are deduced from the given propSpecs and
    * for each of them the query spec is generated.
    *
    * @param ref a ManagedObjectReference representing the target object.
    * @param propSpecs the {@link PropertySpec}-s describing the properties of interest.
    * @return the {@link QuerySpec}.
    */
   private static QuerySpec buildQuerySpec(ManagedObjectReference ref,
                                           PropertySpec[] propSpecs) {
      // Properties outside SUPPORTED_PROPERTIES are dropped before deciding what to query.
      String[] requestedProps =
            DataUtil.extractSupportedProperties(propSpecs,
                  CapacityPropertyConstants.SUPPORTED_PROPERTIES, ref);

      ResourceSpec resourceSpec = new ResourceSpec();
      // Hosts and datastores are fetched by one query. The constraint ORs the host and datastore
      // parts, and the aggregator later tells them apart by type.
      resourceSpec.constraint = ConstraintBuilder.buildConstraint(ref, requestedProps);
      resourceSpec.propertySpecs = createHostAndDsPropertySpecs(requestedProps);

      QuerySpec query = new QuerySpec();
      query.resourceSpec = resourceSpec;
      query.name = QUERY_NAME_PREFIX + QUERY_NAME_SEPARATOR + ref.toString();

      return query;
   }

   /**
    * Builds a single query to return compute properties of the connected hosts
    * related to the given {@code ManagedObjectReference}.
    *
    * @param ref
    *           {@code ManagedObjectReference} pointing to the target object
    * @param propSpecs
    *           property spec array describing parameters of the query
    * @return query spec for host properties or <i>null</i> if the properties
    *         set is not "compute" related
    */
   public static QuerySpec buildHostQuerySpec(ManagedObjectReference ref,
                                                    PropertySpec[] propSpecs) {
      ValidationUtil.notNull(ref, "ref cannot be null");
      ValidationUtil.notNull(propSpecs, "propSpecs cannot be null");

      String[] requestedProps = DataUtil.extractSupportedProperties(propSpecs,
            CapacityPropertyConstants.SUPPORTED_PROPERTIES, ref);

      // Returns null when no compute property is requested, so callers must handle a missing host
      // query.
      if (!hasIntersection(CapacityPropertyConstants.SUPPORTED_COMPUTE_PROPERTIES, requestedProps)) {
         return null;
      }

      PropertySpec propSpec = createHostPropertySpec(requestedProps);
      Constraint constraint = ConstraintBuilder.buildHostsConstraint(ref);

      return buildQuerySpec(ref, constraint, propSpec);
   }

   /**
    * Builds a single query to return datastore capacity properties for the given PC object.
    *
    * <p>
    * The method builds a query for accessible datastores related to the
    * given PC object.
    * </p>
    *
    * @param ref {@code ManagedObjectReference} pointing to a PC object
    * @param propSpecs property spec array describing parameters of the query
    * @return query spec for datastore capacity properties or <i>null</i>
    *         if the properties set is not "storage" related
    */
   public static QuerySpec buildDatastoreQuerySpec(ManagedObjectReference ref,
                                                         PropertySpec[] propSpecs) {
      ValidationUtil.notNull(ref, "ref cannot be null");
      ValidationUtil.notNull(propSpecs, "propSpecs cannot be null");

      String[] requestedProps = DataUtil.extractSupportedProperties(propSpecs,
            CapacityPropertyConstants.SUPPORTED_PROPERTIES, ref);
      // Returns null when no storage property is requested.
      if (!hasIntersection(CapacityPropertyConstants.SUPPORTED_STORAGE_PROPERTIES, requestedProps)) {
         return null;
      }

      PropertySpec propSpec = createDatastorePropertySpec(requestedProps);
      Constraint constraint = ConstraintBuilder.buildDatastoresConstraint(ref);

      return buildQuerySpec(ref, constraint, propSpec);
   }

   private static QuerySpec buildQuerySpec(ManagedObjectReference ref, Constraint constraint, PropertySpec propSpec) {
      ResourceSpec resourceSpec = new ResourceSpec();
      resourceSpec.constraint = constraint;
      resourceSpec.propertySpecs = new PropertySpec[] { propSpec };

      QuerySpec querySpec = new QuerySpec();
      querySpec.resourceSpec = resourceSpec;
      querySpec.name = QUERY_NAME_PREFIX + QUERY_NAME_SEPARATOR + ref.toString();

      return querySpec;
   }

   /**
    * Maps capacity names to the raw host properties that CapacityAggregator reads. A free value
    * needs both the total inputs and the usage input, so freeCpuCapacity pulls cpuMhz, numCpuCores
    * and overallCpuUsage. These names must match those in aggregateHostData.
    */
   private static PropertySpec createHostPropertySpec(String[] requestedProps) {
      List<String> hostPropsToRetrieve = new ArrayList<String>();
      if (hasIntersection(new String[] {"totalCpuCapacity", "freeCpuCapacity"}, requestedProps)) {
         hostPropsToRetrieve.add("summary.hardware.cpuMhz");
         hostPropsToRetrieve.add("summary.hardware.numCpuCores");
      }

      if (hasIntersection(new String[] {"usedCpuCapacity", "freeCpuCapacity"}, requestedProps)) {
         hostPropsToRetrieve.add("summary.quickStats.overallCpuUsage");
      }

      if (hasIntersection(new String[] {"totalMemoryCapacity", "freeMemoryCapacity"}, requestedProps)) {
         hostPropsToRetrieve.add("hardware.memorySize");
      }

      if (hasIntersection(new String[] {"usedMemoryCapacity", "freeMemoryCapacity"}, requestedProps)) {
         hostPropsToRetrieve.add("summary.quickStats.overallMemoryUsage");
      }

      // Null signals that no host properties are needed, and createHostAndDsPropertySpecs then
      // skips the host spec.
      if (hostPropsToRetrieve.isEmpty()) {
         return null;
      }

      return buildPropSpec(hostPropsToRetrieve, CapacityObjectTypeConstants.HOST_SYSTEM);
   }

   private static PropertySpec createDatastorePropertySpec(String[] requestedProps) {
      List<String> dsPropsToRetrieve = new ArrayList<String>();

      // usedStorageCapacity is derived as capacity minus free space, so it needs both
      // summary.capacity and info.freeSpace.
      if (hasIntersection(new String[]{"totalStorageCapacity", "usedStorageCapacity"}, requestedProps)) {
         dsPropsToRetrieve.add("summary.capacity");
      }

      if (hasIntersection(new String[]{"usedStorageCapacity", "freeStorageCapacity"}, requestedProps)) {
         dsPropsToRetrieve.add("info.freeSpace");
      }

      if (dsPropsToRetrieve.isEmpty()) {
         return null;
      }

      return buildPropSpec(dsPropsToRetrieve, CapacityObjectTypeConstants.DATASTORE);
   }

   private static PropertySpec[] createHostAndDsPropertySpecs(String[] requestedProps) {
      List<PropertySpec> specs = new ArrayList<PropertySpec>();

      PropertySpec hostPropSpec = createHostPropertySpec(requestedProps);
      if (hostPropSpec != null) {
         specs.add(hostPropSpec);
      }

      PropertySpec datastorePropSpec = createDatastorePropertySpec(requestedProps);
      if (datastorePropSpec != null) {
         specs.add(datastorePropSpec);
      }

      // May be empty when neither host nor datastore properties were requested.
      return specs.toArray(new PropertySpec[specs.size()]);
   }

   private static PropertySpec buildPropSpec(List<String> props, String type) {
      PropertySpec propSpec = new PropertySpec();
      propSpec.type = type;
      propSpec.propertyNames = props.toArray(new String[props.size()]);

      return propSpec;
   }

   /**
    * Elements of arr1 must be non-null because equals is called on them. Null entries in arr2
    * simply never match.
    */
   private static boolean hasIntersection(String[] arr1, String[] arr2) {
      for (String obj1 : arr1) {
         for (String obj2 : arr2) {
            if (obj1.equals(obj2)) {
               return true;
            }
         }
      }

      return false;
   }

   private static class ConstraintBuilder {
      private static Constraint buildConstraint(ManagedObjectReference ref, String[] requestedProps) {
         List<Constraint> constraints = new ArrayList<Constraint>();

         if (CapacityQueryBuilder.hasIntersection(CapacityPropertyConstants.SUPPORTED_COMPUTE_PROPERTIES, requestedProps)) {
            constraints.add(buildHostsConstraint(ref));
         }

         if (CapacityQueryBuilder.hasIntersection(CapacityPropertyConstants.SUPPORTED_STORAGE_PROPERTIES, requestedProps)) {
            constraints.add(buildDatastoresConstraint(ref));
         }

         return QueryUtil.combineIntoSingleConstraint(constraints.toArray(new Constraint[constraints.size()]),
               Conjoiner.OR);
      }

      /**
       * There are three cases. The aggregated object gets all connected hosts, a host gets itself
       * only if connected, and any other object gets its related hosts that are connected.
       */
      private static Constraint buildHostsConstraint(ManagedObjectReference targetObjectRef) {
         if (requiresAggregatedCapacity(targetObjectRef)) {
            return getConnectedHostsConstraint();
         } else if (ManagedObjectUtil.isOfType(targetObjectRef, CapacityObjectTypeConstants.HOST_SYSTEM)) {
            return getConnectedHostOic(targetObjectRef);
         } else {
            return getConnectedHostsConstraint(targetObjectRef);
         }
      }

      private static boolean requiresAggregatedCapacity(ManagedObjectReference ref) {
         // && binds tighter than ||, so this reads as (folder with null value) or the
         // AGGREGATED_VC_OBJ reference.
         return ManagedObjectUtil.isOfType(ref, CapacityObjectTypeConstants.FOLDER) && ref.getValue() == null
            || CapacityQueryBuilder.AGGREGATED_VC_OBJ.equals(ref);
      }

      private static Constraint getConnectedHostsConstraint() {
         return QueryUtil.createPropertyConstraint(CapacityObjectTypeConstants.HOST_SYSTEM, "connectionState",
               Comparator.EQUALS, HostSystem.ConnectionState.connected.toString());
      }

      private static Constraint getConnectedHostOic(ManagedObjectReference hostRef) {
         Constraint hostOic = QueryUtil.createObjectIdentityConstraint(hostRef);
         Constraint connectedHostsConstraint = getConnectedHostsConstraint();

         // The given host, only if it is connected.
         Constraint[] hostConstraints = new Constraint[] { hostOic, connectedHostsConstraint };
         // AND of identity and connection state, so a disconnected host yields no result.
         Constraint intersectionConstraint = QueryUtil.combineIntoSingleConstraint(hostConstraints, Conjoiner.AND);

         return intersectionConstraint;
      }

      private static Constraint getConnectedHostsConstraint(ManagedObjectReference targetObjectRef) {
         Constraint relatedHostsConstraint = QueryUtil.createConstraintForRelationship(targetObjectRef,
               "host", CapacityObjectTypeConstants.HOST_SYSTEM);
         Constraint connectedHostsConstraint = getConnectedHostsConstraint();

         // Hosts related to the target object that are also connected.
         // The "Aggregated" case uses the plain connected hosts query instead -
         // see "getConnectedHostsConstraint()".
         Constraint[] hostConstraints = new Constraint[] { relatedHostsConstraint, connectedHostsConstraint };
         Constraint intersectionConstraint = QueryUtil.combineIntoSingleConstraint(hostConstraints, Conjoiner.AND);

         return intersectionConstraint;
      }

      private static Constraint buildDatastoresConstraint(ManagedObjectReference targetObjectRef) {
         if (requiresAggregatedCapacity(targetObjectRef)) {
            return getAccessibleDsConstraint();
         }

         // For hosts, host folders and datacenter folders, datastores are reached through the
         // connected hosts built by buildHostsConstraint. Datastores seen only by disconnected
         // hosts are thus left out.
         boolean requireHostConstraintFirst =
            ManagedObjectUtil.isOfType(targetObjectRef, CapacityObjectTypeConstants.HOST_SYSTEM) ||
            ManagedObjectUtil.isHostFolder(targetObjectRef) ||
            ManagedObjectUtil.isDatacenterFolder(targetObjectRef);
         if (requireHostConstraintFirst) {
            return getDsForHostsConstraint(targetObjectRef);
         } else {
            return getAccessibleDsConstraint(targetObjectRef);
         }
      }

      private static Constraint getDsForHostsConstraint(ManagedObjectReference ref) {
         return QueryUtil.createRelationalConstraint("datastore",
               buildHostsConstraint(ref), true, CapacityObjectTypeConstants.DATASTORE);
      }

      private static Constraint getAccessibleDsConstraint(ManagedObjectReference ref) {
         // Storage folders relate to their datastores through "allDs", while every other object
         // uses "datastore".
         String relation = ManagedObjectUtil.isStorageFolder(ref) ? "allDs" : "datastore";

         Constraint relatedDatastoresConstraint = QueryUtil.createConstraintForRelationship(ref,
               relation, CapacityObjectTypeConstants.DATASTORE);
         Constraint onlyAccessibleDatastoresConstraint = getAccessibleDsConstraint();

         // Datastores related to the target object that are also accessible.
         // The "Aggregated" case uses the plain accessible datastores query instead -
         // see "getAccessibleDsConstraint()".
         Constraint[] dsConstraints = new Constraint[] { relatedDatastoresConstraint, onlyAccessibleDatastoresConstraint };
         return QueryUtil.combineIntoSingleConstraint(dsConstraints, Conjoiner.AND);
      }

      private static PropertyConstraint getAccessibleDsConstraint() {
         // Keeps only datastores whose summary.accessible is true.
         return QueryUtil.createPropertyConstraint(CapacityObjectTypeConstants.DATASTORE,
               "summary.accessible", Comparator.EQUALS, true);
      }
   }
}
