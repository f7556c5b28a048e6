package com.vmware.vsphere.client.perfstats;

/** A performance metric of an object: the counter's name (group.name.rollup) and its instance. */
public class Metric {

   public String name;

   public String instance;
}
