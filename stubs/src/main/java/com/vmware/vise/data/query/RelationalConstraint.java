// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

import com.vmware.vise.data.Constraint;

/** Selects the objects related by the relation to the objects the nested constraint selects. */
public class RelationalConstraint extends Constraint {
   public String relation;
   public Constraint constraintOnRelatedObject;
   public boolean hasInverseRelation;
}
