// Stand-in for the common services' access-control constants, written from the project's callers.
package com.vmware.cis.core.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Access-control values shared by the services. */
public final class AclConstants {
   /** The ids of the roles the system defines: Admin -1, ReadOnly -2, View -3, Anonymous -4, NoAccess -5. */
   public static final Set<Long> BUILT_IN_ROLES_SET = Collections.unmodifiableSet(
         new HashSet<>(java.util.Arrays.asList(-1L, -2L, -3L, -4L, -5L)));

   private AclConstants() {
   }
}
