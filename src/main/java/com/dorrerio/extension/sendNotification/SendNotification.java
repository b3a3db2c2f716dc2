/*
 * Posts a test message to a Slack-style incoming webhook and records the outcome in the caller's
 * response status, retrying by recursion until ExtConstants.NOTIFICATION_MAX_RETRIES. The message
 * embeds the whole configuration as JSON inside a {"text": ...} payload. Any 2xx reply becomes
 * status 200 and ends at once; other replies keep their code with the error body as detail, and
 * exceptions become 500.
 */
package com.dorrerio.extension.sendNotification;

import com.dorrerio.extension.client.dto.ExtensionConfigBaseDto;
import com.dorrerio.extension.client.dto.ExtensionConfigResponse;
import com.dorrerio.extension.client.dto.SlackConfigDto;
import com.dorrerio.extension.client.dto.Status;
import com.dorrerio.extension.constants.ExtConstants;
import com.dorrerio.extension.utils.ExtensionUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SendNotification {
    private static final Logger logger = LogManager.getLogger(SendNotification.class);

    public static <T> void sendNotification(ExtensionConfigBaseDto config, int retryCount, ExtensionConfigResponse<T> response) {
        try {
            // If JSON conversion fails, convertTOJSON returns null and the text ends in the word
            // "null" instead of throwing.
            String text = "Test notification from extension configuration " + ExtensionUtils.convertTOJSON(config);
            // The cast requires a SlackConfigDto; any other type throws ClassCastException, which
            // the catch turns into a 500 status.
            HttpURLConnection connection = (HttpURLConnection) new URL(((SlackConfigDto) config).getWebHookUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(ExtensionUtils.convertTOJSON(Collections.singletonMap("text", text)).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division accepts the whole 2xx range, e.g. 204 / 100 == 2, and returning
            // here skips any retry.
            if (code / 100 == 2) {
                response.setStatus(new Status(200, "Test notification sent successfully", "Test notification sent successfully"));
                return;
            }
            InputStream in = connection.getErrorStream();
            // The error stream can be null, in which case the detail is an empty string.
            String answer = in == null ? "" : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
            response.setStatus(new Status(code, "Error in sending test notification", answer));
        } catch (Exception e) {
            logger.error("Error in sending test notification: {}", e.getMessage(), e);
            response.setStatus(new Status(500, "Error in sending test notification", e.getMessage()));
        }
        // Reached only after a failure; each attempt overwrites the status, so the last one wins,
        // and a first call with retryCount 0 makes at most the limit plus one attempts.
        if (retryCount < ExtConstants.NOTIFICATION_MAX_RETRIES) {
            logger.debug("Retrying test notification, attempt {}", retryCount + 1);
            sendNotification(config, retryCount + 1, response);
        }
    }
}
