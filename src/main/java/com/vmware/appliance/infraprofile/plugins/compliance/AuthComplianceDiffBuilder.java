/*
 * Compares a current and a desired AuthenticationManagement and reports the drift as DiffResult
 * entries or a ComplianceResult. The authorization side (getAuthZCompliance) scans global
 * permissions, roles and privileges in turn. Each scan keys both lists into maps, walks the
 * current map, and removes each handled key from the desired map. Whatever stays in the desired
 * map exists only in the desired config. Every difference goes through getDiff, which serializes
 * both sides to JSON with the shared mapper and labels the result with a path from getDiffPath.
 * getAuthNCompliance empties those three lists on both inputs before running the generic
 * DiffBuilder, so it must run after getAuthZCompliance.
 */
package com.vmware.appliance.infraprofile.plugins.compliance;

import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.AUTH_PLUGIN_NAME;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.EMPTY_STRING;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.GLOBAL_PERMISSION;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.PATH_DELIMITER;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.PRIVILEGES;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.PRIVILEGE_ID;
import static com.vmware.appliance.infraprofile.plugins.compliance.AuthComplianceConstants.ROLES;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.vmware.appliance.infraprofile.core.compliance.DiffBuilder;
import com.vmware.appliance.infraprofile.exceptions.ComplianceException;
import com.vmware.appliance.infraprofile.util.JsonUtils;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.AuthenticationManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.GlobalPermission;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Privileges;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Roles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AuthComplianceDiffBuilder {

    private final Logger _logger = LoggerFactory.getLogger(AuthComplianceDiffBuilder.class);

    /**
     * The mapper is shared by every call of getDiff. It writes property names in UpperCamelCase
     * and leaves out null properties, so those fields never appear in the source or target JSON.
     */
    static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategy.UPPER_CAMEL_CASE)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    /**
     * Returns global permission diffs, then role diffs, then privilege diffs, all in one list. The
     * role lists of both configs are also passed to the global permission scan, which uses them to
     * resolve role names.
     */
    public final List<DiffResult> getAuthZCompliance(final AuthenticationManagement currentAuthenticationManagement,
                                               final AuthenticationManagement desiredAuthenticationManagement) {

        List<DiffResult> diffResults = new ArrayList<>();

        // If either config is null, no scan runs and the caller gets an empty, mutable list.
        if(Objects.nonNull(currentAuthenticationManagement) && Objects.nonNull(desiredAuthenticationManagement)) {

            /* Global permission scan */
            diffResults.addAll(globalPermissionListScan(currentAuthenticationManagement.getGlobalPermissions(),
                    desiredAuthenticationManagement.getGlobalPermissions(),
                    currentAuthenticationManagement.getRoles(), desiredAuthenticationManagement.getRoles()));

            /* Roles list scan */
            diffResults.addAll(roleListScan(currentAuthenticationManagement.getRoles(),
                    desiredAuthenticationManagement.getRoles()));

            /* Privileges list scan */
            diffResults.addAll(privilegesListScan(currentAuthenticationManagement.getPrivileges(),
                    desiredAuthenticationManagement.getPrivileges()));
        }

        return diffResults;
    }

    /**
     * Clears global permissions, roles and privileges in place on both arguments, so the caller's
     * objects lose those lists. The DiffBuilder then compares only the fields that remain. A null
     * argument throws NullPointerException here, unlike in getAuthZCompliance.
     */
    public final ComplianceResult getAuthNCompliance(final AuthenticationManagement currentAuthenticationManagement,
                                               final AuthenticationManagement desiredAuthenticationManagement) {

        /* clear Global permission,roles as well as privileges */
        currentAuthenticationManagement.getGlobalPermissions().clear();
        currentAuthenticationManagement.getRoles().clear();
        currentAuthenticationManagement.getPrivileges().clear();

        desiredAuthenticationManagement.getGlobalPermissions().clear();
        desiredAuthenticationManagement.getRoles().clear();
        desiredAuthenticationManagement.getPrivileges().clear();

        // When the scan succeeds, policiesScan is run a second time and that second result is
        // returned. If the scan fails, the method returns an empty ComplianceResult.
        return policiesScan(currentAuthenticationManagement,desiredAuthenticationManagement).isPresent()
                ? policiesScan(currentAuthenticationManagement,desiredAuthenticationManagement).get()
                : new ComplianceResult();
    }

    /**
     * Matches global permissions by principal. The third argument holds the current config's roles
     * and the fourth holds the desired config's roles, despite their names. A principal counts as
     * compliant if the two entries are equal, or if their role names and propagate flags line up
     * as checked below. Any other principal gets one whole-object diff.
     */
    private List<DiffResult> globalPermissionListScan(final List<GlobalPermission> currentGlobalPermissions,
                                                      final List<GlobalPermission> desiredGlobalPermissions,
                                                      final List<Roles> desireRoleList,
                                                      final List<Roles> targetRoleList) {

        // If either side has no global permissions, nothing is reported, even when the other side
        // has entries.
        if (CollectionUtils.isEmpty(currentGlobalPermissions) || CollectionUtils.isEmpty(desiredGlobalPermissions)) {
            _logger.info("Global permission list is empty in source or target , So skip compliance check");
            return new ArrayList<>();
        }

        // When a principal appears twice, the first entry is kept and a warning is logged. The
        // desired map is built the same way, and entries are removed from it while the current map
        // is walked.
        var currentGlobalPermissionsMap = currentGlobalPermissions.stream()
                .collect(Collectors.toMap(GlobalPermission::getPrincipal, Function.identity(),
                        (firstOccurrenceOfGlobalPermission, nextOccurrenceOfGlobalPermission) -> {
                            _logger.warn(String.format("duplicate globalPermission found for Current config: %s",
                                    firstOccurrenceOfGlobalPermission.getPrincipal()));
                            return firstOccurrenceOfGlobalPermission;
                        }));

        var desiredGlobalPermissionsMap = desiredGlobalPermissions.stream()
                .collect(Collectors.toMap(GlobalPermission::getPrincipal, Function.identity(),
                        (firstOccurrenceOfGlobalPermission, nextOccurrenceOfGlobalPermission) -> {
                            _logger.warn(String.format("duplicate globalPermission found for Desired config: %s",
                                    firstOccurrenceOfGlobalPermission.getPrincipal()));
                            return firstOccurrenceOfGlobalPermission;
                        }));


        final List<DiffResult> diffResultList = new ArrayList<>();

        // Three outcomes per principal: a matched pair that complies is dropped, a matched pair
        // that differs gives a current-versus-desired diff, and a principal found only in the
        // current config gives a diff with an absent target.
        currentGlobalPermissionsMap.forEach((principal, globalPermission) -> {
            if (desiredGlobalPermissionsMap.containsKey(principal)) {

                /* Scan the attributes of global permission if id matches from all properties of object */
                if (globalPermission.equals(desiredGlobalPermissionsMap.get(principal))) {
                    // Removing the key here keeps it out of the leftover pass, which would
                    // otherwise report it as missing from the current config.
                    desiredGlobalPermissionsMap.remove(principal);
                    return;
                }

                // These names come from the current entry and the next ones from the desired
                // entry. Both lists must be non-empty and the propagate flags must match before
                // roles are checked.
                final List<String> desireRoleNames = globalPermission.getRoleNames();
                final List<String> targetRolesNames = desiredGlobalPermissionsMap.get(principal).getRoleNames();

                /* if both current vc and desire config have roles and propagate has same value at global level */
                if (!CollectionUtils.isEmpty(desireRoleNames) && !CollectionUtils.isEmpty(targetRolesNames) &&
                        globalPermission.getPropagate() == desiredGlobalPermissionsMap.get(principal).getPropagate()) {

                    // Only the first role name on each side is looked up, each in its own side's
                    // role list. The pair complies when both lookups succeed, the two names are
                    // equal, and the full name sets are equal. For example, [Admin, Viewer] and
                    // [Admin, Viewer, Viewer] comply, but [Admin, Viewer] and [Viewer, Admin] do
                    // not, because the first names differ.
                    final Optional<Roles> currentRoleMaybe = desireRoleList.stream()
                            .filter(role -> Objects.equals(role.getName(), desireRoleNames.get(0))).findFirst();

                    final Optional<Roles> desiredRoleMayBe = targetRoleList.stream()
                            .filter(role -> Objects.equals(role.getName(), targetRolesNames.get(0))).findFirst();

                    /* Compare the role names for compliance */
                    if (currentRoleMaybe.isPresent() && desiredRoleMayBe.isPresent() && currentRoleMaybe.get().getName()
                            .equals(desiredRoleMayBe.get().getName())
                            && new HashSet<>(desireRoleNames).equals(new HashSet<>(targetRolesNames))) {
                        /* delete global permission from desired state */
                        desiredGlobalPermissionsMap.remove(principal);
                        _logger.info("Role and propagation flag is equal for both desire state and target VC");
                        return;
                    }
                }

                // A principal named P gets the path authmgmt/global_permission/P, and its name is
                // used as the configuration name.
                final Optional<DiffResult> diffResultMaybe = getDiff(globalPermission,
                        desiredGlobalPermissionsMap.get(principal), getDiffPath(new String[]{GLOBAL_PERMISSION, principal.getName()}), principal.getName());
                diffResultMaybe.ifPresent(diffResultList::add);
            } else {
                /* Addition on scanner;
                 *original: {
                 *      "global_permission.ID1" : {"rold_id": "ID11", "prop": false}
                 *        -----
                 *   }
                 *desired: {
                 *       -----
                 *   }
                 */
                final Optional<DiffResult> diffResultMaybe = getDiff(globalPermission, null,
                        getDiffPath(new String[]{GLOBAL_PERMISSION, principal.getName()}), principal.getName());
                diffResultMaybe.ifPresent(diffResultList::add);
            }
            /* Finally remove the key, value pair from desired state */
            desiredGlobalPermissionsMap.remove(principal);
        });

        // Every principal still in the desired map exists only in the desired config, so it is
        // reported with an absent source.
        desiredGlobalPermissionsMap.forEach((principal, globalPermission) -> {
            /* Deletion on scanner;
             *original: {
             *      -----
             *   }
             *desired: {
             *     "global_permission.ID1" : {"rold_id": "ID11", "prop": false}
             *       -----
             *   }
             */
            final Optional<DiffResult> diffResultMaybe = getDiff(null, globalPermission,
                    getDiffPath(new String[]{GLOBAL_PERMISSION, principal.getName()}), principal.getName());
            diffResultMaybe.ifPresent(diffResultList::add);

        });

        return diffResultList;
    }

    /**
     * Matches roles by name. An equal pair, or a pair where neither side has privileges, complies.
     * If only one side has privileges, the whole role is diffed. If both have privileges, each
     * privilege ID is diffed separately.
     */
    private List<DiffResult> roleListScan(List<Roles> currentRoleList, List<Roles> desiredRoleList) {

        if (CollectionUtils.isEmpty(currentRoleList) || CollectionUtils.isEmpty(desiredRoleList)) {
            _logger.info("Roles list is empty in source or target , So skip compliance check");
            return new ArrayList<>();
        }

        // No merge function is given, so two roles with the same name on either side make
        // Collectors.toMap throw IllegalStateException.
        var currentRoleMap = currentRoleList.stream()
                .collect(Collectors.toMap(Roles::getName, Function.identity()));

        var desiredRoleMap = desiredRoleList.stream()
                .collect(Collectors.toMap(Roles::getName, Function.identity()));

        List<DiffResult> diffResultList = new ArrayList<>();

        currentRoleMap.forEach((name, roles) -> {

            if (desiredRoleMap.containsKey(name)) {
                /* Scan the attributes of object if id matches */
                if (roles.equals(desiredRoleMap.get(name))) {
                    desiredRoleMap.remove(name);
                    return;
                }

                final List<String> currentPrivilegeList = roles.getPrivilegeIds();
                final List<String> desiredPrivilegeList = desiredRoleMap.get(name).getPrivilegeIds();

                /* Compare both the filed since they have same role object id holding the list of privileges.*/
                if (CollectionUtils.isEmpty(currentPrivilegeList) && CollectionUtils.isEmpty(desiredPrivilegeList)) {
                    // When neither side has any privileges, the roles are treated as compliant,
                    // even if other fields differ.
                    desiredRoleMap.remove(name);
                    return;
                }
                /* Addition on scanner; one of the privilege lists is empty
                 */
                else if (CollectionUtils.isEmpty(currentPrivilegeList) || CollectionUtils.isEmpty(desiredPrivilegeList)) {
                    // With privileges on only one side, one diff covers the whole role object at
                    // authmgmt/roles/NAME rather than one diff per privilege.
                    final Optional<DiffResult> diffResultMayBe = getDiff(roles, desiredRoleMap.get(name), getDiffPath(new String[]{ROLES, roles.getName()}), roles.getName());
                    diffResultMayBe.ifPresent(diffResultList::add);
                    desiredRoleMap.remove(name);
                    return;
                } else {
                    /* Scan both the lists irrespective of order */
                    diffResultList.addAll(getDriftRolesPrivilegeList(currentPrivilegeList, desiredPrivilegeList, name));
                }

            } else {
                // A role found only in the current config is reported with an absent target. The
                // remove below then has nothing to remove.
                final Optional<DiffResult> diffResultMayBe = getDiff(roles, null, getDiffPath(new String[]{ROLES, roles.getName()}), roles.getName());
                diffResultMayBe.ifPresent(diffResultList::add);
            }
            // This runs after the per-privilege branch and the not-found branch. The branches that
            // return early remove the key themselves.
            desiredRoleMap.remove(name);
        });

        // A role left in the desired map exists only in the desired config, so its diff has an
        // absent source.
        desiredRoleMap.forEach((id, roles) -> {
            /* Deletion on scanner;
             *original: {
             *      -----
             *   }
             *desired: {
             *     roles.ROLE_NAME.privilege_id.privilegeList[1] = PrivilegeID
             *   }
             */
            final Optional<DiffResult> diffResultMayBe = getDiff(null, roles, getDiffPath(
                    new String[]{ROLES, roles.getName()}), String.valueOf(roles.getName()));
            diffResultMayBe.ifPresent(diffResultList::add);
        });

        return diffResultList;
    }

    /**
     * Works on the lists passed in and strips the shared IDs out of them, so afterwards they hold
     * only the differences. For current [A, B] and desired [B, C], this yields A with an absent
     * target and C with an absent source, at authmgmt/roles/NAME/privilege_id/A and .../C, both
     * named privilege_id.
     */
    private List<DiffResult> getDriftRolesPrivilegeList(final List<String> currentPrivilegeList, final List<String> desiredPrivilegeList, String name) {

        List<DiffResult> diffResultList = new ArrayList<>();

        // The sets are copied before any removal. Without the copy, the second removeAll would
        // compare against the already-shrunk current list and report B as desired-only.
        final Set<String> currentPrivilegeSet = new HashSet<>(currentPrivilegeList);
        final Set<String> desiredPrivilegeSet = new HashSet<>(desiredPrivilegeList);

        /* Scan both the lists irrespective of order */
        currentPrivilegeList.removeAll(desiredPrivilegeSet);
        // removeAll drops every occurrence of a shared ID, but a duplicate of an unshared ID stays
        // in the list. So current [A, A] against desired [B] reports A twice.
        currentPrivilegeList.forEach(desirePrivilege -> {
            /* Deletion on scanner;
             *original: {
             *      roles.ROLE_NAME.privilege_id.privilegeList[] = [PrivilegeID]
             *   }
             *desired: {
             *     roles.ROLE_NAME.privilege_id.privilegeList[1] = PrivilegeID
             *   }
             */
            final Optional<DiffResult> diffResultOptional = getDiff(desirePrivilege, null,
                    getDiffPath(new String[]{ROLES, name, PRIVILEGE_ID, desirePrivilege}), PRIVILEGE_ID);
            diffResultOptional.ifPresent(diffResultList::add);
        });

        // The saved current set is used here because currentPrivilegeList now holds only the
        // current-only IDs.
        desiredPrivilegeList.removeAll(currentPrivilegeSet);

        desiredPrivilegeList.forEach(targetPrivilege -> {
            final Optional<DiffResult> diffResultOptional = getDiff(null, targetPrivilege,
                    getDiffPath(new String[]{ROLES, name, PRIVILEGE_ID, targetPrivilege}), PRIVILEGE_ID);
            diffResultOptional.ifPresent(diffResultList::add);
        });
        return diffResultList;
    }

    /**
     * Matches privileges by ID using the same pattern as the role scan, but each mismatch is one
     * whole-object diff. An empty list on either side skips the scan.
     */
    private List<DiffResult> privilegesListScan(List<Privileges> currentPrivilegesList, List<Privileges> desiredPrivilegesList) {

        if (CollectionUtils.isEmpty(currentPrivilegesList) || CollectionUtils.isEmpty(desiredPrivilegesList)) {
            _logger.info("Privileges list is empty in source or target , So skip compliance check");
            return new ArrayList<>();
        }

        // Duplicate privilege IDs on either side make Collectors.toMap throw
        // IllegalStateException.
        var currentPrivilegesMap = currentPrivilegesList.stream()
                .collect(Collectors.toMap(Privileges::getId, Function.identity()));

        var desiredPrivilegesMap = desiredPrivilegesList.stream()
                .collect(Collectors.toMap(Privileges::getId, Function.identity()));

        List<DiffResult> diffResultList = new ArrayList<>();

        currentPrivilegesMap.forEach((id, privileges) -> {
            if (desiredPrivilegesMap.containsKey(id)) {
                /* Scan the attributes of object if id matches */
                if (privileges.equals(desiredPrivilegesMap.get(id))) {
                    desiredPrivilegesMap.remove(id);
                    return;
                }
                // The configuration name is the privilege's description, not its ID. A null
                // description becomes an empty string in getDiff.
                final Optional<DiffResult> diffResultMaybe = getDiff(privileges, desiredPrivilegesMap.get(id), getDiffPath(
                        new String[]{PRIVILEGES, privileges.getId()}), privileges.getDescription());
                diffResultMaybe.ifPresent(diffResultList::add);

            } else {
                final Optional<DiffResult> diffResultMayBe = getDiff(privileges, null, getDiffPath(
                        new String[]{PRIVILEGES, privileges.getId()}), privileges.getDescription());

                diffResultMayBe.ifPresent(diffResultList::add);
            }
            desiredPrivilegesMap.remove(id);
        });

        desiredPrivilegesMap.forEach((id, privileges) -> {

            final Optional<DiffResult> diffResultMayBe = getDiff(null, privileges, getDiffPath(
                    new String[]{PRIVILEGES, privileges.getId()}), privileges.getDescription());
            diffResultMayBe.ifPresent(diffResultList::add);
        });
        return diffResultList;
    }

    /**
     * Serializes each present side to a JSON tree, converts both trees through JsonUtils.jsonToDv,
     * and builds a DiffResult tagged with the plugin name. A null configuration or name becomes an
     * empty string.
     */
    private Optional<DiffResult> getDiff(Object source, Object target, String configuration, String configurationName) {

        try {
            // Both nodes start as the parsed EMPTY_STRING literal, so a null side shows up as that
            // text node rather than as missing.
            JsonNode sourceNode = OBJECT_MAPPER.readTree(EMPTY_STRING);
            JsonNode targetNode = OBJECT_MAPPER.readTree(EMPTY_STRING);

            if (Objects.nonNull(source)) {
                sourceNode = OBJECT_MAPPER.readTree(OBJECT_MAPPER.writeValueAsString(source));
            }
            if (Objects.nonNull(target)) {
                targetNode = OBJECT_MAPPER.readTree(OBJECT_MAPPER.writeValueAsString(target));
            }

            // The source is always the current-side object and the target the desired-side object.
            // Callers pass null for whichever side lacks the entry.
            final DiffResult diffResult = new DiffResult.Builder(JsonUtils.jsonToDv(sourceNode.toString()),
                    JsonUtils.jsonToDv(targetNode.toString()),
                    AUTH_PLUGIN_NAME,
                    Objects.toString(configuration, ""),
                    Objects.toString(configurationName, "")).build();

            return Optional.of(diffResult);
        } catch (IOException e) {
            _logger.error(String.format("Exception while deserialize config value of %s", configuration), e);
            // Jackson's serialization and parse errors are IOExceptions. When one occurs, the
            // error is logged and the entry is dropped, because callers add the result only if it
            // is present.
            return Optional.empty();
        }
    }

    /**
     * Wraps the generic DiffBuilder, logs any ComplianceException and turns it into an empty
     * Optional.
     */
    private Optional<ComplianceResult> policiesScan(final AuthenticationManagement sourceAuthmgmt,
                                                    final AuthenticationManagement targetMgmt)
    {
        try {
            final ComplianceResult policiesComplianceResult =
                    new DiffBuilder(AUTH_PLUGIN_NAME)
                            .buildDiff(sourceAuthmgmt, targetMgmt);
            return Optional.of(policiesComplianceResult);
        }
        catch (ComplianceException e) {
            _logger.error(String.format("Exception while computing AuthN Compliance"), e);
            return Optional.empty();
        }
    }

    /**
     * Joins the plugin name and each element with the delimiter. For example, {roles, Admin} gives
     * authmgmt/roles/Admin. An element that itself contains a slash adds extra levels to the path.
     */
    private String getDiffPath(final String[] pathElements) {
        String diffPath = AUTH_PLUGIN_NAME;
        for (final String eachPathElement : pathElements) {
            diffPath = String.format("%s%s%s", diffPath, PATH_DELIMITER, eachPathElement);
        }
        return diffPath;
    }
}
