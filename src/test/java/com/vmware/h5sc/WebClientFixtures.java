package com.vmware.h5sc;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Files of the web client tests. */
public final class WebClientFixtures {
   private WebClientFixtures() {
   }

   /**
    * Points vc.inventory at a new copy of the inventory of that resource, each text "from" of the
    * pairs given replaced by its "to"; answers the former setting.
    */
   public static String inventory(String resource, String... fromTo) throws Exception {
      String json = new String(WebClientFixtures.class.getResourceAsStream(resource).readAllBytes(), StandardCharsets.UTF_8);
      for (int i = 0; i < fromTo.length; i += 2) {
         json = json.replace(fromTo[i], fromTo[i + 1]);
      }
      Path file = Files.createTempFile("inventory", ".json");
      Files.writeString(file, json);
      return System.setProperty("vc.inventory", file.toString());
   }
}
