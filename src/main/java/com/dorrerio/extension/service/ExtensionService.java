/*
 * Declares the configuration operations the controller calls; each returns an
 * ExtensionConfigResponse whose Status code the controller sends back as the HTTP status.
 */
package com.dorrerio.extension.service;

import com.dorrerio.extension.client.dto.ExtensionConfigResponse;

import java.util.List;
import java.util.Map;

public interface ExtensionService<T> {
    public ExtensionConfigResponse<T> addConfiguration(Map<String, Object> configuration);
    public ExtensionConfigResponse<T> updateConfiguration(Map<String, Object> configuration);
    public ExtensionConfigResponse<T> deleteConfigurations(List<String> ids);
    public ExtensionConfigResponse<T> getListOfConfigurations(String extensionType);
    public ExtensionConfigResponse<T> testConfiguration(Map<String, Object> message);
}
