/*
 * Serves profile listing, export, validation and import over vAPI by delegating to the
 * VCProfilesProvider singleton and turning its failures into vAPI errors on the async context.
 * list and export finish on the calling thread and put their result or error straight on the
 * context. validate and importProfile first create a task through the context's task handle and
 * publish it as RUNNING at 0 of 100. They then run the work on a new thread, which publishes
 * SUCCEEDED or FAILED at 100 of 100. An import is refused while the latest task stored in the
 * database is a running import_profile. Error texts come from a small in-memory resource bundle
 * that is built once when the class loads.
 */
package com.vmware.appliance.infraprofilev1.vapi.impl;

import com.vmware.appliance.infraprofile.ConfigsProvider;
import com.vmware.appliance.infraprofile.db.DatabaseConnector;
import com.vmware.appliance.infraprofile.db.DatabaseHelper;
import com.vmware.appliance.infraprofile.vapi.util.SamlTokenExtractor;
import com.vmware.appliance.infraprofilev1.core.VCProfilesProvider;
import com.vmware.appliance.infraprofilev1.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.vapi.authz.AuthzPermissionValidator;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.TaskInfo;
import com.vmware.cis.task.Info;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.stellar.plugin.PluginManager;
import com.vmware.vapi.bindings.LocalizableMessageFactory;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.l10n.StringFormatTemplateFormatter;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.NotAllowedInCurrentState;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;
import com.vmware.vim.sso.client.SamlToken;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilesProviderImpl implements ConfigsProvider {

    private final Logger _log = LoggerFactory.getLogger(ProfilesProviderImpl.class);
    /**
     * Built once in the static block and shared by all instances; list uses it to turn a
     * ProfileNotFound into a localizable message.
     */
    private static LocalizableMessageFactory msgFactory;

    private static PluginManager _pluginMgr;
    private AuthzPermissionValidator _apv;

    static {
        // initialize msgFactory
        ResourceBundle msgBundle = new MyResourceBundle();
        // The formatter fills the bundle's %s placeholders with the message arguments, so the
        // "notfound" template with "p1" yields "Profile (p1) not found.".
        StringFormatTemplateFormatter formatter = new StringFormatTemplateFormatter();
        msgFactory = new LocalizableMessageFactory(msgBundle, formatter);
    }

    /**
     * Fixed key-to-template map with no parent bundle; an unknown key returns null here, which
     * ResourceBundle.getObject reports as a MissingResourceException.
     */
    private static final class MyResourceBundle extends ResourceBundle {
        private Map<String, String> messages;

        MyResourceBundle() {
            messages = new HashMap<>();
            // The template is only "%s", so the argument passes through unchanged: "boom" becomes
            // "boom".
            messages.put("com.vmware.appliance.infraprofilev1.error", "%s");
            messages.put("com.vmware.appliance.infraprofilev1.invalidargument","Invalid argument(s) for operation. %s");
            messages.put("com.vmware.appliance.infraprofilev1.notfound", "Profile (%s) not found.");
            messages.put("com.vmware.appliance.infraprofilev1.unauthorized", "User is not authorized for (%s)");
        }

        @Override
        protected Object handleGetObject(String key) {
            // The ResourceBundle contract requires a NullPointerException for a null key instead
            // of a map lookup.
            if (key == null) {
                throw new NullPointerException();
            }
            return messages.get(key);
        }

        @Override
        public Enumeration<String> getKeys() {
            return Collections.enumeration(messages.keySet());
        }
    }

    @Override
    public void list(AsyncContext<List<com.vmware.appliance.infraprofile.ConfigsTypes.ProfileInfo>> asyncContext) {
        try {
            List<com.vmware.appliance.infraprofile.ConfigsTypes.ProfileInfo> result =
                    VCProfilesProvider.getInstance().getProfiles();
                    asyncContext.setResult(result);
        } catch (ProfileNotFound e) {
            // Uses the pass-through "error" key, so the client sees exactly the exception's own
            // message.
            RuntimeException err = new com.vmware.vapi.std.errors.Error(Arrays.asList(msgFactory.getLocalizableMessage(
                    "com.vmware.appliance.infraprofilev1.error", e.getMessage())), null);
            asyncContext.setError(err);
        } catch (RuntimeException e) {
            asyncContext.setError(e);

        }
    }

    @Override
    public void export(com.vmware.appliance.infraprofile.ConfigsTypes.ProfilesSpec spec,
                       AsyncContext<String> asyncContext) {
        try {


            _log.info("inside export method");
            // Get Saml token from async context
            SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());
            _log.info("inside export method: got saml token");
            VCProfilesProvider vcProfilesProvider = VCProfilesProvider.getInstance();
            _log.info("inside export method: in vcprofilesprovider");
            String exportConfig = vcProfilesProvider.exportProfiles(spec, samlToken);
            asyncContext.setResult(exportConfig);
            _log.info("inside export method: after asyncContext.setResult");
        } catch (com.vmware.appliance.infraprofilev1.exceptions.ProfileNotFound e) {
            _log.info("inside sub catch");
            // A missing profile is reported to the client as NotFound through
            // Utils.handleException, and the message is logged.
            asyncContext.setError(Utils.handleException("infraprofile.export: Profiles not Found.", e,
                    new NotFound(), "infraprofile.export:", NotFound.class, _log));
            return;
        } catch (RuntimeException e) {
            _log.info("inside main catch");
            asyncContext.setError(e);
        }
    }

    /**
     * Validate interface implementation.
     *
     * @param asyncTaskContext context of the running asynchronous task.
     * @param spec             Import profile spec.

     */
    @Override
    public void validate(com.vmware.appliance.infraprofile.ConfigsTypes.ImportProfileSpec spec,
                         com.vmware.vapi.task.bindings.server.AsyncTaskContext<com.vmware.appliance.infraprofile.ConfigsTypes.ValidationResult> asyncTaskContext) {
        TaskHandle<TaskInfo, com.vmware.appliance.infraprofile.ConfigsTypes.ValidationResult> taskHandle =
                asyncTaskContext.getTaskHandle();

        // The task description names the requested profiles joined by ", ", for example ["a","b"]
        // gives "Validating a, b"; a missing profile spec or list gives "Validating All Profiles".
        String msg = "All Profiles";
        if (spec.getProfileSpec() != null && spec.getProfileSpec().getProfiles() != null) {
            msg = String.join(", ", spec.getProfileSpec().getProfiles());
        }
        LocalizableMessage descr =
                new LocalizableMessage("Validating profile", "Validating " + msg, Collections.EMPTY_LIST);

        try {
            // This check runs before any task exists, so an unknown profile is reported as
            // NotFound on the context, no task is created and no thread starts.
            VCProfilesProvider.getInstance().checkValidProfiles(spec);
        } catch (ProfileNotFound e) {
            asyncTaskContext.setError(Utils.handleException("infraprofile.validate_task: Profiles Not Found." + e.getMessage(), e,
                    new com.vmware.vapi.std.errors.NotFound(), "infraprofile.export:", com.vmware.vapi.std.errors.NotFound.class, _log));
            return;
        }

        // A random UUID is the id, and the task is created as not cancellable.
        String taskId = taskHandle.createTask(UUID.randomUUID().toString(), descr, false);

        // Progress is counted out of 100, and the task starts at 0 of 100 so clients can poll it
        // at once.
        Progress progress = new Progress.Builder(100, 0, descr)
                .build();
        taskHandle.setStatus(Status.RUNNING)
                .setProgress(progress)
                .publish();

        _log.info("created task - " + taskId);

        // The method returns right after start(), so the caller gets the task while this thread
        // works; validateProfiles may report progress through the same taskHandle.
        Thread thread = new Thread(() ->
        {
            try {
                //get the saml token from async context
                SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncTaskContext.getInvocationContext());
                //get the instance of VCPprofilesProvider
                VCProfilesProvider vcProfilesProvider = VCProfilesProvider.getInstance();
                //validate the profile spec and update task progress
                vcProfilesProvider.validateProfiles(spec, samlToken, taskHandle);

                taskHandle.setStatus(Status.SUCCEEDED)
                        .setProgress(new Progress.Builder(100, 100, descr).build())
                        .publish();
            } catch (Exception e) {
                _log.error("Failed to validate profiles.");
                Progress progr = new Progress.Builder(100, 100, descr).build();
                taskHandle.setStatus(Status.FAILED)
                        .setProgress(progr)
                        .setError(Utils.handleException("infraprofile.error.runtime",
                                "Error during validate: ", e))
                        .publish();
            }
        });


        thread.start();
    }

    /**
     * Import interface implementation.
     *
     * @param asyncTaskContext context of the running asynchronous task.
     * @param spec             Import profile spec.
     */
    @Override
    public void importProfile(com.vmware.appliance.infraprofile.ConfigsTypes.ImportProfileSpec spec,
                              AsyncTaskContext<String> asyncTaskContext) {
        TaskHandle<TaskInfo, String> taskHandle = asyncTaskContext.getTaskHandle();

        String msg = "All Profiles";
        if (spec.getProfileSpec() != null && spec.getProfileSpec().getProfiles() != null) {
            msg = String.join(", ", spec.getProfileSpec().getProfiles());
        }
        LocalizableMessage descr =
                new LocalizableMessage("Importing profile", "Importing " + msg, Collections.EMPTY_LIST);

        // Blocks a second import: the call is rejected only when the newest stored task's
        // operation equals "import_profile" and its status is RUNNING. A failed lookup yields null
        // and lets the import go ahead.
        Info latestTask = getLatestTaskInfo();
        if (latestTask != null && latestTask.getOperation().compareTo("import_profile") == 0 && latestTask.getStatus() == Status.RUNNING) {
            // The rejection happens before createTask, so a refused import leaves no task behind.
            asyncTaskContext.setError(Utils.handleException("infraprofile.import_task: Already Import task is InProgress", null,
                    new NotAllowedInCurrentState(), "infraprofile.import_task:", NotAllowedInCurrentState.class, _log));
            return;
        }

        // From here the flow matches validate: create the task, publish RUNNING at 0 of 100, then
        // import on a new thread.
        String taskId = taskHandle.createTask(UUID.randomUUID().toString(), descr, false);

        Progress progress = new Progress.Builder(100, 0, descr)
                .build();
        taskHandle.setStatus(Status.RUNNING)
                .setProgress(progress)
                .publish();

        _log.info("created task - " + taskId);


        Thread thread = new Thread(() ->
        {
            try {
                //get the saml token from async context
                SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncTaskContext.getInvocationContext());
                //get the instance of VCPprofilesProvider
                VCProfilesProvider vcProfilesProvider = VCProfilesProvider.getInstance();
                //import the profile spec and update task progress
                vcProfilesProvider.importProfiles(spec, samlToken, taskHandle);

                taskHandle.setStatus(Status.SUCCEEDED)
                        .setProgress(new Progress.Builder(100, 100, descr).build())
                        .publish();
            } catch (Exception e) {
                _log.error("Failed to import profiles.");
                Progress progr = new Progress.Builder(100, 100, descr).build();
                taskHandle.setStatus(Status.FAILED)
                        .setProgress(progr)
                        .setError(Utils.handleException("infraprofile.error.runtime",
                                "Error during import: ", e))
                        .publish();
            }
        });

        thread.start();
    }

    /**
     * Opens a connection through DatabaseHelper and runs the named select_latest_task_info
     * statement. It returns null when no row holds result_data or when the query fails; the
     * failure is only logged.
     */
    private Info getLatestTaskInfo() {
        String selectQuery = null;
        Info taskInfo = null;
        try {
            DatabaseConnector dbConnector = DatabaseHelper.connectDB();
            Map<String, String> dmlStatements = DatabaseHelper.loadDMLStatement();

            selectQuery = dmlStatements.get("select_latest_task_info");
            String results = null;
            try (ResultSet resultSet = dbConnector.query(selectQuery)) {
                // If several rows come back, the last one read wins.
                while(resultSet.next()) {
                    results = resultSet.getString("result_data");
                }
            }
            if(results != null) {
                // result_data holds a serialized Structure; it is turned back into a task Info so
                // its operation and status can be checked.
                Structure info = Utils.deserialize(results);
                taskInfo = info._convertTo(com.vmware.cis.task.Info.class);
            }

        } catch(SQLException e) {
            _log.error(String.format(" Exception while executing query %s in database ", selectQuery), e);
        }
        return taskInfo;
    }
}
