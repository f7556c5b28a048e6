// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

/** What a token is asked for: its lifetime in seconds and whether it may be delegated. */
public final class TokenSpec {
   private final long lifetimeSec;
   private final DelegationSpec delegationSpec;
   private final boolean renewable;

   private TokenSpec(long lifetimeSec, DelegationSpec delegationSpec, boolean renewable) {
      this.lifetimeSec = lifetimeSec;
      this.delegationSpec = delegationSpec;
      this.renewable = renewable;
   }

   boolean isRenewable() {
      return renewable;
   }

   /** The token whose subject the new token acts as, or null. */
   SamlToken getActAsToken() {
      return delegationSpec == null ? null : delegationSpec.actAsToken;
   }

   long getLifetimeSec() {
      return lifetimeSec;
   }

   public static final class Builder {
      private final long lifetimeSec;
      private DelegationSpec delegationSpec;
      private boolean renewable;

      public Builder(long lifetimeSec) {
         this.lifetimeSec = lifetimeSec;
      }

      public Builder delegationSpec(DelegationSpec delegationSpec) {
         this.delegationSpec = delegationSpec;
         return this;
      }

      public Builder renewable(boolean renewable) {
         this.renewable = renewable;
         return this;
      }

      public TokenSpec createTokenSpec() {
         return new TokenSpec(lifetimeSec, delegationSpec, renewable);
      }
   }

   public static final class DelegationSpec {
      private final boolean delegable;
      private final String delegateTo;
      private final SamlToken actAsToken;

      public DelegationSpec(boolean delegable, String delegateTo) {
         this.delegable = delegable;
         this.delegateTo = delegateTo;
         this.actAsToken = null;
      }

      public DelegationSpec(SamlToken actAsToken, boolean delegable) {
         this.delegable = delegable;
         this.delegateTo = null;
         this.actAsToken = actAsToken;
      }
   }
}
