// Stand-in for the management server's VIM API: serves the calls made on the client's stubs from
// the inventory.
package com.vmware.vim.vmomi.client.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vim.AuthorizationManager.Permission;
import com.vmware.vim.binding.vim.AuthorizationManager.UserPrivilegeResult;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.InternalServiceInstanceContent;
import com.vmware.vim.binding.vim.OvfManager;
import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.VchaState;
import com.vmware.vim.binding.vim.view.View;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.host.HealthStatusSystem;
import com.vmware.vim.binding.vim.host.SystemEventInfo;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.fault.InvalidArgument;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectContent;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.RetrieveResult;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.SelectionSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.TraversalSpec;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;

import java.beans.Introspector;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A getter reads the property of the same name of the object (converted to the getter's type);
 * the methods below read or change the inventory as the server would. A method whose last
 * parameter is a future completes that future instead of returning. Container views and tasks
 * live in memory: a changing call returns a task that has already succeeded.
 */
final class ManagedObjectHandler implements InvocationHandler {
   private static final Map<String, ManagedObjectReference[]> VIEWS = new ConcurrentHashMap<>();
   private static final AtomicInteger IDS = new AtomicInteger();
   private static final Object NONE = new Object();
   private static final Set<String> CHANGING = new HashSet<>(Arrays.asList("registerExtension",
         "updateExtension", "unregisterExtension", "setEntityPermissions", "resetEntityPermissions", "addTag",
         "removeTag", "createFolder", "createResourcePool", "updateConfig", "moveInto", "reconfigure",
         "reconfigureEx", "markServiceProviderEntities", "unmarkServiceProviderEntities", "createVApp", "clone",
         "powerOn", "powerOff", "suspend", "destroy", "unregister", "updateVAppConfig", "clearSystemEventLog",
         "setClusterMode", "initiateFailover", "prepare", "configure", "deploy", "createPassiveNode", "createWitnessNode"));

   private final ClientImpl client;
   private final Class<?> type;
   private final ManagedObjectReference ref;
   private volatile RequestContext context;

   ManagedObjectHandler(ClientImpl client, Class<?> type, ManagedObjectReference ref) {
      this.client = client;
      this.type = type;
      this.ref = ref;
   }

   @Override
   public Object invoke(Object proxy, Method m, Object[] args) {
      Object[] a = args == null ? new Object[0] : args;
      switch (m.getName()) {
         case "_getRequestContext":
            return context;
         case "_setRequestContext":
            context = (RequestContext) a[0];
            return null;
         case "equals":
            return proxy == a[0];
         case "hashCode":
            return ref.hashCode();
         case "toString":
            return "Stub of " + ref;
         default:
      }
      Class<?>[] p = m.getParameterTypes();
      if (p.length > 0 && Future.class.isAssignableFrom(p[p.length - 1])) {
         @SuppressWarnings("unchecked")
         Future<Object> result = (Future<Object>) a[a.length - 1];
         try {
            // The future is completed before invoke returns, whereas the library completes it
            // later, when the server's answer arrives.
            result.set(call(m, Arrays.copyOf(a, a.length - 1)));
         } catch (RuntimeException e) {
            result.setException(e);
         }
         return null;
      }
      return call(m, a);
   }

   private Object call(Method m, Object[] a) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         String name = m.getName();
         Object result = operation(inv, name, a);
         if (CHANGING.contains(name)) {
            inv.save();
         }
         if (result != NONE) {
            return result;
         }
         if (name.equals("retrieveContent") || name.equals("retrieveServiceContent")) {
            return Inventory.read(inv.object(ref).path("content"), m.getGenericReturnType());
         }
         if (a.length == 0 && name.startsWith("get")) {
            JsonNode value = Inventory.at(inv.object(ref), Introspector.decapitalize(name.substring(3)));
            if (value.isMissingNode()) {
               // a name such as vAppConfig: getVAppConfig
               value = Inventory.at(inv.object(ref), Character.toLowerCase(name.charAt(3)) + name.substring(4));
            }
            return Inventory.read(value, m.getGenericReturnType());
         }
         throw new UnsupportedOperationException(type.getSimpleName() + "." + name + " is not served by the stand-in");
      }
   }

   private Object operation(Inventory inv, String name, Object[] a) {
      switch (name) {
         case "retrieveInternalContent":
            // The content returned is empty, with none of the references that the server fills in.
            return new InternalServiceInstanceContent();
         case "loginByToken":
            // Only whether a token is present and its expiry are checked; the server also verifies
            // the token's signature.
            return login(tokenUser());
         case "login":
            if (!inv.section("sso").path("users").path((String) a[0]).asText("\0").equals(a[1])) {
               throw new SecurityError("Cannot log in as " + a[0]);
            }
            return login((String) a[0]);
         case "sessionIsActive":
            UserSession s = client.userSession;
            // Only this client's own session is compared, while the server's session manager
            // answers for any session it holds.
            return s != null && s.getKey().equals(a[0]) && s.getUserName().equals(a[1]);
         case "getCurrentSession":
            return client.userSession;
         case "findExtension":
            return Inventory.read(Inventory.find(Inventory.array(inv.object(ref), "extensionList"), "key", a[0]), Extension.class);
         case "registerExtension":
         case "updateExtension":
            Extension ext = (Extension) a[0];
            ArrayNode list = Inventory.array(inv.object(ref), "extensionList");
            if ((Inventory.find(list, "key", ext.getKey()) == null) == name.equals("updateExtension")) {
               throw new InvalidArgument("Extension " + ext.getKey() + (name.equals("updateExtension") ? " is not" : " is already") + " registered");
            }
            Inventory.remove(list, "key", ext.getKey());
            list.add(Inventory.tree(ext));
            return null;
         case "unregisterExtension":
            Inventory.remove(Inventory.array(inv.object(ref), "extensionList"), "key", a[0]);
            return null;
         case "retrieveEntityPermissions":
            return permissions(inv, (ManagedObjectReference) a[0], (Boolean) a[1]).toArray(new Permission[0]);
         case "setEntityPermissions":
         case "resetEntityPermissions":
            ArrayNode perms = Inventory.array(inv.object(ref), "permission");
            Inventory.removeIf(perms, p -> Inventory.ref(p.path("entity")).equals(a[0]) && (name.equals("resetEntityPermissions")
                  || Arrays.stream((Permission[]) a[1]).anyMatch(n -> n.getPrincipal().equals(p.path("principal").asText())
                        && n.isGroup() == p.path("group").asBoolean())));
            for (Permission p : (Permission[]) a[1]) {
               p.setEntity((ManagedObjectReference) a[0]);
               perms.add(Inventory.tree(p));
            }
            return null;
         case "fetchUserPrivilegeOnEntities":
            return privileges(inv, (ManagedObjectReference[]) a[0], (String) a[1]);
         case "addTag":
         case "removeTag":
            ArrayNode tags = Inventory.array(inv.object(ref), "tag");
            for (Tag t : (Tag[]) a[0]) {
               Inventory.remove(tags, "key", t.getKey());
               if (name.equals("addTag")) {
                  tags.add(Inventory.tree(t));
               }
            }
            return null;
         case "createFolder":
            return create(inv, "Folder", (String) a[0], "childEntity", JsonNodeFactory.instance.objectNode());
         case "createResourcePool":
            ObjectNode pool = JsonNodeFactory.instance.objectNode();
            pool.set("config", Inventory.tree(a[1]));
            pool.putObject("summary").set("config", Inventory.tree(a[1]));
            return create(inv, "ResourcePool", (String) a[0], "resourcePool", pool);
         case "updateConfig":
            ObjectNode self = inv.object(ref);
            if (a[0] != null) {
               self.put("name", (String) a[0]);
            }
            if (a[1] != null) {
               self.set("config", Inventory.tree(a[1]));
               object(self, "summary").set("config", Inventory.tree(a[1]));
            }
            return null;
         case "moveInto":
            // a resource pool lists its virtual machines under vm, a folder its children under childEntity
            boolean toPool = ResourcePool.class.isAssignableFrom(type);
            String holder = toPool ? "resourcePool" : "parent";
            String members = toPool ? "vm" : "childEntity";
            for (ManagedObjectReference x : (ManagedObjectReference[]) a[0]) {
               ObjectNode moved = inv.object(x);
               unlist(inv, moved.path(holder), members, x);
               moved.set(holder, Inventory.tree(ref));
               Inventory.array(inv.object(ref), members).add(Inventory.tree(x));
            }
            return task();
         case "queryStats":
            // the samples of the object "stats": {"<entity id>": {"<counter id>[:<instance>]": [values]}}
            List<PerformanceManager.EntityMetricBase> metrics = new ArrayList<>();
            // The spec's time range, interval and sample limit are ignored: each series holds all
            // the samples stored under its key.
            for (PerformanceManager.QuerySpec q : (PerformanceManager.QuerySpec[]) a[0]) {
               JsonNode samples = inv.object(ref).path("stats").path(q.getEntity().getValue());
               List<PerformanceManager.MetricSeries> series = new ArrayList<>();
               for (PerformanceManager.MetricId id : q.getMetricId()) {
                  String key = id.getCounterId() + (id.getInstance() == null || id.getInstance().isEmpty() ? "" : ":" + id.getInstance());
                  if (samples.has(key)) {
                     series.add(new PerformanceManager.IntSeries(id, Inventory.read(samples.path(key), long[].class)));
                  }
               }
               metrics.add(new PerformanceManager.EntityMetric(q.getEntity(), series.toArray(new PerformanceManager.MetricSeries[0])));
            }
            return metrics.toArray(new PerformanceManager.EntityMetricBase[0]);
         case "FetchSystemEventLog":
            return Inventory.read(Inventory.array(inv.object(ref), "systemEventLog"), SystemEventInfo[].class);
         case "clearSystemEventLog":
            Inventory.array(inv.object(ref), "systemEventLog").removeAll();
            return null;
         case "refresh":
         case "resetSystemHealthInfo":
            // the sensor readings are those of the inventory: nothing to read again or reset
            return HealthStatusSystem.class.isAssignableFrom(type) ? null : NONE;
         case "acquireCloneTicket":
            // The ticket is random and recorded nowhere, so nothing can redeem it; the server's
            // ticket lets another connection clone this session.
            return "cst-VCT-" + UUID.randomUUID();
         case "createDescriptor":
            ObjectNode entity = inv.object((ManagedObjectReference) a[0]);
            List<ObjectNode> vms = new ArrayList<>();
            if (entity.path("type").asText().equals("VirtualMachine")) {
               vms.add(entity);
            }
            Inventory.refList(entity.path("vm")).forEach(vm -> vms.add(inv.object(vm)));
            // Only includeImageFiles is set; the OVF descriptor text, which the server generates,
            // stays null here.
            OvfManager.CreateDescriptorResult descriptor = new OvfManager.CreateDescriptorResult();
            // ISO and floppy images attached to a device of a member
            descriptor.includeImageFiles = vms.stream().flatMap(vm -> vm.path("config").path("hardware")
                  .path("device").findValuesAsText("fileName").stream())
                  .anyMatch(f -> f.endsWith(".iso") || f.endsWith(".flp"));
            return descriptor;
         case "createVApp":
            ObjectNode vApp = JsonNodeFactory.instance.objectNode();
            vApp.set("config", Inventory.tree(a[1]));
            vApp.set("vAppConfig", Inventory.tree(a[2]));
            vApp.putObject("summary").put("vAppState", "stopped");
            if (a[3] != null) {
               vApp.set("parentFolder", Inventory.tree(a[3]));
            }
            return create(inv, "VirtualApp", (String) a[0], "resourcePool", vApp);
         case "updateVAppConfig":
            object(inv.object(ref), "vAppConfig").setAll((ObjectNode) Inventory.tree(a[0]));
            return null;
         case "clone":
         case "powerOn":
         case "powerOff":
         case "suspend":
         case "destroy":
         case "unregister":
            // Of the virtual machine calls, only powerOff and destroy are served; the others fall
            // through to NONE, so call() throws UnsupportedOperationException. Destroy removes the
            // machine whatever its power state, while the server refuses to destroy a powered-on
            // machine.
            if (VirtualMachine.class.isAssignableFrom(type) && (name.equals("powerOff") || name.equals("destroy"))) {
               vm(inv, name);
               return task();
            }
            if (View.class.isAssignableFrom(type) && name.equals("destroy")) {
               VIEWS.remove(ref.getValue());
               return null;
            }
            if (FailoverClusterConfigurator.class.isAssignableFrom(type) && name.equals("destroy")) {
               inv.object(ref).put("state", VchaState.notConfigured.name())
                     .remove(Arrays.asList("failoverNodeInfo1", "failoverNodeInfo2", "witnessNodeInfo"));
               return task();
            }
            if (!VirtualApp.class.isAssignableFrom(type)) {
               return NONE;
            }
            vApp(inv, name, a);
            return task();
         case "queryView":
            // the options of the manager whose key is the name, or starts with it when it ends with "."
            String option = (String) a[0];
            List<JsonNode> options = new ArrayList<>();
            Inventory.array(inv.object(ref), "setting").forEach(o -> {
               String key = o.path("key").asText();
               if (option.endsWith(".") ? key.startsWith(option) : key.equals(option)) {
                  options.add(o);
               }
            });
            // When no option matches, this returns an empty array; the server throws InvalidName
            // for an unknown option name.
            return Inventory.read(JsonNodeFactory.instance.arrayNode().addAll(options), OptionValue[].class);
         case "setClusterMode":
            object(object(inv.object(ref), "clusterHealth"), "runtimeInfo").put("clusterMode", (String) a[0]);
            return task();
         case "initiateFailover":
            // the passive node takes the active role and the active one the passive role
            for (JsonNode node : Inventory.at(inv.object(ref), "clusterHealth.runtimeInfo.nodeInfo")) {
               String role = node.path("nodeRole").asText();
               if (role.equals("active") || role.equals("passive")) {
                  ((ObjectNode) node).put("nodeRole", role.equals("active") ? "passive" : "active");
               }
            }
            return task();
         case "prepare":
         case "configure":
         case "deploy":
         case "createPassiveNode":
         case "createWitnessNode":
            // Only the state changes here; no node is deployed or cloned as it would be on the
            // server.
            inv.object(ref).put("state", (name.equals("prepare") ? VchaState.prepared : VchaState.configured).name());
            return task();
         case "reconfigure":
            ObjectNode spec = (ObjectNode) Inventory.tree(a[0]);
            object(inv.object(ref), "resourceConfig").setAll(spec);
            return task();
         case "reconfigureEx":
            JsonNode drs = Inventory.tree(a[0]).path("drsConfig");
            ObjectNode config = object(inv.object(ref), "configurationEx");
            // Only the drsConfig part of the spec is applied, and its other parts are ignored; the
            // server applies the whole spec.
            if (Boolean.TRUE.equals(a[1]) && drs.isObject()) {
               object(config, "drsConfig").setAll((ObjectNode) drs);
            } else if (!drs.isMissingNode()) {
               config.set("drsConfig", drs);
            }
            return task();
         case "findByInventoryPath":
            ManagedObjectReference at = Inventory.ref(inv.object("ServiceInstance").path("content").path("rootFolder"));
            for (String part : ((String) a[0]).split("/")) {
               if (!part.isEmpty() && at != null) {
                  at = child(inv, at, part);
               }
            }
            return at;
         case "findByUuid":
         case "findAllByUuid":
            String path = !(Boolean) a[2] ? "hardware.systemInfo.uuid" : Boolean.TRUE.equals(a[3]) ? "config.instanceUuid" : "config.uuid";
            ManagedObjectReference[] byUuid = inv.refs().stream()
                  .filter(r -> r.getType().equals((Boolean) a[2] ? "VirtualMachine" : "HostSystem"))
                  .filter(r -> a[0] == null || under(inv, r, (ManagedObjectReference) a[0]))
                  .filter(r -> Inventory.at(inv.object(r), path).asText().equals(a[1])).toArray(ManagedObjectReference[]::new);
            return name.equals("findAllByUuid") ? byUuid : byUuid.length == 0 ? null : byUuid[0];
         case "findChild":
            return child(inv, (ManagedObjectReference) a[0], (String) a[1]);
         case "createContainerView":
            ManagedObjectReference view = new ManagedObjectReference("ContainerView", "session[" + IDS.incrementAndGet() + "]");
            // The members are a snapshot taken when the view is created; a server's container view
            // keeps its view property current as the inventory changes.
            VIEWS.put(view.getValue(), inv.refs().stream()
                  .filter(r -> (Boolean) a[2] ? !r.equals(a[0]) && under(inv, r, (ManagedObjectReference) a[0])
                        : a[0].equals(Inventory.ref(inv.object(r).path("parent"))))
                  .filter(r -> ((TypeName[]) a[1]).length == 0
                        || Arrays.stream((TypeName[]) a[1]).anyMatch(t -> Inventory.isA(r.getType(), t.toString())))
                  .toArray(ManagedObjectReference[]::new));
            return view;
         case "getView":
            return VIEWS.containsKey(ref.getValue()) ? VIEWS.get(ref.getValue()) : NONE;
         case "retrieveServiceProviderEntities":
            return Inventory.refList(Inventory.array(inv.object(ref), "serviceProviderEntities")).toArray(new ManagedObjectReference[0]);
         case "markServiceProviderEntities":
         case "unmarkServiceProviderEntities":
            ArrayNode marked = Inventory.array(inv.object(ref), "serviceProviderEntities");
            for (ManagedObjectReference x : (ManagedObjectReference[]) a[0]) {
               Inventory.removeIf(marked, n -> Inventory.ref(n).equals(x));
               if (name.equals("markServiceProviderEntities")) {
                  marked.add(Inventory.tree(x));
               }
            }
            return null;
         case "getInfo":
            if (ref.getValue().startsWith("task-")) {
               // The info holds only the state, with no key, entity or result, so a caller that
               // reads a task's result, such as a created object, gets null.
               return Inventory.read(JsonNodeFactory.instance.objectNode().put("state", "success"), TaskInfo.class);
            }
            return NONE;
         case "retrievePropertiesEx":
            return retrieve(inv, (FilterSpec[]) a[0]);
         case "continueRetrievePropertiesEx":
            // retrieve() never hands out a token, so every continuation fails; the server pages
            // large results and continues them by token.
            throw new InvalidArgument("No retrieval is open under the token " + a[0]);
         case "createPropertyCollector":
            return new ManagedObjectReference("PropertyCollector", "session[" + IDS.incrementAndGet() + "]");
         case "list":
            // each field the filter sets: service type, site, node, and an endpoint of the endpoint type
            ObjectNode filter = (ObjectNode) Inventory.tree(a[0]);
            JsonNode endpointType = filter.remove("endpointType");
            List<ServiceRegistration.Info> found = new ArrayList<>();
            for (JsonNode r : inv.section("lookup").path("registrations")) {
               boolean endpoint = endpointType == null;
               for (JsonNode e : r.path("serviceEndpoints")) {
                  endpoint = endpoint || fits(endpointType, e.path("endpointType"));
               }
               if (endpoint && fits(filter, r)) {
                  found.add(Inventory.read(r, ServiceRegistration.Info.class));
               }
            }
            return found.toArray(new ServiceRegistration.Info[0]);
         default:
            return NONE;
      }
   }

   /**
    * The vApp calls: a clone is a copy (without members) in the target pool; power calls set the
    * vApp's state and the power state of its virtual machines; destroy and unregister take the
    * vApp and its virtual machines out of the inventory.
    */
   private void vApp(Inventory inv, String name, Object[] a) {
      ObjectNode self = inv.object(ref);
      // The clone copies the vApp's own properties but none of its virtual machines, and the clone
      // spec is ignored; the server clones the member machines too.
      if (name.equals("clone")) {
         ObjectNode copy = self.deepCopy();
         copy.remove(Arrays.asList("type", "name", "parent", "vm", "resourcePool"));
         new ManagedObjectHandler(client, ResourcePool.class, (ManagedObjectReference) a[1])
               .create(inv, "VirtualApp", (String) a[0], "resourcePool", copy);
         return;
      }
      List<ManagedObjectReference> vms = Inventory.refList(Inventory.array(self, "vm"));
      if (name.equals("destroy") || name.equals("unregister")) {
         unlist(inv, self.path("parent"), "resourcePool", ref);
         vms.forEach(vm -> inv.objects().remove(vm.getValue()));
         inv.objects().remove(ref.getValue());
         return;
      }
      String vmState = name.equals("powerOn") ? "poweredOn" : name.equals("suspend") ? "suspended" : "poweredOff";
      object(self, "summary").put("vAppState", name.equals("powerOn") ? "started" : "stopped");
      vms.forEach(vm -> object(inv.object(vm), "runtime").put("powerState", vmState));
   }

   /** Powers the virtual machine off, or takes it out of the inventory and of the lists that name it. */
   private void vm(Inventory inv, String name) {
      ObjectNode self = inv.object(ref);
      if (name.equals("powerOff")) {
         object(self, "runtime").put("powerState", "poweredOff");
         return;
      }
      unlist(inv, self.path("parent"), "childEntity", ref);
      unlist(inv, self.path("resourcePool"), "vm", ref);
      inv.objects().remove(ref.getValue());
   }

   private UserSession login(String user) {
      client.userSession = new UserSession(UUID.randomUUID().toString(), user);
      return client.userSession;
   }

   /** The user of the token that signs the calls of this stub. */
   private String tokenUser() {
      SamlToken t = context instanceof RequestContextImpl && ((RequestContextImpl) context).getSignInfo() != null
            ? ((RequestContextImpl) context).getSignInfo().getSamlToken() : null;
      if (t == null || t.getExpirationTime().before(new Date())) {
         throw new SecurityError("The login needs a token that has not expired");
      }
      PrincipalId p = t.getSubject();
      return p.getDomain() == null ? p.getName() : p.getDomain() + "\\" + p.getName();
   }

   /**
    * Tasks finish during the call: the change is already made when this reference is returned. The
    * server runs tasks asynchronously and reports queued and running states before success.
    */
   private static ManagedObjectReference task() {
      return new ManagedObjectReference("Task", "task-" + IDS.incrementAndGet());
   }

   /** Creates a named child of this object and lists it under the given property. */
   private ManagedObjectReference create(Inventory inv, String childType, String name, String list, ObjectNode props) {
      if (child(inv, ref, name) != null) {
         throw new DuplicateName(name);
      }
      props.put("name", name);
      props.set("parent", Inventory.tree(ref));
      ManagedObjectReference created = inv.add(childType, props);
      Inventory.array(inv.object(ref), list).add(Inventory.tree(created));
      return created;
   }

   /** Whether each value that the wanted object sets (in nested objects too) is the same in the given one. */
   private static boolean fits(JsonNode wanted, JsonNode given) {
      for (Iterator<Map.Entry<String, JsonNode>> i = wanted.fields(); i.hasNext();) {
         Map.Entry<String, JsonNode> f = i.next();
         JsonNode value = given.path(f.getKey());
         if (f.getValue().isObject() ? !fits(f.getValue(), value) : !f.getValue().equals(value)) {
            return false;
         }
      }
      return true;
   }

   private static ObjectNode object(ObjectNode node, String name) {
      return node.get(name) instanceof ObjectNode ? (ObjectNode) node.get(name) : node.putObject(name);
   }

   /** Takes x out of the list property of the object that holder references, if any. */
   private static void unlist(Inventory inv, JsonNode holder, String list, ManagedObjectReference x) {
      ManagedObjectReference h = Inventory.ref(holder);
      if (h != null && inv.object(h.getValue()) != null) {
         Inventory.removeIf(Inventory.array(inv.object(h), list), n -> Inventory.ref(n).equals(x));
      }
   }

   private static List<ManagedObjectReference> children(Inventory inv, ManagedObjectReference parent) {
      List<ManagedObjectReference> c = new ArrayList<>();
      for (ManagedObjectReference r : inv.refs()) {
         if (parent.equals(Inventory.ref(inv.object(r).path("parent")))) {
            c.add(r);
         }
      }
      return c;
   }

   /** The child of the parent with that name, or null. */
   private static ManagedObjectReference child(Inventory inv, ManagedObjectReference parent, String name) {
      return children(inv, parent).stream().filter(c -> name.equals(inv.object(c).path("name").asText())).findFirst().orElse(null);
   }

   /** Whether r is ancestor or stands below it in the inventory tree. */
   private static boolean under(Inventory inv, ManagedObjectReference r, ManagedObjectReference ancestor) {
      for (ManagedObjectReference at = r; at != null; at = inv.object(at.getValue()) == null ? null
            : Inventory.ref(inv.object(at).path("parent"))) {
         if (at.equals(ancestor)) {
            return true;
         }
      }
      return false;
   }

   /** The permissions on the entity, with those that propagate from its ancestors if inherited. */
   private static List<Permission> permissions(Inventory inv, ManagedObjectReference entity, boolean inherited) {
      List<Permission> found = new ArrayList<>();
      for (JsonNode p : Inventory.array(inv.object(authorizationManager(inv)), "permission")) {
         ManagedObjectReference on = Inventory.ref(p.path("entity"));
         if (on.equals(entity) || (inherited && p.path("propagate").asBoolean() && under(inv, entity, on))) {
            found.add(Inventory.read(p, Permission.class));
         }
      }
      return found;
   }

   private static ManagedObjectReference authorizationManager(Inventory inv) {
      return Inventory.ref(inv.object("ServiceInstance").path("content").path("authorizationManager"));
   }

   /** The privileges that the user's own permissions give on each entity. */
   private static UserPrivilegeResult[] privileges(Inventory inv, ManagedObjectReference[] entities, String user) {
      Map<Integer, JsonNode> roles = new HashMap<>();
      for (JsonNode r : inv.object(authorizationManager(inv)).path("roleList")) {
         roles.put(r.path("roleId").asInt(), r.path("privilege"));
      }
      UserPrivilegeResult[] result = new UserPrivilegeResult[entities.length];
      for (int i = 0; i < entities.length; i++) {
         Set<String> privs = new TreeSet<>();
         for (Permission p : permissions(inv, entities[i], true)) {
            // Only permissions granted to the user directly count; the server also gives the
            // privileges of the groups the user belongs to.
            if (!p.isGroup() && p.getPrincipal().equalsIgnoreCase(user) && roles.containsKey(p.getRoleId())) {
               roles.get(p.getRoleId()).forEach(n -> privs.add(n.asText()));
            }
         }
         result[i] = new UserPrivilegeResult(entities[i], privs.toArray(new String[0]));
      }
      return result;
   }

   /** The property collector: the objects the specs select, with the properties asked for. */
   private static RetrieveResult retrieve(Inventory inv, FilterSpec[] specs) {
      List<ObjectContent> out = new ArrayList<>();
      for (FilterSpec spec : specs) {
         Map<String, TraversalSpec> named = new HashMap<>();
         for (ObjectSpec os : spec.getObjectSet()) {
            name(os.getSelectSet(), named);
         }
         Set<ManagedObjectReference> selected = new LinkedHashSet<>();
         Set<String> followed = new HashSet<>();
         for (ObjectSpec os : spec.getObjectSet()) {
            if (!Boolean.TRUE.equals(os.getSkip())) {
               selected.add(os.getObj());
            }
            follow(inv, os.getObj(), os.getSelectSet(), named, selected, followed);
         }
         for (ManagedObjectReference r : selected) {
            ObjectNode o = inv.object(r);
            List<DynamicProperty> props = new ArrayList<>();
            boolean wanted = false;
            for (PropertySpec ps : spec.getPropSet()) {
               if (ps.getType() == null || !Inventory.isA(o.path("type").asText(), ps.getType().toString())) {
                  continue;
               }
               wanted = true;
               List<String> paths = new ArrayList<>();
               if (Boolean.TRUE.equals(ps.getAll())) {
                  o.fieldNames().forEachRemaining(paths::add);
                  paths.remove("type");
               } else if (ps.getPathSet() != null) {
                  paths.addAll(Arrays.asList(ps.getPathSet()));
               }
               for (String path : paths) {
                  JsonNode v = Inventory.at(o, path);
                  if (!v.isMissingNode() && props.stream().noneMatch(d -> d.getName().equals(path))) {
                     Type t = Inventory.javaType(Inventory.vimClass(o.path("type").asText()), path);
                     props.add(new DynamicProperty(path, t == null ? Inventory.plain(v) : Inventory.read(v, t)));
                  }
               }
            }
            if (wanted) {
               out.add(new ObjectContent(new ManagedObjectReference(o.path("type").asText(), r.getValue(), r.getServerGuid()),
                     props.toArray(new DynamicProperty[0])));
            }
         }
      }
      // The token is always null, and the retrieve options, such as maxObjects, are ignored: all
      // objects come back in one result.
      return new RetrieveResult(null, out.toArray(new ObjectContent[0]));
   }

   private static void name(SelectionSpec[] set, Map<String, TraversalSpec> named) {
      for (SelectionSpec s : set == null ? new SelectionSpec[0] : set) {
         if (s instanceof TraversalSpec && s.getName() != null && named.put(s.getName(), (TraversalSpec) s) == null) {
            name(((TraversalSpec) s).getSelectSet(), named);
         }
      }
   }

   private static void follow(Inventory inv, ManagedObjectReference from, SelectionSpec[] set,
         Map<String, TraversalSpec> named, Set<ManagedObjectReference> selected, Set<String> followed) {
      for (SelectionSpec s : set == null ? new SelectionSpec[0] : set) {
         TraversalSpec t = s instanceof TraversalSpec ? (TraversalSpec) s : named.get(s.getName());
         ObjectNode o = inv.object(from.getValue());
         if (t == null || o == null || !Inventory.isA(o.path("type").asText(), String.valueOf(t.getType()))
               || !followed.add(from.getValue() + "/" + t.getName() + "/" + t.getPath())) {
            continue;
         }
         JsonNode next = Inventory.at(o, t.getPath());
         for (JsonNode n : next.isArray() ? next : Arrays.asList(next)) {
            ManagedObjectReference r = Inventory.ref(n);
            if (r != null && inv.object(r.getValue()) != null) {
               if (!Boolean.TRUE.equals(t.getSkip())) {
                  selected.add(r);
               }
               follow(inv, r, t.getSelectSet(), named, selected, followed);
            }
         }
      }
   }
}
