/*
 * Immutable outcome record: an HTTP-style code (200, 400 or 500 and the like in SendNotification),
 * a short message and a longer detail.
 */
package com.dorrerio.extension.client.dto;

public class Status {
    private int code;
    private String message;
    private String detail;

    public Status(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
