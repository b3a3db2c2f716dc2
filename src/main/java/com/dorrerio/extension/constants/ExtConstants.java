/*
 * Holds the audit module label and a notification retry limit.
 */
package com.dorrerio.extension.constants;

public class ExtConstants {
    public static String AUDIT_MODULE  = "Extension Configuration";
    public static int NOTIFICATION_MAX_RETRIES = 2;
}
