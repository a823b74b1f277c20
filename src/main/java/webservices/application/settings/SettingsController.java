/*
 * Serves the application settings over REST under /settings: a GET returns the current settings
 * model, a PUT commits a new one, and GET /settings/R returns the R configuration extension
 * setting. Each handler builds a fresh ReactSettingsServiceImpl per request, so no service state
 * is kept between calls. Only the commit path handles a failure, turning an
 * IllegalArgumentException into HTTP 400.
 */
package webservices.application.settings;

import com.spss.java_client.core.common.ComponentState;
import com.spss.reactui.settings.dto.RConfigExtensionSetting;
import com.spss.reactui.settings.dto.ReactSettingsModel;
import com.spss.reactui.settings.services.IReactSettingsService;
import com.spss.reactui.settings.services.ReactSettingsServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/settings")
@Api(value = "SettingsController", description = "Settings controller")
public class SettingsController
{
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value="", notes="Get Statistics setting")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = ReactSettingsModel.class) })
    public Response getSettings() {

        IReactSettingsService service = new ReactSettingsServiceImpl();
        // The cast narrows the interface's return value to the concrete model that JAX-RS
        // serializes as JSON, so a different runtime type would throw ClassCastException here.
        ReactSettingsModel modelResult = (ReactSettingsModel) service.getSettings();
        return Response.ok().entity(modelResult).build();
    }

    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value="", notes="Commit Statistics setting")
    @ApiResponses(value = { @ApiResponse(code = 204, message = "Successful operation") })
    public Response commitSettings(
        ReactSettingsModel model)
    {
        IReactSettingsService service = new ReactSettingsServiceImpl();

        try {
            service.commitSettings(model);
            // A successful commit answers 204 with no body.
            return Response.noContent().build();
            
        } catch(IllegalArgumentException e) {
            
            // The message is traced through ComponentState with the fixed level value before the
            // 400 response. The localized message becomes the response body, so the caller sees
            // why the model was rejected.
            ComponentState.trace1(e.getMessage(), 67108864);
            return Response.status(400).entity(e.getLocalizedMessage()).build();
        }
    }
    
    @GET
    @Path("/R")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value="", notes="Get R Config Extenson setting")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = RConfigExtensionSetting.class) })
    public Response getRInfo() {
        IReactSettingsService service = new ReactSettingsServiceImpl();
        RConfigExtensionSetting modelResult = (RConfigExtensionSetting) service.getRInfo();
        return Response.ok().entity(modelResult).build();
    }
}
