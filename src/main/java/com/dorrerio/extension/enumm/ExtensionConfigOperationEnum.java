/*
 * Names the three write operations that the service's documentOperation switch dispatches on.
 */
package com.dorrerio.extension.enumm;

public enum ExtensionConfigOperationEnum {
    add, update, delete
}
