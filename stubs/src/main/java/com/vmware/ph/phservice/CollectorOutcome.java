// Stand-in for the phone-home collector library: the result of one collector pass.
package com.vmware.ph.phservice;

public enum CollectorOutcome {
   PASSED, LOCAL_ERROR
}
