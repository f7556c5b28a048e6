package com.vmware.cis.data.service.impl;

import com.vmware.af.VmAfClient;
import com.vmware.cis.data.service.exception.ConfigurationInitializationException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider for access to DS service configuration.
 * The data is provided lazily, i.e. on first access to any of the
 * properties, then cached for future reuse.
 */
public final class ServiceConfiguration {

   /**
    * The class is loaded by name, so this code needs the VECS provider only at run time. When it
    * is absent, the ClassNotFoundException becomes a KeyStoreException, which selects the file
    * fallback.
    */
   private static final String VECS_LOAD_PARAMETER_CLASSNAME =
         "com.vmware.provider.VecsLoadStoreParameter";

   private static final String ENV_PRODUCTION_CFG_ROOT = "VMWARE_CFG_DIR";
   private static final String PRODUCTION_CFG_SUBDIR = "vsphere-client";

   private static final String DEVMODE_CFG_SUBDIR = SystemUtils.IS_OS_WINDOWS ?
         "VMware/vSphere Web Client" : "vsphere-client";
   /**
    * On Windows this is null if PROGRAMDATA is unset; findConfigFile then returns null and only
    * defaults apply.
    */
   private static final String DEVMODE_CFG_ROOT = SystemUtils.IS_OS_WINDOWS ?
         System.getenv("PROGRAMDATA") : "/etc/vmware";

   private static final String CONFIG_FILE_REL_PATH = "config/ds.properties";

   private static final String MESSAGE_DEV_MODE =
         "This error is expected only if service is running in dev mode "
         + "(otherwise indicates corrupt installation.)";

   private static final String PROP_LOOKUP_SERVICE = "lookupService";
   private static final String PROP_SERVICE_NODEID = "service.homeLdu";
   private static final String PROP_SOLUTION_NAME = "solutionUser.name";
   private static final String PROP_SOLUTION_KS_NAME = "solutionUser.keyStoreName";
   private static final String PROP_SOLUTION_KS_PATH = "solutionUser.keyStorePath";
   private static final String PROP_SOLUTION_KS_PASS = "solutionUser.keyStorePassword";

   private static final String DEFAULT_SOLUTION_NAME = "vsphere-webclient";

   private static final Logger logger = LoggerFactory.getLogger(ServiceConfiguration.class);

   /**
    * initializeOnce treats a non-null _lsLocation as the sign that initialization has run.
    */
   private URI _lsLocation = null;
   private String _serviceNodeId = null;
   private PrivateKey _solutionKey = null;
   private X509Certificate _solutionCertificate = null;
   private KeyStore _trustStore = null;

   /**
    * Gets the location of the Lookup Service the client should
    * register with.
    *
    * @return URI of a Lookup Service SOAP endpoint.
    */
   public URI getLookupServiceLocation() {
      initializeOnce();
      return _lsLocation;
   }

   /**
    * Gets the unique identifier of the node the client is
    * associated with.
    *
    * @return the service node ID to be used when registering
    *     with the Lookup Service.
    */
   public String getServiceNodeId() {
      initializeOnce();
      return _serviceNodeId;
   }

   /**
    * Gets the private key registered with SSO for DS.
    * @return DS service key. Will not be null.
    */
   public PrivateKey getSolutionKey() {
      initializeOnce();
      return _solutionKey;
   }

   /**
    * Gets the certificate registered with SSO for DS.
    * @return DS service certificate. Will not be null.
    */
   public X509Certificate getSolutionCertificate() {
      initializeOnce();
      return _solutionCertificate;
   }

   /**
    * Gets the trust store for trusted certificates.
    * @return a KeyStore instance. Will not be null.
    */
   public KeyStore getTrustStore() {
      initializeOnce();
      return _trustStore;
   }

   /**
    * Ensure initialization is invoked once even if same Configuration instance
    * is used by multiple threads.
    */
   private synchronized void initializeOnce() {
      // All getters pass through this synchronized method, so fields written during initialization
      // are visible to every thread that calls a getter afterwards.
      if (_lsLocation == null) {
         initializeConfiguration();
      }
   }

