// Stand-in for the web client framework's plugin package deployment. A plugin package is a folder;
// the jars in it are its bundles, described by their manifests. Deploying packages: the packages
// that each package's bundles export (Export-Package) go to the registered
// ClassDeserializationValidatorHelpers; one OSGi usage check, that each package a bundle imports
// (Import-Package, unless optional) is exported by a deployed bundle or served by the server's own
// class path, tells the registered OsgiUsageValidationListeners of the packages that fail it; then
// the registered ExtensionListeners are told of the deployed packages. The bundles' classes are
// loaded by the class loader that deploy returns.
package com.vmware.vise.extensionfw;

import com.vmware.vise.util.serialization.ClassDeserializationValidatorHelper;
import com.vmware.vise.util.service.ServiceRegistry;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class PluginPackageDeployer {
   /** The name of the check that the warnings report. */
   public static final String IMPORT_PACKAGE_CHECK = "importPackage";

   private final ServiceRegistry _registry;

   public PluginPackageDeployer(ServiceRegistry registry) {
      _registry = registry;
   }

   /** Deploys the plugin packages (folders); returns the class loader of their bundles. */
   public ClassLoader deploy(File[] packages) {
      Map<File, Map<String, Attributes>> bundles = new LinkedHashMap<>();
      Map<File, Set<String>> exports = new LinkedHashMap<>();
      List<URL> jars = new ArrayList<>();
      Set<String> exported = new HashSet<>();
      for (File pkg : packages) {
         Map<String, Attributes> manifests = new TreeMap<>();
         File[] files = pkg.listFiles((dir, name) -> name.endsWith(".jar"));
         for (File jar : files == null ? new File[0] : files) {
            try (JarFile file = new JarFile(jar)) {
               Attributes main = file.getManifest() == null ? new Attributes() : file.getManifest().getMainAttributes();
               String name = main.getValue("Bundle-SymbolicName");
               manifests.put(name == null ? jar.getName() : name.split(";")[0].trim(), main);
               jars.add(jar.toURI().toURL());
            } catch (IOException e) {
               throw new UncheckedIOException("Cannot read the bundle " + jar, e);
            }
         }
         bundles.put(pkg, manifests);
         exports.put(pkg, new HashSet<>());
         manifests.values().forEach(m -> exports.get(pkg).addAll(packages(m.getValue("Export-Package"), false)));
         exported.addAll(exports.get(pkg));
      }
      for (Map.Entry<File, Map<String, Attributes>> pkg : bundles.entrySet()) {
         for (ClassDeserializationValidatorHelper helper : _registry.<ClassDeserializationValidatorHelper>getServices(
               ClassDeserializationValidatorHelper.class.getName())) {
            helper.addAllowClassPatterns(exports.get(pkg.getKey()));
         }
         pkg.getValue().forEach((bundle, manifest) -> {
            List<String> missing = new ArrayList<>(packages(manifest.getValue("Import-Package"), true));
            missing.removeIf(p -> exported.contains(p) || isServerPackage(p));
            if (!missing.isEmpty()) {
               OsgiWarningInfo warning = new OsgiWarningInfo(pkg.getKey().getName(), IMPORT_PACKAGE_CHECK, "bundle",
                     bundle, "package", missing);
               for (OsgiUsageValidationListener listener : _registry.<OsgiUsageValidationListener>getServices(
                     OsgiUsageValidationListener.class.getName())) {
                  listener.validationCheckFailed(warning);
               }
            }
         });
      }
      PluginPackageEvent event = new PluginPackageEvent("pluginPackageDeployed",
            bundles.keySet().stream().map(PluginPackageInfo::new).toArray(PluginPackageInfo[]::new));
      for (ExtensionListener listener : _registry.<ExtensionListener>getServices(ExtensionListener.class.getName())) {
         listener.handleEvent(event);
      }
      return new URLClassLoader(jars.toArray(new URL[0]), PluginPackageDeployer.class.getClassLoader());
   }

   /** The packages of a manifest header (clauses "p1;p2;attribute=value;directive:=value"). */
   private static List<String> packages(String header, boolean skipOptional) {
      List<String> names = new ArrayList<>();
      // Commas inside quoted values (version ranges) separate no clauses.
      for (String clause : header == null ? new String[0] : header.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
         if (skipOptional && clause.replace("\"", "").replace(" ", "").contains("resolution:=optional")) {
            continue;
         }
         for (String part : clause.split(";")) {
            if (part.contains("=")) {
               break;
            }
            names.add(part.trim());
         }
      }
      return names;
   }

   /** Whether the server serves the package: a module of the runtime or its class path has it. */
   private static boolean isServerPackage(String pkg) {
      return ModuleLayer.boot().modules().stream().anyMatch(m -> m.getPackages().contains(pkg))
            || PluginPackageDeployer.class.getClassLoader().getResource(pkg.replace('.', '/') + "/") != null;
   }
}
