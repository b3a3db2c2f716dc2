/*
 * Exposes the extension configuration REST endpoints under /config, and each endpoint delegates to
 * one service instance. The add, update and delete endpoints first write an audit entry from the
 * request's user name and pk, then pass its option map or id list on. Every endpoint returns the
 * service's ExtensionConfigResponse through ExtensionUtils.convertTOJSON and uses its Status code
 * as the HTTP status.
 */
package com.dorrerio.extension.controller;

import com.dorrerio.extension.client.dto.ExtensionConfigResponse;
import com.dorrerio.extension.constants.ExtConstants;
import com.dorrerio.extension.dto.ExtensionConfigRequest;
import com.dorrerio.extension.service.ExtensionService;
import com.dorrerio.extension.serviceImpl.ExtensionServiceImpl;
import com.dorrerio.extension.utils.ExtensionUtils;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.AuditLog.main.CavAuditLogger;

@Path("/config")
public class ExtensionController<T> {
	private static final Logger logger = LogManager.getLogger(ExtensionController.class);
	/**
	 * The service keeps no instance state beyond a static logger, so one instance per controller
	 * serves all requests.
	 */
	private ExtensionService<T> extService = new ExtensionServiceImpl<>();

	@POST
	@Path("/add")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response addConfiguration(ExtensionConfigRequest request) {
		logger.debug("add request payload: {}", request);
		// Audited before the service call, so the entry is written even when the add then fails.
		CavAuditLogger.log(3, request.getuName(), request.getPk(), ExtConstants.AUDIT_MODULE, "Add", "Adding extension configuration. Values " + request.getOptionMap());
		ExtensionConfigResponse<T> response = extService.addConfiguration(request.getOptionMap());
		// Response.ok starts at 200; status() then replaces it with the service's code, e.g. 400
		// for a missing extensionType.
		return Response.ok(ExtensionUtils.convertTOJSON(response), MediaType.APPLICATION_JSON)
				.status(response.getStatus().getCode())
				.build();
	}

	@POST
	@Path("/update")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response updateConfiguration(ExtensionConfigRequest request) {
		CavAuditLogger.log(3, request.getuName(), request.getPk(), ExtConstants.AUDIT_MODULE, "Update", "Updating extension configuration. New Values " + request.getOptionMap());
		logger.debug("update request payload: {}", request);
		// The service takes the record id from the "id" key of this same map.
		ExtensionConfigResponse<T> response = extService.updateConfiguration(request.getOptionMap());
		return Response.ok(ExtensionUtils.convertTOJSON(response), MediaType.APPLICATION_JSON)
				.status(response.getStatus().getCode())
				.build();
	}

	@POST
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response deleteConfiguration(ExtensionConfigRequest request) {
		CavAuditLogger.log(3, request.getuName(), request.getPk(), ExtConstants.AUDIT_MODULE, "Delete", "Deleting extension configuration. Ids " + request.getIds());
		logger.debug("delete request payload: {}", request);
		// A null or empty id list is not run as a delete and comes back as a 400 for missing
		// extensionType.
		ExtensionConfigResponse<T> response = extService.deleteConfigurations(request.getIds());
		return Response.ok(ExtensionUtils.convertTOJSON(response), MediaType.APPLICATION_JSON)
				.status(response.getStatus().getCode())
				.build();
	}

	@GET
	@Path("/list")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response getListOfConfigurations(@QueryParam("extensionType") String extensionType) {
		// A missing query parameter arrives as null, which the service treats as a request for
		// every configuration.
		ExtensionConfigResponse<T> response = extService.getListOfConfigurations(extensionType);
		return Response.ok(ExtensionUtils.convertTOJSON(response), MediaType.APPLICATION_JSON)
				.status(response.getStatus().getCode())
				.build();
	}
	
	@POST
	@Path("/test")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response testConfiguration(Map<String, Object> request) {
		logger.trace("add request payload: {}", request);
		// Takes the raw body map and writes no audit entry; the service sends the mapped message
		// rather than storing it.
		ExtensionConfigResponse<T> response = extService.testConfiguration(request);
		return Response.ok(ExtensionUtils.convertTOJSON(response), MediaType.APPLICATION_JSON)
				.status(response.getStatus().getCode())
				.build();
	}
}
