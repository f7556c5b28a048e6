/*
 * Validates inputs and reads service state for the appliance. It covers file existence and whether
 * a file parses in one of several config formats, port ranges, and email, IP and URL strings
 * checked with Apache Commons Validator. It also lists running services taken from the output of
 * external commands. Every method is static and shares only the logger. The format check calls the
 * existence check first. Both service methods run a command through MiscUtils.executeCmd and split
 * its output into lines before picking out names.
 */
package com.vmware.appliance.infraprofile.util;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.configuration2.INIConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.UrlValidator;
import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.xml.sax.SAXException;
import org.yaml.snakeyaml.Yaml;

public class ValidationUtils {
    /**
     * Shared by every method here for error and info messages.
     */
    public static Log _logger = LogFactory.getLog(ValidationUtils.class);

    /**
     * A directory counts as not existing.
     */
    public static boolean isFileExists(String filename) {
        // A null filename makes the File constructor throw NullPointerException, which this method
        // does not catch.
        File f = new File(filename);
        // exists() alone is true for a directory, so the isDirectory() test is what makes a
        // directory count as missing.
        if(f.exists() && !f.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * Checks only that the file parses in the given format, not its contents. Any type not listed
     * returns true once the file exists.
     */
    public static boolean isValidFileFormat(String filename, com.vmware.appliance.infraprofile.commons.Constants.CONFIG_TYPE fileType) {
        // A missing path or a directory returns false before any parser is built.
        if (!isFileExists(filename)) {
            return false;
        }
        try {
            // A null fileType throws NullPointerException here, which the final Exception handler
            // turns into false.
            switch (fileType) {
                case JSON:
                    try (FileReader reader = new FileReader(filename)) {
                        // The parsed tree is thrown away; only whether parsing throws matters,
                        // with malformed JSON raising JsonSyntaxException.
                        new JsonParser().parse(reader);
                    }
                    break;
                case XML:
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities or DTDs
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Malformed XML raises SAXException. If the factory rejects one of the
                    // features set above, setFeature throws ParserConfigurationException, so the
                    // method also returns false.
                    db.parse(new File(filename));
                    break;
                case PROPERTIES:
                    try (InputStream input = new FileInputStream(filename)) {
                        Properties prop = new Properties();
                        // load a properties file
                        prop.load(input);
                    }
                    break;
                case YAML:
                    Yaml yaml = new Yaml();
                    try (InputStream ios = new FileInputStream(new File(filename))) {
                        // SnakeYAML reports bad YAML with runtime exceptions, so those failures
                        // reach the last catch rather than a format-specific one.
                        yaml.load(ios);
                    }
                    break;
                case INI:
                    INIConfiguration iniObj = new INIConfiguration();
                    try (FileReader iniReader = new FileReader(filename)) {
                        iniObj.read(iniReader);
                    }
                    break;
                default:
                    break;
            }
            // Reached when a listed format parsed, and for any type that falls to default.
            return true;
        } catch (JsonSyntaxException e) {
            _logger.error("Json Sysntax validation failed for " + filename + " with: " + e);
            return false;
        } catch (SAXException | ParserConfigurationException e) {
            _logger.error("Xml Sysntax validation failed for " + filename + " with: " + e);
            return false;
        } catch (ConfigurationException e) {
            _logger.error("Ini Sysntax validation failed for " + filename + " with: " + e);
            return false;
        } catch (IOException e) {
            _logger.error("Parsing failed for " + filename + " with: " + e);
            return false;
        } catch (Exception e) {
            _logger.error("Uknown Exception while parsing: " + filename + " with: " + e);
            return false;
        }
    }

    public static boolean isInPortRange(int portValue) {
        // Both ends are inclusive, so 0 is accepted.
        if ((portValue >= 0) && (portValue <= 65535)) {
            return true;
        }
        return false;
    }

    public static boolean isValidEmailId(String emailid) {
        // false disallows local addresses, so an address like user@localhost is rejected.
        EmailValidator eValidator = EmailValidator.getInstance(false);
        return eValidator.isValid(emailid);
    }


    public static boolean isValidIPv4(String ip) {
        InetAddressValidator ipv4Validator = new InetAddressValidator();
        return ipv4Validator.isValidInet4Address(ip);
    }

    public static boolean isValidIPv6(String ip) {
        InetAddressValidator ipv6Validator = new InetAddressValidator();
        return ipv6Validator.isValidInet6Address(ip);
    }

    public static boolean isValidIP(String ip) {
        InetAddressValidator ipValidator = new InetAddressValidator();
        // Accepts either an IPv4 or an IPv6 address.
        return ipValidator.isValid(ip);
    }


    public static boolean isValidURL(String url) {
        // Only these schemes pass. Others, such as file, are rejected.
        String[] schemes = {"http","https","ftp"};
        UrlValidator urlValidator = new UrlValidator(schemes);
        return urlValidator.isValid(url);
    }


    /**
     * Expects a line that is exactly "Running:", followed by one line of space-separated names.
     * For example, "Running:\n a b" gives ["a", "b"].
     */
    public static String[] runningVCServices() {
        String[] cmd = {"service-control", "--status", "--all"};
        // A null result is treated as a failed command and yields an empty array rather than an
        // exception.
        String cmdResult = MiscUtils.executeCmd(cmd);
        if (cmdResult == null) {
            _logger.error("Failed to get VC services status");
            return new String[0];
        }
        String[] cmdList = cmdResult.split("\\r?\\n");

        List<String> myStringList = Arrays.asList(cmdList);

        // indexOf uses exact equality, so a "Running:" line with surrounding spaces is not found.
        int runningIndex = myStringList.indexOf("Running:");
        // The second test covers "Running:" being the last line, where there is no list to read.
        if (runningIndex < 0 || runningIndex + 1 >= myStringList.size()) {
            _logger.error("No running VC services list found in status output");
            return new String[0];
        }
        // Splitting on a single space keeps empty strings between repeated spaces, so "a  b" gives
        // ["a", "", "b"], and an empty next line gives [""].
        String[] runningVCServ = myStringList.get(runningIndex+1).trim().split(" ");

        _logger.info("Running VC Services: " + Arrays.asList(runningVCServ).toString());
        return runningVCServ;
    }

    public static String[] runningSystemServices() {
        // Runs through bash because the pipe needs a shell.
        String[] cmd = {"/bin/bash", "-c", "systemctl | grep running"};
        String cmdResult = MiscUtils.executeCmd(cmd);
        String[] cmdList = cmdResult.split("\\r?\\n");

        for (int i = 0; i < cmdList.length; i++) {
            // Trimming first matters, because a line with leading spaces would otherwise split to
            // an empty first column.
            String[] columns = cmdList[i].trim().split("\\s+");
            // Keeps the first column of each line, so "foo.service loaded active running Foo"
            // becomes "foo.service".
            cmdList[i] = columns[0];
        }

        _logger.info("Running System Services: " + Arrays.asList(cmdList).toString());
        return cmdList;
    }

}
