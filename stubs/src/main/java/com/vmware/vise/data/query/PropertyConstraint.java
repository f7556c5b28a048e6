// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

import com.vmware.vise.data.Constraint;

/** Selects the objects of the target type whose property compares so to the value. */
public class PropertyConstraint extends Constraint {
   public String propertyName;
   public Comparator comparator;
   public Object comparableValue;
}
