/*
 * Assembles and runs the web client server as an embedded Jetty server with two Spring contexts.
 * main reads the properties into a ConfigurationService and hands it to start. start puts shared
 * services into one ServiceRegistry, builds the root and MVC contexts, the filters and the
 * servlets, and fills a DataServiceExtensionRegistry with the data providers that the DataServlet
 * serves. The same registry object is injected into the root context, whose beans add more
 * services to it when Jetty starts the context. Plugin packages are deployed only after
 * server.start, because the message broker that receives their class loader exists only then.
 */
package com.vmware.h5sc;

import com.vmware.opsmgmt.client.srs.impl.SrsChartsProvider;
import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.DsSessionSimulatorImpl;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.opsmgmt.client.srs.impl.SrsConnectionManager;
import com.vmware.opsmgmt.client.srs.impl.SrsPropertiesProvider;
import com.vmware.opsmgmt.client.srs.impl.SrsSessionMutationProvider;
import com.vmware.ovf.impl.DeployOvfPropertyProvider;
import com.vmware.ovf.impl.OvfPropertyProvider;
import com.vmware.opsmgmt.client.srs.impl.SrsSessionPropertyProvider;
import com.vmware.vapi.cis.bundles.impl.ResourceBundleServlet;
import com.vmware.vapi.cis.bundles.impl.RestSsoAuthenticator;
import com.vmware.vapi.cis.bundles.impl.UrlResourceBundleLocator;
import com.vmware.vcenter.ovf.CapabilityStub;
import com.vmware.vim.sso.http.AuthVerifierFactory;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.DataServlet;
import com.vmware.vise.data.query.commands.DataFetchCommand;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.extensionfw.ExtensionListener;
import com.vmware.vise.extensionfw.OsgiUsageValidationListener;
import com.vmware.vise.extensionfw.PluginPackageDeployer;
import com.vmware.vise.help.signpost.SignpostService;
import com.vmware.vise.help.signpost.impl.SignpostHelpExtensionListenerImpl;
import com.vmware.vise.help.signpost.impl.SignpostServiceImpl;
import com.vmware.vise.security.SameOriginFilterWebconsole;
import com.vmware.vise.security.UserSessionListener;
import com.vmware.vise.security.SessionListener;
import com.vmware.vise.security.SessionManagementFilter;
import com.vmware.vise.security.authentication.AuthenticationHandler;
import com.vmware.vise.security.authentication.UserFileAuthenticationHandler;
import com.vmware.vise.security.spring.AuthenticationProcessingFilter;
import com.vmware.vise.security.spring.DefaultAuthenticationProvider;
import com.vmware.vise.security.websso.SecurityRequestWrapperFilter;
import com.vmware.vise.security.websso.WebssoAuthenticationProcessingFilter;
import com.vmware.vise.security.websso.WebssoAuthenticationProvider;
import com.vmware.vise.util.PropertyUtil;
import com.vmware.vise.util.blazeds.ClassDeserializationValidatorHelperAmf;
import com.vmware.vise.util.serialization.ClassDeserializationValidatorHelper;
import com.vmware.vise.store.PersistenceService;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.concurrent.WorkerThreadFactory;
import com.vmware.vise.util.feature.FeatureStateService;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.util.service.ServiceRegistry;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.security.DisabledOperationsManager;
import com.vmware.vise.vim.security.LegacyAuthorizationService;
import com.vmware.vise.vim.security.sso.SsoUtil;
import com.vmware.vise.vim.lookup.LookupService;
import com.vmware.vsphere.client.capacity.CapacityPropertyProviderAdapter;
import com.vmware.vsphere.client.cimmonitor.cimdataadapter.impl.HealthInfoToCimDataAdapter;
import com.vmware.vsphere.client.cimmonitor.impl.CMSServiceLocator;
import com.vmware.vsphere.client.cimmonitor.impl.CimMonitorFacade;
import com.vmware.vsphere.client.cimmonitor.impl.CimMonitorMutationProvider;
import com.vmware.vsphere.client.cimmonitor.impl.CimMonitorPropertyProvider;
import com.vmware.vsphere.client.perfstats.PerformanceManagerService;
import com.vmware.vsphere.client.perfstats.impl.PerformanceManagerServiceImpl;
import com.vmware.vsphere.client.srupload.impl.ConnectivityTestServlet;
import com.vmware.vsphere.client.srupload.impl.SrUploadServlet;
import com.vmware.vsphere.client.srupload.impl.SrUploadTaskManager;
import com.vmware.vsphere.client.task.TaskRegistry;
import com.vmware.vsphere.client.telemetry.TelemetryLoggingService;
import com.vmware.vsphere.client.telemetry.cmc.CollectorAction;
import com.vmware.vsphere.client.telemetry.cmc.CollectorLoop;
import com.vmware.vsphere.client.telemetry.cmc.DefaultPlatformClientFactory;
import com.vmware.vsphere.client.vapp.impl.VAppMutationProvider;
import com.vmware.vsphere.client.vapp.impl.VAppPropertyProvider;
import com.vmware.vsphere.client.common.ServiceLocatorFactory;
import com.vmware.vsphere.client.vcha.impl.VchaCMProvider;
import com.vmware.vsphere.client.vcha.impl.VchaCompatibilityProvider;
import com.vmware.vsphere.client.vcha.impl.VchaMockDataProvider;
import com.vmware.vsphere.client.vcha.impl.VchaMutationProvider;
import com.vmware.vsphere.client.vcha.impl.VchaValidationProvider;
import com.vmware.vsphere.client.vcha.impl.VchaVmLocationProvider;
import com.vmware.vsphere.client.vcha.impl.VchaVmNetworkProvider;
import com.vmware.vise.vim.tasks.TaskMonitor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vsphere.client.telemetry.impl.PropertiesFileTelemetryConfiguration;
import com.vmware.vsphere.client.telemetry.impl.TelemetryLoggingServiceImpl;
import com.vmware.vsphere.client.telemetry.osgi.OsgiValidationTelemetryLogger;
import com.vmware.vsphere.client.telemetry.ph.impl.TelemetryDataFactory;
import com.vmware.vsphere.client.telemetry.ph.impl.TelemetryPhLogger;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.BrowserPluginsPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.ClickPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.ClientPluginsPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.DockingPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.GenericPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.OsgiValidationPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.impl.payloads.TiwoPayloadBuilder;

