// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.vmware.vapi.bindings.Service;

import java.util.List;

/** Tag categories. */
public interface Category extends Service {
   /** Creates a category and returns its id; a category of the same name already exists: AlreadyExists. */
   String create(CategoryTypes.CreateSpec spec);

   List<String> list();

   CategoryModel get(String categoryId);
}
