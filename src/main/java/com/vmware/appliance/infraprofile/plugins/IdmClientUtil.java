/*
 * Reads and writes SSO settings on the local identity server through CasIdmClient: password,
 * lockout and token policies, plus external identity sources. Each method that talks to the server
 * creates its own client for LOCALHOST, so calls share no state. The setters take string-keyed
 * maps keyed by the Constants nested-class names and cast values to the types the client expects;
 * an empty tenant name is replaced by the server's default tenant. setIdentityConfig dispatches
 * each source map by provider type to one of two private builders, which create and register the
 * provider.
 */
package com.vmware.appliance.infraprofile.plugins;

import static com.vmware.appliance.infraprofile.plugins.Constants.LOCALHOST;

import com.vmware.appliance.infraprofile.plugins.Constants.IdentityConfigs;
import com.vmware.appliance.infraprofile.plugins.Constants.LockoutConfigs;
import com.vmware.appliance.infraprofile.plugins.Constants.PasswordConfigs;
import com.vmware.appliance.infraprofile.plugins.Constants.TokenConfigs;
import com.vmware.identity.idm.ActiveDirectoryJoinInfo;
import com.vmware.identity.idm.AuthenticationType;
import com.vmware.identity.idm.IDMException;
import com.vmware.identity.idm.IIdentityStoreData;
import com.vmware.identity.idm.IdentityStoreData;
import com.vmware.identity.idm.IdentityStoreType;
import com.vmware.identity.idm.LockoutPolicy;
import com.vmware.identity.idm.PasswordPolicy;
import com.vmware.identity.idm.client.CasIdmClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdmClientUtil {
   /**
    * These SAML claim names serve only as keys of the default attribute mapping that
    * addIdentitySourcesLDAP builds.
    */
   private static final String SAMLATTR_GIVEN_NAME              = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/givenname";
   private static final String SAMLATTR_SUR_NAME                = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/surname";
   private static final String SAMLATTR_GROUP_IDENTITY          = "http://rsa.com/schemas/attr-names/2009/01/GroupIdentity";
   private static final String SAMLATTR_SUBJECT_TYPE            = "http://vmware.com/schemas/attr-names/2011/07/isSolution";
   private static final String SAMLATTR_UPN                     = "http://schemas.xmlsoap.org/claims/UPN";
   /**
    * Makes two calls: it resolves the tenant the server reports as default, then fetches that
    * tenant's password policy.
    */
   public static PasswordPolicy getPasswordConfig(String vMonDomain) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);

      String tenantName = idmClient.getDefaultTenant();

      PasswordPolicy passwordPolicy = idmClient.getPasswordPolicy(tenantName);
      return passwordPolicy;
   }

   /**
    * Uses the same two-step lookup as getPasswordConfig, but for the lockout policy.
    */
   public static LockoutPolicy getLockoutConfig(String vMonDomain) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);
      String tenant = idmClient.getDefaultTenant();
      LockoutPolicy lockoutPolicy = idmClient.getLockoutPolicy(tenant);
      return lockoutPolicy;
   }

   /**
    * Lists the identity providers of the given tenant, or of the default tenant when tenantName is
    * empty; a null tenantName throws NullPointerException at isEmpty.
    */
   public static List<IIdentityStoreData> getIdentitySources(String tenantName) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);
      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }
      // The ArrayList copy lets callers add or remove entries without touching the collection the
      // client returned.
      ArrayList<IIdentityStoreData> idsources = new ArrayList<IIdentityStoreData>(idmClient.getProviders(tenantName));
      return idsources;
   }

   /**
    * Replaces the tenant's whole password policy with one built from the ten PasswordConfigs
    * values. Each value is cast to Integer, so a Long or String value throws ClassCastException,
    * and an absent key passes null to the constructor.
    */
   public static void setPasswordConfig(String tenantName, Map<String, Object> passwordConf) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);

      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }

      // Argument order follows the PasswordPolicy constructor, not PasswordConfigs.Keys: reuse
      // restriction, min and max length, alphabetic, uppercase, lowercase, numeric, special,
      // adjacent identical, then max lifetime. All of these are Integer, so swapping two lines
      // still compiles but stores the values under the wrong rules.
      PasswordPolicy passwordPolicy = new PasswordPolicy("",
                                                         (Integer)passwordConf.get(PasswordConfigs.PREV_PASSWD_REUSE_RESTR),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_LEN),
                                                         (Integer)passwordConf.get(PasswordConfigs.MAX_LEN),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_ALPHA_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_UPPR_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_LWR_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_NUMERIC_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_SPL_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MIN_ADJ_IDENTICAL_CHARS),
                                                         (Integer)passwordConf.get(PasswordConfigs.MAX_LIFETIME));

      // The policy is sent only after every value has been cast, so a mistyped value aborts the
      // method before anything is written.
      idmClient.setPasswordPolicy(tenantName, passwordPolicy);
   }

   /**
    * Replaces the lockout policy. The interval and unlock time are unboxed with intValue, so a
    * missing or null value for either throws NullPointerException before the server is contacted.
    */
   public static void setLockoutConfig(String tenantName, Map<String, Object> lockoutConf) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);

      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }

      LockoutPolicy policy = new LockoutPolicy("",
                                               ((Integer)lockoutConf.get(LockoutConfigs.INTERVAL_BETWEEN_FAILURES)).intValue(),
                                               (Integer)lockoutConf.get(LockoutConfigs.MAX_FAILED_ATTEMPTS),
                                               ((Integer)lockoutConf.get(LockoutConfigs.UNLOCK_TIME)).intValue());
      idmClient.setLockoutPolicy(tenantName, policy);
   }

   /**
    * Unlike the password and lockout setters, this applies each token setting on its own, and only
    * when its key is present. Each setting is a separate server call, so an exception partway
    * through leaves the earlier settings already changed.
    */
   public static void setTokenConfig(String tenantName, Map<String, Object> tokenConfs) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);
      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }
      if (tokenConfs.containsKey(TokenConfigs.CLOCK_TOLERANCE)) {
         // Parsing through toString accepts Integer, Long or numeric String values, e.g. Integer
         // 600000 becomes "600000" and then 600000L. A key present with a null value throws
         // NullPointerException, and text such as "1.5" throws NumberFormatException.
         idmClient.setClockTolerance(tenantName, Long.parseLong(tokenConfs.get(TokenConfigs.CLOCK_TOLERANCE).toString()));
      }
      if (tokenConfs.containsKey(TokenConfigs.MAX_RENEWAL_COUNT)) {
         // The counts are cast straight to Integer, so a Long or String value here throws
         // ClassCastException.
         idmClient.setRenewCount(tenantName, (Integer)tokenConfs.get(TokenConfigs.MAX_RENEWAL_COUNT));
      }
      if (tokenConfs.containsKey(TokenConfigs.MAX_DELEGATION_COUNT)) {
         idmClient.setDelegationCount(tenantName, (Integer)tokenConfs.get(TokenConfigs.MAX_DELEGATION_COUNT));
      }
      if (tokenConfs.containsKey(TokenConfigs.MAX_BEARER_REFRESH_TOKEN_LIFETIME)) {
         idmClient.setMaximumBearerRefreshTokenLifetime(tenantName,
                                                        Long.parseLong(tokenConfs.get(TokenConfigs.MAX_BEARER_REFRESH_TOKEN_LIFETIME).toString()));
      }
      if (tokenConfs.containsKey(TokenConfigs.MAX_HoK_REFRESH_TOKEN_LIFETIME)) {
         idmClient.setMaximumHoKRefreshTokenLifetime(tenantName,
                                              Long.parseLong(tokenConfs.get(TokenConfigs.MAX_HoK_REFRESH_TOKEN_LIFETIME).toString()));
      }
   }

   /**
    * Adds one provider per map in list order and picks the builder by the PROVIDER_TYPE string;
    * tenantName is passed through, and each builder resolves an empty name itself. Returns true
    * whenever no exception escapes. An exception stops the loop, and any providers already added
    * stay registered.
    */
   public static boolean setIdentityConfig(String tenantName, List<Map<String, Object>> idConfList) throws Exception {
      for (Map<String, Object> idConf: idConfList) {
         String providerType = (String)idConf.get(IdentityConfigs.PROVIDER_TYPE);
         // A switch on a String throws NullPointerException when the map has no provider type, and
         // case labels match exactly and case-sensitively.
         switch (providerType) {
            case "IDENTITY_STORE_TYPE_LDAP":
               addIdentitySourcesLDAP(idConf, IdentityStoreType.IDENTITY_STORE_TYPE_LDAP, tenantName);
               break;

            case "IDENTITY_STORE_TYPE_LDAP_WITH_AD_MAPPING":
               addIdentitySourcesLDAP(idConf, IdentityStoreType.IDENTITY_STORE_TYPE_LDAP_WITH_AD_MAPPING, tenantName);

               break;

            case "IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY":
               addIdentitySourcesNativeAD(idConf, tenantName);
               break;

            // Unrecognized provider types are skipped without error, and the method still returns
            // true.
            default:
               break;
         }
      }
      return true;
   }

   /**
    * Registers the Active Directory domain the system is joined to as a Kerberos provider. From
    * identitySettings only ATTRIBUTES is read; the domain, alias and friendly name come from the
    * join status.
    */
   @SuppressWarnings("unchecked")
   private static void addIdentitySourcesNativeAD(Map<String, Object> identitySettings, String tenantName) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);

      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }

      ActiveDirectoryJoinInfo adJoinInfo = idmClient.getActiveDirectoryJoinStatus();
      // With no join there is no domain to register, so this throws before any provider is
      // created.
      if (adJoinInfo == null) {
         throw new IDMException("The system is not currently joined to AD");
      }
      String domain = adJoinInfo.getName();

      // Splits on a literal dot, since the regex escape stops "." from matching every character;
      // e.g. sales.corp gives the alias and friendly name SALES. A domain with no dot is
      // uppercased whole.
      String[] domainSplit = domain.split("\\.");

      // AD friendly name and alias are taken from the first label of the domain FQDN
      String friendlyName = domainSplit[0].toUpperCase();
      String alias = domainSplit[0].toUpperCase();

      List<String> connectionStrings = new ArrayList<String>();
      // The joined domain name is the only connection string.
      connectionStrings.add(domain);

      // When ATTRIBUTES is absent, attrMap stays null and is passed on as it is; unlike the LDAP
      // builder, this fills in no default mapping.
      Map<String, String> attrMap = (Map<String, String>) identitySettings.getOrDefault(IdentityConfigs.ATTRIBUTES, null);

      // Going by argument positions matching the LDAP call below, this provider gets no username,
      // service principal name, password or base DNs.
      IIdentityStoreData newIdProv = IdentityStoreData.CreateExternalIdentityStoreData(domain, alias, IdentityStoreType.IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY,
                                                                                       AuthenticationType.USE_KERBEROS,
                                                                                       friendlyName, 300, null, true,
                                                                                       null, null, null, null, connectionStrings, attrMap, null, null, 0, null);
      idmClient.addProvider(tenantName, newIdProv);
   }

   /**
    * Builds and registers an LDAP provider of the given store type with password authentication.
    * Mistyped String fields fail at once with ClassCastException, but the List and Map casts are
    * unchecked and fail only later, where an element is used.
    */
   @SuppressWarnings("unchecked")
   private static void addIdentitySourcesLDAP(Map<String, Object> identitySettings, IdentityStoreType isType,
                                              String tenantName) throws Exception {
      CasIdmClient idmClient = new CasIdmClient(LOCALHOST);

      if (tenantName.isEmpty()) {
         tenantName = idmClient.getDefaultTenant();
      }
      String domain = (String) identitySettings.get(IdentityConfigs.DOMAIN_NAME);
      String alias = (String) identitySettings.get(IdentityConfigs.ALIAS);
      String friendlyName = (String) identitySettings.get(IdentityConfigs.FRIENDLY_NAME);
      // A null or empty friendly name falls back to the domain, so the provider gets a display
      // name whenever Domain is set.
      if (friendlyName == null || friendlyName.isEmpty()) {
         friendlyName = domain;
      }
      String username = (String) identitySettings.get(IdentityConfigs.USER_NAME);
      String password = (String) identitySettings.get(IdentityConfigs.PASSWORD);
      String baseUserDN = (String) identitySettings.get(IdentityConfigs.BASE_USER_DN);
      String baseGroupDN = (String) identitySettings.get(IdentityConfigs.BASE_GRP_DN);
      String servicePrincipalName = (String) identitySettings.get(IdentityConfigs.SERVICE_PRINCIPAL_NAME);
      List<String> connectionStrings = (List<String>) identitySettings.get(IdentityConfigs.CONNECTION_STRINGS);
      Map<String, String> attrMap = (Map<String, String>) identitySettings.getOrDefault(IdentityConfigs.ATTRIBUTES, null);

      // Only an absent (null) mapping gets the defaults; a supplied empty map is kept as it is.
      // The defaults map the five claim constants to givenName, sn, memberof, subjectType and
      // userPrincipalName.
      if (attrMap == null) {
         attrMap = new HashMap<String, String>();
         attrMap.put(SAMLATTR_GIVEN_NAME, "givenName");
         attrMap.put(SAMLATTR_SUR_NAME, "sn");
         attrMap.put(SAMLATTR_GROUP_IDENTITY, "memberof");
         attrMap.put(SAMLATTR_SUBJECT_TYPE, "subjectType");
         attrMap.put(SAMLATTR_UPN, "userPrincipalName");
      }

      IIdentityStoreData newIdProv = IdentityStoreData.CreateExternalIdentityStoreData(domain, alias, isType, AuthenticationType.PASSWORD,
                                                                                       friendlyName, 0, username, false, servicePrincipalName,
                                                                                       password, baseUserDN, baseGroupDN, connectionStrings, attrMap,
                                                                                       null, null, null, null);
      idmClient.addProvider(tenantName, newIdProv);
   }
}
