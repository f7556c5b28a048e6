/*
 * Annotation retained at run time that marks the internal Lookup Service API at version 1.5. It is
 * published under the wsdl name internallookup, has version kind LTS and an empty service name and
 * namespace, and is declared compatible with both version1 and the public version1_5.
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

@versionId("1.5")
@displayName("Lookup Service API 1.5")
    @wsdlName("internallookup")
@internal
@compatible({com.vmware.vim.binding.lookup.version.version1.class, com.vmware.vim.binding.lookup.version.version1_5.class})
@service
    (
        name="",
        namespace=""
    )
@versionKind(versionKind.Value.LTS)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface version1_5 {};
