/*
 * Serves Resource Model queries. Each call converts the spec to a core Query and finds the
 * caller's session from the invocation context. It then gets a query connection through that
 * session, passing a supplier that opens one from the session's authentication data via
 * QueryServiceProvider. Finally it runs the query and converts the core result back. Conversion
 * errors become invalid-argument API errors before any session lookup, so a rejected spec never
 * touches a session or connection.
 */
package com.vmware.cis.data.service.impl;

import com.google.common.base.Supplier;
import com.vmware.cis.data.ResourceModelSyncProvider;
import com.vmware.cis.data.ResourceModelTypes;
import com.vmware.cis.data.api.Query;
import com.vmware.cis.data.api.ResultSet;
import com.vmware.cis.data.api.exception.QueryLimitExceededException;
import com.vmware.cis.data.api.exception.ResultLimitExceededException;
import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.service.converter.RequestConverter;
import com.vmware.cis.data.service.converter.ResponseConverter;
import com.vmware.cis.data.service.exception.InvalidQuerySpecElementException;
import com.vmware.cis.data.service.session.FindSession;
import com.vmware.cis.data.service.session.Session;
import com.vmware.cis.data.service.session.SessionPoolManager;
import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.server.InvocationContext;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link ResourceModelSyncProvider}.
 * This implementation converts Resource Model API requests to core API requests
 * and executes them through a {@link QueryServiceProvider} connection.
 */
public class ResourceModelProviderImpl  implements ResourceModelSyncProvider {
   private static final Logger _logger = LoggerFactory.getLogger(ResourceModelProviderImpl.class);

   private final QueryServiceProvider _querySvcProvider;
   private final SessionPoolManager _sessionPool;

   public ResourceModelProviderImpl(
         final QueryServiceProvider querySvcProvider,
         final SessionPoolManager sessionPool)
   {
      // Both dependencies are required; a null fails fast with IllegalArgumentException.
      Validate.notNull(querySvcProvider);
      Validate.notNull(sessionPool);
      _querySvcProvider = querySvcProvider;
      _sessionPool = sessionPool;
   }

   /**
    * Executes a query using the session of the invocation context.
    *
    * @param querySpec {@link ResourceModelTypes.QuerySpec} of the query to be executed.
    * @param invocationContext {@link InvocationContext} used to find the
    *       session of the request.
    *
    * @throws ApiError in case the query spec cannot be converted to a core query.
    */
   @Override
   public ResourceModelTypes.ResultSet query(
         final ResourceModelTypes.QuerySpec querySpec,
         final InvocationContext invocationContext)
   {
      // Converted first, so an invalid spec is rejected before any session or connection work.
      final Query coreQuery = toCoreQuery(querySpec);

      final Session session =
            FindSession.fromInvocationContext(_sessionPool, invocationContext);
      // Read outside the supplier so the token source is captured as a final local; the supplier
      // runs only if the session invokes it.
      final AuthenticationTokenSource credentials = session.getAuthenticationData();
      // This method never closes the returned connection; its lifetime is left to the session.
      final QueryServiceProvider.Connection conn =
            session.getConnection(new Supplier<QueryServiceProvider.Connection>() {
               public QueryServiceProvider.Connection get() {
                  return _querySvcProvider.getConnection(credentials);
               }
            });

      // Exceptions from execution or response conversion are not translated here and propagate as
      // thrown.
      final ResultSet coreResult = conn.getQueryService()
            .executeQuery(coreQuery);
      final ResourceModelTypes.ResultSet result = ResponseConverter.toVapiResponse(coreResult);

      return result;
   }

   /**
    * Maps each known conversion failure to an invalid-argument error whose message key and
    * arguments identify the cause. Other runtime exceptions pass through unchanged.
    */
   private Query toCoreQuery(final ResourceModelTypes.QuerySpec querySpec) throws ApiError {
      try {
         return RequestConverter.toCoreQuery(querySpec);
      } catch(InvalidQuerySpecElementException e) {
         _logger.info("Rejected QuerySpec due to invalid field: {}, {}",
               e.getQueryElement(), e.getMessage(), e);
         throw ErrorUtil.invalidArgument("ds2.error.query.invalidElement",
               e.getMessage(), e.getQueryElement());
      } catch(QueryLimitExceededException e) {
         // Sizes are passed as strings. For example, a field holding 200 items against a maximum
         // of 128 yields the arguments field, "200", "128".
         throw ErrorUtil.invalidArgument("ds2.error.query.limitExceeded",
               e.getMessage(), e.getField(), Integer.toString(e.getActualSize()),
               Integer.toString(e.getMaxSize()));
      } catch(ResultLimitExceededException e) {
         // Only the maximum item count is reported as an argument.
         throw ErrorUtil.invalidArgument("ds2.error.query.resultsLimitExceeded",
               e.getMessage(), Integer.toString(e.getMaxItems()));
      } catch(IllegalArgumentException e) {
         _logger.info("Rejected QuerySpec due to illegal argument: ", e);
         // Unlike the other branches, the exception text is folded into a single argument and no
         // element or field name is passed.
         throw ErrorUtil.invalidArgument("error.query.coreApiMismatch",
               "Failed to convert the QuerySpec to internal representation. "
               + e.getMessage());
      }
   }
}
