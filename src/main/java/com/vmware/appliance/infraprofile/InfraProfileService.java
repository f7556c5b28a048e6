package com.vmware.appliance.infraprofile;

import com.vmware.appliance.infraprofile.cdc.NotificationsFactory;
import com.vmware.appliance.infraprofile.cdc.impl.VCProfileNotifications;
import com.vmware.appliance.infraprofile.db.StorePluginMetaDataInDB;
import com.vmware.appliance.infraprofile.health.HealthStatus;
import com.vmware.appliance.infraprofile.vapi.authn.SessionAuthnHandlerImpl;
import com.vmware.appliance.infraprofile.vapi.authz.AdminStsTrustChain;
import com.vmware.appliance.infraprofile.vapi.authz.AuthzPermissionValidator;
import com.vmware.appliance.infraprofile.vapi.authz.AuthzServiceUtil;
import com.vmware.appliance.infraprofile.vapi.authz.RetryOnInvalidTokenRequestProcessor;
import com.vmware.appliance.infraprofile.vapi.impl.ComponentsProviderImpl;
import com.vmware.appliance.infraprofile.vapi.impl.ConfigProviderImpl;
import com.vmware.appliance.infraprofile.vapi.impl.CurrentConfigProviderImpl;
import com.vmware.appliance.infraprofile.vapi.impl.LastCheckResultProviderImpl;
import com.vmware.appliance.infraprofile.vapi.impl.LastScanResultProviderImpl;
import com.vmware.appliance.infraprofile.vapi.session.SessionManagerImpl;
import com.vmware.appliance.infraprofile.vapi.task.TaskManagerImpl;
import com.vmware.appliance.infraprofile.vc.extension.impl.RegisterExtension;
import com.vmware.appliance.infraprofilev1.vapi.impl.ProfilesProviderImpl;
import com.vmware.appliance.vcenter.settings.v1.ConfigApiInterface;
import com.vmware.appliance.vcenter.settings.v1.ConfigCurrentApiInterface;
import com.vmware.appliance.vcenter.settings.v1.config.ComponentsApiInterface;
import com.vmware.appliance.vcenter.settings.v1.config.LastCheckResultApiInterface;
import com.vmware.appliance.vcenter.settings.v1.config.LastScanResultApiInterface;
import com.vmware.cis.SessionApiInterface;
import com.vmware.provider.VecsProvider;
import com.vmware.vapi.endpoint.JsonRpcEndpoint;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.task.internal.TasksInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Starts the configuration-profile service: its store, the providers behind their skeletons, the
 * task manager, the session service with its authentication handler, the permission validator,
 * the request processor, the change notifications and the health file, all served by the
 * endpoint host.
 * <p>
 * Settings (system properties): vapi.endpoint.port (8090), infraprofile.db.path and
 * infraprofile.dml.path (the store; the statements file is written there from the class path when
 * missing, the tables are created when missing), infraprofile.plugin.metadata.dir (the plugin
 * metadata loaded into the store; the shipped files are written there when missing),
 * infraprofile.extension.path (the extension registered with the management server; written
 * there from the class path when missing), infraprofile.health.file, and those of
 * infraprofile.properties.
 */
public final class InfraProfileService {
    public static final String DB_PATH = "infraprofile.db.path";
    public static final String HEALTH_FILE = "infraprofile.health.file";
    public static final String EXTENSION_PATH = "infraprofile.extension.path";
    private static final Log _logger = LogFactory.getLog(InfraProfileService.class);

    private final JsonRpcEndpoint endpoint;
    private final int port;
    private final SessionManagerImpl sessionManager;

    private InfraProfileService(JsonRpcEndpoint endpoint, int port, SessionManagerImpl sessionManager) {
        this.endpoint = endpoint;
        this.port = port;
        this.sessionManager = sessionManager;
    }

    public static void main(String[] args) throws Exception {
        InfraProfileService service = start();
        _logger.info("Configuration-profile service listens at http://127.0.0.1:" + service.getPort() + "/api");
    }

