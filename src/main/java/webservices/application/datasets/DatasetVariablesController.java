/*
 * Serves a dataset's variables (its columns) over REST: listing, reading, updating, moving,
 * inserting and deleting variables, plus distinct values, text search and summary statistics for
 * one or more columns. Every endpoint turns the numeric dataset id into a LocallyUniqueId, looks
 * the document up through the shared DataMgr, and answers 404 when none is found. Changes are not
 * written to the document directly; they are handed to React*Edit objects together with a
 * was-dirty flag and an undo flag. Incoming VariableModel payloads become ISpssVariable objects
 * through buildVariableFromModel (new variables) or getSpssVariable (existing ones). Statistics
 * come from running generated command syntax that writes an OXML file, parsing that file, and, for
 * scale variables without a frequency table, building histogram bins with CoreFrequencies.
 */
package webservices.application.datasets;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.java_client.core.comp_util.CoreFrequencies;
import com.spss.java_client.core.comp_util.HistogramData;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.ColumnDataProvider;
import com.spss.java_client.core.documents.data.dictionary.DisplayAlignment;
import com.spss.java_client.core.documents.data.dictionary.FormatType;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.MeasurementLevel;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.Role;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.value_labels.SpssVLMapId;
import com.spss.java_client.core.documents.data.dictionary.value_labels.ValueLabelMap;
import com.spss.java_client.core.documents.output.chart.graphservice.ChartDataUtil;
import com.spss.java_client.core.documents.syntax.SyntaxMgr;
import com.spss.java_client.core.server.messages.DataEditorMsg.FindValueMsg;
import com.spss.java_client.core.server.messages.DataEditorMsg.FindValuesMsg;
import com.spss.java_client.core.server.messages.DataEditorMsg.RowRange;
import com.spss.reactui.ReactUIFrameMgr;
import com.spss.reactui.data.ReactDataMgrObserver;
import com.spss.reactui.data.undo.ReactDeleteVariablesEdit;
import com.spss.reactui.data.undo.ReactModifyVariableEdit;
import com.spss.reactui.data.undo.ReactTableColumnMoveEdit;
import com.spss.reactui.data.undo.ReactVariableInsertEdit;
import com.spss.reactui.websocketapis.models.GetVariablesResponseModel;
import com.spss.reactui.websocketapis.models.ValueLabelMapIdModel;
import com.spss.reactui.websocketapis.models.VariableFormatModel;
import com.spss.reactui.websocketapis.models.VariableLocallyUniqueIdModel;
import com.spss.reactui.websocketapis.models.VariableModel;
import com.spss.shared.core_tools.format.CellValueFormatter;
import com.spss.shared.core_tools.format.ValueFormatter;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import webservices.annotations.PATCH;
import webservices.models.VariableInfoModel;

/**
 * Every endpoint path below is relative to /datasets/{datasetId}/variables, and each method reads
 * datasetId as an int path parameter.
 */
@Path("/datasets/{datasetId}/variables")
@Api(value = "Variables", description = "Dataset variable controllers")
public class DatasetVariablesController {

    /**
     * Fetched once per controller instance; all document lookups and the find-values message sent
     * by findInColumns go through this manager.
     */
    private DataMgr m_dataMgr;

    /**
     * A single prebuilt 400 response that several endpoints return as is; other endpoints build a
     * fresh 400 on each call.
     */
    private final Response m_BadRequest;

    /**
     * Used only by findInColumn, which builds a java.text.Format from a variable's SPSS_Format so
     * that each cell is compared in its formatted form.
     */
    private CellValueFormatter mFormatter = new CellValueFormatter();
    
	/**
	 * Static, so one counter is shared by all instances and request threads; incrementAndGet gives
	 * each statistics request its own temporary OXML file name.
	 */
	static AtomicInteger omsFileCount = new AtomicInteger();

    public DatasetVariablesController() {

        // The DataMgr singleton is captured in the constructor, so every endpoint of this instance
        // works against the same manager.
        m_dataMgr = DataMgr.getDataMgr();
        m_BadRequest = Response.status(Response.Status.BAD_REQUEST).build();
    }

