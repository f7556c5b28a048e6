// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.vmware.vapi.bindings.Service;

import java.util.List;

/** Tags. */
public interface Tag extends Service {
   /** Creates a tag and returns its id; a tag of the same name in the category already exists: AlreadyExists. */
   String create(TagTypes.CreateSpec spec);

   List<String> list();

   TagModel get(String tagId);
}
