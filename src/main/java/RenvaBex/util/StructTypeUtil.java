/*
 * Fills a caller-supplied map that translates dotted, underscore-separated canonical names into
 * the StructType descriptors held as static fields on the appliance and vCenter Definitions
 * classes. The public populate method checks that the map is not null. It then passes each
 * name/descriptor pair to the private add helper in a fixed order, and add refuses any key the map
 * already holds. The map is changed in place and never cleared, so it must arrive without any of
 * these keys, and a given map can be populated only once. A failure partway through leaves the
 * pairs added before it in the map.
 */
package RenvaBex.util;

import com.vmware.appliance.MonitoringDefinitions;
import com.vmware.appliance.NtpDefinitions;
import com.vmware.appliance.ShutdownDefinitions;
import com.vmware.appliance.StructDefinitions;
import com.vmware.appliance.UpdateDefinitions;
import com.vmware.appliance.access.ShellDefinitions;
import com.vmware.appliance.networking.InterfacesDefinitions;
import com.vmware.appliance.networking.ProxyDefinitions;
import com.vmware.appliance.networking.dns.HostnameDefinitions;
import com.vmware.appliance.networking.dns.ServersDefinitions;
import com.vmware.appliance.recovery.BackupDefinitions;
import com.vmware.appliance.recovery.RestoreDefinitions;
import com.vmware.appliance.recovery.backup.ArchiveDefinitions;
import com.vmware.appliance.recovery.backup.JobDefinitions;
import com.vmware.appliance.recovery.backup.PartsDefinitions;
import com.vmware.appliance.recovery.backup.ProfileDefinitions;
import com.vmware.appliance.recovery.backup.job.DetailsDefinitions;
import com.vmware.appliance.recovery.backup.profile.RetentionDefinitions;
import com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions;
import com.vmware.appliance.syslog.ForwardingDefinitions;
import com.vmware.appliance.syslog.PortsDefinitions;
import com.vmware.appliance.system.StorageDefinitions;
import com.vmware.appliance.system.TimeDefinitions;
import com.vmware.appliance.system.VersionDefinitions;
import com.vmware.appliance.techpreview.ServicesDefinitions;
import com.vmware.appliance.techpreview.localaccounts.UserDefinitions;
import com.vmware.appliance.techpreview.monitoring.SnmpDefinitions;
import com.vmware.appliance.techpreview.networking.Ipv4Definitions;
import com.vmware.appliance.techpreview.networking.Ipv6Definitions;
import com.vmware.appliance.techpreview.networking.RoutesDefinitions;
import com.vmware.appliance.techpreview.networking.firewall.addr.InboundDefinitions;
import com.vmware.appliance.update.PendingDefinitions;
import com.vmware.appliance.update.PolicyDefinitions;
import com.vmware.appliance.update.StagedDefinitions;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vcenter.DeploymentDefinitions;
import com.vmware.vcenter.deployment.ImportHistoryDefinitions;
import com.vmware.vcenter.deployment.InstallDefinitions;
import com.vmware.vcenter.deployment.MigrateDefinitions;
import com.vmware.vcenter.deployment.QuestionDefinitions;
import com.vmware.vcenter.deployment.UpgradeDefinitions;
import com.vmware.vcenter.system_config.DeploymentTypeDefinitions;
import com.vmware.vcenter.system_config.PscRegistrationDefinitions;

import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * This class handles the population of the canonical name
 * to StructType map.
 */
public final class StructTypeUtil {

