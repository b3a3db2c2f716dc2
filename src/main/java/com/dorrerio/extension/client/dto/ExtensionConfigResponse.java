/*
 * Generic envelope pairing a Status with a list of items of type T; SendNotification sets only the
 * status and leaves data as the caller set it.
 */
package com.dorrerio.extension.client.dto;

import java.util.List;

public class ExtensionConfigResponse<T> {
    private Status status;
    private List<T> data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
