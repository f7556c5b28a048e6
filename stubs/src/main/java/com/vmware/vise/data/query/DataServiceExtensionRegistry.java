// Stand-in for the web client framework's data service and its registry of providers. Property
// queries go to the registered PropertyProviderBean whose get<Property> method is marked with the
// object's @type, or to the adapter registered for the type and property; properties no provider
// serves are read from the management server's inventory (as the framework's own VIM adapter
// would), typed by the getters of the object's binding; a folder's vchaConfig and vchaClusterHealth
// are the high-availability cluster's configurator and its manager's clusterHealth. Objects of other
// services (types such as cm:Server) are named by their inventory property uri; a node's guest network
// (nics, ipv4Config, ipv6Config, dnsConfig) is read as the framework's cloudvm types. Mutations go to the
// registered MutationProvider method named by the operation whose last parameter is of the spec's type.
package com.vmware.vise.data.query;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.VchaClusterConfigInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterHealth;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.data.Constraint;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.vim.cloudvm.DnsServerConfig;
import com.vmware.vise.vim.cloudvm.IPv4Config;
import com.vmware.vise.vim.cloudvm.IPv6Config;
import com.vmware.vise.vim.cloudvm.NetworkInterfaceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataServiceExtensionRegistry implements DataService {
   private final List<PropertyProviderBean> propertyProviders = new CopyOnWriteArrayList<>();
   private final List<MutationProvider> mutationProviders = new CopyOnWriteArrayList<>();
   private final Map<String, PropertyProviderAdapter> adapters = new ConcurrentHashMap<>();
   /** The types of a node's (cm:Server's) guest network properties. */
   private static final Map<String, Type> NODE_NETWORK = Map.of("nics", NetworkInterfaceInfo[].class,
         "ipv4Config", IPv4Config[].class, "ipv6Config", IPv6Config[].class, "dnsConfig", DnsServerConfig.class);

   public void registerPropertyProvider(PropertyProviderBean provider) {
      propertyProviders.add(provider);
   }

   public void registerMutationProvider(MutationProvider provider) {
      mutationProviders.add(provider);
   }

   /** The adapter answers the properties of the types it names. */
   public void registerDataAdapter(PropertyProviderAdapter adapter, TypeInfo[] types) {
      for (TypeInfo t : types) {
         for (String property : t.properties) {
            adapters.put(t.type + "/" + property, adapter);
         }
      }
   }

   /** The value of the property of the object; the parameter is passed to a parameterized getter. */
   public Object getProperty(ManagedObjectReference object, String property, Object parameter) throws Exception {
      String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
      for (PropertyProviderBean provider : propertyProviders) {
         for (Method m : provider.getClass().getMethods()) {
            type t = m.getAnnotation(type.class);
            if (m.getName().equals(getter) && t != null && serves(t.value(), object.getType())
                  && m.getParameterCount() == (parameter == null ? 1 : 2)) {
               return invoke(provider, m, parameter == null ? new Object[] { object }
                     : new Object[] { object, convert(parameter, m.getParameterTypes()[1]) });
            }
         }
      }
      PropertyProviderAdapter adapter = adapters.get(object.getType() + "/" + property);
      if (adapter != null) {
         PropertySpec spec = new PropertySpec();
         spec.type = object.getType();
         spec.propertyNames = new String[] { property };
         PropertyRequestSpec request = new PropertyRequestSpec();
         request.objects = new Object[] { object };
         request.properties = new PropertySpec[] { spec };
         ResultSet result = adapter.getProperties(request);
         return QueryUtil.findPropertyValueIn(property, result.items == null ? List.of() : Arrays.asList(result.items));
      }
      if (object.getType().equals("Folder") && (property.equals("vchaConfig") || property.equals("vchaClusterHealth"))) {
         boolean config = property.equals("vchaConfig");
         ManagedObjectReference of = Inventory.ref(Inventory.at(Inventory.get().object("ServiceInstance"),
               config ? "content.failoverClusterConfigurator" : "content.failoverClusterManager"));
         return of == null ? null : config ? Inventory.read(Inventory.get().object(of), VchaClusterConfigInfo.class)
               : Inventory.read(Inventory.get().object(of).path("clusterHealth"), VchaClusterHealth.class);
      }
      JsonNode value = Inventory.at(Inventory.get().object(object), property);
      if (value.isMissingNode()) {
         return null;
      }
      Type type = bindingType(object.getType(), property);
      return type == null ? Inventory.plain(value) : Inventory.read(value, type);
   }

   /** The type of the property path through the getters of the object type's binding; null if unknown. */
   private static Type bindingType(String objectType, String property) {
      if (objectType.equals("cm:Server")) {
         return NODE_NETWORK.get(property);
      }
      return Inventory.javaType(Inventory.vimClass(objectType), property);
   }

   /** The object of another service (such as a cm:Server) that the URI names. */
   public ManagedObjectReference resource(URI uri) {
      for (ManagedObjectReference r : ofType(null)) {
         if (r.getType().contains(":") && uri.toString().equals(Inventory.get().object(r).path("uri").asText())) {
            return r;
         }
      }
      throw new IllegalArgumentException("No object has the URI " + uri);
   }

   /**
    * Applies the operation: the method of that name whose last parameter type has the simple or
    * full name specType, called with (target, spec) or, without a target, (spec).
    */
   public Object applyMutation(String operation, ManagedObjectReference target, String specType, Object spec)
         throws Exception {
      for (MutationProvider provider : mutationProviders) {
         for (Method m : provider.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals(operation) && p.length == (target == null ? 1 : 2)
                  && (p[p.length - 1].getSimpleName().equals(specType) || p[p.length - 1].getName().equals(specType))) {
               Object s = convert(spec, p[p.length - 1]);
               return invoke(provider, m, target == null ? new Object[] { s } : new Object[] { target, s });
            }
         }
      }
      throw new IllegalArgumentException("No mutation provider has " + operation + "(" + specType + ")");
   }

   /**
    * Answers each query with the objects its constraint selects, each with the properties of the
    * property specs of its type (or of no type).
    */
   @Override
   public Response getData(RequestSpec request) {
      List<ResultSet> sets = new ArrayList<>();
      for (QuerySpec query : request.querySpec) {
         ResultSet set = new ResultSet();
         set.queryName = query.name;
         try {
            List<ResultItem> items = new ArrayList<>();
            for (ManagedObjectReference object : select(query.resourceSpec.constraint)) {
               Object resource = object.getType().contains(":")
                     ? URI.create(Inventory.get().object(object).path("uri").asText()) : object;
               List<PropertyValue> values = new ArrayList<>();
               for (PropertySpec spec : query.resourceSpec.propertySpecs) {
                  if (spec.type != null && !spec.type.equals(object.getType())) {
                     continue;
                  }
                  for (String name : spec.propertyNames) {
                     PropertyValue v = new PropertyValue();
                     v.resourceObject = resource;
                     v.propertyName = name;
                     v.value = getProperty(object, name, parameter(spec, name));
                     values.add(v);
                  }
               }
               ResultItem item = new ResultItem();
               item.resourceObject = resource;
               item.properties = values.toArray(new PropertyValue[0]);
               items.add(item);
            }
            set.items = items.toArray(new ResultItem[0]);
         } catch (Exception e) {
            set.error = e;
         }
         sets.add(set);
      }
      Response response = new Response();
      response.resultSet = sets.toArray(new ResultSet[0]);
      return response;
   }

   /** The parameter the property spec gives the property, if any. */
   private static Object parameter(PropertySpec spec, String property) {
      for (ParameterSpec p : spec.parameters == null ? new ParameterSpec[0] : spec.parameters) {
         if (property.equals(p.propertyName)) {
            return p.parameter;
         }
      }
      return null;
   }

   /** The objects the constraint selects. */
   private Set<ManagedObjectReference> select(Constraint c) throws Exception {
      Set<ManagedObjectReference> found = new LinkedHashSet<>();
      if (c instanceof ObjectIdentityConstraint) {
         found.add((ManagedObjectReference) ((ObjectIdentityConstraint) c).target);
      } else if (c instanceof PropertyConstraint) {
         PropertyConstraint p = (PropertyConstraint) c;
         for (ManagedObjectReference r : ofType(c.targetType)) {
            boolean equal = String.valueOf(p.comparableValue).equals(String.valueOf(getProperty(r, p.propertyName, null)));
            if (equal == (p.comparator == Comparator.EQUALS)) {
               found.add(r);
            }
         }
      } else if (c instanceof CompositeConstraint) {
         CompositeConstraint cc = (CompositeConstraint) c;
         for (int i = 0; i < cc.nestedConstraints.length; i++) {
            Set<ManagedObjectReference> nested = select(cc.nestedConstraints[i]);
            if (i > 0 && cc.conjoiner == Conjoiner.AND) {
               found.retainAll(nested);
            } else {
               found.addAll(nested);
            }
         }
      } else if (c instanceof RelationalConstraint) {
         // inverse: the objects the relation of the related objects names; else the objects whose
         // relation names a related object
         RelationalConstraint rc = (RelationalConstraint) c;
         Set<ManagedObjectReference> related = select(rc.constraintOnRelatedObject);
         if (rc.hasInverseRelation) {
            for (ManagedObjectReference r : related) {
               for (ManagedObjectReference x : refs(getProperty(r, rc.relation, null))) {
                  if (rc.targetType == null || rc.targetType.equals(x.getType())) {
                     found.add(x);
                  }
               }
            }
         } else {
            for (ManagedObjectReference x : ofType(c.targetType)) {
               if (refs(getProperty(x, rc.relation, null)).stream().anyMatch(related::contains)) {
                  found.add(x);
               }
            }
         }
      } else {
         throw new IllegalArgumentException("Constraint not supported: " + c);
      }
      return found;
   }

   private static List<ManagedObjectReference> ofType(String type) {
      List<ManagedObjectReference> all = new ArrayList<>();
      for (ManagedObjectReference r : Inventory.get().refs()) {
         if (type == null || type.equals(r.getType())) {
            all.add(r);
         }
      }
      return all;
   }

   private static List<ManagedObjectReference> refs(Object value) {
      if (value instanceof ManagedObjectReference) {
         return Arrays.asList((ManagedObjectReference) value);
      }
      return value instanceof ManagedObjectReference[] ? Arrays.asList((ManagedObjectReference[]) value)
            : new ArrayList<>();
   }

   private static boolean serves(String types, String type) {
      return Arrays.stream(types.split(",")).map(String::trim).anyMatch(type::equals);
   }

   private static Object convert(Object value, Class<?> to) {
      return value == null || to.isInstance(value) ? value : Inventory.JSON.convertValue(value, to);
   }

   private static Object invoke(Object bean, Method m, Object[] args) throws Exception {
      try {
         return m.invoke(bean, args);
      } catch (InvocationTargetException e) {
         throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
   }
}
