// Stand-in for the web client framework's service registry (the services other bundles
// register by interface name): the web client start registers the services in it.
package com.vmware.vise.util.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceRegistry {
   private final Map<String, List<Object>> _services = new ConcurrentHashMap<>();
   private final Map<String, List<ServiceListener>> _listeners = new ConcurrentHashMap<>();

   /** Registers the service under the name and tells the listeners of that name. */
   public void registerService(String name, Object service) {
      _services.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(service);
      for (ServiceListener listener : _listeners.getOrDefault(name, new ArrayList<>())) {
         listener.serviceAdded(service);
      }
   }

   /** The first service registered under the name, or null. */
   public Object getService(String name) {
      List<Object> services = _services.get(name);
      return services == null || services.isEmpty() ? null : services.get(0);
   }

   /** The services registered under the name, in the order of registration. */
   @SuppressWarnings("unchecked")
   public <T> List<T> getServices(String name) {
      return new ArrayList<>((List<T>) _services.getOrDefault(name, new ArrayList<>()));
   }

   public void registerServiceListener(String name, ServiceListener listener) {
      _listeners.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(listener);
   }
}
