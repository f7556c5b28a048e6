/*
 * Exposes the public Lookup Service version annotations as constants and a list ordered newest to
 * oldest, filled once by a static initializer when the class initializes.
 */
package com.vmware.vim.binding.lookup.version;

import java.util.ArrayList;

public class versions {
   public static final boolean BUILT_ON_MAIN = true;
   public static final Class<?> LOOKUP_VERSION_NEWEST = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_LTS = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_DOTTED = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_OLDEST = version1.class;
   public static final ArrayList<Class<?>> LOOKUP_VERSIONS_LIST = new ArrayList<Class<?>>();
   static {
      // Entries run from version4_0 at index 0 to version1 at index 4, so the list's first and
      // last items equal LOOKUP_VERSION_NEWEST and LOOKUP_VERSION_OLDEST.
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.version4_0.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.version3_0.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.version2.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.version1_5.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.version1.class);
   }
  
};