import flex.messaging.MessageBroker;
import flex.messaging.MessageBrokerServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.servlet.DispatcherType;
import javax.servlet.MultipartConfigElement;
import javax.servlet.annotation.MultipartConfig;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.FilterChainProxy;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler;
import org.springframework.security.web.context.SecurityContextPersistenceFilter;
import org.springframework.security.web.util.matcher.AnyRequestMatcher;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

/**
 * Start of the web client server: embedded Jetty on a loopback port with the Spring contexts,
 * the security filters and the servlets of the web client parts.
 *
 * <p>Settings come from the class path file webclient.properties; a system property of the same
 * name overrides each.</p>
 */
public final class WebClientServer {

   /** URL that the WebSSO filter takes the sign-on data on. */
   public static final String WEBSSO_URL = "/websso";

   /** Read timeout of the keep-alive requests to the performance charts servers. */
   private static final int SRS_PING_TIMEOUT_MILLIS = 30000;

   /**
    * Only static members are used; the private constructor keeps the class from being
    * instantiated.
    */
   private WebClientServer() {
   }

   /**
    * Blocks on join until the Jetty server stops, so the process lives as long as the server; a
    * failure while loading the properties or starting propagates out of main.
    */
   public static void main(String[] args) throws Exception {
      ConfigurationService config = new ConfigurationService(PropertyUtil.loadProperties(
            WebClientServer.class.getClassLoader(), "webclient.properties"));
      start(config, new ServiceRegistry()).join();
   }

