/*
 * Completes a retrieval future only once every page of a PropertyCollector result has arrived. It
 * follows continuation tokens by asking the collector for the next page, passing itself as the
 * callback.
 */
package com.vmware.appliance.infraprofile.vc.inventory.impl;

import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetrieveResultBlockingFuture extends BlockingFuture<PropertyCollector.RetrieveResult> {

   private final PropertyCollector propertyCollector;
   private List<PropertyCollector.ObjectContent> objectContents;
   private static final Log log = LogFactory.getLog(RetrieveResultBlockingFuture.class);

   public RetrieveResultBlockingFuture(final PropertyCollector propertyCollector) {
      this.propertyCollector = propertyCollector;
      this.objectContents = new ArrayList<>();
   }

   // Collects paged results until no continuation token is left, then completes with all of them
   @Override
   public void set(PropertyCollector.RetrieveResult retrieveResult) {
      if (Objects.isNull(retrieveResult)) {
         // A null result is passed straight through so that waiters are released.
         super.set(retrieveResult);
      } else {
         if (Objects.isNull(retrieveResult.getToken())) {
            if (this.objectContents.isEmpty()) {
               // A single-page result has nothing accumulated, so it is passed on unchanged.
               super.set(retrieveResult);
            } else {
               // On the final page of a multi-page result, its objects are appended and a
               // token-free result holding all pages completes the future; for example, pages of
               // 100, 100 and 40 objects yield one result of 240.
               this.objectContents.addAll(Arrays.asList(retrieveResult.getObjects()));
               super.set(new PropertyCollector.RetrieveResult(null,
                     this.objectContents.toArray(new PropertyCollector.ObjectContent[0])));
               log.debug(String.format("Total number of result: %d of type %s", this.objectContents.size(),
                     this.objectContents.get(0).getObj().toString()));
            }
         } else {
            // Each intermediate page is buffered before the next page is requested. This same
            // future is the callback, so set runs again for that page.
            this.objectContents.addAll(Arrays.asList(retrieveResult.getObjects()));
            this.propertyCollector.continueRetrievePropertiesEx(retrieveResult.getToken(), this);
         }
      }
   }
}
