/*
 * Declares a runtime-retained marker annotation for internal Lookup Service API 2.0; it shares the
 * internallookup WSDL name with the other internal versions, so versionId, displayName and the
 * compatible list tell them apart.
 */
package com.vmware.vim.binding.lookup.version.internal;

import com.vmware.vim.binding.vmodl.compatible;
import com.vmware.vim.binding.vmodl.displayName;
import com.vmware.vim.binding.vmodl.internal;
import com.vmware.vim.binding.vmodl.service;
import com.vmware.vim.binding.vmodl.versionId;
import com.vmware.vim.binding.vmodl.versionKind;
import com.vmware.vim.binding.vmodl.wsdlName;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Compatible with public version1_5 and public version2, pairing the previous public release with
 * the matching one.
 */
@versionId("2.0")
@displayName("Lookup Service API 2.0")
    @wsdlName("internallookup")
@internal
@compatible({com.vmware.vim.binding.lookup.version.version1_5.class, com.vmware.vim.binding.lookup.version.version2.class})
@service
    (
        name="",
        namespace=""
    )
@versionKind(versionKind.Value.LTS)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version2 {};
