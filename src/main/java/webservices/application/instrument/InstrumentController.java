/*
 * Reads and writes a single consent flag over REST at /instrument/consent. PUT takes a
 * ReactConsentModel body and passes its flag to IReactInstrumentService, and GET asks the same
 * service for the flag and wraps it in a new model. The controller has no fields, and each request
 * builds its own ReactInstrumentServiceImpl, so whatever lasts between a PUT and a later GET is
 * held behind that service.
 */
package webservices.application.instrument;

import com.spss.reactui.instrument.services.IReactInstrumentService;
import com.spss.reactui.instrument.services.ReactInstrumentServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import webservices.models.instrument.ReactConsentModel;

/**
 * A /instrument path API endpoint, supports:
 * /instrument/consent
 * 
 */
@Path("/instrument")
@Api( value = "SettingsController" )
public class InstrumentController {
    /**
     * PUT path/consent. Set the consent status to the boolean specified in the
     * request entity body content.
     * 
     * @param model
     *            JAXRS-serialized/deserialized model
     */

    @PUT
    @Path( "/consent" )
    @Produces({ "application/json" })
    @ApiOperation(
            value = "",
            notes = "Set the consent value"
            )
    @ApiResponse(
            code = 204,
            message = "Successful operation" )
    public Response setConsented(
            ReactConsentModel model) {

        IReactInstrumentService service = new ReactInstrumentServiceImpl();
        service.setConsented( model.isConsented() );
        // Replies 204 with no body, so the stored value is not echoed back; a client reads it with
        // the GET handler.
        return Response.noContent().build();
    }
    
    /**
     * GET path/consent. return the current consent model.
     */
    @GET
    @Path( "/consent" )
    @Produces({ "application/json" })
    @ApiOperation(
            value = "",
            notes = "Get consent value"
            )
    @ApiResponse(
            code = 200,
            message = "Successful operation",
            response = ReactConsentModel.class)
    public Response isConsented() {

        ReactConsentModel model = new ReactConsentModel();
        IReactInstrumentService service = new ReactInstrumentServiceImpl();
        // Only the consented field of the fresh model is filled before the model is returned as
        // the 200 entity.
        model.setConsented( service.isConsented() );
        return Response.ok().entity(model).build();
    }
}
