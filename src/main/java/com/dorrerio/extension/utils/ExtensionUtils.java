/*
 * Converts objects to and from JSON with one shared Jackson mapper and stores configuration
 * documents in a PostgreSQL jsonb table. Every database call opens a new JDBC connection, binds
 * values through prepare and closes all resources with try-with-resources. Errors are logged and
 * returned as null or a false status, never thrown.
 */
package com.dorrerio.extension.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ExtensionUtils {
    private static final Logger logger = LogManager.getLogger(ExtensionUtils.class);
    private static final ObjectMapper mapper = new ObjectMapper();
    /**
     * Read once when the class loads; the system property extension.db.url replaces the local
     * default.
     */
    private static final String DB_URL = System.getProperty("extension.db.url", "jdbc:postgresql://localhost:5432/postgres?user=postgres");

    /**
     * On failure logs and returns null, so callers must check the result.
     */
    public static String convertTOJSON(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            logger.error("Error in converting object to JSON: {}", e.getMessage(), e);
            return null;
        }
    }

    public static <X> X mapToClass(Class<X> clazz, String json) {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            logger.error("Error in mapping JSON to {}: {}", clazz.getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * The table name is spliced into the SQL text; only the document is bound, and PostgreSQL
     * casts it to jsonb.
     */
    public static JSONObject insert(String collection, String json) {
        return execute("INSERT INTO " + collection + " (document) VALUES (?::jsonb)", json);
    }

    public static JSONObject update(String collection, String id, String json) {
        return execute("UPDATE " + collection + " SET document = ?::jsonb WHERE id = ?", json, id);
    }

    public static JSONObject deleteAll(String collection, List<String> ids) {
        // prepare binds the id list as one text array, so ANY(?) removes every listed id in a
        // single statement.
        return execute("DELETE FROM " + collection + " WHERE id = ANY(?)", ids);
    }

    public static <T> List<T> getAllConfig() {
        // Merges the row id into each document, e.g. {"name":"a"} in row "7" comes back as
        // {"name":"a","id":"7"}.
        return query("SELECT document || jsonb_build_object('id', id) FROM cav_extension_config_collection");
    }

    public static <T> List<T> getConfigByType(String extensionType) {
        return query("SELECT document || jsonb_build_object('id', id) FROM cav_extension_config_collection WHERE document->>'extensionType' = ?", extensionType);
    }

    private static JSONObject execute(String sql, Object... values) {
        JSONObject result = new JSONObject();
        try (Connection connection = DriverManager.getConnection(DB_URL); PreparedStatement statement = prepare(connection, sql, values)) {
            // True only when at least one row changed, so updating or deleting an id that does not
            // exist reports false.
            result.put("status", statement.executeUpdate() > 0);
        } catch (Exception e) {
            logger.error("Error in executing '{}': {}", sql, e.getMessage(), e);
            result.put("status", false);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> query(String sql, Object... values) {
        // Each row's single column is parsed into a Map, so the elements are maps whatever T is;
        // any failure returns null, not an empty list.
        try (Connection connection = DriverManager.getConnection(DB_URL); PreparedStatement statement = prepare(connection, sql, values); ResultSet resultSet = statement.executeQuery()) {
            List<T> documents = new ArrayList<>();
            while (resultSet.next()) {
                documents.add((T) mapper.readValue(resultSet.getString(1), Map.class));
            }
            return documents;
        } catch (Exception e) {
            logger.error("Error in executing '{}': {}", sql, e.getMessage(), e);
            return null;
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws Exception {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // Lists become SQL text arrays, which ANY(?) needs; other values are bound as they
            // are, at 1-based parameter indexes.
            Object value = values[i] instanceof List ? connection.createArrayOf("text", ((List<?>) values[i]).toArray()) : values[i];
            statement.setObject(i + 1, value);
        }
        return statement;
    }
}
