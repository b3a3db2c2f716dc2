package com.dorrerio.extension.constants;

public class ExtConstants {
    public static String AUDIT_MODULE  = "Extension Configuration";
}