    public static InfraProfileService start() throws Exception {
        VecsProvider.install();
        prepareStore();

        LocalProvider provider = new LocalProvider("infraprofile", Collections.<ApiInterface>emptyList());
        TaskManagerImpl taskManager = new TaskManagerImpl();
        ConfigApiInterface config = new ConfigApiInterface(new ConfigProviderImpl());
        config.setTaskManager(taskManager);
        provider.addInterface(config);
        provider.addInterface(new ComponentsApiInterface(new ComponentsProviderImpl()));
        provider.addInterface(new ConfigCurrentApiInterface(new CurrentConfigProviderImpl()));
        provider.addInterface(new LastScanResultApiInterface(new LastScanResultProviderImpl()));
        provider.addInterface(new LastCheckResultApiInterface(new LastCheckResultProviderImpl()));
        provider.addInterface(new TasksInterface(taskManager));
        // The earlier configs API shares the task manager.
        ConfigsApiInterface configs = new ConfigsApiInterface(new ProfilesProviderImpl());
        configs.setTaskManager(taskManager);
        provider.addInterface(configs);

        SessionManagerImpl sessionManager = new SessionManagerImpl();
        sessionManager.init();
        provider.addInterface(new SessionApiInterface(sessionManager));

        VCProfileNotifications notifications = new VCProfileNotifications();
        notifications.setLocalProvider(provider);
        new NotificationsFactory(notifications);
        ContextRefreshedEvent refreshed = new ContextRefreshedEvent(new GenericApplicationContext());
        notifications.onApplicationEvent(refreshed);
        // The extension is registered, or updated when registered, as on the context refresh; in
        // a thread of its own, since some answers of the management server never complete it.
        RegisterExtension extension = new RegisterExtension();
        String extensionPath = System.getProperty(EXTENSION_PATH, "/usr/lib/vmware-infraprofile/extension.xml");
        ship("extension.xml", Paths.get(extensionPath));
        extension.setExtensionPath(extensionPath);
        Thread registration = new Thread(() -> extension.onApplicationEvent(refreshed), "register-extension");
        registration.setDaemon(true);
        registration.start();

        JsonRpcEndpoint endpoint = new JsonRpcEndpoint(provider);
        endpoint.addRequestProcessor(new RetryOnInvalidTokenRequestProcessor(new AdminStsTrustChain()));
        SessionAuthnHandlerImpl authnHandler = new SessionAuthnHandlerImpl();
        authnHandler.setSessionManagerImpl(sessionManager);
        endpoint.addAuthenticationHandler(authnHandler);
        AuthzPermissionValidator permissionValidator = new AuthzPermissionValidator();
        permissionValidator.setAuthzServiceUtil(new AuthzServiceUtil());
        endpoint.setPermissionValidator(permissionValidator, privileges());

        String healthFile = System.getProperty(HEALTH_FILE, "/var/lib/vmware-infraprofile/infraprofile-health.xml");
        new File(healthFile).getAbsoluteFile().getParentFile().mkdirs();
        new HealthStatus(healthFile);

        return new InfraProfileService(endpoint, endpoint.start(), sessionManager);
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        endpoint.stop();
        sessionManager.destroy();
    }

    /**
     * Writes the shipped statements file where the store reads it when none is there, creates the
     * tables the store lacks, writes the shipped plugin metadata files missing in the metadata
     * folder and loads the folder's metadata into the store.
     */
    static void prepareStore() throws Exception {
        if (System.getProperty(DB_PATH) != null) {
            // The store's URL takes an absolute path only.
            System.setProperty(DB_PATH, Paths.get(System.getProperty(DB_PATH)).toAbsolutePath().toString());
        }
        ship("InfraProfileDML.yaml", Paths.get(com.vmware.appliance.infraprofile.commons.Constants.INFRA_PROFILE_DML));
        Path db = Paths.get(com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB);
        Files.createDirectories(db.toAbsolutePath().getParent());
        String schema;
        try (InputStream in = resource("infraprofile-schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        }
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.toAbsolutePath());
             Statement s = c.createStatement()) {
            for (String table : schema.split(";")) {
                if (!table.trim().isEmpty()) {
                    s.execute(table);
                }
            }
        }
        Path metadata = Paths.get(com.vmware.appliance.infraprofile.commons.Constants.PLUGIN_META_FILE_FOLDER);
        for (Resource shipped : new PathMatchingResourcePatternResolver().getResources("classpath*:plugin-metadata/*")) {
            ship("plugin-metadata/" + shipped.getFilename(), metadata.resolve(shipped.getFilename()));
        }
        StorePluginMetaDataInDB.getInstance().store();
    }

    /** Writes the shipped resource to the path when nothing is there. */
    private static void ship(String resource, Path target) throws IOException {
        if (!Files.exists(target)) {
            Files.createDirectories(target.toAbsolutePath().getParent());
            try (InputStream in = resource(resource)) {
                Files.copy(in, target);
            }
        }
    }

    private static Map<String, Set<String>> privileges() throws IOException {
        Properties p = new Properties();
        try (InputStream in = resource("infraprofile-privileges.properties")) {
            p.load(in);
        }
        Map<String, Set<String>> privileges = new HashMap<>();
        for (String operation : p.stringPropertyNames()) {
            privileges.put(operation, new HashSet<>(Arrays.asList(p.getProperty(operation).split("\\s*,\\s*"))));
        }
        return privileges;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = InfraProfileService.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Missing resource " + name);
        }
        return in;
    }
}
