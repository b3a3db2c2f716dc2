/*
 * Picks the DTO class that a configuration of a given extension type should be read into.
 */
package com.dorrerio.extension.factory;

import com.dorrerio.extension.client.dto.ExtensionConfigBaseDto;
import com.dorrerio.extension.client.dto.SlackConfigDto;
import com.dorrerio.extension.enums.ExtensionTypeEnum;

public class ExtensionFactory {
    public static Class<? extends ExtensionConfigBaseDto> getMessageClass(ExtensionTypeEnum extensionType) {
        // A null type throws NullPointerException from the switch; a type without a case gets
        // null, which callers must check before mapping.
        switch (extensionType) {
            case slack:
                return SlackConfigDto.class;
            default:
                return null;
        }
    }
}
