/*
 * Supported extension types; the constant is lowercase so its name equals the stored "slack" type
 * string.
 */
package com.dorrerio.extension.enums;

public enum ExtensionTypeEnum {
    slack
}
