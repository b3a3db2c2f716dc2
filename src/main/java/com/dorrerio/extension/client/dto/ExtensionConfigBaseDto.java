/*
 * Holds the id, name and extension type shared by all extension configurations; it has getters
 * only, no setters.
 */
package com.dorrerio.extension.client.dto;

public class ExtensionConfigBaseDto {
    private String id;
    private String name;
    private String extensionType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExtensionType() {
        return extensionType;
    }
}
