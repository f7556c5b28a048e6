// Stand-in for the appliance's certificate store (VECS) and its key store provider "VKS2".
package com.vmware.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * The "VKS2" key store type. A store named N is the PKCS#12 file N.p12 in the folder named by the
 * system property {@value #SETTING}, its password (for the store and its keys) the system property
 * {@value #PASSWORD}, empty when unset; the password a caller gives for a key is not used. A
 * program installs the provider once with {@link #install()}.
 */
public final class VecsProvider extends Provider {
   public static final String SETTING = "vecs.dir";
   public static final String PASSWORD = "vecs.password";
   private static final long serialVersionUID = 1L;

   public VecsProvider() {
      super("VECS", "1.0", "Key stores of the appliance's certificate store");
      put("KeyStore.VKS2", Store.class.getName());
   }

   public static synchronized void install() {
      if (Security.getProvider("VECS") == null) {
         Security.addProvider(new VecsProvider());
      }
   }

   /** A store of the folder, read through a PKCS#12 key store. */
   public static final class Store extends KeyStoreSpi {
      private KeyStore ks;

      private static char[] password() {
         return System.getProperty(PASSWORD, "").toCharArray();
      }

      @Override
      public void engineLoad(KeyStore.LoadStoreParameter param) throws IOException, NoSuchAlgorithmException, CertificateException {
         String dir = System.getProperty(SETTING);
         if (dir == null || !(param instanceof VecsLoadStoreParameter)) {
            throw new IOException("No store: set " + SETTING + " and name the store");
         }
         Path file = Paths.get(dir, ((VecsLoadStoreParameter) param).getStoreName() + ".p12");
         try (InputStream in = Files.newInputStream(file)) {
            engineLoad(in, password());
         }
      }

      @Override
      public void engineLoad(InputStream in, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
         try {
            ks = KeyStore.getInstance("PKCS12");
         } catch (KeyStoreException e) {
            throw new IOException(e);
         }
         ks.load(in, password);
      }

      @Override
      public void engineStore(OutputStream out, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
         try {
            ks.store(out, password);
         } catch (KeyStoreException e) {
            throw new IOException(e);
         }
      }

      private <T> T call(Op<T> op) {
         try {
            return op.run();
         } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
         }
      }

      private interface Op<T> {
         T run() throws GeneralSecurityException;
      }

      @Override
      public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
         try {
            return ks.getKey(alias, password());
         } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public Certificate[] engineGetCertificateChain(String alias) {
         return call(() -> ks.getCertificateChain(alias));
      }

      @Override
      public Certificate engineGetCertificate(String alias) {
         return call(() -> ks.getCertificate(alias));
      }

      @Override
      public Date engineGetCreationDate(String alias) {
         return call(() -> ks.getCreationDate(alias));
      }

      @Override
      public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
         ks.setKeyEntry(alias, key, password, chain);
      }

      @Override
      public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
         ks.setKeyEntry(alias, key, chain);
      }

      @Override
      public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
         ks.setCertificateEntry(alias, cert);
      }

      @Override
      public void engineDeleteEntry(String alias) throws KeyStoreException {
         ks.deleteEntry(alias);
      }

      @Override
      public Enumeration<String> engineAliases() {
         return call(ks::aliases);
      }

      @Override
      public boolean engineContainsAlias(String alias) {
         return call(() -> ks.containsAlias(alias));
      }

      @Override
      public int engineSize() {
         return call(ks::size);
      }

      @Override
      public boolean engineIsKeyEntry(String alias) {
         return call(() -> ks.isKeyEntry(alias));
      }

      @Override
      public boolean engineIsCertificateEntry(String alias) {
         return call(() -> ks.isCertificateEntry(alias));
      }

      @Override
      public String engineGetCertificateAlias(Certificate cert) {
         return call(() -> ks.getCertificateAlias(cert));
      }
   }
}
