/*
 * Supplies Apache Commons Configuration builders for several file formats and for database tables.
 * A lazily created singleton fills an EnumMap with one preset parameter object per format type.
 * newConfigurationBuilder then pairs the matching configuration class with that format's
 * parameters plus the requested file name. A static helper builds database-backed builders without
 * using the singleton. The nested matcher enum lets the JSON expression engine compare key parts
 * with node names as case-insensitive regular expressions.
 */
package com.vmware.appliance.infraprofilev1.pluginHelper;

import com.vmware.appliance.infraprofilev1.commons.Constants;

import java.util.EnumMap;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.configuration2.DatabaseConfiguration;
import org.apache.commons.configuration2.INIConfiguration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.BasicConfigurationBuilder;
import org.apache.commons.configuration2.builder.BuilderParameters;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.DatabaseBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.FileBasedBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.HierarchicalBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.INIBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.builder.fluent.PropertiesBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.XMLBuilderParameters;
import org.apache.commons.configuration2.convert.DefaultListDelimiterHandler;
import org.apache.commons.configuration2.tree.DefaultExpressionEngine;
import org.apache.commons.configuration2.tree.DefaultExpressionEngineSymbols;
import org.apache.commons.configuration2.tree.NodeHandler;
import org.apache.commons.configuration2.tree.NodeMatcher;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class BuilderFactory {

    /**
     * Per-format parameter objects are created once in init and reused; setFileName is applied to
     * the stored object itself, so each one keeps the last file name set on it.
     */
    private EnumMap<Constants.CONFIG_TYPE, BuilderParameters> moConfigBuilder = new EnumMap<>(Constants.CONFIG_TYPE.class);
    private static Log mLogger = LogFactory.getLog(BuilderFactory.class);

    /**
     * volatile so that a thread reading a non-null instance also sees the map that init filled.
     */
    private static volatile BuilderFactory mInstance = null;


    private BuilderFactory() {
        init();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    static BuilderFactory getInstance() {
        if (mInstance == null) {
            synchronized (BuilderFactory.class) {
                if (mInstance == null) {
                    try {
                        mInstance = new BuilderFactory();
                    } catch (ExceptionInInitializerError e) {
                        mLogger.error("Exception while instantiating BuilderFactory ", e);
                        throw e;
                    }
                }
            }
        }
        return mInstance;
    }

    private void init() {
        // Properties files have include directives turned off and are read as UTF-8, and a missing
        // key raises an exception instead of yielding null.
        moConfigBuilder.put(Constants.CONFIG_TYPE.PROPERTIES, new Parameters().properties()
                .setIncludesAllowed(false)
                .setEncoding("UTF-8")
                .setThrowExceptionOnMissing(true));

        // Default symbols keep '.' as the key separator, while each key part is matched by the
        // enum below, so key "Server.Port" finds nodes "server" and "PORT".
        DefaultExpressionEngine moExpressionEngine =
                new DefaultExpressionEngine(DefaultExpressionEngineSymbols.DEFAULT_SYMBOLS, NodeNameMatchers.EQUALS_REGEX_IGNORE_CASE);

        moConfigBuilder.put(Constants.CONFIG_TYPE.JSON, new Parameters().hierarchical().setExpressionEngine(moExpressionEngine)
                .setEncoding("UTF-8")
                .setThrowExceptionOnMissing(true));
        moConfigBuilder.put(Constants.CONFIG_TYPE.XML, new Parameters().xml()
                .setEncoding("UTF-8")
                .setThrowExceptionOnMissing(true));

        // YAML gets plain hierarchical parameters with no encoding or missing-key setting, unlike
        // the other formats.
        moConfigBuilder.put(Constants.CONFIG_TYPE.YAML, new Parameters().hierarchical());
        moConfigBuilder.put(Constants.CONFIG_TYPE.INI, new Parameters().ini()
                .setEncoding("UTF-8")
                .setThrowExceptionOnMissing(true));
    }

    /**
     * Returns a new builder on each call, so each getConfiguration reads the file afresh; a type
     * absent from the map or from the switch falls through to the RuntimeException.
     */
    FileBasedConfigurationBuilder newConfigurationBuilder(Constants.CONFIG_TYPE config_type, String moFileName) {
        if (moConfigBuilder.containsKey(config_type)) {
            switch (config_type) {
                case PROPERTIES: {
                    // Properties also get a ',' list delimiter, so a value "a,b" loads as a
                    // two-element list.
                    return new FileBasedConfigurationBuilder<PropertiesConfiguration>(PropertiesConfiguration.class)
                            .configure(((PropertiesBuilderParameters) ((PropertiesBuilderParameters) moConfigBuilder.get(Constants.CONFIG_TYPE.PROPERTIES))
                                    .setFileName(moFileName)).setListDelimiterHandler(new DefaultListDelimiterHandler(',')));
                }
                case JSON: {
                    return new FileBasedConfigurationBuilder<PrettyJSONConfiguration>(PrettyJSONConfiguration.class)
                            .configure(((FileBasedBuilderParameters) moConfigBuilder.get(Constants.CONFIG_TYPE.JSON)).setFileName(moFileName));
                }
                case XML: {
                    return new FileBasedConfigurationBuilder<PrettyXMLConfiguration>(PrettyXMLConfiguration.class)
                            .configure(((XMLBuilderParameters) moConfigBuilder.get(Constants.CONFIG_TYPE.XML)).setFileName(moFileName));
                }
                case YAML: {
                    return new FileBasedConfigurationBuilder<PrettyYAMLConfiguration>(PrettyYAMLConfiguration.class)
                            .configure((HierarchicalBuilderParameters) ((HierarchicalBuilderParameters) moConfigBuilder.get(Constants.CONFIG_TYPE.YAML)).setFileName(moFileName));
                }
                case INI: {
                    return new FileBasedConfigurationBuilder<INIConfiguration>(INIConfiguration.class)
                            .configure(((INIBuilderParameters) moConfigBuilder.get(Constants.CONFIG_TYPE.INI)).setFileName(moFileName));
                }
            }
        }
        throw new RuntimeException("Configuration type is not valid");
    }

    /**
     * Returns clean configuration builder.
     *
     * @param dataSource      Connection
     * @param tableName       table name
     * @param keyColumn       key column name
     * @param valueColumn     value column name
     * @param conditionColumn condition column name
     * @param conditionValue  condition column value
     * @return Database Configuration Builder
     */
    static BasicConfigurationBuilder<DatabaseConfiguration> getDatabaseConfigurationBuilder(DataSource dataSource,
                                                                                            String tableName, String keyColumn, String valueColumn, String conditionColumn,
                                                                                            String conditionValue) {
        // With no condition column the builder covers every row of the table; otherwise it covers
        // only rows whose conditionColumn equals conditionValue. Auto-commit is off in both cases.
        if (null == conditionColumn || conditionColumn.isEmpty())
            return new BasicConfigurationBuilder<>(DatabaseConfiguration.class)
                    .configure(new Parameters().database().setDataSource(dataSource).setTable(tableName)
                            .setKeyColumn(keyColumn)
                            .setValueColumn(valueColumn)
                            .setAutoCommit(false)
                    );
        else
            return new BasicConfigurationBuilder<>(DatabaseConfiguration.class)
                    .configure(new Parameters().database().setDataSource(dataSource).setTable(tableName)
                            .setKeyColumn(keyColumn)
                            .setValueColumn(valueColumn)
                            .setConfigurationNameColumn(conditionColumn)
                            .setConfigurationName(conditionValue)
                            .setAutoCommit(false)
                    );
    }

    public enum NodeNameMatchers implements NodeMatcher<String> {

        /**
         * Matches nodes whose name matches the criterion, taken as a case-insensitive regular expression.
         */
        EQUALS_REGEX_IGNORE_CASE {
            @Override
            public <T> boolean matches(final T node, final NodeHandler<T> handler, final String criterion) {
                // The criterion is compiled as a regex on every call, so metacharacters in a key
                // part act as pattern syntax, and an unbalanced '[' throws PatternSyntaxException.
                // matches() needs the whole node name, so "port" matches "PORT" but not "port2".
                final Pattern pat = Pattern.compile(criterion, Pattern.CASE_INSENSITIVE);
                return pat.matcher(handler.nodeName(node)).matches();
            }
        }
    }

}
