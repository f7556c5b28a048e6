/*
 * Builds, on first use, a static table from file path to config key to ConfigValidator, which
 * covers two dcui ports, the syslog and sendmail ports and the root e-mail.
 * ApplianceManagementPlugin looks validators up through getConfigValidator. Each lambda passes its
 * own file and key to validatePort or validateEmail so that messages name them. Results are null
 * for a null value, an empty list when valid, or a notification list.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ConfigValidationLogic {

	/**
	 * These paths must equal the top-level keys of the profile config, or their validators are
	 * never found.
	 */
	private  static final String DUCI  = "/etc/vmware/appliance/dcui.cfg";
	private  static final String SYSLOG = "/etc/vmware-syslog/syslog.conf";
	private  static final String SENDMAIL = "/etc/mail/sendmail.cf";
	private  static final String LOCAL_ACCOUNTS = "/etc/renvabex/appliance/localaccounts.conf";
	
	private static final String CONNECTION_PORT = "CONNECTION_PORT";
	private static final String VAMI_PORT = "VAMI_PORT";
	private static final String ROOT_EMAIL = "Email Address used by Root for Password Reminder.";
	private static final String SYSLOG_PORT = "Port [0]";
	private static final String SENDMAIL_RELAY_PORT = "SMTP Port";
	
	public static Log _logger;
	/**
	 * Stays empty until the first getConfigValidator call fills it.
	 */
	private static Map<String,Map<String,ConfigValidator>> _configValidatorMap;

	static {
		_logger = LogFactory.getLog(ConfigValidationLogic.class);
		_configValidatorMap = new HashMap<String,Map<String,ConfigValidator>>();
	}

	/**
	 * validatorMap is replaced before each file, so each file gets its own inner map.
	 */
	private static void fillConfigValidator() {

		_logger.info("Start storing Config validation logic");
		Map<String,ConfigValidator> validatorMap =  new HashMap<>();
		
		validatorMap.put(CONNECTION_PORT, (Object configValue) -> {
			return validatePort(DUCI, CONNECTION_PORT, configValue);
		});
		validatorMap.put(VAMI_PORT, (Object configValue) -> {
			return validatePort(DUCI, VAMI_PORT, configValue);
		});

		_configValidatorMap.put(DUCI, validatorMap);
		_logger.info("Complete storing Config validation logic of file " +DUCI);

		validatorMap =  new HashMap<>();
		validatorMap.put(ROOT_EMAIL, (Object configValue) -> {
			return validateEmail(LOCAL_ACCOUNTS, ROOT_EMAIL, configValue);
		});
		
		_configValidatorMap.put(LOCAL_ACCOUNTS, validatorMap);
		_logger.info("Complete storing Config validation logic of file " +LOCAL_ACCOUNTS);
		
		
		validatorMap =  new HashMap<>();
		validatorMap.put(SYSLOG_PORT, (Object configValue) -> {
			return validatePort(SYSLOG, SYSLOG_PORT, configValue);
		});
		_configValidatorMap.put(SYSLOG, validatorMap);
		_logger.info("Complete storing Config validation logic of file " +SYSLOG);

		validatorMap =  new HashMap<>();
		validatorMap.put(SENDMAIL_RELAY_PORT, (Object configValue) -> {
			return validatePort(SENDMAIL, SENDMAIL_RELAY_PORT, configValue);
		});
		_configValidatorMap.put(SENDMAIL, validatorMap);
		_logger.info("Complete storing Config validation logic of file " +SENDMAIL);
	}

	/**
	 * The value must be a String; it is trimmed and parsed, so " 8080 " passes the integer check,
	 * while "abc" or an Integer 8080 (ClassCastException) both yield the "not an integer"
	 * notification.
	 */
	private static List<Notification> validatePort(String file, String key, Object configValue) {

		// Null means "skip", and the caller treats it as no notifications.
		if (configValue == null) {
			_logger.error(String.format("Port is null while validatingport %s of key %s and file %s, So skip validation ",configValue, key, file));
			return null;
		}
		_logger.info(String.format("Start validating port %s of key %s and file %s", configValue, key, file));
		int port = 0;
		List<Notification> notificationsList = new ArrayList<>();
		try {
			String configPort = (String)configValue;
			configPort = configPort.trim(); 
			_logger.info(String.format("validating port %s of key %s of file %s", configPort, key, file));
			port = Integer.parseInt(configPort);
		} catch (NumberFormatException | ClassCastException e) {
			return NotificationUtil.createNotificationList("infraprofile.validate.InvalidPort", String.format("%s port value %s is not an integer in file %s", key, configValue, file),"Please keep the port number between 0 to 65535");
		}
		
		// Parsed values outside the range accepted by ValidationUtils.isInPortRange get an
		// out-of-range notification.
		if(!ValidationUtils.isInPortRange(port))
		{
			List<Notification> notificationList = NotificationUtil.createNotificationList("infraprofile.validate.InvalidPort", String.format("%s port value %s is out of valid range in file %s", key, port, file),"Please keep the port number between 0 to 65535");
			_logger.info(String.format("Notification result is :") + notificationList);
			return notificationList;
		}
		return notificationsList;
	}
	
	private static List<Notification> validateEmail(String file, String key, Object configValue) {

		if (configValue == null) {
			_logger.error(String.format("Email is null while validatingport %s of key %s and file %s, So skip validation ", configValue, key, file));
			return null;
		}
		_logger.info(String.format("Start validating eamil %s of key %s and file %s", configValue, key, file));
		List<Notification> notificationsList = new ArrayList<>();
		// A non-String value throws ClassCastException here, which is not caught locally;
		// validateProfile then catches it and returns INVALID.
		String email = (String)configValue;
		
		if(ValidationUtils.isValidEmailId(email)) {
			return notificationsList;
		}
		else {
			notificationsList =  NotificationUtil.createNotificationList("infraprofile.validate.InvalidEmail", String.format("%s of configuration %s has not valid email format in file %s", email, key, file),"Please correct the format of email ");
			_logger.info(String.format("Notification result is :") + notificationsList);
			return notificationsList;
		}
	}
	
	/**
	 * Fills the table only when it is empty; nothing removes entries, so later calls reuse it.
	 */
	public static Map<String,Map<String,ConfigValidator>> getConfigValidator() {
		if (MapUtils.isEmpty(_configValidatorMap)) {
			fillConfigValidator();
		}
		return _configValidatorMap;
	}
}
