package app.core.base.core.data.core.config.core;

/** Where a store keeps its rows: the database file and the SQL that sets up its table. */
public class StoreProperties {

    public final String databaseName;
    public final String[] schema;

    public StoreProperties(String databaseName, String... schema) {
        this.databaseName = databaseName;
        this.schema = schema;
    }
}
