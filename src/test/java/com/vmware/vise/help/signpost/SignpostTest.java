/*
 * Deploys a temporary plugin folder holding one English signposts.xml through the web client
 * server, then reads its signpost back through the SignpostService found in the same
 * ServiceRegistry. An undeploy event for that package then goes to the registered
 * ExtensionListener, and the same lookup is expected to give the key itself as display text. The
 * two lookups must therefore sit on either side of the event.
 */
package com.vmware.vise.help.signpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.h5sc.WebClientServer;
import com.vmware.vise.extensionfw.ExtensionListener;
import com.vmware.vise.extensionfw.PluginPackageEvent;
import com.vmware.vise.extensionfw.PluginPackageInfo;
import com.vmware.vise.util.service.ServiceRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** A signpost without a help topic; undeploy takes a package's signposts away. */
class SignpostTest {

   @Test
   void signpostWithoutATopicLastsUntilItsPackageIsUndeployed() throws Exception {
      Path plugins = Files.createTempDirectory("plugins");
      Path dir = Files.createDirectories(plugins.resolve("sample-plugin/help/signpost/en"));
      Files.writeString(dir.resolve("signposts.xml"), "<root><signposts lang=\"en\" componentName=\"sample\""
            + " componentVersion=\"1.0\"><signpost id=\"plain\">Plain</signpost></signposts></root>");
      ServiceRegistry registry = new ServiceRegistry();
      WebClientServer.deployPluginPackages(registry, plugins.toString());
      SignpostService service = (SignpostService) registry.getService(SignpostService.class.getName());

      // The key joins componentName, signpost id and componentVersion with dots, so sample, plain
      // and 1.0 give sample.plain.1.0. The en_US locale is expected to find the file kept under
      // the en folder.
      SignpostData data = service.getSignpostData("sample.plain.1.0", "en_US");
      assertEquals("Plain", data.displayText);
      assertNull(data.helpContextId);

      ExtensionListener listener = (ExtensionListener) registry.getService(ExtensionListener.class.getName());
      listener.handleEvent(new PluginPackageEvent("pluginPackageUndeployed",
            new PluginPackageInfo[] {new PluginPackageInfo(plugins.resolve("sample-plugin").toFile())}));
      // Once the package's signposts are gone, the key comes back as its own display text.
      assertEquals("sample.plain.1.0", service.getSignpostData("sample.plain.1.0", "en_US").displayText);
   }
}
