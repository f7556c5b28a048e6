// Stand-in for the web client framework's user data store. The stand-in keeps the entries in
// memory, by scope and key, for the life of the program.
package com.vmware.vise.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersistenceService {
   private final Map<String, UserData> entries = new ConcurrentHashMap<>();

   /** The entry with the key as result (null when none is stored). */
   public OperationResult<UserData> getUserData(String uid, String contentType, PersistenceScope scope) {
      OperationResult<UserData> result = new OperationResult<>();
      result.result = entries.get(scope + "/" + uid);
      return result;
   }

   /** Stores the entry under its metadata uid. With failIfExists an existing entry stays and the result holds an error. */
   public OperationResult<UserData> setUserData(UserData data, boolean failIfExists, PersistenceScope scope) {
      OperationResult<UserData> result = new OperationResult<>();
      String key = scope + "/" + data.metadata.uid;
      if (failIfExists && entries.putIfAbsent(key, data) != null) {
         result.error = new IllegalStateException("An entry exists for " + data.metadata.uid);
      } else if (!failIfExists) {
         entries.put(key, data);
      }
      result.result = data;
      return result;
   }
}
