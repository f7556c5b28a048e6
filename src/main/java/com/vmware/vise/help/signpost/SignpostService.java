/*
 * Service contract returning signpost data for one key or many, given a locale string.
 */
package com.vmware.vise.help.signpost;

import com.vmware.vise.core.model.service;

@service
public interface SignpostService {

    SignpostData getSignpostData(String confId, String locale);

	SignpostData[] getSignpostDataArray(String[] keys, String locale);

}