    /**
     * Returns every column as a VariableModel in column order, wrapped with the column count and
     * the document name. A dataset with no columns gives a count of 0 and an empty array rather
     * than an error.
     */
    @GET
    @Produces(javax.ws.rs.core.MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get variables",
            notes = "Get all variables")
    public Response getVariables(@PathParam("datasetId") int datasetId) {

        ComponentState.trace1("getVariables called : " + datasetId, 67108864);

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            String name = document.getDocName();
            int varCount = document.columnCount();
            VariableModel[] variables = new VariableModel[varCount];

            // The array slot equals the column position, so variables[i] always describes column i
            // at the moment of the request.
            for (int i = 0; i < varCount; i++) {
                ISpssVariable variable = document.getVariable(i);

                VariableModel variableModel = new VariableModel(variable);
                variables[i] = variableModel;
            }

            GetVariablesResponseModel responseModel = new GetVariablesResponseModel(varCount, name, variables);

            return Response.ok(responseModel).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Pairs the var_indices query list with the body list by position: the n-th index is updated
     * from the n-th model. The document's current modified flag is passed as wasDirty and undo is
     * always false here. Processing stops at the first index outside the column range and answers
     * 400, and updates already made for earlier indices stay in place.
     */
    @PATCH
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Update multiple variables",
            notes = "Update multiple variables")
    @ApiResponses(value = {
            @ApiResponse(code = 204, message = "Successful operation"),
            @ApiResponse(code = 400, message = "Bad Request"),
            @ApiResponse(code = 404, message = "No such dataSet")
    })
    public Response updateVariables(@PathParam("datasetId") int datasetId,
                                            @QueryParam("var_indices") List<Integer> var_indices,
                                            @ApiParam(value="Variable Model array") ArrayList<VariableModel> updatedVariableModels) throws CloneNotSupportedException {

        ComponentState.trace1(">> Update multiple variables", 67108864);
        ComponentState.trace1("target=/datasets/" + datasetId + "/variables", 67108864);

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            // ndx walks the body list in step with var_indices; a body shorter than the index list
            // makes get throw IndexOutOfBoundsException.
            int ndx = 0;
            for (Integer var_index: var_indices) {
                VariableModel newVariableModel = updatedVariableModels.get(ndx);
                VariableModel oldVariableModel = updatedVariableModels.get(ndx);

                // updateVariableAttributes returns false only for an index below 0 or at or above
                // the column count, so that is the only case mapped to 400 here.
                if (!updateVariableAttributes(document, var_index, newVariableModel, oldVariableModel, document.getModifiedFlag(), false)) {
                    return Response.status(Response.Status.BAD_REQUEST).build();
                }
                ndx++;
            }
            return Response.noContent().build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * The body supplies the source positions and one target position; the move itself is carried
     * out by ReactTableColumnMoveEdit. The source and target values are read from the body before
     * the dataset lookup, so a missing body fails before the 404 check is reached.
     */
    @PUT
    @Path("/{wasDirty}/{undo}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Move variables",
            notes = "Move variable(s)")
    public Response moveVariable(@PathParam("datasetId") int datasetId,
                                 @ApiParam(value="Move variable model") MoveVariableRequestModel model,
                                 @PathParam("wasDirty") boolean wasDirty,
                                 @PathParam("undo") boolean undo) {

        int[] source_indices = model.getSourceIndexes();
        int target_index = model.getTargetIndex();

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        if (m_dataMgr.findDataDocument(docId) != null) {
            moveMultipleVariables(docId, source_indices, target_index, wasDirty, undo);
            return Response.noContent().build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Deletes the columns named in var_indices. The body must also carry one VariableModel per
     * index, because deleteMultipleVariables pairs models and indices by position. The response
     * reports the column count after the deletion.
     */
    @DELETE
    @Path("/delete/{wasDirty}/{undo}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Delete variables",
            notes = "Delete variables")
    public Response deleteVariables(@PathParam("datasetId") int datasetId,
                                   @QueryParam("var_indices") List<Integer> var_indices,
                                   @ApiParam(value="Variable Model array") ArrayList<VariableModel> variables,
                                   @PathParam("wasDirty") boolean wasDirty,
                                   @PathParam("undo") boolean undo) throws InterruptedException {
        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {

            // The boxed query list is copied into an int[] because the delete edit takes a
            // primitive array; a null element would throw on intValue.
            int[] indices = new int[var_indices.size()];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = var_indices.get(i).intValue();
            }

            // Models are walked by their own count and each is paired with indices[i], so a body
            // with more models than indices throws ArrayIndexOutOfBoundsException.
            deleteMultipleVariables(document, variables, indices, wasDirty, undo);

            int newColumnCount = document.columnCount();

            VariableCountResponseModel responseModel = new VariableCountResponseModel(newColumnCount);

            return Response.ok(responseModel).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }

    }

    /**
     * Returns one variable by position. For example, with 5 columns, indices 0 to 4 are valid, and
     * -1 or 5 both get 400.
     */
    @GET
    @Path("/{var_index}")
    @Produces(javax.ws.rs.core.MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get variable",
            notes = "Get a variable")
    public Response getVariable(@PathParam("datasetId") int datasetId,
                                @PathParam("var_index") int var_index) {

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {

            if (var_index < 0 || var_index >= document.columnCount() ) {
                return Response.status(Response.Status.BAD_REQUEST).build();
            }

            ISpssVariable variable = document.getVariable(var_index);
            VariableModel variableModel = new VariableModel(variable);

            return Response.ok(variableModel).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Unlike the bulk PATCH, the body carries both the new and the old model, and the client
     * supplies wasDirty and undo in the path. Both models are turned into variable snapshots that
     * are passed to ReactModifyVariableEdit. The endpoint answers 204 on success and 400 for an
     * out-of-range index.
     */
    @PATCH
    @Path("/{var_index}/{wasDirty}/{undo}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Update variable",
            notes = "Update a variable attribute")
    public Response updateVariable(@PathParam("datasetId") int datasetId,
                                   @PathParam("var_index") int var_index,
                                   @PathParam("wasDirty") boolean wasDirty,
                                   @PathParam("undo") boolean undo,
                                   @ApiParam(value="Update variable model") UpdateVariableModel updateVariableModel) throws CloneNotSupportedException {
        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            boolean retValue = updateVariableAttributes(document, var_index, updateVariableModel.getNewVariable(), updateVariableModel.getOldVariable(), wasDirty, undo);

            if (retValue) {
                return Response.noContent().build();
            } else {
                return Response.status(Response.Status.BAD_REQUEST).build();
            }
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Builds one variable from the body and inserts it at var_index; initialColumnCount, wasDirty
     * and undo are passed straight through to the insert edit. The 201 response carries the column
     * count after the insert.
     */
    @POST
    @Path("/{var_index}/{initialColumnCount}/{wasDirty}/{undo}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Insert variable",
            notes = "Insert a variable")
    public Response insertVariableAtIndex(@PathParam("datasetId") int datasetId,
                                          @PathParam("var_index") int var_index,
                                          @ApiParam(value="Variable model") VariableModel variableModel,
                                          @PathParam("initialColumnCount") int initialColumnCount,
                                          @PathParam("wasDirty") boolean wasDirty,
                                          @PathParam("undo") boolean undo) {

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
         	
        	insertVariable(document, variableModel, var_index, initialColumnCount, wasDirty, undo);

            int newColumnCount = document.columnCount();
            VariableCountResponseModel responseModel = new VariableCountResponseModel(newColumnCount);

            return Response.status(Response.Status.CREATED).entity(responseModel).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Inserts the whole body as a block starting at var_index. numVariables must equal the body
     * length; for example, numVariables=3 with two models is rejected with 400 before anything is
     * built or inserted.
     */
    @POST
    @Path("/{var_index}/{numVariables}/{initialColumnCount}/{wasDirty}/{undo}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Insert multiple variables",
            notes = "Insert multiple variables")
    public Response insertMultipleVariablesAtIndex(@PathParam("datasetId") int datasetId,
                                                   @PathParam("var_index") int var_index,
                                                   @PathParam("numVariables") int numVariables,
                                                   @ApiParam(value="Variable Model array") ArrayList<VariableModel> variableModels,
                                                   @PathParam("initialColumnCount") int initialColumnCount,
                                                   @PathParam("wasDirty") boolean wasDirty,
                                                   @PathParam("undo") boolean undo) {

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {

            if (numVariables != variableModels.size())
                return Response.status(Response.Status.BAD_REQUEST).build();

            insertMultipleVariables(document, variableModels, var_index, initialColumnCount, wasDirty, undo);

            int newColumnCount = document.columnCount();
            VariableCountResponseModel responseModel = new VariableCountResponseModel(newColumnCount);

            return Response.status(Response.Status.CREATED).entity(responseModel).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Produces summary statistics for one column by running command syntax against the dataset.
     * The request is refused while a transformation is pending or split variables are set, and it
     * needs both the variable name and the dataset name to pass isSyntaxName, since both are
     * spliced into the generated syntax.
     */
    @GET
    @Path("/varinfo/{var_index}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get the summary statistics for the variable index",
            notes = "Gets the summary statistics for the given variable index")
    public Response getVariableInfoStats(@PathParam("datasetId") int datasetId,
                                               @PathParam("var_index") int var_index) {
    	boolean splitsOK = false;
        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {

        	ISpssDataSrc dataSrc = document.getDataSrc();
        	boolean xformPending = dataSrc.hasPendingTransformation();
        	boolean splitsActive = dataSrc.getNSplitVars() != 0;
        	// Any pending transformation or any split variable leads to 403; with splitsOK false
        	// as set above, an active split always blocks the request.
        	if (xformPending || splitsActive || splitsActive && !splitsOK) {
        		ComponentState.trace1("VarInfo disabled when one is active: " +
        				"xform-" + xformPending + " " +
        				"splits-" + splitsActive, 
        				67108864);
        		return Response.status(Response.Status.FORBIDDEN).build();
        	}
            // Range check first, so document.getVariable is only called with a valid position.
            if((var_index < document.columnCount()) && (var_index >= 0)) {
                // Names containing characters other than letters, digits and _.@#$ are refused
                // with 400. For example, a variable named "my var" fails because of the space,
                // since it would otherwise break the generated FREQUENCIES command.
                if (!isSyntaxName(document.getVariable(var_index).getName())
                        || !isSyntaxName(document.getDatasetName())) {
                    return m_BadRequest;
                }
                VariableInfoModel variableInfoStatsModel = getVariableInfoStatsModel(document, var_index);
                return Response.ok(new GetVariableInfoStatsResponseModel(variableInfoStatsModel)).build();
            }else{
                return m_BadRequest;
            }
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Lists the distinct non-empty values of a nominal or ordinal column; scale and unknown
     * measurement levels are refused with 400. The values come back in the order they first appear
     * in the rows that were read.
     */
    @GET
    @Path("/categories/{var_index}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get the categories for a nominal or ordinal variable",
            notes = "Gets each category for a given nominal or ordinal variable")
    public Response getVariableCategories(@PathParam("datasetId") int datasetId,
                                          @PathParam("var_index") int var_index,
                                          @QueryParam("startRow") Long startRow,
                                          @QueryParam("endRow") Long endRow) {

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            int varCount = document.columnCount();
            if ((var_index < 0) || (var_index >= varCount)) {
                return m_BadRequest;
            }
            ISpssVariable variable = document.getVariable(var_index);

            MeasurementLevel measurementLevel = variable.getMeasurementLevel();

            if ((measurementLevel == MeasurementLevel.unknown) || (measurementLevel == MeasurementLevel.scale)) {
                return m_BadRequest;
            }

            boolean isString = false;
            SPSS_Format format = variable.getFormat();

            FormatType formatType = format.getFormatType();
            // The format type decides the comparison: string columns are compared as right-trimmed
            // text, and all others as double values.
            if (formatType.isStringFormat()) {
                isString = true;
            }

            ColumnDataProvider columnDataProvider = new ColumnDataProvider(document.getDataSrc());
            OBS[] column = null;

            // A row range is used only when both startRow and endRow are given; if either is
            // missing, the whole column is read.
            if((startRow != null) && (endRow != null)) {
                column = columnDataProvider.getColumnData(var_index, startRow, endRow);
            }else{
                column = columnDataProvider.getColumn(var_index);
            }

            // The map serves only as a set of values already seen, while the list keeps
            // first-appearance order for the response. For example, cells "b ", "a", "b" and an
            // empty cell give ["b","a"], because rightTrim makes "b " and "b" the same key.
            Map<Object, Integer> categories = new HashMap<Object, Integer>();
            List<Object> categoriesList = new ArrayList<Object>();

            for (int i = 0; i < column.length; i++) {
                OBS obs = column[i];

                if (isString) {
                    if (!obs.isEmpty() && !categories.containsKey(SPSS_Format.rightTrim(obs.getString()))) {
                        categories.put(SPSS_Format.rightTrim(obs.getString()),1);
                        categoriesList.add(SPSS_Format.rightTrim(obs.getString()));
                    }
                } else {
                    // Numeric keys are boxed Doubles compared with Double.equals, so NaN matches
                    // NaN but 0.0 and -0.0 count as two distinct values.
                    if (!obs.isEmpty() && !categories.containsKey(obs.getNum())) {
                        categories.put(obs.getNum(),1);
                        categoriesList.add(Double.valueOf(obs.getNum()));
                    }
                }
            }
            return Response.ok().entity(categoriesList).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Same distinct-value scan as getVariableCategories, but only the unknown level is rejected.
     */
    @GET
    @Path("/uniqueValues/{var_index}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get the unique Values for a nominal, scale or ordinal variable",
            notes = "Gets unique values of variable")
    public Response getVariableUniqueValues(@PathParam("datasetId") int datasetId,
                                          @PathParam("var_index") int var_index,
                                          @QueryParam("startRow") Long startRow,
                                          @QueryParam("endRow") Long endRow ) {
        LocallyUniqueId docId = new LocallyUniqueId(datasetId);
        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            int varCount = document.columnCount();
            if ((var_index < 0) || (var_index >= varCount)) {
                return m_BadRequest;
            }
            ISpssVariable variable = document.getVariable(var_index);

            MeasurementLevel measurementLevel = variable.getMeasurementLevel();

            // Scale variables are accepted here, so for continuous data the returned list can be
            // as long as the number of rows read.
            if (measurementLevel == MeasurementLevel.unknown) {
                return m_BadRequest;
            }

            boolean isString = false;
            SPSS_Format format = variable.getFormat();

            FormatType formatType = format.getFormatType();
            if (formatType.isStringFormat()) {
                isString = true;
            }

            ColumnDataProvider columnDataProvider = new ColumnDataProvider(document.getDataSrc());
            OBS[] column = null;

            // Both bounds are boxed Longs; passing only one of them falls back to reading the full
            // column.
            if((startRow != null) && (endRow != null)) {
                column = columnDataProvider.getColumnData(var_index, startRow, endRow);
            }else{
                column = columnDataProvider.getColumn(var_index);
            }
            Map<Object, Integer> categories = new HashMap<Object, Integer>();
            List<Object> categoriesList = new ArrayList<Object>();

            for (int i = 0; i < column.length; i++) {
                OBS obs = column[i];

                if (isString) {
                    if (!obs.isEmpty() && !categories.containsKey(SPSS_Format.rightTrim(obs.getString()))) {
                        categories.put(SPSS_Format.rightTrim(obs.getString()),1);
                        categoriesList.add(SPSS_Format.rightTrim(obs.getString()));
                    }
                } else {
                    // Empty cells are skipped before the lookup, so they never appear in the
                    // returned list.
                    if (!obs.isEmpty() && ((!categories.containsKey(obs.getNum())))) {
                        categories.put(obs.getNum(), 1);
                        categoriesList.add(Double.valueOf(obs.getNum()));
                    }
                }
            }
            return Response.ok().entity(categoriesList).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Scans one whole column on this server and returns the 0-based positions of matching rows.
     * Each cell is first turned into text the way it is displayed (right-trimmed string, formatted
     * number or formatted date), and then compared with the search text according to matchOption,
     * whose codes are those of FIND_TYPES.
     */
    @GET
    @Path("/match/{var_index}")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get the indices of cases in a specified column that contain a particular list of chars",
            notes = "Gets each category for a given nominal or ordinal variable")
    public Response findInColumn(@PathParam("datasetId") int datasetId,
                                 @PathParam("var_index") int var_index,
                                 @QueryParam("matchString") String matchString,
                                 @QueryParam("caseSensitive") @DefaultValue("false") Boolean caseSensitive,
                                 @QueryParam("matchOption") int matchOption) {

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);

        IDataDocument document = m_dataMgr.findDataDocument(docId);

        if (document != null) {
            // The cache is cleared before the column is read, so the scan does not reuse column
            // data cached before this request.
            document.getDataSrc().getCacheMgr().clearCache();

            int varCount = document.columnCount();
            if ((var_index < 0) || (var_index >= varCount)) {
                return m_BadRequest;
            }
            ISpssVariable variable = document.getVariable(var_index);

            boolean isString = false;
            SPSS_Format format = variable.getFormat();
            FormatType formatType = format.getFormatType();
            if (formatType.isStringFormat()) {
                isString = true;
            }

            // A date or time format means cells hold a numeric date that must become a
            // java.util.Date before formatting.
            boolean isDateOrTime = false;
            formatType = format.getFormatType();
            if (formatType.isDateOrTimeFormat()) {
                isDateOrTime = true;
            }

            // An E format is tracked separately because the raw entire-cell comparison below uses
            // Double.toString for it instead of rounding to the format's decimals.
            boolean isScienceNotation = false;
            formatType = format.getFormatType();
            if (formatType == FormatType.E) {
                isScienceNotation = true;
            }

            // Built once per request and reused for every row, so each cell is compared in its
            // displayed text form.
            Format cellFormatter = mFormatter.buildFormatter(format);

            byte formatDecimals = format.getDecimals();

            ColumnDataProvider columnDataProvider = new ColumnDataProvider(document.getDataSrc());
            OBS[] column = columnDataProvider.getColumn(var_index);

            List<Integer> rowIndexList = new ArrayList<>();

            for (int i = 0; i < column.length; i++) {
                OBS obs = column[i];
                String cellValue = "";
                // Reset on every row because the case-folding step below reassigns it.
                String searchValue = matchString;
                String cellRawValue = "";

                if (isString) {
                    cellValue = SPSS_Format.rightTrim(obs.getString());
                } else if (!isDateOrTime) {
                    cellValue = cellFormatter.format(Double.valueOf(obs.getNum()));
                } else {
                    // convertDateDoubleToLong turns the stored numeric date into the long that the
                    // Date constructor needs, so the date formatter can render it.
                    Date date = new Date(ValueFormatter.convertDateDoubleToLong(obs.getNum()));
                    cellValue = cellFormatter.format(date);
                }

                // For case-insensitive search, both sides are lowercased; for example, "Abc" then
                // matches a cell showing "aBC" in entire-cell mode.
                if (!(caseSensitive)) {
                    cellValue = cellValue.toString().toLowerCase();
                    searchValue = matchString.toLowerCase();
                }

                // For plain numbers in entire-cell mode, a second candidate text is built from the
                // raw value. Traced for a value of 3.5 with 2 decimals: round gives 3.5,
                // Double.toString gives "3.5", and addZeros pads it to "3.50", so a search for
                // "3.50" matches. For an E format, a value of 1234.0 gives "1234.0".
                if (matchOption == FIND_TYPES.ENTIRE_CELL.getValue()) {
                    if (!isDateOrTime && !isString) {
                        if (isScienceNotation) {
                            cellRawValue = Double.toString(obs.getNum());
                        } else {
                            cellRawValue = addZeros(Double.toString(round(obs.getNum(), formatDecimals)), formatDecimals);
                        }
                    }
                }

                if (matchOption == FIND_TYPES.ENTIRE_CELL.getValue()) {
                    // A row matches when its formatted text equals the search text (non-empty
                    // cells only) or when its raw candidate text equals it; cellRawValue stays ""
                    // for string and date columns.
                    if ((!obs.isEmpty() && cellValue.equals(searchValue)) || cellRawValue.equals(searchValue)) {
                        rowIndexList.add(Integer.valueOf(i));
                    }
                } else if (matchOption == FIND_TYPES.CONTAINS.getValue()) {
                    if (!obs.isEmpty() && cellValue.contains(searchValue)) {
                        rowIndexList.add(Integer.valueOf(i));
                    }
                } else if (matchOption == FIND_TYPES.BEGINS_WITH.getValue()) {
                    if (!obs.isEmpty() && cellValue.startsWith(searchValue)) {
                        rowIndexList.add(Integer.valueOf(i));
                    }
                } else if (matchOption == FIND_TYPES.ENDS_WITH.getValue()) {
                    if (!obs.isEmpty() && cellValue.endsWith(searchValue)) {
                        rowIndexList.add(Integer.valueOf(i));
                    }
                }
            }
            return Response.ok().entity(rowIndexList).build();
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Holds the matches found in one column for findInColumns: the column's current position and
     * the row numbers found in it. It is an inner class, so each instance belongs to a controller
     * instance.
     */
    public class ColumnMatches {
        public ColumnMatches (int varIndex) {
            mVarIndex = varIndex;
            // The row list is freshly created at this point, so clearing it has no effect on data
            // shared with anything else.
            mRows.clear();
        }
        public int getVarIndex() {
            return mVarIndex;
        }
        public ArrayList<Long> getRows() {
            return mRows;
        }
        /**
         * Stores the given list itself, so the response serializes the same list object that the
         * monitor thread handed back.
         */
        public void setRows(ArrayList<Long> rows) {
            mRows = rows;
        }
        public boolean addRow(Long row) {
            return mRows.add(row);
        }
        private int mVarIndex;
        private ArrayList<Long> mRows = new ArrayList<>();
    }

    /**
     * Response body of findInColumns; totalMatches is the sum of the row counts over all entries
     * in columnMatches.
     */
    public class Matches {
        public int totalMatches = 0;
        public ArrayList<ColumnMatches> columnMatches = new ArrayList<>();
    }

    /**
     * Searches several columns over a row range. The matching is delegated to a find-values
     * message sent through DataMgr, and this request thread waits for the reply through a monitor
     * registered with ReactDataMgrObserver. The result is reported per column as positions plus
     * row numbers.
     */
    @GET
    @Path("/matches")
    @Produces({javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get the indices of cases in the specified columns that contain a particular list of chars")
    public Response findInColumns(@PathParam("datasetId") int datasetId,
                                  @QueryParam("var_indices") List<Integer> varIndices,
                                  @QueryParam("startRow") long startRowIndex,
                                  @QueryParam("endRow") long endRowIndex,
                                  @QueryParam("searchLabels") boolean searchLabels,
                                  @QueryParam("matchString") String matchString,
                                  @QueryParam("caseSensitive") @DefaultValue("false") Boolean caseSensitive,
                                  @QueryParam("matchOption") int matchOption) {

        // matchOption indexes this array directly: 0 exact, 1 contains, 2 startsWith, 3 endsWith,
        // the same numbering as FIND_TYPES. Any other value throws ArrayIndexOutOfBoundsException
        // when the message is sent.
        FindValueMsg.SearchType[] searchTypeValues = {
                FindValueMsg.SearchType.exact,
                FindValueMsg.SearchType.contains,
                FindValueMsg.SearchType.startsWith,
                FindValueMsg.SearchType.endsWith,
        };

        LocallyUniqueId docId = new LocallyUniqueId(datasetId);

        IDataDocument document = m_dataMgr.findDataDocument(docId);

        // A negative start row is raised to 0 before the range checks, so start=-5 with end=10
        // searches rows 0 to 10.
        if (startRowIndex < 0)
            startRowIndex = 0;

        if (document != null) {

            Vector<FindValuesMsg.ColumnFind> colSearchValues = new Vector<>();

            // Columns are collected only when the index list is non-empty and end is strictly
            // greater than start. Indices outside the column range are skipped silently instead of
            // rejected, and each kept column is sent to the backend by its variable id, not by its
            // position.
            if (varIndices.size() > 0  && endRowIndex > startRowIndex) {
                int varCount = document.columnCount();
                int i = 0;

                for (i = 0; i < varIndices.size(); i++) {
                    if ((varIndices.get(i).intValue() >= varCount) || (varIndices.get(i).intValue() < 0))
                        continue;

                    ISpssVariable variable = document.getVariable(varIndices.get(i).intValue());
                    colSearchValues.add(new FindValuesMsg.ColumnFind(variable.getId()));
                }
            }

            // If no index survived the filtering, or the range was empty, the request ends in 400.
            if (colSearchValues.size() > 0 && endRowIndex >= startRowIndex) {
                RowRange rowRange = new RowRange(startRowIndex, endRowIndex);
                int offsetRows = 0;

                // The monitor is registered before the message is sent and is unregistered only
                // after its results have been read.
                ReactDataMgrObserver rdmo = ReactDataMgrObserver.getReactDataMgrObserver();
                ReactDataMgrObserver.FindValuesMonitorThread findValuesMonitorThread = rdmo.RegisterFindValuesMonitorThread();

                ComponentState.trace1("m_dataMgr.sendFindValuesMsg", 67108864);

                // This sends a findAll search over the row range with an offset of 0, the client's
                // case and label flags, and the search type chosen above.
                m_dataMgr.sendFindValuesMsg(docId, colSearchValues, matchString, rowRange, offsetRows, caseSensitive, searchLabels, searchTypeValues[matchOption], FindValueMsg.ActionE.findAll, 1000); // find vals


                // Run this in the calling thread
                findValuesMonitorThread.run();
        
                try {
                    findValuesMonitorThread.join();
                    ComponentState.trace1("m_dataMgr.sendFindValuesMsg done waiting", 67108864);
                } catch (Exception e) {
                    // nothing we can do
                }

                // Results come back keyed by variable id; findVarIndex maps each id to the
                // column's position at response time.
                Vector<FindValuesMsg.ColumnFind> colFoundValues = findValuesMonitorThread.getColumnFinds();
                rdmo.UnregisterFindValuesMonitorThread();
                // colFoundValues is a list of columns and rows within each column where the search string was found

                Matches totalMatches = new Matches();
                totalMatches.totalMatches = 0;
                int i = 0;
                
                for (i = 0; i < colFoundValues.size(); i++) {
                	FindValuesMsg.ColumnFind cf= colFoundValues.get(i);
                	int col_position = document.getDataSrc().findVarIndex(cf.getColumn());
                	ColumnMatches matches = new ColumnMatches(col_position);

                	matches.setRows(cf.getRows());
                	totalMatches.totalMatches += matches.mRows.size();
                	totalMatches.columnMatches.add(matches);
                    ComponentState.trace1("m_dataMgr.sendFindValuesMsg col=" + col_position + " count=" + matches.mRows.size(), 67108864);
                }

                return Response.ok().entity(totalMatches).build();
          } else {
                ComponentState.trace1("Bad request: Var Indices bad or row range bad", 67108864);
                return m_BadRequest;
            }
        } else {
            ComponentState.trace1("No such dataset: " + datasetId, 67108864);
            return Response.status(Response.Status.NOT_FOUND).build();
        }
    }

    /**
     * Accepts only non-empty names made of letters, digits and the characters _.@#$.
     * Character.isLetterOrDigit also admits non-ASCII letters, so "é1" passes, while "a-b" fails
     * on the hyphen and null fails at once.
     */
    private static boolean isSyntaxName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && "_.@#$".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Used only in trace messages. A new SimpleDateFormat is created on each call, so no instance
     * of that class, which is not thread-safe, is shared between requests.
     */
    private String getTimeStamp() {
		String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
		long time = Calendar.getInstance().getTimeInMillis();
		return new SimpleDateFormat(dateTimeFormat).format(new Date(time));
	}

    /**
     * Builds the statistics model in stages. It generates syntax that routes FREQUENCIES output
     * into an OXML file, runs it synchronously, and parses the file with
     * VariableInfoModel.parseOneVarOxml. For a scale variable with no frequency table and no
     * processing error, it then adds histogram bins and box-plot data from CoreFrequencies.
     * Finally it runs RESTORE, deletes the temporary file unless debug output is configured, and
     * returns the model.
     */
    private VariableInfoModel getVariableInfoStatsModel(IDataDocument document, int index) {

        ISpssVariable variable = document.getVariable(index);

        ISpssDataSrc dataSrc = document.getDataSrc();

        String dataSrcName = document.getDatasetName();

        String variable_name = variable.getName();

        MeasurementLevel measurementLevel = variable.getMeasurementLevel();

        boolean dbg_var_info = false;

        // When this environment variable is set and non-empty, the OXML file, the generated .sps
        // file and the JSON and .txt dumps all use fixed paths derived from it and are kept.
        String dbg_file = System.getenv("DBG_VARINFO_JSON_OUTFILE");
   
        File omsFile, dbgSPSSOutFile = null;
        if(dbg_file != null && dbg_file.length() > 0) {
        	dbg_var_info = true;
            omsFile = new File(dbg_file + ".oxml");
            dbgSPSSOutFile = new File(dbg_file + ".sps");
        } else {
        	/* create temporary OMS XML OXML file to write object model output to */
            // The static counter gives each call in this JVM its own name: sumdesc_1.oxml,
            // sumdesc_2.oxml and so on.
            omsFile = new File(ExecStartupPreferences.getTempDirectory(), "sumdesc_" + omsFileCount.incrementAndGet() + ".oxml");
        }
        // The same tag opens the OMS request and names it in OMSEND, so only this capture is
        // closed.
        String omsTag = "_7320c25";
        // This opening command is matched by the RESTORE run at the end, which puts back settings
        // changed in between, such as PRINTBACK.
        String syntax = "_PRESERVE.\n";
        syntax += "_SET PRINTBACK=OFF.\n";
        // All output goes to the OXML file with images off, and VIEWER=NO keeps it out of the
        // viewer. The absolute path is quoted inside the command.
        syntax += "OMS /SELECT ALL /DESTINATION FORMAT=OXML IMAGES=NO OUTFILE='" + omsFile.getAbsolutePath() + "' VIEWER=NO /TAG='" + omsTag + "'.\n";
        // Activating the dataset by name makes FREQUENCIES run against this document; the caller
        // has already checked the name with isSyntaxName.
        syntax += "DATASET ACTIVATE " + dataSrcName + ".\n";
        syntax += "FREQUENCIES VARIABLES=" + variable_name + "\n";

        // Scale variables ask for no frequency table, and other levels ask for the table with a
        // limit of 1000. A missing table for a scale variable is what later selects the histogram
        // path.
        if (measurementLevel == MeasurementLevel.scale) {
            syntax += " /FORMAT=NOTABLE\n";
        } else {
            syntax += " /FORMAT=LIMIT(1000)\n";
        }
        // NTILES=4 asks for quartile cut points, next to the descriptive statistics listed in the
        // next command.
        syntax += " /NTILES=4\n";
        syntax += " /STATISTICS=STDDEV VARIANCE RANGE MINIMUM MAXIMUM MEAN MEDIAN MODE SKEWNESS SESKEW KURTOSIS SEKURT";
        syntax += " /ORDER=ANALYSIS.\n";
        syntax += "OMSEND TAG = ['" + omsTag + "'].";

        ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " syntax to execute: " + syntax, 67108864);

        // Debug only: the generated syntax is written to the .sps file, and a failure is traced
        // without stopping the request.
        if(dbg_var_info) {
   		 try
   		 {
   			/* debug: save the generated syntax to the .sps file */
   			 	 FileWriter      sos = new FileWriter(dbgSPSSOutFile);
   	         		 sos.write(syntax+"\n");
   	         		 sos.flush();
   	         		 sos.close();
   	     }	catch (Exception e)		{
   	    	ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " Exception e\n" + e.toString(), 67108864);
    		e.printStackTrace();
   	     }
        }

        ReactUIFrameMgr frameMgr = ReactUIFrameMgr.getReactUIFrameMgr();

        // The call is synchronous, so the OXML file is complete before parsing starts.
        SyntaxMgr.getSyntaxMgr().executeSynchronousSyntax(syntax, 60*1000);

        ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " begin parsing oxml1...", 67108864);

     /* this is where the frequency statistics are returned from the SPSS back end in an oxml file. This is parsed to produce the json model */
        VariableInfoModel result = VariableInfoModel.parseOneVarOxml(variable, document, omsFile);
        
        ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " parsing oxml1 complete...", 67108864);

            // The histogram is built only for a scale variable whose parse produced no frequency
            // table and no processing error.
            boolean buildBox = false;
       /* check for scale variables and null freq table */  	
       if (measurementLevel == MeasurementLevel.scale) {
    	   if(result.getFrequencies() == null) {
    		   if(!result.getErrorDuringProcessing()) { //no errors
    	        	  buildBox = true;
    		   }
    	   }
       }
    	
      if(buildBox) {
       CoreFrequencies cf = new CoreFrequencies();
       // Weighted counts are requested, and the column vector holds only this variable's id, so
       // histogram index 0 below refers to it.
       cf.wantWeighted(true);
       Vector colVector = new Vector(1);
       colVector.add(0, variable.getId());
       ComponentState.trace1("getVariableInfoStats corefreq run...", 67108864);
       cf.run(dataSrc.getDataSetId(), colVector, 500, -1);
       ComponentState.trace1("getVariableInfoStats corefreq run is back", 67108864);
       // This polls every 50 ms until the run reports finished; an interrupt is printed and the
       // loop keeps waiting.
       while (!cf.isFinished()) {
    	   try {
				Thread.sleep(50);
				ComponentState.trace1("getVariableInfoStats check coreFrequencies.isFinished...", 67108864);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
       }
       // After the loop this test always holds; it guards the histogram block.
       if (cf.isFinished()) {	 /* if finished */        	
      	 HistogramData histo = cf.getHistogram(0);  // 0 = index, as we only asked for 1
      	 Vector v = histo.getHistoBins();      	    // vector of HistoBins
      	 JSONArray allData = new JSONArray();
      	// These parallel arrays hold one entry per bin: each bin's lower bound and its count,
      	// which feed the box-plot builder.
      	Double xValues[] =  new Double[v.size()];
      	Double yValues[] =  new Double[v.size()];      	
  	    for (int i = 0; i < v.size(); i++) {
	   	  HistogramData.HistoBin hb = (HistogramData.HistoBin) v.elementAt(i);
	   	  JSONArray data = new JSONArray();
	   	  data.add(hb.getBoundry());                            /* add bin lower bounds value */
	   	  // Each bin row is [lower, lower + interval, count]; for example, a boundary of 10 with
	   	  // an interval of 5 and 7 cases gives [10, 15, 7].
	   	  data.add(hb.getBoundry() + histo.getInterval());      /* add bin upper bounds value. this value is the same as the next bin's lower bounds but looks better if its doubled here for the graphics */
	   	  data.add(hb.getCount());  	                        /* add bin count */
	   	  allData.add(data);
	   	  xValues[i] = hb.getBoundry();
	   	  yValues[i] = hb.getCount();
        }
  	    
  		result.setBinData (allData);
        // The box-plot JSON is derived from bin lower bounds and counts rather than from the raw
        // values.
        JSONObject boxPlot = ChartDataUtil.getBoxPlotData(variable_name, xValues, yValues);
  		result.setBoxPlotData(boxPlot);

  		/* dump all data to trace file if enabled */
  		ComponentState.trace1("getVariableInfoStats json allData=\n"  + allData, 67108864);
  		String boxjson = boxPlot.toString();
  		String out = boxjson;
  		// Only the trace copy is cut to 1000 characters; the model keeps the full box-plot object.
  		if(out.length() > 1000)
  			out = out.substring(0, 1000);
  		ComponentState.trace1("getVariableInfoStats json All" + " len=" + boxjson.length() + " boxPlot=\n"  + out, 67108864);

  		/* dump histogram data to trace log */
  		ComponentState.trace1("getVariableInfoStats histo" + 
  				" numofbins=" + histo.getNoOfBins() + " interval=" + histo.getInterval(), 67108864);    
  		ComponentState.trace1("getVariableInfoStats histo" + 
  				" startpos=" + histo.getStartPos() + " endpos=" + histo.getEndPos(), 67108864);
  		ComponentState.trace1("getVariableInfoStats histo" + 
  				" max=" + histo.getMaxVal() + " min=" + histo.getMinVal(), 67108864);
      	ComponentState.trace1("getVariableInfoStats histo" + 
      				" missingvals=" + histo.getMissingVals() + " maxfrombins=" + histo.getMaxFreqFromBins(), 67108864);
    	} /* if finished */      	 
  	  } /* if buildBox */

        // RESTORE runs with status notifications switched off and turned back on afterwards. It
        // runs whether or not the histogram was built.
        frameMgr.disableStatusNotifications();
        SyntaxMgr.getSyntaxMgr().executeSynchronousSyntax("RESTORE.");
        frameMgr.enableStatusNotifications();
        
        // The temporary OXML file is removed only when no debug path was configured, so a
        // configured run leaves its file on disk.
        if(dbg_file == null)   // delete the temporary file when no debug output file is configured
          omsFile.delete();
        
        // Debug only: the model is serialized with Jackson to the debug path, writing "fail" if
        // serialization throws, and its text form from OutputText goes to a .txt file.
        if(dbg_var_info) {
       	 ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " begin writing json to file", 67108864);
       	 try
       	 {
        	 	File jsonFile = new File(dbg_file);
        	 	File TextFile = new File(dbg_file + ".txt");
        	 	FileWriter      json = new FileWriter(jsonFile);
        	 	FileWriter      text = new FileWriter(TextFile);        	 
        	 	StringWriter sw = new StringWriter();
        	 	
        	 	ObjectMapper mapper = new ObjectMapper();
        	 	String jsonString = "fail";
        	 	try {
        	 		jsonString = mapper.writeValueAsString(result);
        	 	} catch (IOException e) {
        	 		// keep the "fail" placeholder
        	 	}
        	 	json.write(jsonString+"\n"); ;
        	 	result.OutputText(sw);
        	 	text.write(sw.toString());
        	 	ComponentState.trace1("getVariablesInfoStats var info model json written to " + dbg_file, 67108864); ;
        	 	json.flush();
        	 	json.close();
        	 	text.flush();
        	 	text.close();
            }	catch (IOException e)		{
            	ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " IOException e\n" + e.toString(), 67108864);
            	e.printStackTrace();
            }	catch (Exception e)		{
            	ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " Exception e\n" + e.toString(), 67108864);
             e.printStackTrace();
            }
        	 ComponentState.trace1("getVariableInfoStats " + getTimeStamp() + " done writing json to file", 67108864);
        }

        return result;
    }

    /**
     * Only the ReactTableColumnMoveEdit constructor is invoked and the instance is discarded, so
     * any effect of the move comes from construction.
     */
    private void moveMultipleVariables(LocallyUniqueId dataDoc_Id, int[] sourceIndices, int targetIndex, boolean wasDirty, boolean undo) {
        new ReactTableColumnMoveEdit(dataDoc_Id, sourceIndices, targetIndex, wasDirty, undo);
    }

    /**
     * Wraps one variable in a Vector and hands it to ReactVariableInsertEdit. The builder is given
     * dataset index 0, while the insert position var_index goes only to the edit.
     */
    private void insertVariable(IDataDocument document,
                                VariableModel variableModel, int var_index, int initialColumnCount, boolean wasDirty, boolean undo) {
        ISpssDataSrc dataSrc = document.getDataSrc();

        Vector<ISpssVariable> newVariables = new Vector<ISpssVariable>();
        ISpssVariable newVariable = buildVariableFromModel(document, variableModel, 0);

        newVariables.add(newVariable);

        new ReactVariableInsertEdit(dataSrc, document, var_index, newVariables, initialColumnCount, wasDirty, undo);
    }

    /**
     * Builds all variables first, in body order, and then creates a single insert edit for the
     * whole block at var_index.
     */
    private void insertMultipleVariables(IDataDocument document,
                                         ArrayList<VariableModel> variableModels, int var_index, int initialColumnCount, boolean wasDirty, boolean undo) {
        ISpssDataSrc dataSrc = document.getDataSrc();

        Vector<ISpssVariable> newVariables = new Vector<ISpssVariable>();

        for (VariableModel variableModel : variableModels) {
            ISpssVariable newVariable = buildVariableFromModel(document, variableModel, 0);
            newVariables.add(newVariable);
        }
        new ReactVariableInsertEdit(dataSrc, document, var_index, newVariables, initialColumnCount, wasDirty, undo);
    }

    /**
     * Rebuilds a variable from each client-supplied model, tagged with its matching index, and
     * passes these with the index array to ReactDeleteVariablesEdit. The data source cache is
     * cleared afterwards, so later reads do not use column data cached before the deletion.
     */
    private void deleteMultipleVariables(IDataDocument document,
                                         ArrayList<VariableModel> variableModels, int[] var_index, boolean wasDirty, boolean undo)  {
        ISpssDataSrc dataSrc = document.getDataSrc();

        Vector<ISpssVariable> spssVariables = new Vector<ISpssVariable>();

        for (int i = 0; i < variableModels.size(); i++ ) {
            ISpssVariable newVariable = buildVariableFromModel(document, variableModels.get(i), var_index[i]);
            spssVariables.add(newVariable);
        }
        new ReactDeleteVariablesEdit(dataSrc, var_index, spssVariables, wasDirty, undo);

        dataSrc.getCacheMgr().clearCache();
    }

    /**
     * Creates a new variable from a VariableModel. Role and measurement level are matched
     * case-insensitively; an unrecognised role keeps Role.input, an unrecognised level keeps
     * unknown, and an alignment code other than 0, 1 or 2 keeps left. A null role or level string
     * throws on toLowerCase.
     */
    private ISpssVariable buildVariableFromModel(IDataDocument document,
                                                 VariableModel variableModel, int var_index) {
        String name = variableModel.getName();

        Short type = variableModel.getType();

        short width = variableModel.getColumnWidth();
        String label = variableModel.getLabel();

        String role = variableModel.getRole();

        Role roleType = Role.input;

        // For example, "Target" and "TARGET" both give Role.target, while "output" falls through
        // and stays input.
        switch (role.toLowerCase()) {
            case "input":
                roleType = Role.input;
                break;

            case "target":
                roleType = Role.target;
                break;

            case "none":
                roleType = Role.none;
                break;

            case "partition":
                roleType = Role.partition;
                break;

            case "split":
                roleType = Role.split;
                break;

            case "both":
                roleType = Role.both;
                break;
        }

        String measurementLevel = variableModel.getMeasurementLevel();
        MeasurementLevel measurementLevelType = MeasurementLevel.unknown;

        switch (measurementLevel.toLowerCase()) {
            case "nominal":
                measurementLevelType = MeasurementLevel.nominal;
                break;

            case "ordinal":
                measurementLevelType = MeasurementLevel.ordinal;
                break;

            case "scale":
                measurementLevelType = MeasurementLevel.scale;
                break;

            case "unknown":
                measurementLevelType = MeasurementLevel.unknown;
                break;
        }

        DisplayAlignment alignment = DisplayAlignment.left;
        // Alignment codes are 0 left, 1 right and 2 center; the alignment is unboxed for the
        // switch, so a null value throws.
        switch (variableModel.getAlignment()) {
            case 0:
                alignment = DisplayAlignment.left;
                break;

            case 1:
                alignment = DisplayAlignment.right;
                break;

            case 2:
                alignment = DisplayAlignment.center;
                break;
        }

        // FormatType.valueOf needs the exact constant name, such as "E"; any other spelling throws
        // IllegalArgumentException.
        String formatType = variableModel.getFormat().getType();

        SPSS_Format format =
                new SPSS_Format(FormatType.valueOf(formatType), variableModel.getFormat().getWidth(), variableModel.getFormat().getDecimal());

        TreeMap<OBS, String> mapLabels = variableModel.getValueLabels();

        ValueLabelMapIdModel vlMapId = variableModel.getVLMapId();

        // Labels are converted against this format, so numeric label keys are rounded to its
        // decimals; see getValueLabelMap.
        ValueLabelMap valueLabels = getValueLabelMap(mapLabels, format, vlMapId);

        Object[] newMissingValues = variableModel.getMissingValues();

        // The variable is created with the model's type, and missing values are set right after,
        // because setMissingValues reads the type (0 or not) to choose numeric or string handling.
        ISpssVariable newVariable = document.getDataSrc().makeVariable(type, null);

        setMissingValues(newMissingValues, newVariable);

        newVariable.setName(name);
        newVariable.setMeasurementLevel(measurementLevelType);
        newVariable.setLabel(label);
        newVariable.setRole(roleType);
        newVariable.setDisplayWidth(width);
        newVariable.setFormat(format);
        // The same format is used for display and write format.
        newVariable.setWriteFormat(format);
        newVariable.setDisplayAlignment(alignment);
        newVariable.setValueLabels(valueLabels);
        newVariable.setDatasetIndex(var_index);

        // When the model carries an id, the new variable takes it; otherwise the id assigned by
        // makeVariable is kept.
        if (variableModel.getId() != null) {
            VariableLocallyUniqueIdModel id = variableModel.getId();
            newVariable.setId(new LocallyUniqueId(id.getOriginator(), id.getSequence()));
        }

        return newVariable;
    }

    /**
     * Returns false only for an index outside the column range. Otherwise it builds a new snapshot
     * and an old snapshot and gives both to ReactModifyVariableEdit.
     */
    private boolean updateVariableAttributes(IDataDocument document, int var_index,
                                             VariableModel variableModel, VariableModel oldVariableModel, boolean wasDirty, boolean undo)
            throws CloneNotSupportedException {
        boolean result = true;

        if ((var_index < document.columnCount()) && (var_index >= 0)) {

            // getSpssVariable writes into the document's live variable and returns a clone, so
            // order matters. The new model is applied and cloned first, then the old model is
            // applied and cloned. Afterwards the live variable carries the old model's non-null
            // fields, and keeps the new values only where the old model had null fields.
            ISpssVariable newVariable = getSpssVariable(document, var_index, variableModel);
            ISpssVariable oldVariable = getSpssVariable(document, var_index, oldVariableModel);

            Vector<ISpssVariable> newVariables = new Vector<ISpssVariable>();
            newVariables.addElement(newVariable);

            Vector<ISpssVariable> oldVariables = new Vector<ISpssVariable>();
            oldVariables.addElement(oldVariable);

            new ReactModifyVariableEdit(document.getDataSrc(), var_index, newVariables, oldVariables, wasDirty, undo);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Writes each non-null field of the model onto the document's existing variable in place,
     * leaves null fields unchanged, and returns a clone of the result.
     */
    private ISpssVariable getSpssVariable(IDataDocument document, int var_index,
                                          VariableModel variableModel) throws CloneNotSupportedException {
        String name = variableModel.getName();
        String label = variableModel.getLabel();
        Short type = variableModel.getType();
        String role = variableModel.getRole();
        String measurementLevel = variableModel.getMeasurementLevel();
        Short columnWidth = variableModel.getColumnWidth();
        Integer alignment = variableModel.getAlignment();
        VariableFormatModel format = variableModel.getFormat();
        Object[] missingValues = variableModel.getMissingValues();
        TreeMap<OBS, String> valueLabels = variableModel.getValueLabels();

        ISpssVariable spssVariable = document.getVariable(var_index);

        if (name != null)
            spssVariable.setName(name);

        if (label != null)
            spssVariable.setLabel(label);

        if (type != null)
            spssVariable.setType(type);

        // Role.valueOf on the lowercased text throws IllegalArgumentException for unknown names;
        // buildVariableFromModel falls back to a default in that case instead.
        if (role != null)
            spssVariable.setRole(Role.valueOf(role.toLowerCase()));

        if (measurementLevel != null)
            spssVariable.setMeasurementLevel(MeasurementLevel.valueOf(measurementLevel.toLowerCase()));

        if (columnWidth != null)
            spssVariable.setDisplayWidth(columnWidth);

        // Alignment is converted through DisplayAlignment.fromShort here, not through the switch
        // used for new variables.
        if (alignment != null)
            spssVariable.setDisplayAlignment(DisplayAlignment.fromShort(alignment.shortValue()));

        // A format change also rewrites the type: a string format sets the type to the format
        // width (a width of 8 gives type 8), and a numeric format sets it to 0. This overrides any
        // type set above.
        if (format != null) {
            SPSS_Format fmt =
                    new SPSS_Format(FormatType.valueOf(format.getType()), format.getWidth(), format.getDecimal());

            short oldType = spssVariable.getType();
            if (fmt.getFormatType().isStringFormat()) {
                spssVariable.setType((short) fmt.getWidth());
            } else if (oldType != 0) {
                spssVariable.setType((short) 0);
            }
            spssVariable.setFormat(fmt);
            spssVariable.setWriteFormat(fmt);
        }

        // Missing values are applied after the format, so they are read against the type that the
        // format may just have changed.
        if (missingValues != null) {
            setMissingValues(missingValues, spssVariable);
        }

        if (valueLabels != null) {
            ValueLabelMapIdModel vlMapId = variableModel.getVLMapId();
            SPSS_Format spssFormat;

            // Label keys are converted with the new format when one was sent, and with the
            // variable's current format otherwise.
            if (format != null) {
                spssFormat =
                        new SPSS_Format(FormatType.valueOf(format.getType()), format.getWidth(), format.getDecimal());
            } else {
                spssFormat = spssVariable.getFormat();
            }

            spssVariable.setValueLabels(getValueLabelMap(valueLabels, spssFormat, vlMapId));
        }
        // A clone is returned so that later changes to the live variable, such as the second call
        // in updateVariableAttributes, do not alter this snapshot.
        return (ISpssVariable) spssVariable.clone();
    }

    /**
     * Expects at least four slots: slot 0 is an Integer rule code, and slots 1 to 3 hold the
     * values. For a numeric variable (type 0), Integer and Long values are widened to Double,
     * since Jackson produces those for whole JSON numbers; any other non-null type is cast to
     * Double and a null slot becomes an empty OBS. For a string variable, each slot is turned into
     * text with String.valueOf, which gives the text "null" for a null slot.
     */
    private void setMissingValues(Object[] missingValues,
                                  ISpssVariable spssVariable) {
        Double missing1 = null;
        Double missing2 = null;
        Double missing3 = null;
        String s1 = null;
        String s2 = null;
        String s3 = null;
        short oldType = spssVariable.getType();
        // The rule code is cast straight to Integer, so a Long or Double in slot 0 throws
        // ClassCastException.
        ISpssVariable.Rule range =
                ISpssVariable.Rule.fromShort(((Integer) missingValues[0]).shortValue());
        if (oldType == 0) {
            if (missingValues[1] != null) {
                if (missingValues[1] instanceof Integer) {
                    missing1 = Double.valueOf(((Integer) missingValues[1])
                            .doubleValue());
                } else if (missingValues[1] instanceof Long) {
                    missing1 = Double.valueOf(((Long) missingValues[1])
                            .doubleValue());
                } else {
                    missing1 = (Double) missingValues[1];
                }
            }
            if (missingValues[2] != null) {
                if (missingValues[2] instanceof Integer) {
                    missing2 = Double.valueOf(((Integer) missingValues[2])
                            .doubleValue());
                } else if (missingValues[2] instanceof Long) {
                    missing2 = Double.valueOf(((Long) missingValues[2])
                            .doubleValue());
                } else {
                    missing2 = (Double) missingValues[2];
                }
            }
            if (missingValues[3] != null) {
                if (missingValues[3] instanceof Integer) {
                    missing3 = Double.valueOf(((Integer) missingValues[3])
                            .doubleValue());
                } else if (missingValues[3] instanceof Long) {
                    missing3 = Double.valueOf(((Long) missingValues[3])
                            .doubleValue());
                } else {
                    missing3 = (Double) missingValues[3];
                }
            }
        } else {
            s1 = String.valueOf(missingValues[1]);
            s2 = String.valueOf(missingValues[2]);
            s3 = String.valueOf(missingValues[3]);
        }

        if (oldType == 0) {
            spssVariable.setMissingValues(range,
                    missing1 != null ? new OBS(missing1) : new OBS(),
                    missing2 != null ? new OBS(missing2) : new OBS(),
                    missing3 != null ? new OBS(missing3) : new OBS());
        } else {
            spssVariable.setMissingValues(range, new OBS(s1), new OBS(s2),
                    new OBS(s3));
        }
    }

    /**
     * Builds the label map for a variable. The id comes from the model when one is given, and from
     * SpssVLMapId.next() otherwise. For numeric formats, each key is converted with stringObsToObs
     * and rounded to the format's decimals, and an empty result gives a ValueLabelMap without an
     * id. String formats keep the keys unchanged.
     */
    private ValueLabelMap getValueLabelMap(TreeMap<OBS, String> mapLabels,
                                           SPSS_Format spssFormat, ValueLabelMapIdModel vlMapId) {
        ValueLabelMap valueLabels;
        SpssVLMapId id;

        if (vlMapId != null) {
            id = new SpssVLMapId(vlMapId.getOriginator(), vlMapId.getSequence());
        } else {
            id = SpssVLMapId.next();
        }

        if ( !spssFormat.getFormatType().isStringFormat()) {
            TreeMap<OBS, String> mapNumValueLabels = new TreeMap<>();

            Iterator<Map.Entry<OBS, String>> iterator = mapLabels.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<OBS, String> nextValue = iterator.next();
                OBS rawValue = nextValue.getKey();
                String label = nextValue.getValue();

                // Numeric keys may arrive as text; converting them against the format makes them
                // numeric OBS values where possible.
                OBS newValue = CellValueFormatter.stringObsToObs(rawValue, spssFormat);

                // Rounding can merge keys: with 2 decimals, 1.001 and 1.004 both become 1.0, and
                // the label inserted later replaces the earlier one.
                if (!newValue.isString()) {
                    newValue.setNum(round(newValue.getNum(), spssFormat.getDecimals()));
                }
                mapNumValueLabels.put(newValue, label);
           }

            if (mapNumValueLabels.size() == 0) {
                valueLabels = new ValueLabelMap();
            } else {
                valueLabels = new ValueLabelMap(id, mapNumValueLabels);
            }
        }else {
            valueLabels = new ValueLabelMap(id, mapLabels);
        }
        return valueLabels;
    }

    /**
     * Rounds half up to the given number of decimal places and throws IllegalArgumentException for
     * negative places.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Going through Double.toString rounds the shortest decimal form: 2.675 becomes "2.675"
        // and rounds to 2.68, whereas new BigDecimal(2.675) holds 2.67499... and would give 2.67.
        // NaN or infinity make the BigDecimal constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }

    /**
     * Pads the fractional part of a decimal string with trailing zeros up to the given number of
     * places. For example, ("3.5", 2) gives "3.50", ("3.50", 2) is returned unchanged, and ("3.0",
     * 0) gives "3".
     */
    private static String addZeros(String value, int places) {
        String result = "";

        // The split is on a literal dot, so arr[0] is the integer part and arr[1] the fraction
        // when one exists.
        String arr[] = value.split("\\.");

        // A fraction longer than the requested places is not cut: "3.125" with 2 places comes back
        // as "3.125".
        if (places > 0 && arr.length > 1) {
            if (!(arr[1].length() == places)) {
                String fractionPart = arr[1];
                while (fractionPart.length() < places) {
                    fractionPart = fractionPart + "0";
                }
                result = arr[0] + "." + fractionPart;
            } else {
                result = value;
            }
        } else if (places > 0 && arr.length == 1) {
            String fractionPart = "";
            while (fractionPart.length() < places) {
                fractionPart.concat("0");
            }
            result = arr[0] + "." + fractionPart;
        } else if (places == 0 && arr.length > 0) {
            result = arr[0];
        }
        return result;
    }

    /**
     * Codes for findInColumn's matchOption parameter. They use the same order as the search-type
     * array in findInColumns, so the same number selects the same kind of match in both endpoints.
     */
    private enum FIND_TYPES {
        ENTIRE_CELL(0),
        CONTAINS(1),
        BEGINS_WITH(2),
        ENDS_WITH(3);

        private int value;

        private FIND_TYPES(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

}
