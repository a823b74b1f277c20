/*
 * Serves the /outputs REST resource for output documents: opening, saving or exporting, listing,
 * creating and deleting them, and editing the items inside one. Each handler reads its path
 * parameters and request model, builds a new service implementation for that single call, and
 * turns the result into a JAX-RS Response. Node edits identify items by integer node paths and
 * carry an undo action id, and a separate handler discards an undo action. Handlers that catch
 * ReactException return its JSON text, with 404 in most handlers and 400 in the save handler. The
 * only instance state is a Jackson ObjectMapper used to read save options.
 */
package webservices.application.outputs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.json.java.JSONObject;
import com.spss.reactui.output.dto.OutputCreateServiceRespModel;
import com.spss.reactui.output.dto.OutputExportServiceModel;
import com.spss.reactui.output.dto.OutputOpenServiceModel;
import com.spss.reactui.output.dto.OutputRerunServiceModel;
import com.spss.reactui.output.options.IReactOutputOptionsKeys.ExportOutputOptionsKeys;
import com.spss.reactui.output.service.IOutputDeleteService;
import com.spss.reactui.output.service.IOutputExportService;
import com.spss.reactui.output.service.IOutputListService;
import com.spss.reactui.output.service.IOutputNodeService;
import com.spss.reactui.output.service.IOutputOpenService;
import com.spss.reactui.output.service.IOutputPanelService;
import com.spss.reactui.output.service.IOutputRerunService;
import com.spss.reactui.output.service.IOutputVDPService;
import com.spss.reactui.output.service.OutputCreateServiceImpl;
import com.spss.reactui.output.service.OutputDeleteServiceImpl;
import com.spss.reactui.output.service.OutputExportServiceImpl;
import com.spss.reactui.output.service.OutputListServiceImpl;
import com.spss.reactui.output.service.OutputNodeServiceImpl;
import com.spss.reactui.output.service.OutputOpenServiceImpl;
import com.spss.reactui.output.service.OutputPanelServiceImpl;
import com.spss.reactui.output.service.OutputRerunServiceImpl;
import com.spss.reactui.output.service.OutputStructureServiceImpl;
import com.spss.reactui.output.service.OutputVDPServiceImpl;
import com.spss.reactui.utils.ReactException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import webservices.annotations.PATCH;
import webservices.models.output.DeleteOutputNodesModel;
import webservices.models.output.DeleteUndoActionModel;
import webservices.models.output.InsertOutputNodeModel;
import webservices.models.output.NotifyOutputPanelOpenStateModel;
import webservices.models.output.OpenOutputModel;
import webservices.models.output.OperateOutputNodesModel;
import webservices.models.output.OutputCreateServiceReqModel;
import webservices.models.output.RunOutputNodeModel;
import webservices.models.output.UpdateOutputNodeContentModel;

/**
 * Provides support for Output panel.
 * 
 * Service urls start with /outputs
 *
 */
@Path("/outputs")
@Api(value = "outputs", description = "Outputs controllers")
public class OutputController {

    /**
     * Used only by saveOutput to turn the raw request stream into an ObjectNode; one mapper serves
     * every save request that reaches this controller instance.
     */
    ObjectMapper mMapper = new ObjectMapper();

