// Stand-in for the management server (VIM API, lookup, SSO, identity, authorization, tagging):
// the state that the stand-ins of its clients read and change.
package com.vmware.vim.vmomi.client.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.DelegatingDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inventory: a JSON file named by the system property {@value #SETTING}. Changes are written
 * back to the file at once; a change made to the file by hand is read at the next call.
 * <ul>
 * <li>{@code objects}: the managed objects by id, each with its {@code type} and its properties,
 * such as {@code {"group-d1": {"type": "Folder", "name": "Datacenters", "parent": null}}}. A
 * reference to an object is written {@code {"type": "Folder", "value": "group-d1"}}. The object
 * {@code ServiceInstance} holds the service content under {@code content}.</li>
 * <li>{@code lookup}: the service registrations of the lookup service.</li>
 * <li>{@code sso}, {@code idm}, {@code authz}, {@code tagging}, {@code settings}: the state of the
 * sign-on, identity, authorization, tagging and settings services.</li>
 * </ul>
 */
public final class Inventory {
   public static final String SETTING = "vc.inventory";

   private static volatile Inventory current;

   /** The field of a data object that names its subtype (see {@link Subtyped}). */
   public static final String SUBTYPE = "_type";

   /**
    * Reads and writes the binding objects field by field. A reference read from the inventory
    * carries the server's instance uuid (content.about.instanceUuid) as its server GUID; a data
    * object is read as the subtype that its field {@value #SUBTYPE} names.
    */
   public static final ObjectMapper JSON = new ObjectMapper()
         .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
         .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
         .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
         .setSerializationInclusion(JsonInclude.Include.NON_NULL)
         .registerModule(new SimpleModule().addDeserializer(ManagedObjectReference.class,
               new JsonDeserializer<ManagedObjectReference>() {
                  @Override
                  public ManagedObjectReference deserialize(JsonParser p, DeserializationContext c) throws IOException {
                     JsonNode n = p.readValueAsTree();
                     return new ManagedObjectReference(n.path("type").asText(null), n.path("value").asText(null),
                           n.path("serverGuid").asText(current == null ? null : current.guid()));
                  }
               }).setDeserializerModifier(new BeanDeserializerModifier() {
                  @Override
                  public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription desc,
                        JsonDeserializer<?> deserializer) {
                     return DynamicData.class.isAssignableFrom(desc.getBeanClass())
                           ? new Subtyped(deserializer, desc.getBeanClass()) : deserializer;
                  }
               }));

   private final Path file;
   private final ObjectNode root;
   private long stamp;

   private Inventory(Path file) {
      this.file = file;
      try {
         this.root = (ObjectNode) JSON.readTree(file.toFile());
         this.stamp = stamp(file);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot read the inventory " + file, e);
      }
   }

   /** The inventory of the file the setting names. */
   public static synchronized Inventory get() {
      String name = System.getProperty(SETTING);
      if (name == null) {
         throw new IllegalStateException("No inventory: the system property " + SETTING + " names none");
      }
      Path p = Paths.get(name);
      if (current == null || !current.file.equals(p) || current.stamp != stamp(p)) {
         current = new Inventory(p);
      }
      return current;
   }

   private static long stamp(Path p) {
      try {
         return Files.getLastModifiedTime(p).toMillis() * 31 + Files.size(p);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /** The server's instance uuid (content.about.instanceUuid of the ServiceInstance), or null. */
   public String guid() {
      return root.path("objects").path("ServiceInstance").path("content").path("about").path("instanceUuid").asText(null);
   }

   /** Writes the inventory back to its file, whole at once for a reader in another process. */
   public synchronized void save() {
      try {
         Path next = file.resolveSibling(file.getFileName() + ".next");
         JSON.writerWithDefaultPrettyPrinter().writeValue(next.toFile(), root);
         Files.move(next, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
         stamp = stamp(file);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot write the inventory " + file, e);
      }
   }

   /** A top-level part, created when missing. */
   public synchronized ObjectNode section(String name) {
      return root.get(name) instanceof ObjectNode ? (ObjectNode) root.get(name) : root.putObject(name);
   }

   public synchronized ObjectNode objects() {
      return section("objects");
   }

   /** The object with that id, or null. */
   public synchronized ObjectNode object(String id) {
      JsonNode n = objects().get(id);
      return n instanceof ObjectNode ? (ObjectNode) n : null;
   }

   /** The object the reference names; a missing one is a fault of the server. */
   public synchronized ObjectNode object(ManagedObjectReference ref) {
      ObjectNode o = ref == null ? null : object(ref.getValue());
      if (o == null) {
         throw new com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound(String.valueOf(ref));
      }
      return o;
   }

   /** Adds an object of the type with a new id and returns its reference. */
   public synchronized ManagedObjectReference add(String type, ObjectNode props) {
      String prefix = type.toLowerCase() + "-";
      int n = objects().size() + 1;
      while (objects().has(prefix + n)) {
         n++;
      }
      objects().putObject(prefix + n).put("type", type).setAll(props);
      return new ManagedObjectReference(type, prefix + n, guid());
   }

   /** The references of all objects, in file order. */
   public synchronized List<ManagedObjectReference> refs() {
      List<ManagedObjectReference> all = new ArrayList<>();
      for (Iterator<Map.Entry<String, JsonNode>> i = objects().fields(); i.hasNext();) {
         Map.Entry<String, JsonNode> e = i.next();
         all.add(new ManagedObjectReference(e.getValue().path("type").asText(), e.getKey(), guid()));
      }
      return all;
   }

   /** The node at a dotted path, or a missing node. */
   public static JsonNode at(JsonNode node, String path) {
      JsonNode n = node;
      for (String p : path.split("\\.")) {
         n = n.path(p);
      }
      return n;
   }

   public static <T> T read(JsonNode node, Type type) {
      return node == null || node.isMissingNode() || node.isNull() ? null : JSON.convertValue(node, JSON.constructType(type));
   }

   public static JsonNode tree(Object value) {
      return JSON.valueToTree(value);
   }

   public static ManagedObjectReference ref(JsonNode node) {
      return read(node, ManagedObjectReference.class);
   }

   public static List<ManagedObjectReference> refList(JsonNode node) {
      List<ManagedObjectReference> l = new ArrayList<>();
      node.forEach(n -> l.add(ref(n)));
      return l;
   }

   /** The array under the name, created when missing. */
   public static ArrayNode array(ObjectNode node, String name) {
      return node.has(name) && node.get(name).isArray() ? (ArrayNode) node.get(name) : node.putArray(name);
   }

   public static void removeIf(ArrayNode list, java.util.function.Predicate<JsonNode> test) {
      for (int i = list.size() - 1; i >= 0; i--) {
         if (test.test(list.get(i))) {
            list.remove(i);
         }
      }
   }

   /** The binding class of an object type, or null. */
   public static Class<?> vimClass(String type) {
      try {
         return Class.forName("com.vmware.vim.binding.vim." + type);
      } catch (ClassNotFoundException e) {
         return null;
      }
   }

   /** Whether objects of the type are of the wanted type (the same or a subtype). */
   public static boolean isA(String type, String wanted) {
      Class<?> t = vimClass(type);
      Class<?> w = vimClass(wanted);
      return type.equals(wanted) || (t != null && w != null && w.isAssignableFrom(t));
   }

   /** The Java type of a property path of an object of the class, through the getters; null if unknown. */
   public static Type javaType(Class<?> c, String path) {
      Type t = c;
      for (String p : path.split("\\.")) {
         if (!(t instanceof Class)) {
            return null;
         }
         String cap = Character.toUpperCase(p.charAt(0)) + p.substring(1);
         Method g = null;
         for (String prefix : new String[] { "get", "is" }) {
            try {
               g = ((Class<?>) t).getMethod(prefix + cap);
               break;
            } catch (NoSuchMethodException e) {
               // try the next form
            }
         }
         if (g == null) {
            return null;
         }
         t = g.getGenericReturnType();
      }
      return t;
   }

   /** The first item whose field key has the value as its text, or null. */
   public static JsonNode find(ArrayNode list, String key, Object value) {
      for (JsonNode n : list) {
         if (n.path(key).asText().equals(value)) {
            return n;
         }
      }
      return null;
   }

   /** Takes out the items whose field key has the value as its text. */
   public static void remove(ArrayNode list, String key, Object value) {
      removeIf(list, n -> n.path(key).asText().equals(value));
   }

   /**
    * A node as plain Java values: references as {@link ManagedObjectReference}, other objects as
    * maps, arrays of references as arrays, other arrays as lists.
    */
   public static Object plain(JsonNode n) {
      if (isRef(n)) {
         return ref(n);
      }
      if (n.isObject()) {
         Map<String, Object> m = new LinkedHashMap<>();
         n.fields().forEachRemaining(e -> m.put(e.getKey(), plain(e.getValue())));
         return m;
      }
      if (n.isArray()) {
         boolean refs = n.size() > 0;
         for (JsonNode e : n) {
            refs &= isRef(e);
         }
         if (refs) {
            return refList(n).toArray(new ManagedObjectReference[0]);
         }
         List<Object> l = new ArrayList<>();
         n.forEach(e -> l.add(plain(e)));
         return l;
      }
      return JSON.convertValue(n, Object.class);
   }

   private static boolean isRef(JsonNode n) {
      if (!n.isObject() || !n.has("type") || !n.has("value")) {
         return false;
      }
      return n.size() == 2 || (n.size() == 3 && n.has("serverGuid"));
   }

   /**
    * Reads a data object as the subtype that its field {@value #SUBTYPE} names: the subtype's class
    * name relative to the package of the declared type, a nested class after a dot, such as
    * {@code "VirtualEthernetCard"} for a device or {@code "VirtualEthernetCard.NetworkBackingInfo"}
    * for its backing.
    */
   private static final class Subtyped extends DelegatingDeserializer {
      private static final long serialVersionUID = 1L;

      private final Class<?> declared;

      Subtyped(JsonDeserializer<?> deserializer, Class<?> declared) {
         super(deserializer);
         this.declared = declared;
      }

      @Override
      protected JsonDeserializer<?> newDelegatingInstance(JsonDeserializer<?> deserializer) {
         return new Subtyped(deserializer, declared);
      }

      @Override
      public Object deserialize(JsonParser p, DeserializationContext c) throws IOException {
         JsonNode n = c.readTree(p);
         JsonNode name = n instanceof ObjectNode ? ((ObjectNode) n).remove(SUBTYPE) : null;
         if (name != null) {
            try {
               return c.readTreeAsValue(n, Class.forName(declared.getPackageName() + "."
                     + name.asText().replace('.', '$')).asSubclass(declared));
            } catch (ClassNotFoundException | ClassCastException e) {
               return c.reportInputMismatch(declared, "%s names no subtype of %s", name.asText(), declared.getName());
            }
         }
         JsonParser tree = n.traverse(p.getCodec());
         tree.nextToken();
         return _delegatee.deserialize(tree, c);
      }
   }
}
