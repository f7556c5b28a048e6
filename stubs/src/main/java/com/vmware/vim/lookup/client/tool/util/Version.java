// Stand-in for the lookup service client of the management server, written from the project's callers.
package com.vmware.vim.lookup.client.tool.util;

public enum Version {
   Version2_0
}