    /**
     * Open the output from the path given in the request model.
     * 
     * @param output
     *            target to open
     * @return response containing success/failure
     */
    @POST
    @Path( "/{output}" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation(
            value = "Open Output",
            notes = "Open SPV file"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation",
                    response = OutputOpenServiceModel.class),
                @ApiResponse(
                    code = 404,
                    message = "No such spv file" )
            }
            )
    public Response openOutput( @PathParam( "output" )  String output,
                                OpenOutputModel model ) {

        // The output id comes from the URL and the file location from the body's path field; the
        // service result is cast to OutputOpenServiceModel, which becomes the 200 entity.
        IOutputOpenService service = new OutputOpenServiceImpl();
        OutputOpenServiceModel respModel = null;
        try {
            respModel = (OutputOpenServiceModel) service
                    .openOutput( output,  model.getPath() );
        } catch (ReactException e) {
            // Every ReactException is reported as 404 with its JSON text, whatever its cause, and
            // no partial model is returned.
            return Response.status( 404 ).entity( e.toJsonString() ).build();
        }
        
        return Response.ok().entity( respModel ).build();
    }
    
    /**
     * save content as a file
     *
     */
    @PATCH
    @Path( "/{output}" )
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation(
            value = "Save Output",
            notes = "Save to a SPV file"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation",
                    response = OutputExportServiceModel.class),
                @ApiResponse(
                    code = 404,
                    message = "Cannot save to output file" )
            }
            )
    public Response saveOutput( @PathParam( "output" ) String outputId, InputStream model ) {
        
        OutputExportServiceModel respModel = null;

        IOutputExportService saveService = new OutputExportServiceImpl();
        try {

            // The body is read as raw JSON rather than bound to a model, so each format branch
            // below can pick its own options object out of the same request.
            ObjectNode options = mMapper.readValue( model, ObjectNode.class );
            // Jackson's get returns null for an absent key, so the path, document type and
            // items-to-include keys are needed on every request, including a .graphicsonly request
            // whose path is not used.
            String fileName = options.get( ExportOutputOptionsKeys.PATH.value ).asText();
            String format = options.get( ExportOutputOptionsKeys.DOC_TYPE.value ).asText();
            // intValue gives 0 when the node is not numeric (for example the quoted string "3"),
            // so the count must be sent as a JSON number.
            int itemsToInclude = options.get( ExportOutputOptionsKeys.OBJ_TO_INCLUDE.value ).intValue();
            // nodePath is handed to the export call unchanged and is null when the key is absent;
            // the .spv branch does not pass it at all.
            JsonNode nodePath = options.get("nodePath");
            
            // The format is compared in lower case with its leading dot, so ".DOCX" becomes
            // ".docx" and takes the Word branch; the export call still receives format in its
            // original casing.
            switch ( format.toLowerCase() ) {
                case ".spv":
                    // A native save: only the output id and target file are passed, so any
                    // options, nodePath or itemsToInclude sent with a .spv request have no effect.
                    respModel = (OutputExportServiceModel)saveService.save( outputId, new File( fileName ) );
                    break;
                case ".doc":  // MS Word
                case ".docx":
                    // Word, PDF and Excel exports each pass their own options object and null in
                    // the graph-options slot.
                    respModel = (OutputExportServiceModel)saveService.export( outputId, new File( fileName ), format, nodePath,
                                             options.get( ExportOutputOptionsKeys.WORD_OPTIONS.value ),
                                             null,
                                             itemsToInclude );
                    break;
                case ".pdf":
                    respModel = (OutputExportServiceModel)saveService.export( outputId, new File( fileName ), format, nodePath,
                                             options.get( ExportOutputOptionsKeys.PDF_OPTIONS.value ),
                                             null,
                                             itemsToInclude );
                    break;
                case ".htm":
                    // HTML and the three text encodings send their own options together with
                    // GRAPH_OPTIONS in the second options slot.
                    respModel = (OutputExportServiceModel)saveService.export( outputId, new File( fileName ), format, nodePath,
                                             options.get( ExportOutputOptionsKeys.HTML_OPTIONS.value ),
                                             options.get( ExportOutputOptionsKeys.GRAPH_OPTIONS.value ),
                                             itemsToInclude );
                    break;
                case ".utf8":
                case ".text":
                case ".utf16":
                    respModel = (OutputExportServiceModel)saveService.export( outputId, new File( fileName ), format, nodePath,
                                              options.get( ExportOutputOptionsKeys.TEXT_OPTIONS.value ),
                                              options.get( ExportOutputOptionsKeys.GRAPH_OPTIONS.value ),
                                              itemsToInclude );
                    break;
                case ".xls":
                case ".xlsm":
                case ".xlsx":
                    respModel = (OutputExportServiceModel)saveService.export( outputId, new File( fileName ), format, nodePath,
                                               options.get( ExportOutputOptionsKeys.EXCEL_OPTIONS.value ),
                                               null,
                                               itemsToInclude );
                    break;
                case ".graphicsonly":
                    /* just export graphs, no target file */
                    respModel = (OutputExportServiceModel)saveService.export( outputId, null, format, nodePath,
                                             options.get( ExportOutputOptionsKeys.GRAPH_OPTIONS.value ),
                                             options.get( ExportOutputOptionsKeys.GRAPH_OPTIONS.value ),
                                             itemsToInclude );
                    break;
                default:
                    // An unlisted format, for example ".csv", returns 400 with a plain-text
                    // message before any service call is made.
                    return Response.status( 400 ).entity( "Not support to save such format" ).build();
            }

            // Reached only after one of the listed branches ran; the entity is whatever that save
            // or export call returned, cast to OutputExportServiceModel.
            return Response.ok().entity( respModel ).build();
        } catch (ReactException e) {
            // Service failures and unreadable JSON both map to 400 here, while the other handlers
            // use 404 for ReactException; an IOException reply carries its localized message as
            // plain text.
            return Response.status( 400 ).entity( e.toJsonString() ).build();
        } catch (IOException e) {
            return Response.status( 400 ).entity( e.getLocalizedMessage() ).build();
        }

    }
    
    /**
     * DELETE path/{output}/nodes. Delete nodes from the specified output object.
     * The JSON entity body contains the node paths and the undo action id.
     * 
     * @param output
     *            target object
     * @param nodes
     *            JAXRS-serialized/deserialized model
     */

    @DELETE
    @Path( "/{output}/nodes" )
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "delete nodes",
            notes = "delete nodes"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot operate node",
                    response = ReactException.class)
            }
            )
    public Response deleteNodes( @PathParam( "output" ) String output, DeleteOutputNodesModel nodes ) {
        IOutputNodeService service = new OutputNodeServiceImpl();
        // The body lists the integer paths of the nodes to delete; they are passed to the service
        // together with the single undo action id read next.
        List<Integer> nodesPath = nodes.getNodesPath();
        String undoActionId = nodes.getUndoActionId();
        try {
            service.delete( output, undoActionId, nodesPath );
        } catch (ReactException e) {
            // The stack trace goes to standard error before the 404 reply; the other node handlers
            // follow the same pattern.
            e.printStackTrace();
            return Response.status(404).entity( e.toJsonString() ).build();
        }
        // Success replies from the node handlers carry no entity, so nothing returned by the
        // service reaches the client.
        return Response.ok().build();
    }
    
    /**
     * notify the opening of Output panel
     * 
     * @param outputId
     * @param model
     */
    @POST
    @Path("/{outputId}/panel")
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiOperation(
            value = "new Panel",
            notes = "notify output panel is open"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Success"),
                @ApiResponse(
                    code = 404,
                    message = "Failure",
                    response = ReactException.class)
            }
            )
    public Response notifyNewOutputPanel(
            @PathParam("outputId") String outputId,
            NotifyOutputPanelOpenStateModel model) {

        IOutputPanelService service = new OutputPanelServiceImpl();

        try {
            // The state value from the body is passed through unchanged; the controller does not
            // check or translate it.
            service.changePanelState(outputId, model.getState());
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status( 404 ).entity( e.toJsonString() ).build();
        }
        return Response.ok().build();
    }
    
    /**
     * PATCH path/{output}/nodes. Operate on the output item: copy, cut, paste, move
     * output items.
     * 
     * @param output
     *            target object
     * @param model
     *            JAXRS-serialized/deserialized request model
     */

    @PATCH
    @Path( "/{output}/nodes" )
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "copy/cut/paste/move of node",
            notes = "copy/cut/paste/move of node"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot operate node",
                    response = ReactException.class)
            }
            )
    public Response operateNodes( @PathParam( "output" ) String output, OperateOutputNodesModel model ) {
        IOutputNodeService service = new OutputNodeServiceImpl();
        List<Integer> nodesPath = model.getSourcePath();
        // Several source paths go to one integer target path; operation and actionType are codes
        // the controller passes on without checking.
        int destPath = model.getTargetPath();
        int operationId = model.getOperation();
        int actionType = model.getActionType();
        String undoActionId = model.getActionId();
        try {
            // Argument order is output, undo id, target path, operation, action type, and the
            // source path list last.
            service.operate( output,  undoActionId, destPath, operationId, actionType, nodesPath );
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status(404).entity( e.toJsonString() ).build();
        }
        return Response.ok().build();
    }
    
    /**
     * POST path/{output}/nodes. Insert a node
     * 
     * @param output
     *            target object
     * @param model
     *            JAXRS-serialized/deserialized model
     */

    @POST
    @Path( "/{output}/nodes" )
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "insert node",
            notes = "insert a new node"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot insert node",
                    response = ReactException.class)
            }
            )
    public Response insertNodes( @PathParam( "output" ) String output, InsertOutputNodeModel model ) {
        IOutputNodeService service = new OutputNodeServiceImpl();
        
        // The new node's position is a single int taken from the body, not from the URL as in the
        // update handler.
        int nodePath = model.getNodePath();
        String content = model.getContent();
        String nodeType = model.getNodeType();
        int actionType = model.getActionType();
        String undoActionId = model.getUndoActionId();
       
        try {
            // The service takes actionType before nodeType and content, an order that differs from
            // the reads above; nodeType and content are both Strings, so swapping them would still
            // compile.
            service.insert( output, undoActionId, nodePath, actionType, nodeType, content );
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status(404).entity( e.toJsonString() ).build();
        }
        return Response.ok().build();
    }
    
    
    /**
     * PUT path/{output}/nodes/{nodePath}. Update the content of a node
     * 
     * @param output
     *            target object
     * @param nodePath
     *            node to update
     * @param model
     *            JAXRS-serialized/deserialized request model
     */

    @PUT
    @Path("/{output}/nodes/{nodePath}")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "Update node content",
            notes = "Update node content"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot Update node content",
                    response = ReactException.class)
            }
            )
    public Response updateNodeContent( @PathParam( "output" ) String output, 
                                       @PathParam( "nodePath" ) int nodePath, 
                                       UpdateOutputNodeContentModel model ) {
        IOutputNodeService service = new OutputNodeServiceImpl();
        String newContent = model.getNewContent();
        boolean isTitleChanged = model.getIsTitle();
        // Only the new text, the title flag and the undo id come from the body; the node to change
        // comes from the URL path, which must parse as an int or JAX-RS rejects the request before
        // this method runs.
        String undoActionId = model.getUndoActionId();
       

        try {
            service.updateContent(output, undoActionId, nodePath, newContent, isTitleChanged );
 
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status(404).entity( e.toJsonString() ).build();
        } 

        return Response.ok().build();
    }
    
    /**
     * PUT path/{output}/nodes. Run a syntax (display syntax/command latter)
     * 
     * @param output
     *            target object
     * @param model
     *            JAXRS-serialized/deserialized request model
     */

    @PUT
    @Path("/{output}/nodes")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "Update node content",
            notes = "Update node content"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update",
                    response = OutputRerunServiceModel.class),
                @ApiResponse(
                    code = 404,
                    message = "Cannot Update node content",
                    response = ReactException.class)
            }
            )
    public Response runNodeSyntax( @PathParam( "output" ) String output,  
                                       RunOutputNodeModel model ) {

        IOutputRerunService service = new OutputRerunServiceImpl();
        OutputRerunServiceModel respModel = null;
        //run syntax
        String command = model.getCommand();
        // All five values read from the body are passed to whichever rerun path runs, in the same
        // argument order.
        int pivotNodePath = model.getNodePath();
        int sync = model.getSync();
        int uniqueId = model.getUniqueId();
        int lineNumber = model.getLineNumber();
        int nodesKey = model.getUniqueNodeKey();
        // respStr stays null on the rerun path; the reply below relies on that to choose which
        // entity to send.
        String respStr = null;

        try {
            // A sync of 0 selects rerun, whose model becomes the entity; any other value, not only
            // 1, takes syncRerun, which returns a string.
            if (sync == 0) {//display syntax
                respModel = (OutputRerunServiceModel) service
                        .rerun(output, uniqueId, pivotNodePath, nodesKey, command, lineNumber);
            } else {// display command
                respStr = service.syncRerun(output, uniqueId, pivotNodePath,
                        nodesKey, command, lineNumber);
            }
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status( 404 ).entity( e.toJsonString() ).build();
        }
        // A non-null string from syncRerun is the entity; if syncRerun returns null, respModel is
        // also still null, so the 200 reply carries no entity.
        return (null == respStr) ? Response.ok().entity(respModel).build()
                                 : Response.ok().entity(respStr).build();
    }
    
    /**
     * GET path/{output}/structure. Get the output's structure
     * 
     * @param output
     *            target object
     */

    @GET
    @Produces({ "application/json" })
    @Path("/{output}/structure")
    @ApiOperation(
            value = "Update node content",
            notes = "Update node content"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update",
                    response = List.class ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot Update node content"
                    )
            }
            )
    public Response getOutputStructure( @PathParam( "output" )  String output ) {
        
        //get the output's structure
        OutputStructureServiceImpl structureService = new OutputStructureServiceImpl();
        // The raw list from the structure service is the 200 entity as it stands; this handler
        // catches nothing.
        List structure = structureService.getOutputStructure( output);
        return Response.ok().entity( structure ).build();
    }
    
    /**
     * DELETE path/{output}.
     * 
     * @param output
     *            target object
     */

    @DELETE
    @Path("/{output}")
    @Produces({ "application/json" })
    @ApiOperation(
            value = "Delete output",
            notes = "Delete output"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot delete output"
                    )
            }
            )
    public Response deleteOutput( @PathParam( "output" )  String output ) {

        //delete the output
        IOutputDeleteService deleteService = new OutputDeleteServiceImpl();
        // The reply is 200 whenever deleteOutput returns without throwing; no result from it is
        // read.
        deleteService.deleteOutput(output);

        return Response.ok().build();
    }
    
    /**
     * List output
     */

    @GET
    @Produces({ "application/json" })
    @ApiOperation(
            value = "List output",
            notes = "List output"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update",
                    response = List.class ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot List output"
                    )
            }
            )
    public Response listOutput() {
        IOutputListService service = new OutputListServiceImpl();
        // Each output is one String array in the list, and the whole list is the 200 entity.
        List<String[]>list = service.listOutputs();
        return Response.ok().entity( list ).build();
    }
    
    /**
     * Create output
     */

    @POST
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "Create empty output",
            notes = "Create empty output"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful update",
                    response = OutputCreateServiceRespModel.class ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot create output"
                    )
            }
            )
    public Response createNewOutput( OutputCreateServiceReqModel model ) {
        
        OutputCreateServiceImpl outputService = new OutputCreateServiceImpl();
        // Only type "empty", in any letter case, creates an output; equalsIgnoreCase called on the
        // literal returns false for a null type, so a missing type gets 404 like any other value.
        if( "empty".equalsIgnoreCase( model.getType() ) ){
            OutputCreateServiceRespModel respModel = outputService.createEmptyOutput();
            return Response.ok().entity( respModel ).build();
        }
        else{
            // An unsupported type gets 404 with no entity, and nothing is created.
            return Response.status( Status.NOT_FOUND ).build();
        }
    }
    
    /**
     * Calls getContent only for its effect and replies 204 with no entity; a missing refreshOutput
     * query parameter binds as false, and a nodePath that is not an int is rejected by JAX-RS
     * before this method runs.
     */
    @GET
    @Path("/{output}/nodes/{nodePath}")
    @Produces({ MediaType.APPLICATION_JSON})
    @ApiOperation(
            value = "Get changed output items",
            notes = "Get changed output items"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful",
                    response = List.class )
            }
            )
    public Response getNodeContent( @PathParam("output") String outputId,
                                    @PathParam("nodePath") int nodePath,
                                    @QueryParam("refreshOutput") boolean refreshOutput) {

        IOutputNodeService service = new OutputNodeServiceImpl();
        service.getContent( outputId, nodePath , refreshOutput);
        return Response.noContent().build();
    }
    
    /**
     * Returns the VDP name map for one item of an output, chosen by the item's int hash code in
     * the path; a ReactException maps to 404 with its JSON text.
     */
    @GET
    @Path( "/{output}/vdpnamemap/{outputItemHashCode}" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation(
            value = "Get VDP Name Map",
            notes = "Get VDP Name Map"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful get VDP name map",
                    response = OutputExportServiceModel.class),
                @ApiResponse(
                    code = 404,
                    message = "Cannot get VDP name map" )
            }
            )
    public Response getVDPNameMap( @PathParam( "output" ) String output,
                                   @PathParam( "outputItemHashCode" ) int outputItemHashCode ) {
        
        IOutputVDPService service = new OutputVDPServiceImpl();
        JSONObject obj = null;
        try {
            obj = service.getVDPNameMap( output, outputItemHashCode );
        } catch (ReactException e) {
            e.printStackTrace();
            return Response.status( 404 ).entity( e.toJsonString() ).build();
        }

        // The JSONObject from the service is used as the entity as it stands.
        return Response.ok().entity( obj ).build();
    }
    
    
    /**
     * DELETE path/{output}/undo. Delete an undo action
     * 
     * @param output
     *            target object
     * @param undoAction
     *            JAXRS-serialized/deserialized request model
     */

    @DELETE
    @Path( "/{output}/undo" )
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    @ApiOperation(
            value = "delete undo action",
            notes = "delete undo action"
            )
    @ApiResponses(
            value = {
                @ApiResponse(
                    code = 200,
                    message = "Successful operation" ),
                @ApiResponse(
                    code = 404,
                    message = "Cannot delete undo action",
                    response = ReactException.class)
            }
            )
    public Response deleteUndoAction( @PathParam( "output" ) String output, DeleteUndoActionModel undoAction ) {
        IOutputNodeService service = new OutputNodeServiceImpl();

        // Only the undo action id is read from the body, and the reply is 200 once the service
        // call returns.
        service.deleteUndoAction( output,  undoAction.getUndoActionId() );

        return Response.ok().build();
    }
}
