// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.sso;

/** What the sign-on service reports about itself; its package names the sign-on bindings. */
public class AboutInfo extends com.vmware.vim.binding.vmodl.DynamicData {
}
