// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.std.DynamicID;

import java.util.List;

/** Which objects carry which tags. */
public interface TagAssociation extends Service {
   void attach(String tagId, DynamicID objectId);

   void detach(String tagId, DynamicID objectId);

   List<DynamicID> listAttachedObjects(String tagId);
}
