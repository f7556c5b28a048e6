// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

import com.vmware.cis.data.api.exception.QueryLimitExceededException;
import com.vmware.cis.data.api.exception.ResultLimitExceededException;
import com.vmware.cis.data.internal.provider.DataProvider;
import com.vmware.cis.data.internal.util.PropertyUtil;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.cis.CisIdConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Runs queries over the resources its data providers hold: filters them, orders them, skips to
 * the cursor or offset and cuts at the limit.
 */
public final class QueryService {
   private final List<DataProvider> providers;
   private final QueryLimitsSpec limits;

   private QueryService(List<DataProvider> providers, QueryLimitsSpec limits) {
      this.providers = providers;
      this.limits = limits;
   }

   public ResultSet executeQuery(Query query) {
      if (limits != null && query.getProperties().size() > limits.getMaxProperties()) {
         throw new QueryLimitExceededException("properties", query.getProperties().size(), limits.getMaxProperties());
      }
      if (limits != null && query.getFilter() != null
            && query.getFilter().getCriteria().size() > limits.getMaxCriteria()) {
         throw new QueryLimitExceededException("filter.criteria", query.getFilter().getCriteria().size(),
               limits.getMaxCriteria());
      }
      List<Map<String, Object>> found = new ArrayList<>();
      for (String model : query.getResourceModels()) {
         for (DataProvider p : providers) {
            for (Map<String, Object> r : p.getResources(model)) {
               if (matches(r, query.getFilter())) {
                  found.add(r);
               }
            }
         }
      }
      Comparator<Map<String, Object>> order = null;
      for (SortCriterion s : query.getSortCriteria()) {
         Comparator<Map<String, Object>> c = Comparator.comparing(r -> r.get(s.getProperty()),
               Comparator.nullsFirst(QueryService::compare));
         c = s.getSortDirection() == SortCriterion.SortDirection.DESCENDING ? c.reversed() : c;
         order = order == null ? c : order.thenComparing(c);
      }
      if (order != null) {
         found.sort(order);
      }
      int from = query.getOffset();
      if (query.getCursor() != null) {
         for (int i = 0; i < found.size(); i++) {
            if (query.getCursor().equals(key(found.get(i)))) {
               from = i + 1;
            }
         }
      }
      from = Math.min(from, found.size());
      int to = query.getLimit() < 0 ? found.size() : Math.min(found.size(), from + query.getLimit());
      if (limits != null && to - from > limits.getMaxItems()) {
         throw new ResultLimitExceededException(limits.getMaxItems());
      }
      List<ResourceItem> items = new ArrayList<>();
      for (Map<String, Object> r : found.subList(from, to)) {
         List<Object> values = new ArrayList<>();
         for (String p : query.getProperties()) {
            values.add(r.get(p));
         }
         items.add(new ResourceItem(values));
      }
      Object cursor = to < found.size() && to > from ? found.get(to - 1).get(PropertyUtil.MODEL_KEY) : null;
      return new ResultSet(query.getProperties(), items, cursor);
   }

   private static String key(Map<String, Object> r) {
      Object k = r.get(PropertyUtil.MODEL_KEY);
      return k instanceof ManagedObjectReference
            ? CisIdConverter.toGlobalCisId((ManagedObjectReference) k, ((ManagedObjectReference) k).getServerGuid())
            : String.valueOf(k);
   }

   private static boolean matches(Map<String, Object> r, Filter f) {
      if (f == null) {
         return true;
      }
      boolean and = f.getOperator() != LogicalOperator.OR;
      for (PropertyPredicate p : f.getCriteria()) {
         if (test(r.get(p.getProperty()), p) != and) {
            return !and;
         }
      }
      return and;
   }

   private static boolean test(Object value, PropertyPredicate p) {
      Object wanted = p.getComparableValue();
      switch (p.getOperator()) {
         case IN:
            for (Object w : (Collection<?>) wanted) {
               if (same(value, w)) {
                  return true;
               }
            }
            return false;
         case EQUAL:
            return same(value, wanted);
         case NOT_EQUAL:
            return !same(value, wanted);
         default:
            if (value == null) {
               return false;
            }
            int c = compare(value, wanted);
            switch (p.getOperator()) {
               case GREATER:
                  return c > 0;
               case GREATER_OR_EQUAL:
                  return c >= 0;
               case LESS:
                  return c < 0;
               default:
                  return c <= 0;
            }
      }
   }

   private static boolean same(Object value, Object wanted) {
      return value != null && compare(value, wanted) == 0;
   }

   /** Numbers by value; references and identifiers by type and id; other values by their text. */
   private static int compare(Object a, Object b) {
      if (a instanceof Number && b instanceof Number) {
         return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
      }
      return Objects.toString(plain(a)).compareTo(Objects.toString(plain(b)));
   }

   private static Object plain(Object v) {
      if (v instanceof ManagedObjectReference) {
         return ((ManagedObjectReference) v).getType() + ":" + ((ManagedObjectReference) v).getValue();
      }
      if (v instanceof DynamicID) {
         return ((DynamicID) v).getType() + ":" + ((DynamicID) v).getId();
      }
      return v;
   }

   public static final class Builder {
      private final List<DataProvider> providers;
      private QueryLimitsSpec limits;

      private Builder(List<DataProvider> providers) {
         this.providers = providers;
      }

      public static Builder forProviders(List<DataProvider> providers) {
         return new Builder(providers);
      }

      /** The stand-in answers in the caller's thread. */
      public Builder withExecutor(ExecutorService executor) {
         return this;
      }

      public Builder withQueryLimits(QueryLimitsSpec limits) {
         this.limits = limits;
         return this;
      }

      public QueryService build() {
         return new QueryService(providers, limits);
      }
   }
}
