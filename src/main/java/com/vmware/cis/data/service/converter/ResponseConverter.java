package com.vmware.cis.data.service.converter;

import com.vmware.cis.data.ResourceModelTypes;
import com.vmware.cis.data.api.ResourceItem;
import com.vmware.cis.data.api.ResultSet;
import com.vmware.cis.data.internal.util.PropertyUtil;
import com.vmware.cis.data.service.exception.InvalidQuerySpecElementException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.cis.CisIdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Utility to convert the {@link ResultSet} and its constituent elements, generated as a result of
 * a query against the cis-data framework, into a vAPI {@link ResourceModelTypes.ResultSet}.
 */
public final class ResponseConverter {
   /**
    * Create a vAPI {@link ResourceModelTypes.ResultSet} from the given core {@link ResultSet}.
    *
    * @param coreResultSet A core ResultSet, generated typically as a result of a successful core
    *        execution of a query.
    * @return Non- {@code null} object.
    * @exception IllegalArgumentException if the core ResultSet is {@code null}
    */
   public static ResourceModelTypes.ResultSet toVapiResponse(final ResultSet coreResultSet) {
      Validate.notNull(coreResultSet);

      ResourceModelTypes.ResultSet vapiResultSet = new ResourceModelTypes.ResultSet();
      vapiResultSet.setProperties(coreResultSet.getProperties());

      // The key position is found once per result set and reused for every item. This relies on
      // each item listing its values in the same order as the result set properties.
      final int modelKeyIndex = getModelKeyIndex(coreResultSet.getProperties());
      vapiResultSet.setItems(toVapiResourceItems(coreResultSet.getItems(), modelKeyIndex));
      vapiResultSet.setCursor(toVapiCursor(coreResultSet.getCursor()));

      return vapiResultSet;
   }

   /**
    * Create vAPI {@link ResourceModelTypes.ResourceItem}s from the given core {@link ResourceItem}.
    *
    * @param coreResourceItems A list of core ResourceItems, typically returned in the core
    *        {@link ResultSet} generated after a successful core execution of a query.
    *        May be {@code null}
    * @param modelKeyIndex An index in the list of properties in the result set that is the model
    *        key index, or -1 if no model key property was requested
    * @return A {@link List} of vAPI ResourceItem objects, possibly empty.
    */
   private static List<ResourceModelTypes.ResourceItem> toVapiResourceItems(
         final List<ResourceItem> coreResourceItems,
         final int modelKeyIndex) {

      // Null item list gives an empty list, never null.
      if (coreResourceItems == null) {
         return Collections.emptyList();
      }

      final List<ResourceModelTypes.ResourceItem> vapiResourceItems = new ArrayList<ResourceModelTypes.ResourceItem>(
            coreResourceItems.size());
      for (ResourceItem coreResourceItem : coreResourceItems) {
         // Null items are dropped, so the output list can be shorter than the core item list.
         if (coreResourceItem != null) {
            vapiResourceItems.add(toVapiResourceItem(coreResourceItem, modelKeyIndex));
         }
      }
      return vapiResourceItems;
   }

   /**
    * Create a vAPI {@link ResourceModelTypes.ResourceItem} from the given core {@link ResourceItem}
    * .
    *
    * @param coreResourceItem A core ResourceItem, typically returned in the core {@link ResultSet}
    *        generated after a successful core execution of a query.
    * @param modelKeyIndex An index in the list of properties in the result set that is the model
    *        key index, or -1 if no model key property was requested
    * @return vAPI ResourceItem object.
    */
   private static ResourceModelTypes.ResourceItem toVapiResourceItem(
         final ResourceItem coreResourceItem, final int modelKeyIndex) {
      ResourceModelTypes.ResourceItem vapiResourceItem = new ResourceModelTypes.ResourceItem();
      final List<DataValue> itemPropValues = toDataValues(coreResourceItem.getPropertyValues(), modelKeyIndex);
      vapiResourceItem.setPropertyValues(itemPropValues);
      return vapiResourceItem;
   }

