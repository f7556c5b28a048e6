/*
 * Exposes SignpostManager through SignpostService, turning the locale string into a Locale with
 * Spring's StringUtils before each lookup.
 */
package com.vmware.vise.help.signpost.impl;

import com.vmware.vise.help.signpost.SignpostData;
import com.vmware.vise.help.signpost.SignpostManager;
import com.vmware.vise.help.signpost.SignpostService;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class SignpostServiceImpl implements SignpostService {

    private static final Log _logger = LogFactory
            .getLog(SignpostServiceImpl.class);

	@Override
	public SignpostData getSignpostData(String key, String localeStr) {
		_logger.debug("Signpost data for " + key + "locale " + localeStr);
		Locale locale = StringUtils.parseLocaleString(localeStr);
		return SignpostManager.INSTANCE.getSignpostData(key, locale);
	}
	
	@Override
	public SignpostData[] getSignpostDataArray(String[] keys, String localeStr) {
		if (keys == null || keys.length == 0) {
			return null;
		}
		SignpostData[] signpostData = new SignpostData[keys.length];
		Locale locale = StringUtils.parseLocaleString(localeStr);
		for (int i = 0; i < keys.length; i++) {
			signpostData[i] = SignpostManager.INSTANCE.getSignpostData(
					keys[i], locale);
		}
		return signpostData;
	}
	
	
	
}
