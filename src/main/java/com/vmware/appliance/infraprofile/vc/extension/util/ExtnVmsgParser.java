/*
 * Loads localized key-value resources from a locale folder into Extension.ResourceInfo records.
 * load treats each subfolder as a locale and keeps only the files IsResourceFile accepts. It hands
 * each of those files to parse, which turns the non-comment lines into KeyValue pairs. Each file
 * that yields pairs becomes one record carrying its locale, module base name and data, and no
 * state is kept between calls.
 */
package com.vmware.appliance.infraprofile.vc.extension.util;

import com.vmware.vim.binding.impl.vim.ExtensionImpl;
import com.vmware.vim.binding.impl.vim.KeyValueImpl;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.KeyValue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExtnVmsgParser {
  private static Log _logger = LogFactory.getLog(ExtnVmsgParser.class);

  /**
   * Only an exact, case-sensitive 'vmsg' suffix and a base name from the fixed list pass:
   * 'event.vmsg' is accepted, while 'Event.vmsg' and 'event.txt' are not.
   */
  public static boolean IsResourceFile(String fileName) {
    String baseName = FilenameUtils.getBaseName(fileName);
    String suffix = FilenameUtils.getExtension(fileName);

    if (!suffix.equals("vmsg"))
      return false;
    List<String> wellKnownResourceTypes = Arrays.asList("task","event","alarm","fault","auth","default");
    boolean isMatched  = false;
    for(String resourceType: wellKnownResourceTypes ) {
      if(baseName.equals(resourceType)) {
        isMatched = true;
        break;
      }
    }
    return isMatched;
  }

  /**
   * Expects the layout localeDir/<locale>/<module>.vmsg; a missing or non-directory root gives an
   * empty list, and plain files directly in the root are skipped.
   */
  public static List<Extension.ResourceInfo> load(String localeDir) {

    List<Extension.ResourceInfo> result = new ArrayList<Extension.ResourceInfo>();

    if (!Files.isDirectory(Paths.get(localeDir))) {
      _logger.warn("Locale folder not found, no resource files will be loaded." + localeDir);
      return result;
    }
    _logger.info("Loading resource files from locale folder " + localeDir);
    File localeFolder = new File(localeDir);
    File[] children = localeFolder.listFiles();
    for (File child: children) {
      if (child.isDirectory()) {
        String localeName = child.getName();
        _logger.info("Processing (locale) sub folder:" + localeName);
        File[] resources = child.listFiles();
        for (File resource: resources) {
          String moduleFile = resource.getName();
          String moduleName = FilenameUtils.getBaseName(moduleFile);
          if (IsResourceFile(moduleFile) == false){
            _logger.warn(moduleFile + " is not a recognized resource file, ignored.");
            continue;
          }

          _logger.info("Loading resource file for module: " + moduleName);
          // An IllegalArgumentException thrown by parse for a malformed line is not caught here,
          // so it ends the whole load.
          List<KeyValue> keyValues = ExtnVmsgParser.parse(resource);
          // A file with no pairs, such as one holding only comments, adds no record.
          if (keyValues != null && !keyValues.isEmpty()) {
            Extension.ResourceInfo info = new ExtensionImpl.ResourceInfoImpl();
            info.setLocale(localeName);
            info.setModule(moduleName);
            info.setData(keyValues.toArray(new KeyValue[0]));
            _logger.info("Finished loading " + localeName + ": " + moduleName + " resource, number of records: "+keyValues.size());
            result.add(info);
          } else {
            // unexpected: a resource file without key-values.
            _logger.warn("No resource key-values found in {}, skipped." + moduleFile);
          }
        }
      } else {
        _logger.warn("Not a (locale) sub folder: ignored." + child.getName());
      }
    }
    return result;
  }

  public static List<KeyValue> parse(File resourceFile) {
    List<KeyValue> result = new ArrayList<KeyValue>();

    try (Stream<String> lines = Files.lines(resourceFile.toPath())) {
      // The reluctant first group splits at the first '=', so 'a = b=c' gives key 'a' and value
      // 'b=c'.
      Pattern kvPattern = Pattern.compile("(.*?)=(.*)");
      result =
          lines
              .filter(
                  line -> {
                    // Only a '#' in the first column marks a comment; an indented '#' line is
                    // treated as data.
                    if (line.startsWith("#")) {  //skip comments;
                      return false;
                    }
                    if (line.contains("sIgNaTuRe")) { //skip signature line
                      return false;
                    }
                    if (line.trim().isEmpty()) {    //skip empty line
                      return false;
                    }
                    return true;
                  })
              .map(line -> {
                    Matcher kvMatcher = kvPattern.matcher(line);
                    // The pattern always has two groups, so only a line without '=' fails here.
                    if (!kvMatcher.matches() || kvMatcher.groupCount() != 2) {
                      _logger.error("Line " + line + "cannot be matched to key and value, invalid data."); // force it to break
                      throw new IllegalArgumentException("Invalid resource line data: " + line);
                    }
                    String key = kvMatcher.group(1).trim();
                    // After trimming, one leading and one trailing double quote are removed: ' "x
                    // y" ' becomes 'x y'.
                    String value = kvMatcher.group(2).trim().replaceAll("^\"|\"$", "");
                    KeyValue kv = new KeyValueImpl();
                    kv.setKey(key);
                    kv.setValue(value);
                    return kv;
                  })
              .collect(Collectors.toList());
    } catch (IOException e) {
      // An IOException from opening the file is logged, and the initial empty list is returned.
      _logger.error("Failure encountered while parsing " + resourceFile.getName(), e);
    }
    return result;
  }
}
