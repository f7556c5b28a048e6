// Stand-in for the phone-home collector library: one collection run.
package com.vmware.ph.phservice.collector.core;

public interface Collector {
   void run();

   void close();
}
