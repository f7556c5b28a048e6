// Stand-in for the web client framework's registry of thread pools.
package com.vmware.vise.util.concurrent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThreadPoolManager {
   private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
   private final List<QueuingCachedThreadPool> _pools = new CopyOnWriteArrayList<>();

   public static ThreadPoolManager getInstance() {
      return INSTANCE;
   }

   public void register(QueuingCachedThreadPool pool) {
      _pools.add(pool);
   }
}
