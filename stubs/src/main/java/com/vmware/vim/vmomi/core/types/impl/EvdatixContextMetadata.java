// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types.impl;

/**
 * What a binding package registers in a context: its version, versions and namespace, and its
 * types with their wire names. Subclasses fill the fields.
 */
public abstract class EvdatixContextMetadata {
   protected int version;
   protected String[] versions;
   protected String namespace;
   protected String[] wsdlNames;
   protected String[] types;
   protected String[] dataObjectNames;
   protected String[] dataObjectTypes;
}
