/*
 * Each package info of an event is handled in turn: its directory goes to SignpostManager with
 * added true for a deployment event and false for an undeployment event, matched by the event type
 * string.
 */
package com.vmware.vise.help.signpost.impl;

import com.vmware.vise.extensionfw.ExtensionListener;
import com.vmware.vise.extensionfw.PluginPackageEvent;
import com.vmware.vise.extensionfw.PluginPackageInfo;
import com.vmware.vise.help.signpost.SignpostManager;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads or unloads signposts as plugin packages are deployed or undeployed.
 *
 */
public class SignpostHelpExtensionListenerImpl implements ExtensionListener {

	
	private static final Log _logger = LogFactory
			.getLog(SignpostHelpExtensionListenerImpl.class);

	@Override
	public void handleEvent(PluginPackageEvent event) {
		 PluginPackageInfo[] infos = event.getPluginPackageInfos();

		// An event without package infos is ignored.
		if (infos == null || infos.length == 0) {
			return;
		}
			
		String eventType = event.getType();		
			
            for (PluginPackageInfo info : infos) {
                File pkgDir = info.getDirectory();                
                boolean added = true;
                _logger.debug("Loading signpost from " + pkgDir);
                try {
                	// Any event type other than these two strings leaves signposts untouched.
                	if ("pluginPackageDeployed".equals(eventType)) {
                		SignpostManager.INSTANCE.processSignPostsFromPackage(pkgDir,added);
                	} else if ("pluginPackageUndeployed".equals(eventType)) {
                		added = false;
                		SignpostManager.INSTANCE.processSignPostsFromPackage(pkgDir, added);
                	}
                } catch (Exception e) {
                    _logger.error("Error loading signpost " + pkgDir, e);
                }
            }
        }
}
