// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

import com.vmware.vise.data.Constraint;

/** Selects what all (AND) or any (OR) of the nested constraints select. */
public class CompositeConstraint extends Constraint {
   public Constraint[] nestedConstraints;
   public Conjoiner conjoiner;
}
