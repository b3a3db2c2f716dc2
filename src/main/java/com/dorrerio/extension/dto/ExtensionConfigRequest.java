/*
 * Request body parsed from JSON by ExtensionUtils.mapToClass: the acting user name and pk, an
 * option map holding the configuration itself, and ids to delete.
 */
package com.dorrerio.extension.dto;

import java.util.List;
import java.util.Map;

public class ExtensionConfigRequest {
    private String uName;
    private String pk;
    private Map<String, Object> optionMap;
    private List<String> ids;

    public String getuName() {
        return uName;
    }

    public String getPk() {
        return pk;
    }

    public Map<String, Object> getOptionMap() {
        return optionMap;
    }

    public List<String> getIds() {
        return ids;
    }
}
