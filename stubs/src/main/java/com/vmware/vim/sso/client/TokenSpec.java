// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

/** What a token is asked for: its lifetime in seconds and whether it may be delegated. */
public final class TokenSpec {
   private final long lifetimeSec;
   private final DelegationSpec delegationSpec;

   private TokenSpec(long lifetimeSec, DelegationSpec delegationSpec) {
      this.lifetimeSec = lifetimeSec;
      this.delegationSpec = delegationSpec;
   }

   long getLifetimeSec() {
      return lifetimeSec;
   }

   public static final class Builder {
      private final long lifetimeSec;
      private DelegationSpec delegationSpec;

      public Builder(long lifetimeSec) {
         this.lifetimeSec = lifetimeSec;
      }

      public Builder delegationSpec(DelegationSpec delegationSpec) {
         this.delegationSpec = delegationSpec;
         return this;
      }

      public TokenSpec createTokenSpec() {
         return new TokenSpec(lifetimeSec, delegationSpec);
      }
   }

   public static final class DelegationSpec {
      private final boolean delegable;
      private final String delegateTo;

      public DelegationSpec(boolean delegable, String delegateTo) {
         this.delegable = delegable;
         this.delegateTo = delegateTo;
      }
   }
}
