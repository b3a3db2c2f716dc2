/*
 * Stores, lists and tests extension configurations on top of ExtensionUtils. Add, update and
 * delete all go through performNotificationOperation, which checks the request, resolves the
 * extension type to a DTO class via ExtensionFactory, maps the message onto that class and calls
 * documentOperation. documentOperation then runs the matching ExtensionUtils insert, update or
 * deleteAll on cav_extension_config_collection. Listing reads from ExtensionUtils directly, and
 * testing maps the message the same way but hands it to SendNotification instead of storing it.
 * Failures on the write and list paths are caught and returned as a Status of 400 or 500 rather
 * than thrown.
 */
package com.dorrerio.extension.serviceImpl;

import com.dorrerio.extension.client.dto.ExtensionConfigBaseDto;
import com.dorrerio.extension.client.dto.ExtensionConfigResponse;
import com.dorrerio.extension.client.dto.Status;
import com.dorrerio.extension.enumm.ExtensionConfigOperationEnum;
import com.dorrerio.extension.enums.ExtensionTypeEnum;
import com.dorrerio.extension.factory.ExtensionFactory;
import com.dorrerio.extension.sendNotification.SendNotification;
import com.dorrerio.extension.service.ExtensionService;
import com.dorrerio.extension.utils.ExtensionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ExtensionServiceImpl<T> implements ExtensionService<T> {
    private static final Logger logger = LogManager.getLogger(ExtensionServiceImpl.class);

    @Override
    public ExtensionConfigResponse<T> addConfiguration(Map<String, Object> message) {
        return performNotificationOperation(message, ExtensionConfigOperationEnum.add, null);
    }

    @Override
    public ExtensionConfigResponse<T> updateConfiguration(Map<String, Object> message) {
        // Null-safe read of the record id; a map without "id" leaves ids null, which
        // documentOperation rejects, so the update ends as a 500. For example {"id": 42} becomes
        // the list ["42"].
        Object id = message == null ? null : message.get("id");
        return performNotificationOperation(message, ExtensionConfigOperationEnum.update, id == null ? null : Collections.singletonList(String.valueOf(id)));
    }

    @Override
    public ExtensionConfigResponse<T> deleteConfigurations(List<String> ids) {
        // No message is passed; only the id list drives a delete.
        return performNotificationOperation(null, ExtensionConfigOperationEnum.delete, ids);
    }

    /**
     * Delete is chosen only when ids is non-empty and the operation is delete; every other call
     * must carry extensionType in the message. Validation failures return early with 400, and any
     * exception is caught and returned as 500.
     */
    private ExtensionConfigResponse<T> performNotificationOperation(Map<String, Object> message, ExtensionConfigOperationEnum operation, List<String> ids) {
        logger.trace("Performing operation '{}' with message: {} and ids: {}", operation, message, ids);
        ExtensionConfigResponse<T> response = new ExtensionConfigResponse<>();
        try {
            // A delete with a null or empty id list falls to the else branch, where the null
            // message produces the 400 missing-extensionType response.
            if (ids != null && !ids.isEmpty() && operation == ExtensionConfigOperationEnum.delete) {
                if(documentOperation(null, "cav_extension_config_collection", operation, ids)) {
                    response.setStatus(new Status(200, "Configurations Deleted Successfully", "Configurations Deleted Successfully"));
                }else {
                    response.setStatus(new Status(500, "Error in deleting configurations from database", "Error in making connection with database"));
                    logger.error("Error in deleting configuration from DB. There is some error in making connection with DB or the ID is not present in DB");
                }
            } else {
            	if(message == null || !message.containsKey("extensionType")) {
            		logger.error("Invalid message: extensionType is missing.");
            		response.setStatus(new Status(400, "Bad Request", "extensionType is missing in request body"));
            		return response;
            	}
                // valueOf needs the exact constant name; an unknown name, a null value or a
                // non-String value throws and lands in the catch below as a 500, not a 400.
                ExtensionTypeEnum extensionType = ExtensionTypeEnum.valueOf((String) message.get("extensionType"));
                logger.debug("Resolved extension type: {}", extensionType);
                Class<? extends ExtensionConfigBaseDto> messageClass = ExtensionFactory.getMessageClass(extensionType);
                if (messageClass == null) {
                	logger.error("No message class found for extensionType: {}", extensionType);
                	response.setStatus(new Status(400, "Bad Request", "No message class found for extensionType: " + extensionType));
                	return response;
                }
                // The map is converted to JSON and then bound to the type-specific DTO; a null
                // result is reported below as the 500 database error.
                ExtensionConfigBaseDto extensionConfigMessage = ExtensionUtils.mapToClass(messageClass, ExtensionUtils.convertTOJSON(message));
                logger.debug("Mapped configuration object: {}", extensionConfigMessage);
                if(extensionConfigMessage != null && documentOperation(extensionConfigMessage, "cav_extension_config_collection", operation, ids)) {
                	String msg = operation == ExtensionConfigOperationEnum.add ? "Configuration Added Successfully" : "Configuration Updated Successfully"; 
                	response.setStatus(new Status(200, msg, msg));
                }else {
                	response.setStatus(new Status(500, "Error in making connection with database", ""));
                	logger.error("Error in updating configuration from DB. There is some error in making connection with DB.");
                }
            }
        } catch (Exception e) {
        	// Logs the stack trace and puts the exception message in the Status detail.
        	logger.error("Error in performNotificationOperation: {}", e.getMessage(), e);
            response.setStatus(new Status(500, "Internal Server Error", e.getMessage()));
        }
        return response;
    }

    /**
     * Runs one ExtensionUtils call for the operation and reports success as a Boolean; any
     * exception, including one from a null response, is logged and returned as false.
     */
    private Boolean documentOperation(ExtensionConfigBaseDto extensionConfigMessage, String collectionName, ExtensionConfigOperationEnum operation, List<String> ids) {
        logger.debug("Executing document operation '{}' for collection: {}, IDs: {}, Message: {}", operation, collectionName, ids, extensionConfigMessage);
        try {
            JSONObject response;
            switch (operation) {
                case add:
                    response = ExtensionUtils.insert(collectionName, ExtensionUtils.convertTOJSON(extensionConfigMessage));
                    break;
                case update:
                    if (ids != null && !ids.isEmpty()) {
                        // Only the first id is used; updateConfiguration always supplies a
                        // single-element list.
                        response = ExtensionUtils.update(collectionName, ids.get(0), ExtensionUtils.convertTOJSON(extensionConfigMessage));
                    } else {
                        logger.error("Update operation requires a valid ID.");
                        return false;
                    }
                    break;
                case delete:
                	// When reached from performNotificationOperation, ids is non-empty, because
                	// that method checks it before choosing delete.
                	response = ExtensionUtils.deleteAll(collectionName, ids);
                    break;
                default:
                    logger.error("Invalid operation: {}", operation);
                    return false;
            }
            logger.debug("Document operation response: {}", response);
            // String.valueOf turns a missing status into "null", and parseBoolean accepts only
            // "true" ignoring case, so anything else, e.g. "ok", counts as failure.
            return Boolean.parseBoolean(String.valueOf(response.get("status")));
        } catch (Exception e) {
            logger.error("Error in documentOperation: {}", e.getMessage(), e);
            return false;
        }
    }

    @Override
    public ExtensionConfigResponse<T> getListOfConfigurations(String extensionType) {
        List<T> configList;
        ExtensionConfigResponse<T> response = new ExtensionConfigResponse<>();
        try {
        	// A null type lists everything; otherwise the type string is passed as given, with no
        	// enum check.
        	configList = extensionType == null ? ExtensionUtils.getAllConfig() : ExtensionUtils.getConfigByType(extensionType);
        	// A null list is treated as a database failure, while an empty list is still a 200.
        	// With no type, the success message ends in "null".
        	if(configList == null) {
        		response.setStatus(new Status(500, "Error in making connection with database", ""));
        	}else {
        		response.setData(configList);
                response.setStatus(new Status(200, "Successfully retrieved configurations for " + extensionType, "Successfully retrieved configurations for " + extensionType));
            }
            
        } catch (Exception e) {
            logger.error("Error in getListOfConfigurations: {}", e.getMessage(), e);
            response.setStatus(new Status(500, "Internal Server Error", e.getMessage()));
        }
        return response;
    }
    
    
	@Override
	public ExtensionConfigResponse<T> testConfiguration(Map<String, Object> message) {
		logger.debug("Testing configuration with message: {}", message);
		ExtensionConfigResponse<T> response = new ExtensionConfigResponse<>();
		// Same checks as the write path, except that an unknown type name is caught here and
		// returned as 400.
		if(message != null && message.containsKey("extensionType")) {
			ExtensionTypeEnum extensionType;
			try {
				extensionType = ExtensionTypeEnum.valueOf((String) message.get("extensionType"));
			} catch (IllegalArgumentException e) {
				logger.error("Unknown extensionType: {}", message.get("extensionType"));
				response.setStatus(new Status(400, "Bad Request", "Unknown extensionType: " + message.get("extensionType")));
				return response;
			}
			logger.debug("Resolved extension type for testing: {}", extensionType);
			Class<? extends ExtensionConfigBaseDto> messageClass = ExtensionFactory.getMessageClass(extensionType);
			if (messageClass == null) {
				logger.error("No message class found for extensionType: {}", extensionType);
				response.setStatus(new Status(400, "Bad Request", "No message class found for extensionType: " + extensionType));
				return response;
			}
			ExtensionConfigBaseDto extensionConfigMessage = ExtensionUtils.mapToClass(messageClass, ExtensionUtils.convertTOJSON(message));
			logger.trace("Mapped message for testing: {}", extensionConfigMessage);
			// This method sets no status after mapping; the response is passed to sendNotification
			// with the message and returned as that call leaves it.
			SendNotification.sendNotification(extensionConfigMessage, 0, response);
			return response;
		}else {
			logger.error("Invalid message: extensionType is missing.");
			response.setStatus(new Status(400, "Bad Request", "extensionType is missing in request body"));
		}
		return response;
		
	}
	/**
	 * Builds a sample slack-type map and runs it through testConfiguration, discarding the result.
	 */
	public static void main(String[] args) {
		ExtensionServiceImpl<String> service = new ExtensionServiceImpl<String>();
		
		Map<String, Object> map = new HashMap<>();
		map.put("extensionType", "slack");
		map.put("name", "extension_new_testingqqq");
		map.put("webHookUrl", "https://hooks.slack.com/services/XXXXXXXXX/XXXXXXXXX/XXXXXXXXXXXXXXXXXXXXXXXX");
		service.testConfiguration(map);
		
	}
}
