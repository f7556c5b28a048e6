// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

import java.util.Collections;
import java.util.List;

/** Which properties of which resource models, filtered, ordered and paged; a limit of -1 means none. */
public final class Query {
   private final List<String> properties;
   private final List<String> resourceModels;
   private final Filter filter;
   private final List<SortCriterion> sortCriteria;
   private final int offset;
   private final int limit;
   private final String cursor;

   private Query(Builder b) {
      properties = b.properties;
      resourceModels = b.resourceModels;
      filter = b.filter;
      sortCriteria = b.sortCriteria == null ? Collections.<SortCriterion>emptyList() : b.sortCriteria;
      offset = b.offset;
      limit = b.limit;
      cursor = b.cursor;
   }

   public List<String> getProperties() {
      return properties;
   }

   public List<String> getResourceModels() {
      return resourceModels;
   }

   public Filter getFilter() {
      return filter;
   }

   public List<SortCriterion> getSortCriteria() {
      return sortCriteria;
   }

   public int getOffset() {
      return offset;
   }

   public int getLimit() {
      return limit;
   }

   public String getCursor() {
      return cursor;
   }

   public static final class Builder {
      private final List<String> properties;
      private List<String> resourceModels;
      private Filter filter;
      private List<SortCriterion> sortCriteria;
      private int offset;
      private int limit = -1;
      private String cursor;

      private Builder(List<String> properties) {
         this.properties = properties;
      }

      public static Builder select(List<String> properties) {
         return new Builder(properties);
      }

      public Builder from(List<String> resourceModels) {
         this.resourceModels = resourceModels;
         return this;
      }

      public Builder where(Filter filter) {
         this.filter = filter;
         return this;
      }

      public Builder orderBy(List<SortCriterion> sortCriteria) {
         this.sortCriteria = sortCriteria;
         return this;
      }

      public Builder offset(int offset) {
         this.offset = offset;
         return this;
      }

      public Builder limit(int limit) {
         this.limit = limit;
         return this;
      }

      public Builder withCursor(String cursor) {
         this.cursor = cursor;
         return this;
      }

      /** A query needs at least one property and one resource model. */
      public Query build() {
         if (properties == null || properties.isEmpty()) {
            throw new IllegalArgumentException("A query selects at least one property");
         }
         if (resourceModels == null || resourceModels.isEmpty()) {
            throw new IllegalArgumentException("A query names at least one resource model");
         }
         if (offset < 0 || limit < -1) {
            throw new IllegalArgumentException("Invalid offset " + offset + " or limit " + limit);
         }
         return new Query(this);
      }
   }
}
