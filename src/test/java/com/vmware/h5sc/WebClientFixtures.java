package com.vmware.h5sc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

   /** The phone-home batches in the outbox folder, by file name; none when there is no folder. */
   public static List<JsonNode> sent(Path folder) throws Exception {
      List<JsonNode> batches = new ArrayList<>();
      if (Files.isDirectory(folder)) {
         try (Stream<Path> files = Files.list(folder)) {
            for (Path f : files.sorted().collect(Collectors.toList())) {
               batches.add(new ObjectMapper().readTree(f.toFile()));
            }
         }
      }
      return batches;
   }
}
