/*
 * Declares a locale managed object with read-only defaultLocale and supportedLocales properties,
 * plus SetLocale and GetLocale operations. Each member comes as a pair: a Future-taking
 * asynchronous form that carries the version and privilege annotations, and a blocking form that
 * shares its property or wire name.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.lookup.version.version1;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.fullyQualifiedVmodlName;
import com.vmware.vim.binding.vmodl.managed;
import com.vmware.vim.binding.vmodl.map;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.privilege;
import com.vmware.vim.binding.vmodl.readonly;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.Future;

@managed
@fullyQualifiedVmodlName(value = "lookup.L10n")
@versionClass(version1.class)
@wsdlName("LookupL10n")
public interface L10n extends ManagedObject {

   @readonly
   @name(value = "defaultLocale")
   @privilege(value = "System.Anonymous")
   @versionClass(version1.class)
   public void getDefaultLocale(Future<String> done);

   /**
    * Blocking counterpart of the getter above; the two are linked by the property name
    * defaultLocale, not by a wsdlName.
    */
   @name(value = "defaultLocale")
   public String getDefaultLocale();

   @readonly
   @name(value = "supportedLocales")
   @privilege(value = "System.Anonymous")
   @versionClass(version1.class)
   @map
   public void getSupportedLocales(Future<String[]> done);

   @name(value = "supportedLocales")
   public String[] getSupportedLocales();

   /**
    * Only this operation requires LookupService.Administrator; reading either property or calling
    * GetLocale needs only System.Anonymous.
    */
   @versionClass(version1.class)
   @wsdlName(value = "SetLocale")
   @privilege(value = "LookupService.Administrator")
   public void setLocale(@name(value = "locale")    @versionClass(version1.class) java.lang.String locale, Future<String> done);

   @wsdlName(value = "SetLocale")
   public String setLocale(java.lang.String locale);

   @versionClass(version1.class)
   @wsdlName(value = "GetLocale")
   @privilege(value = "System.Anonymous")
   public void getLocale(Future<String> done);

   @wsdlName(value = "GetLocale")
   public String getLocale();

}