   /**
    * Starts the server on the loopback port of the setting webclient.port (0: a free port). The
    * registry receives the configuration service and the authentication handler; the caller may
    * register more services (session listeners) in it.
    */
   public static Server start(ConfigurationService config, ServiceRegistry registry) throws Exception {
      // Registered first; this registry is the same object the root context later receives as the
      // bean serviceRegistry, so services added here and by the beans end up in one place.
      registry.registerService(ConfigurationService.class.getName(), config);
      // The setting lookup.url is required: URI.create throws NullPointerException when it is
      // absent and IllegalArgumentException when it is not a valid URI.
      LookupService lookupService = new LookupService(URI.create(config.getProperty("lookup.url")));
      // One Properties object of issued tokens is shared by the authentication handler below and
      // by AuthVerifierFactory further down, so both read the same token set.
      Properties issuedTokens = load(config.getProperty("sso.tokens.file"), "sso-tokens.properties");
      registry.registerService(AuthenticationHandler.class.getName(), new UserFileAuthenticationHandler(
            load(config.getProperty("webclient.users.file"), "webclient-users.properties"), issuedTokens));

      AnnotationConfigWebApplicationContext root = new AnnotationConfigWebApplicationContext();
      root.register(RootConfig.class);
      // Spring runs this post-processor during refresh, after the configuration class and the
      // component scan have produced their bean definitions, so the lookup of compositeTabProvider
      // finds its definition. The refresh happens when ContextLoaderListener starts with the
      // servlet context. The three singletons become injectable by type into the RootConfig bean
      // methods, which take them as parameters.
      root.addBeanFactoryPostProcessor(beanFactory -> {
         beanFactory.registerSingleton("configurationService", config);
         beanFactory.registerSingleton("serviceRegistry", registry);
         beanFactory.registerSingleton("lookupService", lookupService);
         // Three beans are TabProviders; the composite one, which joins the other two, serves.
         beanFactory.getBeanDefinition("compositeTabProvider").setPrimary(true);
      });
      // Handed to the DispatcherServlet without a parent; when that servlet initializes it sets
      // the root context as parent, so controllers can inject root beans.
      AnnotationConfigWebApplicationContext mvc = new AnnotationConfigWebApplicationContext();
      mvc.register(MvcConfig.class);

      // SESSIONS adds the HTTP session handler, which SessionListener and the session-stored
      // security context rely on.
      ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
      // Static pages and views come from the class path folder webapp. Protecting /WEB-INF makes
      // Jetty answer direct requests there with 404, while internal forwards, such as those of the
      // view resolver, still reach the views.
      context.setBaseResource(Resource.newClassPathResource("/webapp"));
      context.setProtectedTargets(new String[] {"/WEB-INF"});
      context.addEventListener(new ContextLoaderListener(root));
      context.addEventListener(new SessionListener());

      // The HTTPS wrapper goes first: the filters after it see a request forwarded as HTTPS as secure.
      context.addFilter(new FilterHolder(new SecurityRequestWrapperFilter(false)), "/*",
            EnumSet.of(DispatcherType.REQUEST));
      // Added after the HTTPS wrapper and before the Spring Security proxy; Jetty runs filters
      // mapped to the same path in the order they are added.
      FilterHolder sessionFilter = new FilterHolder(new SessionManagementFilter());
      sessionFilter.setInitParameter("xsrfProtectionEnabled", "true");
      sessionFilter.setInitParameter("xFrameOptionsEnabled", "true");
      sessionFilter.setInitParameter("hstsEnabled", "true");
      context.addFilter(sessionFilter, "/*", EnumSet.of(DispatcherType.REQUEST));
      // The proxy finds the bean named springSecurityFilterChain in the root context through the
      // servlet context, so this name must match the bean method in RootConfig. All three filters
      // are mapped to REQUEST dispatches only, so none of them runs again on forwards to views.
      context.addFilter(new FilterHolder(new DelegatingFilterProxy("springSecurityFilterChain")),
            "/*", EnumSet.of(DispatcherType.REQUEST));

      // Mapped to "/", the dispatcher handles whatever no more specific mapping takes. Under the
      // servlet mapping rules, exact paths like /srUpload, the prefix mappings and the *.html
      // extension mapping all win over it.
      context.addServlet(new ServletHolder("dispatcher", new DispatcherServlet(mvc)), "/");
      // DefaultServlet serves .html files from the base resource; forwards from the view resolver
      // to /WEB-INF/views/<name>.html also match this extension and are served here.
      context.addServlet(new ServletHolder("default", DefaultServlet.class), "*.html");
      ServletHolder upload = new ServletHolder(new SrUploadServlet());
      // The multipart settings are copied from the servlet class's MultipartConfig annotation into
      // the registration; the annotation must be present, since getAnnotation returns null
      // otherwise and the MultipartConfigElement constructor cannot use it.
      upload.getRegistration().setMultipartConfig(
            new MultipartConfigElement(SrUploadServlet.class.getAnnotation(MultipartConfig.class)));
      context.addServlet(upload, "/srUpload");
      context.addServlet(new ServletHolder(new ConnectivityTestServlet()), "/connectivityTest");
      // The providers are registered before the DataServlet is built. Several of them get this
      // same registry back, as data service or through a QueryExecutor, so they can query one
      // another through it.
      DataServiceExtensionRegistry dataRegistry = new DataServiceExtensionRegistry();
      registerDataProviders(dataRegistry, lookupService);
      registerVchaProviders(dataRegistry, config);
      context.addServlet(new ServletHolder(new DataServlet(dataRegistry)), "/dataservice/*");
      // The SrsConnectionManager goes in under the UserSessionListener name, so code that looks up
      // session listeners in the registry reaches it.
      registry.registerService(UserSessionListener.class.getName(), createSrsConnectionManager(config, lookupService));
      registry.registerService(PerformanceManagerService.class.getName(), new PerformanceManagerServiceImpl());
      String bundle = config.getProperty("webclient.bundle.file");
      // With no webclient.bundle.file, the default bundle comes from the class path; getResource
      // returns null when that resource is missing.
      URL bundleUrl = bundle != null ? new File(bundle).toURI().toURL()
            : WebClientServer.class.getResource("/bundles/resource-bundle.properties");
      // No signing certificates: the sign-on stand-in verifies its issued tokens (sso.tokens.file).
      AuthVerifierFactory.setIssuedTokens(issuedTokens);
      context.addServlet(new ServletHolder(new ResourceBundleServlet(new UrlResourceBundleLocator(bundleUrl),
            new RestSsoAuthenticator(Collections.emptyList()))), "/resourceBundle");
      // Jetty creates the broker from its class. Init order 1 makes Jetty initialize it during
      // server.start instead of on the first request, so the lookup by the id _messageBroker after
      // start finds it; the two ids must match.
      ServletHolder broker = new ServletHolder("messageBroker", MessageBrokerServlet.class);
      broker.setInitParameter("messageBrokerId", "_messageBroker");
      broker.setInitOrder(1);
      context.addServlet(broker, "/messagebroker/*");

      // Binding to the loopback address accepts local connections only. Integer.parseInt throws
      // NumberFormatException when webclient.port is missing or not a number.
      Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(),
            Integer.parseInt(config.getProperty("webclient.port"))));
      server.setHandler(context);
      // Starting makes ContextLoaderListener refresh the root context, whose beans register
      // telemetry and the OSGi validation listener in the registry, and initializes the message
      // broker servlet.
      server.start();
      // Plugins widen the broker's classes, so they are deployed once it is up.
      MessageBroker.getMessageBroker("_messageBroker").setClassLoader(
            deployPluginPackages(registry, config.getProperty("webclient.plugins.dir")));
      return server;
   }

   /** The property and mutation providers of the web client parts, registered as the framework would. */
   public static void registerDataProviders(DataServiceExtensionRegistry registry, LookupService lookupService) {
      registry.registerPropertyProvider(new SrsPropertiesProvider(lookupService));
      registry.registerPropertyProvider(new SrsSessionPropertyProvider());
      // One KeystoreService is shared by the charts provider and the CimMonitorFacade.
      KeystoreService keystore = new KeystoreService(null);
      SrsChartsProvider charts = new SrsChartsProvider(new SSLConfigurationProvider());
      charts.setKeystoreService(keystore);
      registry.registerPropertyProvider(charts);
      registry.registerMutationProvider(new SrsSessionMutationProvider());
      new CapacityPropertyProviderAdapter(registry, registry);
      registry.registerPropertyProvider(new VAppPropertyProvider(registry));
      registry.registerMutationProvider(new VAppMutationProvider(registry));
      HealthInfoToCimDataAdapter cimData = new HealthInfoToCimDataAdapter();
      // The data adapter queries through a QueryExecutor over this same registry, so it reads from
      // the providers registered here.
      cimData.setQueryExecutor(new QueryExecutor(registry));
      CimMonitorFacade cim = new CimMonitorFacade();
      cim.setCimData(cimData);
      cim.setDataService(registry);
      cim.setCmsServiceLocator(new CMSServiceLocator(lookupService));
      cim.setKeystoreService(keystore);
      // The lambda defers reading the solution user's private key until the facade asks for it,
      // rather than reading it at registration.
      cim.setSsoService(() -> SsoUtil.getSolutionUser().getPrivateKey());
      registry.registerPropertyProvider(new CimMonitorPropertyProvider(cim));
      registry.registerMutationProvider(new CimMonitorMutationProvider(cim));
      // The one OVF provider is both registered and handed to the deploy provider, so both use the
      // same instance.
      OvfPropertyProvider ovf = new OvfPropertyProvider(new CapabilityStub());
      registry.registerPropertyProvider(ovf);
      registry.registerPropertyProvider(new DeployOvfPropertyProvider(new LegacyAuthorizationService(),
            new DisabledOperationsManager(), new DataFetchCommand(registry), new QueryExecutor(registry), ovf));
   }

   /** The vCenter HA providers; the settings vcha.use.mockdata and vcha.mockdata.file.location switch them to mock data. */
   public static void registerVchaProviders(DataServiceExtensionRegistry registry, ConfigurationService config) {
      // One QueryExecutor and one QuerySpecBuilder serve all these providers. The single mock
      // provider is shared by the compatibility, location, network and mutation providers, so they
      // follow the same mock data settings.
      QueryExecutor query = new QueryExecutor(registry);
      QuerySpecBuilder builder = new QuerySpecBuilder();
      VchaMockDataProvider mock = new VchaMockDataProvider(query, builder, config);
      registry.registerPropertyProvider(new VchaCMProvider(query, builder));
      registry.registerPropertyProvider(new VchaCompatibilityProvider(query, mock, new FeatureStateService(config)));
      registry.registerPropertyProvider(new VchaVmLocationProvider(query, builder, mock));
      registry.registerPropertyProvider(new VchaVmNetworkProvider(query, builder, mock));
      registry.registerMutationProvider(new VchaMutationProvider(registry, new ServiceLocatorFactory(), query, mock));
      registry.registerMutationProvider(new VchaValidationProvider(query, builder, new TaskMonitor(),
            new LegacyAuthorizationService()));
   }

   /**
    * The keep-alive of the performance charts sessions of each user session (setting
    * performance.charts.keep.alive.period, seconds); the JVM's trusted certificates check the
    * charts servers.
    */
   public static SrsConnectionManager createSrsConnectionManager(ConfigurationService config,
         LookupService lookupService) {
      // A single-thread scheduled executor runs the keep-alive tasks one at a time on a worker
      // thread from WorkerThreadFactory given srs-keep-alive. The 30000 ms read timeout allows 30
      // seconds per ping.
      return new SrsConnectionManager(lookupService,
            new KeystoreService(null), config, new SSLConfigurationProvider(),
            Executors.newSingleThreadScheduledExecutor(new WorkerThreadFactory("srs-keep-alive")),
            SRS_PING_TIMEOUT_MILLIS);
   }

   /**
    * Registers the extension listeners, the services they feed and the broker's class allow-list,
    * then deploys each plugin package (a sub-folder) of the folder, if one is named; returns the
    * class loader of the deployed bundles.
    */
   public static ClassLoader deployPluginPackages(ServiceRegistry registry, String folder) {
      // These services are in the registry before the deployer is created with it. In start this
      // runs after server.start, when the root context beans have already added theirs.
      registry.registerService(ExtensionListener.class.getName(), new SignpostHelpExtensionListenerImpl());
      registry.registerService(SignpostService.class.getName(), new SignpostServiceImpl());
      registry.registerService(ClassDeserializationValidatorHelper.class.getName(),
            new ClassDeserializationValidatorHelperAmf());
      // listFiles returns null when the folder does not exist, is not a directory or cannot be
      // read; that case and an unnamed folder both become an empty array, so deploy still runs.
      // Example: webclient.plugins.dir unset gives folder null, then packages null, then
      // deploy(new File[0]).
      File[] packages = folder == null ? null : new File(folder).listFiles(File::isDirectory);
      return new PluginPackageDeployer(registry).deploy(packages == null ? new File[0] : packages);
   }

   /**
    * The UI telemetry service: it builds phone-home payloads of the seven kinds and hands them to
    * the phone-home client while the setting ceip.enabled is true.
    */
   public static TelemetryLoggingService createTelemetryLoggingService(LookupService lookupService,
         ConfigurationService config) {
      new TelemetryDataFactory(new GenericPayloadBuilder(), new ClickPayloadBuilder(),
            new BrowserPluginsPayloadBuilder(), new ClientPluginsPayloadBuilder(), new DockingPayloadBuilder(),
            new TiwoPayloadBuilder(), new OsgiValidationPayloadBuilder());
      // The ceip.enabled flag is read through a supplier each time the logger calls it, not once
      // here; a missing property parses as false.
      return new TelemetryLoggingServiceImpl(new TelemetryPhLogger(lookupService,
            () -> Boolean.parseBoolean(config.getProperty("ceip.enabled")),
            new PropertiesFileTelemetryConfiguration(config)));
   }

   /**
    * One pass of the usage data collector: the due daily and weekly collections of the management
    * server's data, sent to phone-home while the setting ceip.enabled is true. The solution users
    * carry no certificate: the stand-ins of the sign-on check none.
    */
   public static CollectorAction createCollectorAction(ConfigurationService config, LookupService lookupService) {
      // One session simulator and one read-only user config are shared by the platform client
      // factory and the action; a second, separate config with null values is passed alongside
      // them.
      DsSessionSimulator sessionSimulator = new DsSessionSimulatorImpl();
      SolutionUserAuthenticationConfig readOnlyUser = new SolutionUserAuthenticationConfig(null, null);
      return new CollectorAction(new DefaultPlatformClientFactory(config, new PersistenceService(),
            sessionSimulator, readOnlyUser), () -> Boolean.parseBoolean(config.getProperty("ceip.enabled")),
            sessionSimulator, readOnlyUser, new SolutionUserAuthenticationConfig(null, null),
            new KeystoreService(null), config, lookupService);
   }

   /** The properties of the file, or of the class path resource when no file is named. */
   private static Properties load(String file, String resource) throws IOException {
      // An unnamed file falls back to the class path resource. A named file that does not exist
      // throws FileNotFoundException, which propagates out of start.
      if (file == null) {
         return PropertyUtil.loadProperties(WebClientServer.class.getClassLoader(), resource);
      }
      Properties properties = new Properties();
      // try-with-resources closes the stream even when load fails; Properties.load reads the
      // stream as ISO 8859-1 with escapes.
      try (InputStream in = new FileInputStream(file)) {
         properties.load(in);
      }
      return properties;
   }

   /** The root context: the chrome's tab providers and session listener, security, tasks. */
   @Configuration
   @ComponentScan({"com.vmware.h5sc.config", "com.vmware.h5sc.listeners"})
   public static class RootConfig {

      // Besides being a bean, the service is put into the registry for code that looks services up
      // there. Its three parameters are the singletons registered in start's post-processor.
      @Bean
      public TelemetryLoggingService telemetryLoggingService(LookupService lookupService,
            ConfigurationService config, ServiceRegistry registry) {
         TelemetryLoggingService service = createTelemetryLoggingService(lookupService, config);
         registry.registerService(TelemetryLoggingService.class.getName(), service);
         return service;
      }

      /** Failed OSGi usage checks of deployed plugin packages go to telemetry in a simulated session. */
      @Bean
      public OsgiValidationTelemetryLogger osgiValidationTelemetryLogger(TelemetryLoggingService telemetry,
            ServiceRegistry registry) {
         // The scheduler is built inside the method rather than declared as a bean, so the
         // container does not initialize it and initialize must be called by hand before use. Its
         // daemon threads do not keep the JVM alive.
         ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
         scheduler.setDaemon(true);
         scheduler.initialize();
         OsgiValidationTelemetryLogger logger = new OsgiValidationTelemetryLogger(telemetry, scheduler,
               new DsSessionSimulatorImpl(), new SolutionUserAuthenticationConfig(null, null));
         registry.registerService(OsgiUsageValidationListener.class.getName(), logger);
         return logger;
      }

      /** The usage data collector, started with the context (unless feature.PUSH_TELEMETRY is true). */
      @Bean(initMethod = "start", destroyMethod = "stop")
      public CollectorLoop collectorLoop(ConfigurationService config, LookupService lookupService) {
         // Spring calls start when the root context refreshes and stop when it closes, which
         // ContextLoaderListener does as the servlet context shuts down.
         return new CollectorLoop(config, createCollectorAction(config, lookupService), new FeatureStateService(config));
      }

      @Bean
      public TaskRegistry taskRegistry() {
         return new TaskRegistry();
      }

      @Bean
      public SrUploadTaskManager srUploadTaskManager(TaskRegistry taskRegistry) {
         // taskRegistry is injected as the container's singleton, so the upload task manager
         // shares it with any other bean that takes a TaskRegistry.
         return new SrUploadTaskManager(taskRegistry);
      }

      // The filter chain's parameter of this type needs its Qualifier because the WebSSO provider
      // is also a DefaultAuthenticationProvider. It is passed to a constructor declared with that
      // type, so two beans match by type.
      @Bean(initMethod = "initialize")
      public DefaultAuthenticationProvider defaultAuthenticationProvider(ServiceRegistry registry,
            ConfigurationService config) {
         return new DefaultAuthenticationProvider(null, registry, config);
      }

      @Bean(initMethod = "initialize")
      public WebssoAuthenticationProvider webssoAuthenticationProvider(ServiceRegistry registry) {
         return new WebssoAuthenticationProvider(null, registry);
      }

      // Placed first in the security chain, ahead of the context persistence, logout and login
      // filters.
      @Bean
      public SameOriginFilterWebconsole sameOriginFilter(ConfigurationService config) {
         return new SameOriginFilterWebconsole(config);
      }

      /** Form login on POST /login, WebSSO login on {@link #WEBSSO_URL}, logout on /logout. */
      @Bean
      public FilterChainProxy springSecurityFilterChain(
            @Qualifier("defaultAuthenticationProvider") DefaultAuthenticationProvider provider,
            WebssoAuthenticationProvider webssoProvider, SameOriginFilterWebconsole sameOriginFilter)
            throws Exception {
         // ProviderManager asks the providers in this order and returns the first non-null result
         // from one that supports the token type, so the form provider is tried before the WebSSO
         // one.
         ProviderManager authenticationManager = new ProviderManager(provider, webssoProvider);
         AuthenticationProcessingFilter login = new AuthenticationProcessingFilter(provider);
         // Both login filters share this manager, so a token from either filter can be handled by
         // either provider.
         login.setAuthenticationManager(authenticationManager);
         // Its constructor is protected: it is made as a bean would be, by reflection.
         WebssoAuthenticationProcessingFilter websso = BeanUtils.instantiateClass(
               WebssoAuthenticationProcessingFilter.class.getDeclaredConstructor(String.class,
                     DefaultAuthenticationProvider.class), WEBSSO_URL, webssoProvider);
         websso.setAuthenticationManager(authenticationManager);
         // Logout calls provider.logout first and then SecurityContextLogoutHandler, which clears
         // the security context and by default invalidates the session. The success handler
         // answers with HTTP 200 instead of a redirect.
         LogoutFilter logout = new LogoutFilter(new HttpStatusReturningLogoutSuccessHandler(),
               provider::logout, new SecurityContextLogoutHandler());
         // One chain matches every request. SecurityContextPersistenceFilter sits before logout
         // and the two login filters, so they see the context loaded from the session, and a new
         // login is saved back to the session after the chain.
         return new FilterChainProxy(new DefaultSecurityFilterChain(AnyRequestMatcher.INSTANCE,
               sameOriginFilter,
               new SecurityContextPersistenceFilter(), logout, login, websso));
      }
   }

   /** The context of the dispatcher servlet: the chrome's controllers and the home view. */
   @Configuration
   @EnableWebMvc
   @ComponentScan("com.vmware.h5sc.controllers")
   public static class MvcConfig {

      @Bean
      public ViewResolver viewResolver() {
         // A view name such as home resolves to a forward to /WEB-INF/views/home.html, which the
         // *.html mapping hands to DefaultServlet.
         return new InternalResourceViewResolver("/WEB-INF/views/", ".html");
      }
   }
}