   /**
    * Builds a list of {@link DataValue}s equivalents of the list of core Java objects. In addition
    * it converts the model key value that is expected to be a Managed Object Reference (MoRef) to
    * its String-like (CIS ID) representation.
    *
    * @param coreResourceItemValues A {@link List} of values, typically as returned in a {@link
    *        ResourceItem}.
    * @param modelKeyIndex An index in the list of properties in the result set that is the model
    *        key index, or -1 if no model key property was requested
    * @return A {@link List} of {@link DataValue} objects, possibly empty.
    */
   private static List<DataValue> toDataValues(final List<Object> coreResourceItemValues,
         final int modelKeyIndex) {
      // A null value list gives an item with no property values rather than an error.
      if (coreResourceItemValues == null) {
         return Collections.emptyList();
      }

      final List<DataValue> dataValues = new ArrayList<DataValue>(coreResourceItemValues.size());
      int propIndex = 0;
      for (Object coreResourceItemValue : coreResourceItemValues) {
         DataValue dataValue;
         // The comparison uses the index before it is incremented, so the first value is matched
         // against index 0. With modelKeyIndex of -1 nothing ever matches, and every value goes
         // through PropertyValueConverter.
         if (propIndex++ == modelKeyIndex) {
            dataValue = toVapiModelKey(coreResourceItemValue);
         } else {
            dataValue = PropertyValueConverter.convert(coreResourceItemValue);
         }
         dataValues.add(dataValue);
      }
      return dataValues;
   }

   /**
    * Get the index of the model key in the list of properties returned per each result item by the
    * cis-data service.
    *
    * @param properties The list of properties returned in the result set by the cis data service.
    * @return -1 if no model key is available in the list, or an index in the list otherwise.
    */
   private static int getModelKeyIndex(final List<String> properties) {
      // Only the first property that PropertyUtil reports as a model key is found, so only that
      // column gets the CIS ID conversion.
      for (int i = 0; i < properties.size(); ++i) {
         if (PropertyUtil.isModelKey(properties.get(i))) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Convert the output value that is expected to be a Managed Object Reference (MoRef) to
    * its String-like (CIS ID) representation. Default fallback behavior is to convert to the java
    * value counterpart.
    *
    * @param coreModelKey typically model key value returned per result item by the cis-data service.
    * @return converted model key
    */
   private static DataValue toVapiModelKey(final Object coreModelKey) {
      assert coreModelKey != null;

      if (coreModelKey instanceof ManagedObjectReference) {
         final ManagedObjectReference mor = (ManagedObjectReference) coreModelKey;
         // The server GUID stored on the reference itself is used to build the global CIS ID
         // string.
         final String cisId = CisIdConverter.toGlobalCisId(mor, mor.getServerGuid());

         return new StringValue(cisId);
      }

      return PropertyValueConverter.convert(coreModelKey);
   }

   /**
    * Convert a core cursor Java object to a {@link DataValue} spec.
    *
    * @param coreCursor A cursor, typically as returned in a core {@link ResultSet}.
    * @return {@code null} if the core cursor is {@code null}, an {@link DataValue} object
    *            otherwise.
    * @exception InvalidQuerySpecElementException if the cursor object is not a string.
    */
   private static DataValue toVapiCursor(final Object coreCursor) {
      if (coreCursor == null) {
         return null;
      }

      // The cursor goes through the model key conversion, so a ManagedObjectReference cursor
      // becomes its CIS ID string. Any other value must convert to a StringValue, or it is
      // rejected.
      DataValue value = toVapiModelKey(coreCursor);

      if (value instanceof StringValue) {
         // It is wrapped in OptionalValue, which RequestConverter.toCoreCursor unwraps when the
         // cursor is sent back.
         return new OptionalValue(value);
      }
      throw new InvalidQuerySpecElementException("cursor", "Unsupported cursor value type: "
            + value.getType().name());
   }
}