   /**
    * Properties are loaded first because both the Lookup Service fallback and the file key store
    * fallback read them. A failure in any step throws ConfigurationInitializationException.
    */
   private void initializeConfiguration() {
      // step 1 - load config properties
      final ConfigProperties config = new ConfigProperties();

      // step 2 - get LS location from AFD
      final URI lsLocation = findLookupService(config);

      // step 3 - get serviceNodeId of this Controller
      final String serviceNodeId = config.getProperty(PROP_SERVICE_NODEID);

      // step 4 - load service key
      final String solutionKeyStoreName = config.getProperty(PROP_SOLUTION_KS_NAME,
            DEFAULT_SOLUTION_NAME);
      final String solKeyAlias = config.getProperty(PROP_SOLUTION_NAME,
            DEFAULT_SOLUTION_NAME);
      final KeyStoreInfo solKeyStoreInfo = loadKeyStore(config, solutionKeyStoreName,
            PROP_SOLUTION_KS_PATH, PROP_SOLUTION_KS_PASS);

      traceKeyStoreInfo("solution key store", solKeyStoreInfo.keyStore);

      final KeyStore.PrivateKeyEntry solutionKeyEntry =
            loadSolutionKey(solKeyStoreInfo.keyStore, solKeyAlias, solKeyStoreInfo.keyPassword);

      _solutionKey = solutionKeyEntry.getPrivateKey();
      _solutionCertificate = (X509Certificate) solutionKeyEntry.getCertificate();

      // step 5 - load trust roots
      final KeyStoreInfo trustStoreInfo = loadKeyStore(config, "TRUSTED_ROOTS",
            PROP_SOLUTION_KS_PATH, PROP_SOLUTION_KS_PASS);

      _trustStore = trustStoreInfo.keyStore;

      traceKeyStoreInfo("trust store", _trustStore);

      // Initialization complete here
      _serviceNodeId = serviceNodeId;
      _lsLocation = lsLocation;
   }

   /**
    * Logging only: this returns at once unless debug is on, and a listing failure is logged but
    * never stops initialization.
    */
   private void traceKeyStoreInfo(String storeType, KeyStore keyStore) {
      if (logger.isDebugEnabled()) {
         try {
            final List<String> entries = Collections.list(keyStore.aliases());
            final StringBuilder info = new StringBuilder();
            info.append("Loaded ").append(storeType)
                .append(" with ").append(entries.size())
                .append(" entries: ")
                .append(StringUtils.join(entries, ", "));

            logger.debug(info.toString());
         } catch (KeyStoreException e) {
            logger.warn("Error listing {}", storeType, e);
         }
      }
   }

   /**
    * VECS is tried first. Only a KeyStoreException switches to the file store; any other failure
    * propagates. VECS stores get an empty password. In file mode both properties are required, and
    * the store password is later used as the key password as well.
    */
   private static KeyStoreInfo loadKeyStore(
         ConfigProperties config,
         String systemKeystoreName,
         String fallbackLocationProp,
         String fallbackPasswordProperty)
   {
      KeyStore keyStore;
      char[] keyStorePassword;

      try {
         // try accessing as VECS store
         keyStore = loadSystemWideKeyStore(systemKeystoreName);
         // keystore is not password protected
         keyStorePassword = new char[0];
      } catch (KeyStoreException e) {
         // can't load, check for file-based keystore as fall-back
         logger.error("Failed to load system wide VECS keystore due to {}: {}. {}",
               e.getClass().getName(), e.getMessage(), MESSAGE_DEV_MODE);
         logger.debug("", e);

         keyStorePassword = config.getProperty(fallbackPasswordProperty).toCharArray();

         // get keystore file location and load the KeyStore
         final File keyStoreFile = new File(config.getProperty(fallbackLocationProp));
         keyStore = loadFileBasedKeyStore(keyStoreFile, keyStorePassword);
      }

      return new KeyStoreInfo(keyStore, keyStorePassword);
   }

   /** Loads and unlocks a VECS-based keystore. */
   private static KeyStore loadSystemWideKeyStore(String storeName) throws KeyStoreException {
      try {
         // Throws KeyStoreException when no provider supplies "VKS", which leads to the file
         // fallback.
         final KeyStore keyStore = KeyStore.getInstance("VKS");

         KeyStore.LoadStoreParameter loadParam =
               (KeyStore.LoadStoreParameter) Class.forName(VECS_LOAD_PARAMETER_CLASSNAME)
                  .getConstructor(String.class)
                  .newInstance(storeName);

         keyStore.load(loadParam);

         return keyStore;
      } catch (KeyStoreException e) {
         // Rethrown unchanged so the generic catch below does not wrap it and skip the fallback.
         throw e;
      } catch (ClassNotFoundException e) {
         throw new KeyStoreException(String.format(
               "VECS LoadStoreParameter type %s not available on java.ext classpath.",
               VECS_LOAD_PARAMETER_CLASSNAME), e);
      } catch (Exception e) {
         // Reflection and load failures are wrapped here. This exception is not a
         // KeyStoreException, so there is no file fallback.
         throw new ConfigurationInitializationException(
               String.format("Failed to load system-wide VECS key store %s: %s",
                     storeName, e.getMessage()), e);
      }
   }

