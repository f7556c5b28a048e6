// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

import com.vmware.vise.data.Constraint;

/** Selects the one object named. */
public class ObjectIdentityConstraint extends Constraint {
   public Object target;
}
