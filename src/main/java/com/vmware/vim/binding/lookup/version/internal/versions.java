/*
 * Exposes the internal Lookup Service version annotations as constants and a newest-first list
 * that a static initializer fills once at class initialization.
 */
package com.vmware.vim.binding.lookup.version.internal;

import java.util.ArrayList;

public class versions {
   public static final boolean BUILT_ON_MAIN = true;
   public static final Class<?> LOOKUP_VERSION_NEWEST = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_LTS = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_DOTTED = version4_0.class;
   public static final Class<?> LOOKUP_VERSION_OLDEST = version1.class;
   /**
    * final fixes only the reference, not the ArrayList contents; index 0 holds version4_0 and
    * index 4 holds version1, matching NEWEST and OLDEST at the two ends.
    */
   public static final ArrayList<Class<?>> LOOKUP_VERSIONS_LIST = new ArrayList<Class<?>>();
   static {
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.internal.version4_0.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.internal.version3_0.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.internal.version2.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.internal.version1_5.class);
      LOOKUP_VERSIONS_LIST.add(com.vmware.vim.binding.lookup.version.internal.version1.class);
   }
  
};