   /** Loads and unlocks a file-based keystore. */
   private static KeyStore loadFileBasedKeyStore(File keyStoreFile, char[] keyStorePassword) {
      // The stream is closed in finally on success and failure alike; any load failure is logged
      // and wrapped.
      InputStream keyStoreSrc = null;
      KeyStore keyStore;
      try {
         keyStoreSrc = new FileInputStream(keyStoreFile);
         keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
         keyStore.load(keyStoreSrc, keyStorePassword);
      } catch (Exception e) {
         final String msg = String.format("Failed to load the keystore file %s : %s ",
               keyStoreFile.getAbsolutePath(), e.getMessage());
         logger.error(msg, e);
         throw new ConfigurationInitializationException(msg, e);
      } finally {
         closeQuietly(keyStoreSrc);
      }
      return keyStore;
   }

   /**
    * Opens service private key and its associated X.509 certificate.
    */
   private static KeyStore.PrivateKeyEntry loadSolutionKey(KeyStore keyStore,
         String keyAlias, char[] keyPassword)
   {
      try {
         // The key is unlocked with the store's password, which is an empty array for VECS. An
         // entry that is not a PrivateKeyEntry ends in the ClassCastException handler.
         KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias,
               new KeyStore.PasswordProtection(keyPassword));

         if (!(entry.getCertificate() instanceof X509Certificate)) {
            throw new ConfigurationInitializationException(String.format(
               "Invalid certificate type for entry `%s' (expected: X.509, got: %s)",
               keyAlias, entry.getCertificate().getClass().getSimpleName()));
         }

         return entry;
      } catch (GeneralSecurityException e) {
         final String msg = String.format("Error loading entry `%s' "
               + "from DS key store: %s", keyAlias, e.getMessage());
         throw new ConfigurationInitializationException(msg, e);
      } catch (ClassCastException e) {
         throw new ConfigurationInitializationException(String.format(
               "Invalid entry type for `%s' (expected: PrivateKeyEntry)", keyAlias));
      }
   }

   /**
    * Gets the location of the Lookup Service.
    *
    * Invokes the local AFD endpoint to get the LS locator URI.
    *
    * @param config ConfigProperties instance to use as
    *      fallback if the AFD is unavailable.
    */
   private static URI findLookupService(ConfigProperties config) {
      // Only AFD client initialization errors fall back to the config file; a malformed URI from
      // AFD is fatal. If lookupService is unset, the placeholder gives the relative URI
      // "invalid-config/ds.properties" instead of failing here. A malformed configured value makes
      // URI.create throw IllegalArgumentException.
      try {
         final VmAfClient afClient = new VmAfClient("localhost");
         return new URI(afClient.getLSLocation());
      } catch (URISyntaxException e) {
         throw new ConfigurationInitializationException(String.format(
               "The Lookup Service location `%s' returned by AFD is not a valid URI: %s",
               e.getInput(), e.getMessage()), e);
      } catch (ExceptionInInitializerError | NoClassDefFoundError | IllegalStateException e) {
         logger.error("AFD client failed to initialize: {} ({}). {}",
               e.getClass().getName(), e.getMessage(), MESSAGE_DEV_MODE);
         logger.debug("", e);

         // fallback to config properties: get lookup service location
         return URI.create(config.getProperty(PROP_LOOKUP_SERVICE,
               "invalid-" + CONFIG_FILE_REL_PATH));
      }
   }

   /**
    * Reads DS configuration properties from the designated configuration file.
    * If the designated file does not exist or does not have a particular
    * property, the method uses default value
    * @param cfgFile the DS configuration file to be read
    * @return the Properties of the given config file merged with default properties
    */
   private static Properties loadDsConfigProperties(File cfgFile) {
      // Defaults are loaded first and the file is read over them, so values in the file win. A
      // missing file means defaults only; other I/O errors are fatal.
      final Properties configProps = getDefaultConfigProperties();

      if (cfgFile == null) {
         return configProps;
      }

      try {
         final Reader cfgStream = new InputStreamReader(new FileInputStream(cfgFile),
               StandardCharsets.UTF_8);

         try {
            configProps.load(cfgStream);
         } finally {
            closeQuietly(cfgStream);
         }
      } catch (FileNotFoundException e) {
         logger.debug("Config file {} not found. Contuniuing with default configuration.",
               cfgFile.getAbsolutePath());
      } catch (IOException e) {
         throw new ConfigurationInitializationException(
               String.format(
                     "Unexpected I/O error while reading configuration file %s : %s",
                     cfgFile.getAbsolutePath(), e.getMessage()), e);
      }

      return configProps;
   }

   /**
    * solutionUser.name is the only property with a built-in default.
    */
   private static Properties getDefaultConfigProperties() {
      final Properties defaults = new Properties();
      defaults.put(PROP_SOLUTION_NAME, DEFAULT_SOLUTION_NAME);
      return defaults;
   }

   /**
    * Finds the configuration file based on the environment.
    * In production, use a well-known environment variable (see {@link #ENV_PRODUCTION_CFG_ROOT}).
    * If this environment variable is undefined, it defaults to a predefined location designated
    * for development mode (see {@link #DEVMODE_CFG_ROOT}).
    * @return the configuration file path or null if none is found
    */
   private static File findConfigFile() {
      // A set, non-empty VMWARE_CFG_DIR wins. For example, "/opt/cfg" gives
      // /opt/cfg/vsphere-client/config/ds.properties. Without it, Linux falls back to
      // /etc/vmware/vsphere-client/config/ds.properties. The file may not exist; that is handled
      // when it is loaded.
      File cfgDir = null;

      final String cfgRoot = System.getenv(ENV_PRODUCTION_CFG_ROOT);
      if (!StringUtils.isEmpty(cfgRoot)) {
         final String subDir = PRODUCTION_CFG_SUBDIR;
         cfgDir = new File(cfgRoot, subDir);
      } else {
         logger.error("Required environment variable {} is undefined or empty. {}",
               ENV_PRODUCTION_CFG_ROOT, MESSAGE_DEV_MODE);

         if (!StringUtils.isEmpty(DEVMODE_CFG_ROOT)) {
            final String subDir = DEVMODE_CFG_SUBDIR;
            cfgDir = new File(DEVMODE_CFG_ROOT, subDir);
         }
      }

      return cfgDir != null ? new File(cfgDir, CONFIG_FILE_REL_PATH) : null;
   }

   /**
    * Null is allowed; close errors are dropped so they cannot hide the exception that caused the
    * close.
    */
   private static void closeQuietly(final Closeable stream) {
      if (stream == null) {
         return;
      }
      try {
         stream.close();
      } catch (IOException ignored) {
         // silent close
      }
   }

   /**
    * Resolves and reads the config file once, when constructed.
    */
   private static final class ConfigProperties {

      private final File _configFile;
      private final Properties _configProperties;

      public ConfigProperties() {
         _configFile = findConfigFile();
         _configProperties = loadDsConfigProperties(_configFile);
      }

      /**
       * Gets a property with no default value
       * @param key
       * @return the property value
       * @throws ConfigurationInitializationException if the property has no value.
       *    There are two possible causes for the exception:
       *    <ul>
       *    <li>The configuration file has been read but the requirement property is
       *    not defined</li>
       *    <li>The configuration file is missing and the requested property has no
       *    default value</li>
       *    </ul>
       *    Refer to the exception message for details.
       */
      private String getProperty(String key) {
         String value = _configProperties.getProperty(key);

         if (value == null) {
            String msg;
            if (_configFile != null) {
               msg = String.format(
                     "Required configuration property `%s' "
                     + "not found in config file `%s'",
                     key,
                     _configFile.getAbsolutePath());
            } else {
               msg = String.format(
                     "No default value is available for config property `%s' "
                     + "and no config file is present.",
                     key);
            }

            throw new ConfigurationInitializationException(msg);
         }

         // ignore surrounding whitespace
         return value.trim();
      }

      /**
       * Only non-null values are trimmed; a blank value becomes "" rather than the default.
       */
      private String getProperty(String key, String dflt) {
         String value = _configProperties.getProperty(key);
         return value == null ? dflt : value.trim();
      }
   }

   /**
    * Simple holder object used for storing a password-protected keystore and
    * the password to it.
    */
   private static final class KeyStoreInfo {
      /**
       * For VECS stores keyPassword is an empty array; for file stores it is the configured store
       * password.
       */
      public final KeyStore keyStore;
      public final char[] keyPassword;

      public KeyStoreInfo(KeyStore keyStore, char[] keyPassword) {
         this.keyStore = keyStore;
         this.keyPassword = keyPassword;
      }
   }
}
