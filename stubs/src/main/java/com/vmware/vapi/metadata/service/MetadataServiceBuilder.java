// Stand-in for the vAPI runtime's metadata service: reads metadata JSON sources and serves their
// structures and enumerations as the metamodel services, written from the project's callers.
package com.vmware.vapi.metadata.service;

import com.fasterxml.jackson.core.JsonFactory;
import com.vmware.vapi.MessageFactory;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.protocol.common.DataValueBuilder;
import com.vmware.vapi.internal.protocol.common.json.JsonDirectDeserializer;
import com.vmware.vapi.metadata.service.DataSourceManager.DataSourceSpec;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.std.errors.OperationNotFound;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A metadata source is a JSON file in the plain JSON form of the metamodel:
 * {"structures": [structure_info...], "enumerations": [{"name": ..., "values": [...]}...]}, each
 * entry known by its "name". Later sources replace entries of the same name.
 */
public class MetadataServiceBuilder {
    public enum MetadataType {
        METAMODEL
    }

    public static class MetadataSource {
        private final MetadataType type;
        private final String description;
        private final DataSourceSpec spec;

        public MetadataSource(MetadataType type, String description, DataSourceSpec spec) {
            this.type = type;
            this.description = description;
            this.spec = spec;
        }
    }

    private final MessageFactory messages;
    private final List<MetadataSource> sources = new ArrayList<>();
    private final Map<String, StructValue> structures = new LinkedHashMap<>();
    private final Map<String, StructValue> enumerations = new LinkedHashMap<>();

    private MetadataServiceBuilder(MessageFactory messages) {
        this.messages = messages;
    }

    public static MetadataServiceBuilder getInstance(MessageFactory messages) {
        return new MetadataServiceBuilder(messages);
    }

    public void addSources(List<MetadataSource> metadataSources) {
        sources.addAll(metadataSources);
    }

    /** Reads every source; a source that cannot be read or parsed fails the build. */
    public void build() {
        for (MetadataSource source : sources) {
            StructValue root = read(source.spec);
            collect(root, "structures", structures);
            collect(root, "enumerations", enumerations);
        }
    }

    public List<ApiInterface> createMetamodelServices() {
        return Arrays.<ApiInterface>asList(
                new MetamodelService("com.vmware.vapi.metadata.metamodel.structure", "structure_id", structures),
                new MetamodelService("com.vmware.vapi.metadata.metamodel.enumeration", "enumeration_id", enumerations));
    }

    private StructValue read(DataSourceSpec spec) {
        try (InputStream in = spec.isClasspathResource()
                ? MetadataServiceBuilder.class.getClassLoader().getResourceAsStream(spec.getPath())
                : new FileInputStream(spec.getPath())) {
            if (in == null) {
                throw new FileNotFoundException(spec.getPath());
            }
            DataValueBuilder builder = new DataValueBuilder();
            new JsonDirectDeserializer(new JsonFactory()).deserialize(builder, in);
            return (StructValue) builder.getResult();
        } catch (IOException | ClassCastException e) {
            throw new IllegalStateException(messages.getMessage("metadata.source.unreadable",
                    spec.getPath(), spec.getDescription()), e);
        }
    }

    private static void collect(StructValue root, String kind, Map<String, StructValue> into) {
        if (root.hasField(kind)) {
            for (DataValue entry : (ListValue) root.getField(kind)) {
                into.put(((StructValue) entry).getString("name"), (StructValue) entry);
            }
        }
    }

    /** One metamodel service: "list" gives the names it holds, "get" the entry of one name. */
    private final class MetamodelService implements ApiInterface {
        private final InterfaceIdentifier id;
        private final String idField;
        private final Map<String, StructValue> entries;

        MetamodelService(String serviceId, String idField, Map<String, StructValue> entries) {
            this.id = new InterfaceIdentifier(serviceId);
            this.idField = idField;
            this.entries = entries;
        }

        public InterfaceIdentifier getIdentifier() {
            return id;
        }

        public void invoke(ExecutionContext ctx, MethodIdentifier methodId, DataValue input,
                AsyncHandle<MethodResult> asyncHandle) {
            if ("list".equals(methodId.getName())) {
                ListValue names = new ListValue();
                entries.keySet().forEach(name -> names.add(new StringValue(name)));
                asyncHandle.setResult(MethodResult.newResult(names));
            } else if ("get".equals(methodId.getName())) {
                String name = ((StructValue) input).getString(idField);
                StructValue entry = entries.get(name);
                asyncHandle.setResult(entry != null ? MethodResult.newResult(entry)
                        : MethodResult.newErrorResult(new NotFound(message("metadata.entry.not.found", name, id.getName()), null)._getDataValue()));
            } else {
                asyncHandle.setResult(MethodResult.newErrorResult(new OperationNotFound(
                        message("metadata.operation.not.found", methodId.getName(), id.getName()), null)._getDataValue()));
            }
        }

        private List<LocalizableMessage> message(String messageId, String arg, String service) {
            return Collections.singletonList(new LocalizableMessage(messageId,
                    messages.getMessage(messageId, arg, service), Arrays.asList(arg, service)));
        }
    }
}
