// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

import java.util.List;
import java.util.Map;

/** The data of an identity source; the service keeps it as given. */
public class IdentityStoreData implements IIdentityStoreData, IIdentityStoreDataEx {
   private String name;
   private DomainType domainType;
   private String alias;
   private IdentityStoreType type;
   private AuthenticationType authenticationType;
   private String friendlyName;
   private int searchTimeoutSeconds;
   private String userName;
   private boolean useMachineAccount;
   private String servicePrincipalName;
   private String password;
   private String userBaseDn;
   private String groupBaseDn;
   private List<String> connectionStrings;
   private Map<String, String> attributesMap;
   private Object schemaMapping;
   private Object upnSuffixes;
   private Integer flags;
   private Object certificates;

   public static IIdentityStoreData CreateExternalIdentityStoreData(String name, String alias, IdentityStoreType type,
         AuthenticationType authenticationType, String friendlyName, int searchTimeoutSeconds, String userName,
         boolean useMachineAccount, String servicePrincipalName, String password, String userBaseDn, String groupBaseDn,
         List<String> connectionStrings, Map<String, String> attributesMap, Object schemaMapping, Object upnSuffixes,
         Integer flags, Object certificates) {
      IdentityStoreData d = new IdentityStoreData();
      d.name = name;
      d.domainType = DomainType.EXTERNAL_DOMAIN;
      d.alias = alias;
      d.type = type;
      d.authenticationType = authenticationType;
      d.friendlyName = friendlyName;
      d.searchTimeoutSeconds = searchTimeoutSeconds;
      d.userName = userName;
      d.useMachineAccount = useMachineAccount;
      d.servicePrincipalName = servicePrincipalName;
      d.password = password;
      d.userBaseDn = userBaseDn;
      d.groupBaseDn = groupBaseDn;
      d.connectionStrings = connectionStrings;
      d.attributesMap = attributesMap;
      d.schemaMapping = schemaMapping;
      d.upnSuffixes = upnSuffixes;
      d.flags = flags;
      d.certificates = certificates;
      return d;
   }

   public String getName() {
      return name;
   }

   public DomainType getDomainType() {
      return domainType;
   }

   /** An identity source holds its connection details itself. */
   public IIdentityStoreDataEx getExtendedIdentityStoreData() {
      return this;
   }

   public String getAlias() {
      return alias;
   }

   public String getUserBaseDn() {
      return userBaseDn;
   }

   public String getGroupBaseDn() {
      return groupBaseDn;
   }

   public String getUserName() {
      return userName;
   }

   public String getPassword() {
      return password;
   }

   public IdentityStoreType getProviderType() {
      return type;
   }

   public String getServicePrincipalName() {
      return servicePrincipalName;
   }

   public String getFriendlyName() {
      return friendlyName;
   }

   public List<String> getConnectionStrings() {
      return connectionStrings;
   }

   public Map<String, String> getAttributeMap() {
      return attributesMap;
   }

   public Object getUpnSuffixes() {
      return upnSuffixes;
   }

   public Integer getFlags() {
      return flags;
   }
}
