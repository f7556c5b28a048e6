/*
 * Holds the validators for the network config as a static two-level map from file path to config
 * key to a lambda, built on the first request. The DNS key of resolved.conf is checked as any IP,
 * and three firewall address keys are checked as IPv4. Each check splits the value on whitespace
 * and adds one notification list for each address the ValidationUtils check rejects.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 *Storing and fetching each config validation logic
 */
class ConfigValidationLogicNetwork {
    private static final String RESOLVD = "/etc/systemd/resolved.conf";
    private static final String FIREWALL_CONF = "/etc/vmware/appliance/firewall.conf";
    private static final String DNS_IP = "DNS";
    private static final String FIREWALL_INBOUND_ADDR_1 = "First IP Address";
    private static final String FIREWALL_INBOUND_ADDR_2 = "Second IP Address";
    private static final String FIREWALL_INBOUND_ADDR_3 = "Third IP Address";
    public static Log _logger = LogFactory.getLog(ConfigValidationLogicNetwork.class);
    /**
     * Empty until the first getConfigValidator call fills it.
     */
    private static Map<String, Map<String, ConfigValidatorNetwork>> _configValidatorMap = new HashMap<>();
    private static void fillConfigValidator() {
        // Each file gets its own inner map of key to validator.
        Map<String, ConfigValidatorNetwork> validatorMap = new HashMap<>();

        /* DNS option */
        validatorMap.put(DNS_IP, (configValue) -> validateIP(
                RESOLVD, DNS_IP, configValue));

        _configValidatorMap.put(RESOLVD, validatorMap);

        /* Network firewall option. Three IP address keys are validated */
        validatorMap = new HashMap<>();
        validatorMap.put(FIREWALL_INBOUND_ADDR_1, (configValue) -> validateIPv4(
                FIREWALL_CONF, FIREWALL_INBOUND_ADDR_1, configValue));

        validatorMap.put(FIREWALL_INBOUND_ADDR_2, (configValue) -> validateIPv4(
                FIREWALL_CONF, FIREWALL_INBOUND_ADDR_2, configValue));

        validatorMap.put(FIREWALL_INBOUND_ADDR_3, (configValue) -> validateIPv4(
                FIREWALL_CONF, FIREWALL_INBOUND_ADDR_3, configValue));
        _configValidatorMap.put(FIREWALL_CONF, validatorMap);
    }

    /*
     * validating ipv4 by calling ValidationUtils.java
     */
    private static List<Notification> validateIPv4(String file, String key, Object configValue) {
        List<Notification> notificationsList = new ArrayList<>();
        // A null value returns an empty list, so it raises no notification.
        if (configValue == null) {
            _logger.error(String.format("IPv4 is null while validating" +
                    "ipv4 %s of key %s and file %s, So skip validation ", configValue, key, file));
            return notificationsList;
        }
        _logger.info(String.format("Start validating ipv4 %s of key %s and " +
                "file %s", configValue, key, file));
        // A value that is not a String throws here; in ApplianceNetworkPlugin that reaches the
        // catch in validateProfile and marks the profile INVALID.
        String ipv4 = (String) configValue;
        if (ipv4 != null) {
            // Runs of whitespace separate the addresses, so "a  b" gives two tokens; a leading
            // space gives an empty first token, which is checked as well.
            List<String> ips = Arrays.asList(ipv4.split("\\s+"));
            ips.forEach((ip) -> {
                if (!ValidationUtils.isValidIPv4(ip)) {
                    List<Notification> notificationList = NotificationUtil.createNotificationList(
                            "infraprofile.validate.InvalidIPv4",
                            String.format("%s IPv4 value %s is out of address class range" +
                                    " in file %s",ip,key,file),
                            "Please keep the IPv4 value within the address class.");
                    notificationsList.addAll(notificationList);
                }
            });
        }
        return notificationsList;
    }

    /**
     * Like validateIPv4, but uses the broader isValidIP check, for the DNS entry.
     */
    private static List<Notification> validateIP(String file, String key, Object configValue) {
        List<Notification> notificationsList = new ArrayList<>();
        if (configValue == null) {
            _logger.error(String.format("IP is null while validating" +
                    "ip %s of key %s and file %s, So skip validation ",
                    configValue, key, file));
            return notificationsList;
        }

        _logger.info(String.format("Start validating ip %s of key %s and " +
                "file %s", configValue, key, file));
        String ip = (String) configValue;
        if (ip != null) {
            // The same splitting as validateIPv4, so several DNS servers may share one value.
            List<String> ips = Arrays.asList(ip.split("\\s+"));
            ips.forEach((eachIp) -> {
                if (!ValidationUtils.isValidIP(eachIp)) {
                    List<Notification> notificationList = NotificationUtil.createNotificationList(
                            "infraprofile.validate.InvalidIP",
                            String.format("%s IP value %s is out of address class range" +
                                    " in file %s",eachIp,key,file),
                            "Please keep the IP value within the address class.");
                    notificationsList.addAll(notificationList);
                }
            });
        }
        return notificationsList;
    }

    public static Map<String, Map<String, ConfigValidatorNetwork>> getConfigValidator() {
        // Filling always adds two files, so the map is built on the first call and later calls
        // return it unchanged.
        if (MapUtils.isEmpty(_configValidatorMap)) {
            fillConfigValidator();
        }
        return _configValidatorMap;
    }
}
