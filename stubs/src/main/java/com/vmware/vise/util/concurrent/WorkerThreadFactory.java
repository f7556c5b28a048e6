// Stand-in for the web client framework's named worker threads.
package com.vmware.vise.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadFactory implements ThreadFactory {
   private final String _name;
   private final AtomicInteger _count = new AtomicInteger();

   public WorkerThreadFactory(String name) {
      _name = name;
   }

   @Override
   public Thread newThread(Runnable r) {
      Thread t = new Thread(r, _name + "-" + _count.incrementAndGet());
      t.setDaemon(true);
      return t;
   }
}
