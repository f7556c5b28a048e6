package com.vmware.appliance.infraprofile.vc.session.util;

import com.google.common.base.Preconditions;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;

import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.MDC;

/**
 * Helper class to add the opId in thread context and request context
 */
public class OperationIdUtil {

    public static final String TASK_OPID_FORMAT = "vcmgmt-%1$s-%2$s-%3$s";

    private static final Log _logger = LogFactory.getLog(OperationIdUtil.class);

    public static String getNewOperationId() {
        return UUID.randomUUID().toString();
    }

    public static String getOperationId() {
        return MDC.get("operationID");
    }

    //opId is set in MDC
    public static void setOperationId(String operationId) {
        if (null == operationId) {
            return;
        }
        MDC.put("operationID", operationId);
    }

    //Generate and set a new uuid for opId in the MDC
    public static void setNewOperationId() {
        String operationdId = getNewOperationId();
        setOperationId(operationdId);
    }

    //Clear opId from MDC
    public static void clearOperationId() {
        MDC.remove("operationID");
    }

    //set the main thread opid
    public static void setMainThreadOpId(){
        if(getOperationId() != null){
            _logger.debug("OperationID is already set");
            return;
        }
        setOperationId(getFormattedOpId("Main"));
        _logger.debug("OperationID is set for the main thread");
    }

    //Generate a formatted operation Id for the given operation name
    public static String getFormattedOpId(String opName){
        if (Objects.isNull(opName)){
            return null;
        }
        long shortTime = System.currentTimeMillis()/1000 % 1000000;
        Random rnd = new Random();
        return String.format(TASK_OPID_FORMAT, opName, shortTime, rnd.nextInt(1000));
    }

    /**
     * Looks for OPID in context. If already present use it, if not present check for ThreadContext, if
     * present use it or generate a new one.
     *
     * @param ctx
     *            Request context to stash OperationID.
     */
    public static void setOpIdInReqCtx(RequestContext ctx) {
        String opId = (String)ctx.get("operationID");

        if (Objects.nonNull(opId)) {
            _logger.debug(String.format(
                "OperationID already present in request context: %s", opId));
        } else {
            opId = getOperationId();
            if (Objects.nonNull(opId)) {
                _logger.debug(
                    String.format("OperationID present in invoker thread, re-using it."));
            } else {
                opId = getNewOperationId();
                _logger.debug(String
                    .format("New operationID: %s set in request context", opId));
            }
            ctx.put("operationID", opId);
        }
    }

    /**
     * Sets the OPID in the request context of the managed object stub, creating the context if
     * missing. The OPID of the ThreadContext is used if present, otherwise a new one is generated.
     *
     * @param managedObject
     *            Managed object stub
     */
    public static <T extends ManagedObject> T setOpIdInManagedObjectStub(T managedObject){
        Preconditions.checkNotNull(managedObject, "managedObject");

        if (managedObject instanceof Stub) {
            RequestContext ctx = ((Stub) managedObject)._getRequestContext();
            if (Objects.isNull(ctx)) {
                ctx = new RequestContextImpl();
                ((Stub) managedObject)._setRequestContext(ctx);
            }
            String opId = getOperationId();
            if (Objects.nonNull(opId)) {
                _logger.debug("OperationID present in invoker thread, re-using it.");
            } else {
                opId = getNewOperationId();
                _logger.debug(
                    String.format("New operationID: %s set in request context", opId));
            }
            ctx.put("operationID", opId);
        }else{
            _logger.warn("Managed object is not a Stub");
        }
        return managedObject;
    }
}