   /**
    * Adds entries to the provided map.
    *
    * @param mapping Map to be populated with this method
    */
   public static void populateCanonicalNameToStructTypeMap(final Map<String, StructType> mapping) {
      // Validate.notNull throws IllegalArgumentException for a null map, so a null argument fails
      // before any add call, with the same exception type that add uses for duplicates.
      Validate.notNull(mapping);

      // Each line from here to the end of the method is one add call, 118 in all, run in source
      // order. Because add throws on the first clash, a map that already holds
      // "com.vmware.appliance.ntp.test_run_status" keeps the eight pairs added before that key and
      // gets none of the later ones. Calling this method twice on one map fails right here, on the
      // first key.
      add(mapping, "com.vmware.appliance.notification", StructDefinitions.notification);
      // The key prefix is the package of the Definitions class plus a snake-case form of its class
      // name (ArchiveDefinitions in recovery.backup gives
      // com.vmware.appliance.recovery.backup.archive). The StructDefinitions classes are the
      // exception: their fields sit directly under the package, as these first four keys do.
      add(mapping, "com.vmware.appliance.notifications", StructDefinitions.notifications);
      add(mapping, "com.vmware.appliance.subtask_info", StructDefinitions.subtaskInfo);
      add(mapping, "com.vmware.appliance.task_info", StructDefinitions.taskInfo);
      // Lookups match the whole key string, so a caller must use the full dotted path with the
      // underscored last segment, such as "com.vmware.appliance.monitoring.monitored_item_data",
      // not the field name monitoredItemData.
      add(mapping, "com.vmware.appliance.monitoring.monitored_item_data", MonitoringDefinitions.monitoredItemData);
      add(mapping, "com.vmware.appliance.monitoring.monitored_item_data_request", MonitoringDefinitions.monitoredItemDataRequest);
      add(mapping, "com.vmware.appliance.monitoring.monitored_item", MonitoringDefinitions.monitoredItem);
      // The last segment localizable_message recurs under several prefixes: ntp here, then
      // backup.job, backup.parts, backup, restore and restore.job. Every full key differs, so none
      // of them trips the duplicate check, even though each value comes from a different
      // Definitions class.
      add(mapping, "com.vmware.appliance.ntp.localizable_message", NtpDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.ntp.test_run_status", NtpDefinitions.testRunStatus);
      add(mapping, "com.vmware.appliance.shutdown.shutdown_config", ShutdownDefinitions.shutdownConfig);
      // This key shares the com.vmware.appliance.update prefix with the service_info, common_info
      // and summary keys further down. Its descriptor comes from the UpdateDefinitions class
      // imported from com.vmware.appliance, not from the update package.
      add(mapping, "com.vmware.appliance.update.info", UpdateDefinitions.info);
      add(mapping, "com.vmware.appliance.networking.proxy.config", ProxyDefinitions.config);
      add(mapping, "com.vmware.appliance.networking.proxy.test_result", ProxyDefinitions.testResult);
      add(mapping, "com.vmware.appliance.networking.interfaces.interface_info", InterfacesDefinitions.interfaceInfo);
      add(mapping, "com.vmware.appliance.recovery.backup.archive.location_spec", ArchiveDefinitions.locationSpec);
      add(mapping, "com.vmware.appliance.recovery.backup.archive.info", ArchiveDefinitions.info);
      add(mapping, "com.vmware.appliance.recovery.backup.job.localizable_message", JobDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.recovery.backup.job.return_result", JobDefinitions.returnResult);
      // backup.job.backup_request here and backup.backup_request a few lines down are separate
      // keys, because the job segment keeps them apart.
      add(mapping, "com.vmware.appliance.recovery.backup.job.backup_request", JobDefinitions.backupRequest);
      add(mapping, "com.vmware.appliance.recovery.backup.job.backup_job_status", JobDefinitions.backupJobStatus);
      add(mapping, "com.vmware.appliance.recovery.backup.parts.localizable_message", PartsDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.recovery.backup.parts.part", PartsDefinitions.part);
      // Profile entries hold both create_spec and update_spec; the retention and schedule entries
      // below add one more package level, profile.retention and profile.schedule.
      add(mapping, "com.vmware.appliance.recovery.backup.profile.create_spec", ProfileDefinitions.createSpec);
      add(mapping, "com.vmware.appliance.recovery.backup.profile.info", ProfileDefinitions.info);
      add(mapping, "com.vmware.appliance.recovery.backup.profile.update_spec", ProfileDefinitions.updateSpec);
      // DetailsDefinitions lives in recovery.backup.job, so its info key sits one level under the
      // job keys above and does not clash with them.
      add(mapping, "com.vmware.appliance.recovery.backup.job.details.info", DetailsDefinitions.info);
      add(mapping, "com.vmware.appliance.recovery.backup.profile.retention.info", RetentionDefinitions.info);
      add(mapping, "com.vmware.appliance.recovery.backup.profile.schedule.info", ScheduleDefinitions.info);
      add(mapping, "com.vmware.appliance.recovery.backup.localizable_message", BackupDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.recovery.backup.return_result", BackupDefinitions.returnResult);
      add(mapping, "com.vmware.appliance.recovery.backup.backup_request", BackupDefinitions.backupRequest);
      add(mapping, "com.vmware.appliance.recovery.restore.restore_request", RestoreDefinitions.restoreRequest);
      add(mapping, "com.vmware.appliance.recovery.restore.localizable_message", RestoreDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.recovery.restore.metadata", RestoreDefinitions.metadata);
      // The reconciliation JobDefinitions is written fully qualified because the simple name
      // JobDefinitions is already imported from recovery.backup, and Java allows only one
      // single-type import per simple name.
      add(mapping, "com.vmware.appliance.recovery.reconciliation.job.create_spec", com.vmware.appliance.recovery.reconciliation.JobDefinitions.createSpec);
      add(mapping, "com.vmware.appliance.recovery.reconciliation.job.info", com.vmware.appliance.recovery.reconciliation.JobDefinitions.info);
      // The restore JobDefinitions is spelled out for the same reason. Its keys, such as
      // restore.job.localizable_message, differ from restore.localizable_message only by the job
      // segment.
      add(mapping, "com.vmware.appliance.recovery.restore.job.localizable_message", com.vmware.appliance.recovery.restore.JobDefinitions.localizableMessage);
      add(mapping, "com.vmware.appliance.recovery.restore.job.return_result", com.vmware.appliance.recovery.restore.JobDefinitions.returnResult);
      add(mapping, "com.vmware.appliance.recovery.restore.job.restore_request", com.vmware.appliance.recovery.restore.JobDefinitions.restoreRequest);
      add(mapping, "com.vmware.appliance.recovery.restore.job.restore_job_status", com.vmware.appliance.recovery.restore.JobDefinitions.restoreJobStatus);
      add(mapping, "com.vmware.appliance.syslog.forwarding.config", ForwardingDefinitions.config);
      add(mapping, "com.vmware.appliance.syslog.forwarding.test_spec", ForwardingDefinitions.testSpec);
      add(mapping, "com.vmware.appliance.syslog.ports.update_spec", PortsDefinitions.updateSpec);
      add(mapping, "com.vmware.appliance.syslog.ports.reset_spec", PortsDefinitions.resetSpec);
      add(mapping, "com.vmware.appliance.syslog.ports.info", PortsDefinitions.info);
      add(mapping, "com.vmware.appliance.system.storage.storage_mapping", StorageDefinitions.storageMapping);
      add(mapping, "com.vmware.appliance.system.time.system_time_struct", TimeDefinitions.systemTimeStruct);
      add(mapping, "com.vmware.appliance.system.version.version_struct", VersionDefinitions.versionStruct);
      // Fully qualified because the simple name StructDefinitions is already bound to the
      // com.vmware.appliance class used for the first four keys.
      add(mapping, "com.vmware.appliance.update.service_info", com.vmware.appliance.update.StructDefinitions.serviceInfo);
      add(mapping, "com.vmware.appliance.update.common_info", com.vmware.appliance.update.StructDefinitions.commonInfo);
      add(mapping, "com.vmware.appliance.update.summary", com.vmware.appliance.update.StructDefinitions.summary);
      // Policy, pending and staged come from classes in the update package, so their keys carry
      // one more segment than update.info and update.summary.
      add(mapping, "com.vmware.appliance.update.policy.time", PolicyDefinitions.time);
      add(mapping, "com.vmware.appliance.update.policy.info", PolicyDefinitions.info);
      add(mapping, "com.vmware.appliance.update.pending.info", PendingDefinitions.info);
      add(mapping, "com.vmware.appliance.update.pending.question", PendingDefinitions.question);
      add(mapping, "com.vmware.appliance.update.pending.precheck_result", PendingDefinitions.precheckResult);
      add(mapping, "com.vmware.appliance.update.staged.info", StagedDefinitions.info);
      add(mapping, "com.vmware.appliance.access.shell.shell_config", ShellDefinitions.shellConfig);
      // Keys from techpreview classes carry a separate techpreview segment. This keeps
      // techpreview.system.update keys from colliding with the com.vmware.appliance.update keys
      // above.
      add(mapping, "com.vmware.appliance.techpreview.localaccounts.user.user_config_get", UserDefinitions.userConfigGet);
      add(mapping, "com.vmware.appliance.techpreview.localaccounts.user.user_config", UserDefinitions.userConfig);
      add(mapping, "com.vmware.appliance.techpreview.localaccounts.user.new_user_config", UserDefinitions.newUserConfig);
      // These keys keep the exact casing written here, including uppercase segments. Under String
      // equality a lookup must match that casing character for character.
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_limits", SnmpDefinitions.SNMPLimits);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_test_results", SnmpDefinitions.SNMPTestResults);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_stats", SnmpDefinitions.SNMPStats);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config", SnmpDefinitions.SNMPConfig);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_user", SnmpDefinitions.SNMPUser);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNM_pv3_target", SnmpDefinitions.SNMPv3Target);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNM_pv1_trap_target", SnmpDefinitions.SNMPv1TrapTarget);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_remote_user", SnmpDefinitions.SNMPRemoteUser);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config_read_only", SnmpDefinitions.SNMPConfigReadOnly);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_config", SnmpDefinitions.SNMPHashConfig);
      add(mapping, "com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_results", SnmpDefinitions.SNMPHashResults);
      // The DNS hostname and servers entries both define message and test_status_info. The
      // hostname and servers segments keep these keys apart, as the routes segment does for the
      // same names further down.
      add(mapping, "com.vmware.appliance.networking.dns.hostname.message", HostnameDefinitions.message);
      add(mapping, "com.vmware.appliance.networking.dns.hostname.test_status_info", HostnameDefinitions.testStatusInfo);
      add(mapping, "com.vmware.appliance.networking.dns.servers.DNS_server_config", ServersDefinitions.DNSServerConfig);
      add(mapping, "com.vmware.appliance.networking.dns.servers.message", ServersDefinitions.message);
      add(mapping, "com.vmware.appliance.networking.dns.servers.test_status_info", ServersDefinitions.testStatusInfo);
      add(mapping, "com.vmware.appliance.techpreview.networking.firewall.addr.inbound.firewall_address_rule", InboundDefinitions.firewallAddressRule);
      add(mapping, "com.vmware.appliance.techpreview.networking.firewall.addr.inbound.delete_firewall_rule", InboundDefinitions.deleteFirewallRule);
      // The ipv4 and ipv6 entries pair each config with a read-only variant under its own key, so
      // both descriptors can be looked up independently.
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv4.I_pv4_config", Ipv4Definitions.IPv4Config);
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv4.I_pv4_config_read_only", Ipv4Definitions.IPv4ConfigReadOnly);
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_read_only", Ipv6Definitions.IPv6AddressReadOnly);
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config_read_only", Ipv6Definitions.IPv6ConfigReadOnly);
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address", Ipv6Definitions.IPv6Address);
      add(mapping, "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config", Ipv6Definitions.IPv6Config);
      add(mapping, "com.vmware.appliance.techpreview.networking.routes.route_read_only", RoutesDefinitions.routeReadOnly);
      add(mapping, "com.vmware.appliance.techpreview.networking.routes.route", RoutesDefinitions.route);
      add(mapping, "com.vmware.appliance.techpreview.networking.routes.message", RoutesDefinitions.message);
      add(mapping, "com.vmware.appliance.techpreview.networking.routes.test_status_info", RoutesDefinitions.testStatusInfo);
      add(mapping, "com.vmware.appliance.techpreview.services.service_info", ServicesDefinitions.serviceInfo);
      // This UpdateDefinitions lives in techpreview.system and is written in full because the
      // simple name already refers to the com.vmware.appliance class used for update.info.
      add(mapping, "com.vmware.appliance.techpreview.system.update.update_struct_set", com.vmware.appliance.techpreview.system.UpdateDefinitions.updateStructSet);
      add(mapping, "com.vmware.appliance.techpreview.system.update.update_struct_get", com.vmware.appliance.techpreview.system.UpdateDefinitions.updateStructGet);
      // The vcenter deployment StructDefinitions is spelled out for the same import reason. Its
      // notification and notifications keys differ from the appliance ones at the top only in
      // their com.vmware.vcenter.deployment prefix.
      add(mapping, "com.vmware.vcenter.deployment.notification", com.vmware.vcenter.deployment.StructDefinitions.notification);
      add(mapping, "com.vmware.vcenter.deployment.notifications", com.vmware.vcenter.deployment.StructDefinitions.notifications);
      add(mapping, "com.vmware.vcenter.deployment.ssl_certificate_verification", com.vmware.vcenter.deployment.StructDefinitions.sslCertificateVerification);
      add(mapping, "com.vmware.vcenter.deployment.ssh_key_verification", com.vmware.vcenter.deployment.StructDefinitions.sshKeyVerification);
      add(mapping, "com.vmware.vcenter.deployment.remote_psc_spec", com.vmware.vcenter.deployment.StructDefinitions.remotePscSpec);
      add(mapping, "com.vmware.vcenter.deployment.validation_result", com.vmware.vcenter.deployment.StructDefinitions.validationResult);
      add(mapping, "com.vmware.vcenter.deployment.history_migration_spec", com.vmware.vcenter.deployment.StructDefinitions.historyMigrationSpec);
      add(mapping, "com.vmware.vcenter.deployment.container_spec", com.vmware.vcenter.deployment.StructDefinitions.containerSpec);
      // The install, upgrade, migrate, question and import_history groups each add their own
      // segment under com.vmware.vcenter.deployment. Names such as info can therefore repeat
      // across groups without clashing.
      add(mapping, "com.vmware.vcenter.deployment.install.non_replicated_psc_spec", InstallDefinitions.nonReplicatedPscSpec);
      add(mapping, "com.vmware.vcenter.deployment.install.replicated_psc_spec", InstallDefinitions.replicatedPscSpec);
      add(mapping, "com.vmware.vcenter.deployment.install.psc_spec", InstallDefinitions.pscSpec);
      add(mapping, "com.vmware.vcenter.deployment.install.install_spec", InstallDefinitions.installSpec);
      add(mapping, "com.vmware.vcenter.deployment.upgrade.source_appliance_spec", UpgradeDefinitions.sourceApplianceSpec);
      add(mapping, "com.vmware.vcenter.deployment.upgrade.upgrade_spec", UpgradeDefinitions.upgradeSpec);
      add(mapping, "com.vmware.vcenter.deployment.migrate.migration_assistant_spec", MigrateDefinitions.migrationAssistantSpec);
      add(mapping, "com.vmware.vcenter.deployment.migrate.migrate_spec", MigrateDefinitions.migrateSpec);
      add(mapping, "com.vmware.vcenter.deployment.question.question", QuestionDefinitions.question);
      add(mapping, "com.vmware.vcenter.deployment.question.info", QuestionDefinitions.info);
      add(mapping, "com.vmware.vcenter.deployment.question.answer_spec", QuestionDefinitions.answerSpec);
      add(mapping, "com.vmware.vcenter.deployment.import_history.info", ImportHistoryDefinitions.info);
      add(mapping, "com.vmware.vcenter.deployment.import_history.create_spec", ImportHistoryDefinitions.createSpec);
      // system_config is a separate vcenter package, so its deployment_type keys cannot collide
      // with the deployment keys, despite the shared word.
      add(mapping, "com.vmware.vcenter.system_config.deployment_type.info", DeploymentTypeDefinitions.info);
      add(mapping, "com.vmware.vcenter.system_config.deployment_type.reconfigure_spec", DeploymentTypeDefinitions.reconfigureSpec);
      add(mapping, "com.vmware.vcenter.system_config.psc_registration.info", PscRegistrationDefinitions.info);
      // DeploymentDefinitions in com.vmware.vcenter yields the bare com.vmware.vcenter.deployment
      // prefix, the same one the deployment StructDefinitions keys use. The segments task and info
      // must therefore stay distinct from notification, validation_result and the rest, or add
      // throws.
      add(mapping, "com.vmware.vcenter.deployment.task", DeploymentDefinitions.task);
      // After this call returns, the map holds all 118 pairs, provided it began without any of
      // these keys.
      add(mapping, "com.vmware.vcenter.deployment.info", DeploymentDefinitions.info);
   }

   /**
    * Adds a struct entry to the given map, rejecting duplicate keys.
    */
   private static void add(
         final Map<String, StructType> mapping,
         final String key,
         final StructType structType) {
      // On the standard Map implementations, containsKey reports a key as present even when its
      // value is null. So any earlier put of the key counts as a clash, whatever value was stored.
      if (mapping.containsKey(key)) {
         // Throwing before put leaves the existing value for this key untouched, and the pairs
         // added earlier are not removed. The message includes the clashing key so the repeated
         // entry can be found.
         throw new IllegalArgumentException(
               "Two structures with the same canonical name detected: "
                     + key
                     + ". Unable to populate the map.");
      }
      // put runs only after the check passes, so each key ends up mapped to the one descriptor
      // offered for it in this pass.
      mapping.put(key, structType);
   }
}
