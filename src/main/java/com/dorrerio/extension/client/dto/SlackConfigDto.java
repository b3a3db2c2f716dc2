/*
 * Adds the webhook URL that SendNotification posts its test message to.
 */
package com.dorrerio.extension.client.dto;

public class SlackConfigDto extends ExtensionConfigBaseDto {
    private String webHookUrl;

    public String getWebHookUrl() {
        return webHookUrl;
    }
}
