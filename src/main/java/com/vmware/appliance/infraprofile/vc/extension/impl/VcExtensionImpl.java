/*
 * Builds vCenter extension specs from an XML file plus locale resource files, and registers,
 * unregisters, finds and updates extensions through the vCenter ExtensionManager. Each constructor
 * resolves a host and calls createConnection, which sets _extensionManager and
 * listenableFutureFactory once; every asynchronous operation then shares them. Register,
 * unregister and update first look the key up into a BlockingFuture, wrap it as a
 * ListenableFuture, and decide in a callback whether to issue the real ExtensionManager call. That
 * call, or the callback itself, completes a separate result future returned to the caller at once.
 * getExtensionSpec does not use the connection.
 */
package com.vmware.appliance.infraprofile.vc.extension.impl;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.vmware.appliance.infraprofile.exception.InfrastructureException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.executor.ListenableFutureFactory;
import com.vmware.appliance.infraprofile.vc.extension.VcExtension;
import com.vmware.appliance.infraprofile.vc.extension.util.ExtnVmsgParser;
import com.vmware.appliance.infraprofile.vc.extension.util.ExtnXmlParser;
import com.vmware.appliance.infraprofile.vc.inventory.util.VCManagementMiscUtils;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.appliance.infraprofile.vc.session.common.HttpClientConfigurationFactory;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProviderFromStore;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.ExtensionManager;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Talks to the vCenter ExtensionManager through the SDK endpoint. Both constructors log
 * connection failures and rethrow them as IllegalStateException.
 */
public class VcExtensionImpl implements VcExtension {

  /**
   * Static, so one logger serves every instance and the anonymous callbacks.
   */
  private static Log _logger
          = LogFactory.getLog(VcExtensionImpl.class);

  /**
   * Set only by createConnection; all four asynchronous operations and their callbacks call
   * through this one manager.
   */
  private ExtensionManager _extensionManager;
  /**
   * Read by createConnection to build the SDK URL, so it must hold a value before that call.
   */
  private String vcHost;

  /**
   * Adapts the vmomi BlockingFuture results into Guava ListenableFutures so that callbacks can be
   * attached to them.
   */
  private ListenableFutureFactory listenableFutureFactory;
  /**
   * Feature URIs used to turn off external entity resolution when reading the extension XML.
   */
  private String EXTERNAL_GEN_ENTITY = "http://xml.org/sax/features/external-general-entities";
  private String EXTERNAL_PARAM_ENTITY = "http://xml.org/sax/features/external-parameter-entities";

  public VcExtensionImpl(final String vcHost) {
    try {
      // Assigned before createConnection because that method reads this.vcHost to format the URL.
      this.vcHost = vcHost;
      createConnection();
    } catch (Exception ex) {
      _logger.error("Exception occurred in VcExtensionImpl ctor", ex);
      // Wrapping into an unchecked exception lets the checked InfrastructureException and
      // VpxdException escape a constructor that declares no throws clause.
      throw new IllegalStateException("Failed to connect to vCenter ExtensionManager", ex);
    }
  }

  /**
   * Uses the local host name as the vCenter host.
   */
  public VcExtensionImpl() {
    try {
      // getLocalHost can throw UnknownHostException; the catch below wraps it the same way as
      // connection failures.
      this.vcHost = InetAddress.getLocalHost().getHostName();
      createConnection();
    } catch (Exception ex) {
      _logger.error("Exception occurred in VcExtensionImpl ctor", ex);
      throw new IllegalStateException("Failed to connect to vCenter ExtensionManager", ex);
    }
  }

  private void createConnection() throws InfrastructureException, VpxdException {
    String vcUrl = String.format("https://%s:%d/sdk",this.vcHost,VCManagementMiscUtils.getRhttpProxyPort());
    // Authenticates with the token stored under "vpxd-extension".
    TokenProvider tokenProvider = new TokenProviderFromStore("vpxd-extension");
    HttpClientConfigurationFactory httpClientConfigurationFactory = new HttpClientConfigurationFactory();
    // The factory is prepared here, before the next line passes it into ClientConfiguration.
    httpClientConfigurationFactory.createHttpClientConfig();
    ClientConfiguration clientConfiguration = new ClientConfiguration(httpClientConfigurationFactory, tokenProvider);
    VlsiClientManager vlsiClientManager = new VlsiClientManager(clientConfiguration, URI.create(vcUrl));
    // The VlsiClientManager stays a local; only the ExtensionManager it returns is kept.
    this._extensionManager = vlsiClientManager.getExtensionManager();

    // Set last, so it stays null if any earlier connection step throws.
    listenableFutureFactory = new ListenableFutureFactory();

  }

