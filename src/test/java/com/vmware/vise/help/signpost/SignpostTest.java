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

/** Signposts of deployed plugin packages: text by locale and help topic; undeploy takes them away. */
class SignpostTest {

   @Test
   void deployedPackageGivesSignpostTextAndTopicUntilUndeployed() throws Exception {
      Path plugins = Files.createTempDirectory("plugins");
      Path dir = Files.createDirectories(plugins.resolve("sample-plugin/help/signpost/en"));
      Files.writeString(dir.resolve("signposts.xml"), "<root><signposts lang=\"en\" componentName=\"sample\""
            + " componentVersion=\"1.0\"><signpost id=\"tip\" moreinfo=\"help.tip\">Use <b>this</b></signpost>"
            + "<signpost id=\"plain\">Plain</signpost></signposts></root>");
      ServiceRegistry registry = new ServiceRegistry();
      WebClientServer.deployPluginPackages(registry, plugins.toString());
      SignpostService service = (SignpostService) registry.getService(SignpostService.class.getName());

      SignpostData[] data = service.getSignpostDataArray(new String[] {"sample.tip.1.0", "sample.plain.1.0"}, "en_US");
      assertEquals("Use <b>this</b>", data[0].displayText);
      assertEquals("help.tip", data[0].helpContextId);
      assertEquals("Plain", data[1].displayText);
      assertNull(data[1].helpContextId);

      ExtensionListener listener = (ExtensionListener) registry.getService(ExtensionListener.class.getName());
      listener.handleEvent(new PluginPackageEvent("pluginPackageUndeployed",
            new PluginPackageInfo[] {new PluginPackageInfo(plugins.resolve("sample-plugin").toFile())}));
      SignpostData gone = service.getSignpostData("sample.tip.1.0", "en_US");
      assertEquals("sample.tip.1.0", gone.displayText);
      assertNull(gone.helpContextId);
   }
}
