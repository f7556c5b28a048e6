// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** Binary data. */
public final class Binary {
   private final byte[] bytes;

   public Binary(byte[] bytes) {
      this.bytes = bytes.clone();
   }

   public byte[] asArray() {
      return bytes.clone();
   }
}