  /**
   * Builds the Extension from the XML at extensionPath, then attaches localized resources from a
   * fixed folder. Parse failures are logged and rethrown to the caller.
   */
  @Override
  public Extension getExtensionSpec(final String extensionPath) throws Exception {

    try {
      _logger.info("Getting Extension information.");
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // With external entities off, the parser does not fetch or read files referenced by the
      // document.
      factory.setFeature(EXTERNAL_GEN_ENTITY, false);
      factory.setFeature(EXTERNAL_PARAM_ENTITY, false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // DocumentBuilder.parse(String) treats its argument as a URI string, so extensionPath is
      // resolved as a URI rather than opened as a File.
      Document extDocument = builder.parse(extensionPath);
      ExtnXmlParser xmlParser = new ExtnXmlParser();
      Extension extension = xmlParser.parse(extDocument);

      // Fixed location that does not depend on extensionPath; the same locale set is attached to
      // every parsed extension.
      String localeDir = "/usr/lib/vmware-infraprofile/extlocale";
      List<Extension.ResourceInfo> allResources = ExtnVmsgParser.load(localeDir);
      // When no locale resources are found, the resource list is left as the XML parser set it.
      if(allResources!=null && !allResources.isEmpty())
          extension.setResourceList(allResources.toArray(new Extension.ResourceInfo[0]));

      return extension;
    } catch (Exception ex) {
      _logger.error("Exception occurred during parsing extension details.", ex);
      // The original exception is rethrown unchanged, so the caller sees the same type that the
      // parser raised.
      throw ex;
    }
  }

  /**
   * Registers only when the key is not yet present; an existing key is only logged. The outcome is
   * delivered through resultFuture, which the ExtensionManager call completes.
   */
  @Override
  public Future<Void> registerExtension(final Extension extension) {
    // Returned to the caller. The ExtensionManager call completes it, or set(null) when the key
    // already exists, or setException on any failure.
    BlockingFuture<Void> resultFuture = new BlockingFuture<Void>();

    try {

      BlockingFuture<Extension> future = new BlockingFuture<Extension>();
      // The lookup completes asynchronously into future; a null result means no extension has this
      // key.
      this._extensionManager.findExtension(extension.getKey(), future);
      ListenableFuture<Extension> listenableFuture = listenableFutureFactory.toListenableFuture(future);

      // directExecutor runs the callback on the thread that completes the lookup, so no extra pool
      // is involved.
      Futures.addCallback( listenableFuture, new FutureCallback<Extension>() {
            @Override
            public void onSuccess(Extension result) {
              try {
                if(result==null) {
                  // resultFuture is handed to vCenter, so the caller's future completes when
                  // registration finishes. The log line below runs right after the call is issued,
                  // not after it completes.
                  _extensionManager.registerExtension(extension, resultFuture);
                  _logger.info(String.format("Extension registered: %s", extension.getKey()));
                }
                else{
                  _logger.info(String.format("Extension %s Already registered. Please update if required.", extension.getKey()));
                  // An existing key counts as success: the caller gets a null result and no
                  // exception, and the extension is not changed.
                  resultFuture.set(null);
                }
              } catch (Exception e) {
                // Exceptions thrown while issuing the call are reported through the same result
                // future.
                onFailure(e);
              }
            }

            @Override
            public void onFailure(Throwable t) {
              _logger.error(String.format("Failed to register extension: %s", extension));
              // setException takes only Exception, so any other Throwable is wrapped.
              if ( t instanceof Exception ) {
                resultFuture.setException((Exception) t);
              } else {
                resultFuture.setException(new Exception(t));
              }
            }
          }, MoreExecutors.directExecutor()
      );

      return resultFuture;
    } catch (Exception ex) {
      // Synchronous failures, such as a null extension failing on getKey or findExtension
      // throwing, are reported only through the returned future, never thrown.
      resultFuture.setException(ex);
      return resultFuture;
    }
  }

  /**
   * Unregisters only when the key is currently registered.
   */
  @Override
  public Future<Void> unregisterExtension(final String extKey) {
    BlockingFuture<Void> resultFuture = new BlockingFuture<Void>();
    BlockingFuture<Extension> future = new BlockingFuture<Extension>();
    // No try block surrounds this method, so an exception thrown synchronously here reaches the
    // caller directly instead of going through the future.
    this._extensionManager.findExtension(extKey, future);

    ListenableFuture<Extension> listenableFuture = listenableFutureFactory.toListenableFuture(future);

    Futures.addCallback( listenableFuture, new FutureCallback<Extension>() {
              @Override
              public void onSuccess(Extension result) {
                try {
                  if(result != null){
                    // Completion of resultFuture is left to vCenter once it finishes the
                    // unregistration.
                    _extensionManager.unregisterExtension(extKey, resultFuture);
                  } else {
                    // An absent key completes normally with null; the return skips the
                    // "unregistered" log below.
                    resultFuture.set(null);
                    return;
                  }
                  // The message goes to trace when that level is enabled, otherwise to debug.
                  if ( _logger.isTraceEnabled() ) {
                    _logger.trace( String.format( "Extension unregistered: %s", extKey ) );
                  } else {
                    _logger.debug( String.format( "Extension unregistered: %s", extKey ) );
                  }
                } catch (Exception e) {
                  onFailure(e);
                }
              }

              @Override
              public void onFailure(Throwable t) {
                _logger.error(String.format("Failed to unregistered extension: %s", extKey));
                if ( t instanceof Exception ) {
                  resultFuture.setException((Exception) t);
                } else {
                  resultFuture.setException(new Exception(t));
                }
              }
            }, MoreExecutors.directExecutor()
    );
    return resultFuture;
  }

  /**
   * Returns the lookup future itself; the callback only logs. A null result means no extension has
   * this key.
   */
  @Override
  public Future<Extension> findExtension(final String extKey) {
    // The same future is both filled by the lookup and returned, so the caller sees the raw lookup
    // result; on success the callback only logs.
    BlockingFuture<Extension> resultFuture = new BlockingFuture<Extension>();
    this._extensionManager.findExtension(extKey, resultFuture);

    ListenableFuture<Extension> listenableFuture = listenableFutureFactory.toListenableFuture(resultFuture);

    Futures.addCallback( listenableFuture, new FutureCallback<Extension>() {
              @Override
              public void onSuccess(Extension result) {
                try {
                  // A null result, meaning no match, produces no log entry, and the caller still
                  // receives null.
                  if ( result != null ) {
                    _logger.info( String.format( "Extension found: %s", extKey ) );
                  }

                } catch (Exception e) {
                  onFailure(e);
                }
              }

              @Override
              public void onFailure(Throwable t) {
                _logger.error(String.format("Failed to unregistered extension: %s", extKey));
                if ( t instanceof Exception ) {
                  resultFuture.setException((Exception) t);
                } else {
                  resultFuture.setException(new Exception(t));
                }
              }
            }, MoreExecutors.directExecutor()
    );
    return resultFuture;
  }

  /**
   * Updates only an extension whose key is already registered; a missing key is logged as a
   * warning.
   */
  @Override
  public Future<Void> updateExtension(final Extension ext) {
    BlockingFuture<Void> resultFuture = new BlockingFuture<Void>();
    try {
      _logger.info("Updating Extension: " + ext.getKey());
      // The final local is captured by the anonymous callback below, which reads its key and
      // passes it to updateExtension.
      Extension extension = ext;
      BlockingFuture<Extension> future = new BlockingFuture<Extension>();
      // Same lookup-then-act pattern as registration, with the condition reversed: the action runs
      // only when the key is found.
      this._extensionManager.findExtension(extension.getKey(), future);
      ListenableFuture<Extension> listenableFuture = listenableFutureFactory.toListenableFuture(future);
      Futures.addCallback( listenableFuture, new FutureCallback<Extension>() {
                @Override
                public void onSuccess(Extension result) {
                  try {
                    if(result!=null) {
                      // resultFuture completes when vCenter finishes applying the update.
                      _extensionManager.updateExtension(extension, resultFuture);
                      _logger.info(String.format("Extension updated: %s", extension.getKey()));
                    }
                    else{
                      _logger.warn(String.format("Extension %s not found", extension.getKey()));
                      // A missing key completes with null rather than an exception, so the caller
                      // gets the same result as after a successful update; only the warning
                      // distinguishes the two cases.
                      resultFuture.set(null);
                    }
                  } catch (Exception e) {
                    onFailure(e);
                  }
                }

                @Override
                public void onFailure(Throwable t) {
                  _logger.error(String.format("Failed to register extension: %s", extension));
                  if ( t instanceof Exception ) {
                    resultFuture.setException((Exception) t);
                  } else {
                    resultFuture.setException(new Exception(t));
                  }
                }
              }, MoreExecutors.directExecutor()
      );
      return resultFuture;
    } catch ( Exception ex ) {
      // As in registerExtension, a synchronous failure such as a null ext is delivered through the
      // returned future rather than thrown.
      resultFuture.setException(ex);
      return resultFuture;
    }
  }
}
