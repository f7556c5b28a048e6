/*
 * Retrieves vCenter inventory properties through a PropertyCollector and turns each returned
 * object into a map of property names to values, with managed object references replaced by entity
 * names or slash-separated ancestor paths. run starts an asynchronous retrieval with the stored
 * filter spec. RetrieveResultBlockingFuture gathers every page of the result, and a
 * RetrieveResultToMap converts it by dispatching on each property's name. Cluster configurations
 * are serialized to JSON, reshaped by a chain of JsonPath update steps and returned as a plain
 * JSON tree. getParent and getAncestors share a name cache keyed by the reference value for the
 * life of the instance.
 */
package com.vmware.appliance.infraprofile.vc.inventory.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.vmware.appliance.infraprofile.exception.VcConnectionException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.inventory.util.PropertyCollectorUtil;
import com.vmware.appliance.infraprofile.vc.inventory.util.VcInventoryUtil;
import com.vmware.appliance.infraprofile.vc.inventory.util.VimConstants;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.cluster.AffinityRuleSpec;
import com.vmware.vim.binding.vim.cluster.AntiAffinityRuleSpec;
import com.vmware.vim.binding.vim.cluster.ConfigInfoEx;
import com.vmware.vim.binding.vim.cluster.DependencyRuleInfo;
import com.vmware.vim.binding.vim.cluster.RuleInfo;
import com.vmware.vim.binding.vim.cluster.VmHostRuleInfo;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InventoryFetcher {
   private static final Log log = LogFactory.getLog(InventoryFetcher.class);
   private final PropertyCollectorUtil propertyCollectorUtil;
   private final PropertyCollector.FilterSpec filterSpec;
   /**
    * Cache from a reference's value string to its entity name. Both getParent and getAncestors
    * fill it, so repeated lookups skip the PropertyCollector call. It is keyed by the value alone,
    * not by type.
    */
   private Map<String, String> mobRefNames;
   /**
    * Cache from reference value to the fetched ManagedEntity, used only by getAncestors so a walk
    * can continue from a cached node's parent without a new lookup.
    */
   private Map<String, ManagedEntity> mobEntityMap;
   /**
    * Jackson mapper that serializes vSphere binding objects into JSON strings, which JsonPath then
    * parses and edits.
    */
   private ObjectMapper objectMapper;

   public InventoryFetcher(final PropertyCollectorUtil propertyCollectorUtil, final PropertyCollector.FilterSpec filterSpec) {
      this.propertyCollectorUtil = propertyCollectorUtil;
      this.filterSpec = filterSpec;
      this.mobRefNames = new HashMap<String, String>();
      this.mobEntityMap = new HashMap<>();
      this.objectMapper = new ObjectMapper();
   }

   public Future<Map<String, Object>> run() throws VcConnectionException, VpxdException {
      final PropertyCollector propertyCollector = this.propertyCollectorUtil.getPropertyCollector();
      // The custom future completes only after every page of the result has been collected.
      final BlockingFuture<PropertyCollector.RetrieveResult> future = new RetrieveResultBlockingFuture(propertyCollector);
      propertyCollector.retrievePropertiesEx(new PropertyCollector.FilterSpec[]{this.filterSpec},
            new PropertyCollector.RetrieveOptions(), future);
      // lazyTransform defers the conversion until get() is called on the returned future, so the
      // name lookups below run on the caller's thread at that point.
      return Futures.lazyTransform(future, new RetrieveResultToMap<String, Object>() {
         @Override
         Map<String, Object> getValue(final PropertyCollector.ObjectContent objectContent) {
            Map<String, Object> propMap = new HashMap<>();
            DynamicProperty[] propSet = objectContent.getPropSet();
            if (propSet != null && propSet.length > 0) {
               for (DynamicProperty prop : propSet) {
                  // MOBREF_TYPES is checked first, and its value is cast to a single reference and
                  // stored as that reference's ancestor path, for example "/DC1/host/Cluster1/".
                  if (VimConstants.MOBREF_TYPES.contains(prop.getName())) {
                     propMap.put(prop.getName(), getAncestors((ManagedObjectReference) prop.getVal()));
                  } else if (VimConstants.ENTITY_TYPES.contains(prop.getName())) {
                     // For ENTITY_TYPES, a single reference becomes an ancestor path and an array
                     // becomes a list of plain names. A value of any other type leaves the
                     // property out of the map.
                     if (prop.getVal() instanceof ManagedObjectReference) {
                        propMap.put(prop.getName(), getAncestors((ManagedObjectReference) prop.getVal()));
                     } else if (prop.getVal() instanceof ManagedObjectReference[]) {
                        List<String> entities = new ArrayList<>();
                        for (ManagedObjectReference ref : (ManagedObjectReference[]) prop.getVal()) {
                           entities.add(getParent(ref));
                        }
                        propMap.put(prop.getName(), entities);
                     }
                  } else if("configurationEx".equalsIgnoreCase(prop.getName())){
                     // The cluster configuration is reshaped into a JSON tree. If that fails, the
                     // property is stored with a null value.
                     propMap.put(prop.getName(), updateClusterConfig(prop.getVal()).orElse(null));
                  } else {
                     propMap.put(prop.getName(), prop.getVal());
                  }
               }
            }
            return propMap;
         }
      });
   }

   /**
    * Returns empty for an empty path, for a path absent from the document and for a path whose
    * value is null. The path "@" reads the whole document.
    */
   private Optional<Object> getConfigValue(DocumentContext documentContext, String configPath) {
      try {
         if (!configPath.isEmpty()) {
            return Optional.ofNullable(documentContext.read(configPath));
         }
      } catch (PathNotFoundException e) {
         return Optional.empty();
      }
      return Optional.empty();
   }

   private Optional<Object> updateClusterConfig(final Object clusterConfig) {
      try {
         DocumentContext documentContext = JsonPath.parse(objectMapper.writeValueAsString(clusterConfig));
         // Rules are built from the typed object rather than from the JSON because their subtypes
         // are told apart with instanceof. The result then replaces "$.rule".
         Object rules = updateRules(clusterConfig);
         documentContext.set("$.rule", rules);
         // Each later step catches and logs its own errors. A failing step leaves only its own
         // section unconverted, and the remaining steps still run.
         updateGroups(documentContext);
         updateVmConfig(documentContext, "$.drsVmConfig", "$.drsVmConfig[%d].key");
         updateVmConfig(documentContext, "$.dasVmConfig", "$.dasVmConfig[%d].key");
         updateHaAdmissionControl(documentContext);
         updateHaHeartbeatDS(documentContext);
         // Reading "@" returns the edited document root as plain maps and lists.
         return getConfigValue(documentContext, "@");
      } catch (Exception ex) {
         log.error("Failed to update cluster configurations.", ex);
      }
      return Optional.empty();
   }

   private void updateHaHeartbeatDS(DocumentContext documentContext) {
      try{
         if (Objects.nonNull(documentContext)) {
            // The heartbeat datastore references are replaced in place by the datastore names.
            Optional<Object> optionalHBDatastores = getConfigValue(documentContext, "$.dasConfig.heartbeatDatastore");
            if(optionalHBDatastores.isPresent()) {
               List<String> names = getMobNames((List<Object>) optionalHBDatastores.get());
               documentContext.set("$.dasConfig.heartbeatDatastore", names);
            }
         }
      } catch (Exception ex) {
         log.error("Failed to update cluster Heartbeat configurations.", ex);
      }
   }

   /**
    * Replaces the "key" reference of each entry in the list at configPath with the entity's name.
    * The result is written through updatePath, whose %d is filled with a running index; for
    * example, the second converted entry is written to "$.drsVmConfig[1].key".
    */
   private void updateVmConfig(DocumentContext documentContext, String configPath, String updatePath) {
      try {
         if (Objects.nonNull(documentContext)) {
            Optional<Object> optionalVmConfig = getConfigValue(documentContext, configPath);
            if(optionalVmConfig.isPresent()){
               List<Object> configs = (List<Object>) optionalVmConfig.get();
               int configCount = 0;
               for (Object config : configs) {
                  // Each entry is reserialized and parsed on its own so its key can be read with
                  // the fixed path "$.key".
                  DocumentContext configContext = JsonPath.parse(objectMapper.writeValueAsString(config));
                  Optional<Object> vmData = getConfigValue(configContext, "$.key");
                  if(vmData.isPresent()) {
                     List<String> name = getMobNames(Collections.singletonList(vmData.get()));
                     documentContext.set(String.format(updatePath, configCount++), name.get(0));
                  }
               }
            }
         }
      } catch (Exception ex) {
         log.error("Failed to update drs vm configurations.", ex);
      }
   }

   private Object updateRules(final Object clusterConfig) {
      try {
         ConfigInfoEx configInfoEx = (ConfigInfoEx) clusterConfig;
         RuleInfo[] rulesArray = configInfoEx.getRule();
         // Without rules this returns null, which updateClusterConfig then stores at "$.rule".
         if (!Objects.nonNull(rulesArray)) {
            return null;
         }
         // The four lists are created up front, so each rule kind appears in the output even when
         // it is empty. Rules of any other type are dropped.
         Map<String, List<Object>> drsRules = new HashMap<>();
         List<RuleInfo> ruleInfos = Arrays.asList(rulesArray);
         drsRules.put("vmHostRule", new ArrayList<>());
         drsRules.put("dependencyRule", new ArrayList<>());
         drsRules.put("affinityRule", new ArrayList<>());
         drsRules.put("antiAffinityRule", new ArrayList<>());
         for (RuleInfo rule : ruleInfos) {
            if (rule instanceof AffinityRuleSpec) {
               List<ManagedObjectReference> vms = Arrays.asList(((AffinityRuleSpec) rule).getVm());
               List<String> names = new ArrayList<>();
               for (ManagedObjectReference entity : vms) {
                  names.add(getParent(entity));
               }
               // The VM references of the rule are swapped for names, and the rule is stored in
               // its JSON tree form.
               DocumentContext ruleContext = JsonPath.parse(new ObjectMapper().writeValueAsString(rule));
               ruleContext.set("$.vm", names);
               drsRules.get("affinityRule").add(ruleContext.read("@"));
            } else if (rule instanceof AntiAffinityRuleSpec) {
               List<ManagedObjectReference> vms = Arrays.asList(((AntiAffinityRuleSpec) rule).getVm());
               List<String> names = new ArrayList<>();
               for (ManagedObjectReference entity : vms) {
                  names.add(getParent(entity));
               }
               DocumentContext ruleContext = JsonPath.parse(new ObjectMapper().writeValueAsString(rule));
               ruleContext.set("$.vm", names);
               drsRules.get("antiAffinityRule").add(ruleContext.read("@"));
            } else if (rule instanceof VmHostRuleInfo) {
               // VM-host and dependency rules are stored as the binding objects themselves, not as
               // JSON trees.
               drsRules.get("vmHostRule").add(rule);
            } else if (rule instanceof DependencyRuleInfo) {
               drsRules.get("dependencyRule").add(rule);
            }
         }
         return drsRules;
      } catch (Exception ex) {
         log.error("Failed to update Cluster Rules information.", ex);
      }
      return null;
   }

   /**
    * Splits "$.group" into host_group and vm_group lists. Each group's "host" or "vm" reference
    * list is replaced by an "entities" list of names, and a group holding neither key is dropped.
    */
   private void updateGroups(DocumentContext documentContext) {
      try {
         Optional<Object> optionalGroups = getConfigValue(documentContext, "$.group");
         if (optionalGroups.isPresent()) {
            List<Map<String, Object>> groups = (List<Map<String, Object>>) optionalGroups.get();
            HashMap<String, List<Object>> clusterGroups = new HashMap<>();
            clusterGroups.put("host_group", new ArrayList<>());
            clusterGroups.put("vm_group", new ArrayList<>());
            for (Map<String, Object> group : groups) {
               if (group.containsKey("host")) {
                  List<String> entities = getMobNames((List<Object>) group.get("host"));
                  group.remove("host");
                  group.put("entities", entities);
                  clusterGroups.get("host_group").add(group);
               } else if (group.containsKey("vm")) {
                  List<String> entities = getMobNames((List<Object>) group.get("vm"));
                  group.remove("vm");
                  group.put("entities", entities);
                  clusterGroups.get("vm_group").add(group);
               }
            }
            documentContext.set("$.group", clusterGroups);
         }
      } catch (Exception ex) {
         log.error("Failed to update Group information.", ex);
      }
   }

   /**
    * Adds a policyType to the admission control policy map. The default is RESOURCES, HOST applies
    * when failoverHosts exists, and LEVEL applies when slotPolicy exists; LEVEL takes precedence
    * over HOST because it is checked last.
    */
   private void updateHaAdmissionControl(DocumentContext documentContext) {
      try {
         if (Objects.nonNull(documentContext)) {
            Optional<Object> optionalAdminControlPolicy = getConfigValue(documentContext, "$.dasConfig.admissionControlPolicy");
            if(optionalAdminControlPolicy.isPresent()) {
               Map<String, Object> configs = (Map<String, Object>) optionalAdminControlPolicy.get();
               configs.put("policyType", "RESOURCES");
               // A separate copy of the policy is parsed so the optional fields can be probed with
               // reads that return empty when a field is absent.
               DocumentContext configContext = JsonPath.parse(new ObjectMapper().writeValueAsString(configs));
               Optional<Object> policyType = getConfigValue(configContext, "$.failoverHosts");
               if(policyType.isPresent()) {
                  configs.replace("policyType", "HOST");
                  List<String> name = getMobNames((List<Object>) policyType.get());
                  // The failover host references in the main document are replaced by host names.
                  documentContext.set("$.dasConfig.admissionControlPolicy.failoverHosts", name);
               }
               policyType = getConfigValue(configContext, "$.slotPolicy");
               if(policyType.isPresent())
                  configs.replace("policyType", "LEVEL");
               if(configs.get("policyType").toString().equalsIgnoreCase("RESOURCES")){
                  Map<String, Object> resources = new HashMap<>();
                  // For the RESOURCES type, the cpu and memory failover percentages are gathered
                  // under a RESOURCES entry. If either is absent, get() throws, the catch below
                  // logs it, and the entry is not added.
                  resources.put("cpu", getConfigValue(configContext, "$.cpuFailoverResourcesPercent").get());
                  resources.put("memory", getConfigValue(configContext, "$.memoryFailoverResourcesPercent").get());
                  configs.put("RESOURCES", resources);
               }
            }
         }
      } catch (Exception ex){
         log.error("Failed to update admission control information.", ex);
      }
   }

   /**
    * Each element is the JSON map form of a ManagedObjectReference. The reference is rebuilt from
    * its type, value and serverGuid fields and resolved to a name through getParent, so a failed
    * lookup contributes an empty string.
    */
   private List<String> getMobNames(final List<Object> mobObjects) {
      List<String> entityNames = new ArrayList<>();
      for (Object entity : mobObjects) {
         Map<String, String> vmMap = (HashMap<String, String>) entity;
         ManagedObjectReference vmMob = VcInventoryUtil.getMo(vmMap.get("type"), vmMap.get("value"),
               vmMap.get("serverGuid"));
         entityNames.add(getParent(vmMob));
      }
      return entityNames;
   }

   /**
    * Returns the name of the referenced entity itself. The name is fetched once and then served
    * from mobRefNames; any failure is logged and yields an empty string.
    */
   private String getParent(ManagedObjectReference managedObjectReference) {
      try {
         log.info(String.format("Finding the parent for the mob object : %s", managedObjectReference.getValue()));
         if (!this.mobRefNames.containsKey(managedObjectReference.getValue())) {
            ManagedEntity managedEntity = this.propertyCollectorUtil.getManagedEntity(managedObjectReference);
            String name = managedEntity.getName();
            this.mobRefNames.put(managedObjectReference.getValue(), name);
         }

         log.info(String.format("Parent for %s MOB Object %s",
               this.mobRefNames.get(managedObjectReference.getValue()), managedObjectReference.getValue()));
         return this.mobRefNames.get(managedObjectReference.getValue());
      } catch (Exception ex) {
         log.error(String.format("Failed to get the parent name for the MOB object %s", managedObjectReference.getValue()), ex);
         return "";
      }
   }

   /**
    * Builds a slash-delimited path of entity names from the top of the hierarchy down to the given
    * entity. Names are collected leaf first while following parent links until none is left, then
    * reversed; for example, a leaf "web01" under "vm" under "DC1" gives "/DC1/vm/web01/". Any
    * failure is logged and yields an empty string.
    */
   private String getAncestors(ManagedObjectReference managedObjectReference) {
      try {
         log.info(String.format("Finding the parent for the mob object : %s", managedObjectReference.getValue()));
         List<String> ancestors = new ArrayList<>();
         ManagedObjectReference parent = managedObjectReference;
         ManagedEntity managedEntity;
         // Walk up the parent chain, caching names and entities by MOB value
         do {
            managedEntity = null;
            // Only the entity cache is checked here. A name that getParent alone put into
            // mobRefNames still triggers a fetch, which also records the entity.
            if (!this.mobEntityMap.containsKey(parent.getValue())) {
               managedEntity = this.propertyCollectorUtil.getManagedEntity(parent);
               String name = managedEntity.getName();
               this.mobRefNames.put(parent.getValue(), name);
               this.mobEntityMap.put(parent.getValue(), managedEntity);
            } else {
               // Entity cached by an earlier walk through this node.
               managedEntity = this.mobEntityMap.get(parent.getValue());
            }
            ancestors.add(this.mobRefNames.get(parent.getValue()));
            parent = Objects.nonNull(managedEntity) ? managedEntity.getParent() : null;
         } while (Objects.nonNull(parent));
         Collections.reverse(ancestors);
         String parentPath = String.format("/%s/", String.join("/", ancestors));
         log.info(String.format("Parent path %s for the MOB Object %s", parentPath, managedObjectReference.getValue()));
         return parentPath;
      } catch (Exception ex) {
         log.error(String.format("Failed to get the Ancestors name for the MOB object %s", managedObjectReference.getValue()), ex);
         return "";
      }
   }
}
