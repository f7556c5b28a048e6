// Stand-in for the phone-home collector library: how often a collection runs.
package com.vmware.ph.phservice;

public enum CollectionPeriod {
   DAILY, WEEKLY
}
