/*
 * Serves REST endpoints under /datasets/{datasetId}/cases that read, insert, append, delete,
 * update, clear, move and paste cases (rows) of a data document. Each endpoint looks the document
 * up in the shared data manager by dataset id and returns 404 when it is absent. Writes are done
 * by constructing row insert, row delete and cell update edit objects that receive the caller's
 * wasDirty and undo flags. Reads go through the data source's cache manager: a cell is requested
 * with pageAhead, the code polls isCellCached until it is present, and only then is the value
 * read. Several readers retry the whole read up to 15 times on an exception, and a per-instance
 * lock object serialises cache paging, reads and batch updates made through the same controller.
 * Values are converted to OBS by getCellValue and back to right-trimmed strings, doubles or null
 * for missing.
 */
package webservices.application.datasets;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.CaseIterator;
import com.spss.java_client.core.documents.data.dictionary.ColumnDataProvider;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.syntax.SyntaxMgr;
import com.spss.reactui.data.undo.ReactDataCellValueUpdateEdit;
import com.spss.reactui.data.undo.ReactDeleteDataRowsEdit;
import com.spss.reactui.data.undo.ReactRowInsertEdit;
import com.spss.reactui.websocketapis.models.CaseCountResponse;
import com.spss.reactui.websocketapis.models.CasesModel;
import com.spss.reactui.websocketapis.models.UpdateCasesModel;
import com.spss.shared.core_tools.format.CellValueFormatter;
import com.spss.shared.core_tools.format.ValueFormatter;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.net.HttpURLConnection;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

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

@Path("/datasets/{datasetId}/cases")
@Api(value = "cases", description = "Datasets controllers")
public class DatasetCasesController {

	/**
	 * Singleton data manager through which every endpoint finds its document by dataset id.
	 */
	private DataMgr m_dataMgr = DataMgr.getDataMgr();
	/**
	 * Per-instance lock held around cache paging and reads in getCaseArray, getCaseBatchArray and
	 * agGetCaseData, and around edits and cache clears in batchUpdateCases. It only serialises
	 * calls made on this controller object.
	 */
	private final Object m_dataCacheLock;
	/**
	 * One prebuilt 400 response, shared by every validation failure in this class.
	 */
	private final Response m_BadRequest = Response.status(Status.BAD_REQUEST).build();
	/**
	 * Builds the java.text.Format used by getFormattedCasesInColumn for a variable's display
	 * format.
	 */
	private CellValueFormatter mFormatter = new CellValueFormatter();
	/**
	 * Numeric value written for a null or cleared numeric cell. Readers compare against it and
	 * return null for numbers equal to it.
	 */
	private double NULL_OBS = -Double.MAX_VALUE;
	/**
	 * Text returned for a missing or non-Double numeric value by getValueAt and by the column-wise
	 * clipboard path.
	 */
	private static final String SYSMIS_STRING = ".";
	/**
	 * Returned by getValueAt in place of every cell value when the data manager reports a
	 * data-free client.
	 */
	private static final String ERROR_DATA_MSG = "ERR_DATA_FREE_CLIENT_MSG";
	
	public DatasetCasesController() {
		m_dataCacheLock= new Object();
	}

	/**
	 * Delete cases at the given indices in data document
	 * 
	 * @param datasetId dataset id
	 * @param caseIndices indices of cases to delete
	 * @param initialRowCount row count before the deletion
	 * @param wasDirty whether the document was modified before
	 * @param undo undo operation
	 * @return response
	 * @throws InterruptedException 
	 */
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{initialRowCount}/{wasDirty}/{undo}")
	@ApiOperation(value = "Delete cases", notes = "Delete cases of dataset")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response deleteCases(@PathParam("datasetId") int datasetId, @QueryParam("caseIndices") List<Long> caseIndices, @PathParam("initialRowCount") long initialRowCount, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) throws InterruptedException {
		ComponentState.trace1(">> deleteCases", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases/" +caseIndices, 67108864);
		// The document lookup yields null when no document has this id, which is the 404 branch
		// below.
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {
			long[] sourceIndexes = null;
			// An empty index list is rejected with 400 before any edit is built. Indices are
			// copied into a long array in request order, the form the delete edit takes.
			if (caseIndices.size() > 0) {
				sourceIndexes = new long[caseIndices.size()];
				for (int i = 0 ; i < sourceIndexes.length ;i++) {
				  sourceIndexes[i] = caseIndices.get(i).intValue();	
				}
			} else {
				return m_BadRequest;
			}
			
			// The edit is constructed only for its effect and is not kept. initialRowCount,
			// wasDirty and undo are passed through unchanged.
			new ReactDeleteDataRowsEdit(dataDocument.getDataSrc(), sourceIndexes, initialRowCount, wasDirty, undo);
			return Response.status(Status.NO_CONTENT).build();
			
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Delete a contiguous range of cases in data document, start and end case both included
	 * 
	 * @param datasetId dataset id
	 * @param initialRowCount row count before the deletion
	 * @param startCaseIndex first case to delete
	 * @param endCaseIndex last case to delete
	 * @param wasDirty whether the document was modified before
	 * @param undo undo operation
	 * @return response
	 * @throws InterruptedException 
	 */
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{initialRowCount}/{startCaseIndex}/{endCaseIndex}/{wasDirty}/{undo}")
	@ApiOperation(value = "Delete contiguous cases", notes = "Delete contiguous cases of dataset, Start case and end case both included")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response deleteContiguousCases(@PathParam("datasetId") int datasetId, @PathParam("initialRowCount") long initialRowCount, @PathParam("startCaseIndex") long startCaseIndex, @PathParam("endCaseIndex") long endCaseIndex, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) throws InterruptedException {
		ComponentState.trace1(">> deleteCases", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/startCaseIndex/" +startCaseIndex+ "/endCaseIndex/" +endCaseIndex, 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {
			long[] sourceIndexes = null;
			// The range is inclusive at both ends. For example, start 5 and end 7 give an array of
			// 7 - 5 + 1 = 3 entries: 5, 6 and 7. An end before the start returns 400.
			if ((endCaseIndex - startCaseIndex) >= 0) {
				sourceIndexes = new long[(int)(endCaseIndex - startCaseIndex + 1)];
				for (int i = 0; i < sourceIndexes.length; i++) {
					sourceIndexes[i] = startCaseIndex + i;
				}
			} else {
				return m_BadRequest;
			}
			
			new ReactDeleteDataRowsEdit(dataDocument.getDataSrc(), sourceIndexes, initialRowCount, wasDirty, undo);
			return Response.status(Status.NO_CONTENT).build();
			
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Inserts a single empty case at caseIndex through addCase and answers 201 with the row count
	 * read after the insert.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{caseIndex}/insert/{wasDirty}/{undo}")
	@ApiOperation(value = "Insert case", notes = "Insert a new case")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_CREATED, message = "Successful operation", response = CaseCountResponse.class),
							@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response insertCase(ArrayList<Object> values, @PathParam("datasetId") int datasetId, @PathParam("caseIndex") long caseIndex, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) {
		ComponentState.trace1(">> insertCase", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases/" +caseIndex, 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {		
			addCase(values, dataDocument, caseIndex, wasDirty, undo);
			// The row count is read after addCase, so it reflects the inserted row once the insert
			// edit has taken effect.
			long rowCount = dataDocument.rowCount();
			CaseCountResponse response = new CaseCountResponse(rowCount);
			return Response.status(Status.CREATED).entity(response).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Appends one empty case after the last row and answers 201 with the new row count.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/append/{wasDirty}/{undo}")
	@ApiOperation(value = "Append case", notes = "Append a new case")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_CREATED, message = "Successful operation", response = CaseCountResponse.class),
							@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response appendCase(ArrayList<Object> values, @PathParam("datasetId") int datasetId, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) {
		ComponentState.trace1(">> appendCase", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases", 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {	
			// The current row count is used as the insertion index so the row goes after the last
			// one. For example, 10 rows give index 10, and a successful insert reports 11.
			long caseIndex = dataDocument.rowCount();
			addCase(values, dataDocument, caseIndex, wasDirty, undo);
			long rowCount = dataDocument.rowCount();
			CaseCountResponse response = new CaseCountResponse(rowCount);
			return Response.status(Status.CREATED).entity(response).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Inserts numCases empty rows at caseIndex, optionally fills them from [row, column, value]
	 * entries, and answers 201 with the row count.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{caseIndex}/{numCases}/{wasDirty}/{undo}")
	@ApiOperation(value = "Insert multiple cases", notes = "Insert multiple cases")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_CREATED, message = "Successful operation", response = CaseCountResponse.class),
							@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response insertMultipleCases(ArrayList<ArrayList<Object>> values, @PathParam("datasetId") int datasetId, @PathParam("caseIndex") long caseIndex, @PathParam("numCases") int numCases, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) {
		ComponentState.trace1(">> insertMultipleCases", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases", 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {
			// Cache memory is released before the rows shift, as addCase also does.
			dataDocument.releaseMemory();
			new ReactRowInsertEdit(dataDocument.getDataSrc(), caseIndex, numCases, wasDirty, undo);
			// rows inserted. now set values
			if (!(values.isEmpty()) && values.get(0).size() != 0 && values.get(0).get(0) != null) {
				// The raw cast matches batchUpdateCases, which takes ArrayList<ArrayList> and
				// reads each entry as row index, column index and value.
				batchUpdateCases(dataDocument, (ArrayList) values, wasDirty, undo);
			}
			long rowCount = dataDocument.rowCount();
			CaseCountResponse response = new CaseCountResponse(rowCount);
			return Response.status(Status.CREATED).entity(response).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Returns a block of whole cases starting at the 1-based case_index, at most length rows, each
	 * row holding every column.
	 */
	@GET
	@Path("/{case_index}/{length}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "get case", notes = "get specific case of dataset")
	public Response getCase(@PathParam("datasetId") int datasetId, @PathParam("case_index") int case_index, @PathParam("length") int length) throws Exception {
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);

		if (dataDocument != null) {
			
			
			// A length of 0 returns an empty matrix that carries only the dataset name and row
			// count, with status 200.
			if (length == 0) {
				Object[][] dataset;
				dataset = new Object[0][dataDocument.columnCount()];
				GetCasesModel model = new GetCasesModel(dataset, dataDocument.getDatasetName(), dataDocument.rowCount());
				return Response.ok(model).build();
			}
			
			// An index of -1 returns a rowCount by columnCount matrix of nulls without reading any
			// cell. Only its shape, name and row count carry data.
			if (case_index == -1) {
				Object[][] dataset;
				dataset = new Object[(int)dataDocument.rowCount()][dataDocument.columnCount()];
				GetCasesModel model = new GetCasesModel(dataset, dataDocument.getDatasetName(), dataDocument.rowCount());
				return Response.ok(model).build();
			}
			
			int actualLength = length;
			// case_index is 1-based, so it is shifted to the 0-based row that getCaseArray starts
			// from.
			int startIndex = case_index - 1;
			// The length is clamped at the last row. For example, with 100 rows, case_index 91 and
			// length 20: startIndex is 90, 20 + 90 > 100, so actualLength becomes 10.
			if (actualLength + startIndex > dataDocument.rowCount()) 
				actualLength = (int) dataDocument.rowCount() - startIndex;
			
			// A start past the last row makes the clamped length negative. It is raised to 0,
			// which yields an empty matrix.
			if (actualLength < 0)
				actualLength = 0;
			
			Object [] [] dataset;
			dataset = new Object [actualLength] [dataDocument.columnCount()];		 
			int max = 15;
			int counter = 0;
			boolean mark = false;
			Exception error = null;
			// Up to 15 attempts are made. Each failure keeps its exception, and the last one is
			// rethrown if every attempt fails.
			while (!mark && counter < max) {
				try {
					dataset = getCaseArray(dataset, actualLength, dataDocument, startIndex);
					mark = true;
				} catch (Exception e) {
					counter++;
					error = e;
				}
			} 

			if (mark) {
				GetCasesModel model = new GetCasesModel(dataset, dataDocument.getDatasetName(), dataDocument.rowCount());
				// A successful read answers 201, not 200, with the filled matrix.
				return Response.status(Status.CREATED).entity(model).build();
			} else {
				throw error;
			}
		} else {
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Reads arbitrary cells listed as [variable index, case index] pairs and returns them as
	 * [variable, case, value] rows.
	 */
	@POST
	@Path("/getBatch")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get specific cases at specified indices", notes = "Get specific cases at specified indices")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
							@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
							@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response getBatchedCases(BatchRetrievalModel batchRow, @PathParam("datasetId") int datasetId) throws InterruptedException {
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		
		if (dataDocument != null) {
			ArrayList<ArrayList<Integer>> sourceIndexes = batchRow.getSourceIndexes();
			boolean mark = false;
			int max = 15;
			int counter = 0;
			// Placeholder matrix. It is replaced by the result of the first attempt that succeeds.
			Object [][] dataset = new Object[sourceIndexes.size()][3];
			while (!mark && counter < max) {
				try {
					dataset = getCaseBatchArray(sourceIndexes, dataDocument);
					mark = true;
					} catch (Exception e) {
						counter++;
					}
			}
			
			if (mark) {
				GetCasesModel model = new GetCasesModel(dataset, dataDocument.getDatasetName(), dataDocument.rowCount());
				return Response.status(Status.CREATED).entity(model).build();
			} else {
				// After 15 failed attempts the caller gets 404, the same status as a missing
				// dataset, and the exception is dropped.
				return Response.status(Status.NOT_FOUND).build();
			}
			
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Reads a selection from the grid. With selection type NONE it reads the masked columns of the
	 * listed rows; any other type goes through the clipboard reader.
	 */
	@POST
	@Path("/getBatchNonContiguous")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get specific cases at specified indices", notes = "Get specific cases at specified indices")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
							@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
							@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response getBatchedNonContiguousCases(BatchRetrieveNonContiguousModel rowBatch, @PathParam("datasetId") int datasetId) throws InterruptedException {
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		
		if (dataDocument != null) {
			ArrayList<ArrayList<Integer>> indices = rowBatch.getSourceIndexes();
			ArrayList<ArrayList<Boolean>> columns = rowBatch.getSourceColumns();
			// valueOf throws IllegalArgumentException for a name outside SelectionType. It runs
			// before the retry loop, so such an error is not retried.
			SelectionType selectionType = SelectionType.valueOf(rowBatch.getSelectionType());
			boolean mark = false;
			int max = 15;
			int counter = 0;
			Object [][] dataset = new Object[1][indices.size()];
			while (!mark && counter < max) {
				try {
					// agGetCaseData reads element 0 of the first list as the start column and
					// element 0 of the second list as the last column. The row indices come from
					// getSourceRows.
					ArrayList<Integer> rows = indices.get(0);
					ArrayList<Integer> cols = indices.get(1);
					ArrayList<Integer> rowIndices = rowBatch.getSourceRows();
					// The first list of source columns is the per-column Boolean mask, indexed by
					// absolute column number.
					dataset = agGetCaseData(rows, cols, columns.get(0), rowIndices, selectionType, dataDocument);
					mark = true;
					} catch (Exception e) {
						counter++;
					}
			}
			
			if (mark) {
				GetCasesModel model = new GetCasesModel(dataset, dataDocument.getDatasetName(), dataDocument.rowCount());
				return Response.status(Status.CREATED).entity(model).build();
			} else {
				return Response.status(Status.NOT_FOUND).build();
			}
			
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
		
	/**
	 * Get data from dataset
	 * 
	 * @param datasetId dataset id
	 * @param pageNumber page number
	 * @param numPerPage cases per page
	 * @param sortFields fields to sort by, a leading "-" sorts descending
	 * @return response
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get cases", notes = "Get cases of dataset")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_OK, message = "Successful operation", response = GetCasesResponse.class),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response getCases(@PathParam("datasetId") int datasetId, @QueryParam("page") int pageNumber, @QueryParam("per_page") int numPerPage
							, @QueryParam("sort") List<String> sortFields) throws Exception {
		ComponentState.trace1(">> getCases", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases", 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {		
			boolean datasetIsEmpty = dataDocument.isDocumentEmpty();
			ComponentState.trace1("Dataset is empty: " + datasetIsEmpty, 67108864);
			// Every sort field is validated before any syntax is built. One bad field returns 400
			// and nothing is sorted.
			if (null != sortFields) {
				for (String field : sortFields) {
					if (!isSortField(field)) {
						return m_BadRequest;
					}
				}
				// sortCases runs synchronously, so the cells read below are read after the sort
				// has run.
				sortCases(sortFields);
			}
			long rowCount = dataDocument.rowCount();
			int columnCount = dataDocument.columnCount();
			GetCasesResponse response = new GetCasesResponse(dataDocument.getDatasetName(), columnCount); 
			for(int i = 0; i < columnCount; i++) {
				// One variable type is added per column, in column order, before any cell value.
				response.setVariableType(dataDocument.getVariable(i).getType());
			}		
			// Every cell of every row is read, so the response size grows with rows times columns.
			for (long i = 0; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					boolean forward = true;
					
					// For each cell, a page is requested once and the code then polls every 1 ms
					// until the cell is cached. There is no time limit, so this waits for as long
					// as the cell stays uncached.
					while (!dataDocument.getDataSrc().getCacheMgr().isCellCached(i, j)) {
						if (forward) {
							dataDocument.getDataSrc().getCacheMgr().pageAhead(i, j, 1);
							forward = false; 	
						}
						Thread.sleep(1);
					}
					response.setCellValue(dataDocument.getCellValue(i, j));				
				}
				// addCase closes the current row after its column values have been added to the
				// response.
				response.addCase();
			}
			return Response.ok().entity(response).build(); 
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	
	/**
	 * update data of case
	 * 
	 * @param model request entity
	 * @param datasetId dataset id
	 * @return response
	 */
	@PATCH
	@Path("/batchUpdate/{wasDirty}/{undo}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Update case", notes = "update case data")
	public Response updateCaseBatch(UpdateCasesModel model, @PathParam("datasetId") int datasetId, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) {
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		CasesModel obsModel = null;
		if (dataDocument == null) {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
		
		// With undo the old values are applied, so the same model that made a change can revert
		// it.
		if (undo) {
			obsModel = model.getOldValue();
		} else {
			obsModel = model.getNewValue();
		}
		// An empty value list returns 400 before any edit.
		if (obsModel.getValues().isEmpty()) {
			return m_BadRequest;
		}
		
		batchUpdateCases(dataDocument, obsModel.getValues(), wasDirty, undo);
		return Response.noContent().build();
	}
	
	/**
	 * Applies [row, column, value] entries one edit at a time. It then waits until the last
	 * entry's cell reads back with the value sent, and clears the cache.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void batchUpdateCases(IDataDocument dataDocument, ArrayList<ArrayList> values, boolean wasDirty, boolean undo) {
		// Holds the value of the entry applied last, which the read-back check below compares
		// against.
		OBS obs = new OBS();
		ArrayList list = new ArrayList();
		// Forward updates apply entries first to last; undo applies them last to first. Example: a
		// cell changed A to B, then B to C, has old values [A, B]. Undo writes B, then A, ending
		// at A.
		if (!undo) {
			for (int i = 0; i < values.size(); i ++) {
				obs = UpdateCellValueFromValue(dataDocument, values, wasDirty, undo, i);		
				try {
					// A 5 ms pause between edits. An interrupt stops the remaining entries, and
					// the catch clears the thread's interrupt flag.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					break;
				}
			}
			// The entry applied last is the one whose cell is checked: the final entry going
			// forward, or the first entry when undoing.
			list = values.get(values.size() - 1);
		} else {
			for (int i = values.size() - 1 ; i >= 0 ; i--) {
				obs = UpdateCellValueFromValue(dataDocument, values, wasDirty, undo, i);		
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					break;
				}
			}
			list = values.get(0);
			// Undoing a change that was made to an unmodified document resets the modified flag,
			// so the document reads as unchanged again.
			if (!wasDirty)
				dataDocument.getDataSrc().setModified(false);
		}
		
		// Casting an Object to int unboxes an Integer. A Long or Double in the entry throws
		// ClassCastException here, as it also does in UpdateCellValueFromValue.
		int x = (int) list.get(0);
		int y = (int) list.get(1);
		// a cell out of range was not written, so there is nothing to wait for
		boolean written = dataDocument.rowCount() > x && dataDocument.columnCount() > y;
		boolean isString = written && dataDocument.getVariable(y).getFormat().getFormatType().isStringFormat();
		int tries = 0;
		// wait until the last updated cell reads back with the new value, ten tries at most, as
		// the host may store another value than the one sent
		while (written && tries++ < 10 && ((isString && !SPSS_Format.rightTrim(dataDocument.getDataSrc().getCacheMgr().getCellValue(x, y).getString()).equals(SPSS_Format.rightTrim(obs.getString()))) || (!isString && dataDocument.getDataSrc().getCacheMgr().getCellValue(x, y).getNum() != obs.getNum()))) {
			synchronized (m_dataCacheLock) {
				// Clearing the cache forces the next read of the checked cell to fetch it again
				// from the data source.
				dataDocument.getDataSrc().getCacheMgr().clearCache();
			}
			boolean cached = false;
			// Sleeps 1 s, then under the lock checks whether the cell is cached and requests its
			// page if not, repeating until it is. An interrupt ends only this inner wait, not the
			// outer retry loop.
			do {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				synchronized(m_dataCacheLock) {
					cached = dataDocument.getDataSrc().getCacheMgr().isCellCached(x, y);
					if (!cached)
						dataDocument.getDataSrc().getCacheMgr().pageAhead(x, y, 1);
				}
			} while(!cached);
		}
		
		// The final clear makes later reads fetch the updated values rather than cached ones.
		dataDocument.getDataSrc().getCacheMgr().clearCache();		
	}
		
	/**
	 * update a single cell from an entry of the given values
	 * 
	 * @param dataDocument data document model
	 * @param values entries of row index, column index and value
	 * @param wasDirty whether the document was modified before
	 * @param undo undo operation
	 * @param i index of the entry to apply
	 * @return the value written to the cell
	 */
	private OBS UpdateCellValueFromValue(IDataDocument dataDocument, ArrayList<ArrayList> values, boolean wasDirty, boolean undo, int i) {
		ArrayList list = values.get(i);
		int x = (int) list.get(0);
		int y = (int) list.get(1);
		// The value is converted before the range check, so the returned OBS is set even when the
		// cell is skipped.
		OBS obs = getCellValue(list.get(2));
		// Entries that point outside the current row or column count are skipped without error.
		if (dataDocument.rowCount() > x && dataDocument.columnCount() > y) {
			synchronized (m_dataCacheLock) {
				new ReactDataCellValueUpdateEdit(dataDocument.getDataSrc(), obs, x, y, wasDirty, undo);
			}		
		} 
		return obs;

	}
	
	/**
	 * update  cell data
	 * 
	 * @param dataForUpdates request entity
	 * @param datasetId dataset id
	 * @param rowIndex row index
	 * @param colIndex column index
	 * @return response
	 */
	@PUT
	@Path("/{row_index}/{col_index}/{wasDirty}/{undo}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "update a cell", notes = "update a cell")
	public Response updateCell(UpdateCasesModel dataForUpdates, @PathParam("datasetId") int datasetId, @PathParam("row_index") int rowIndex, @PathParam("col_index") int colIndex, @PathParam("wasDirty") boolean wasDirty, @PathParam("undo") boolean undo) {
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		CasesModel obsModel = null;
		if (dataDocument == null) {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}

		if (undo) {
			obsModel = dataForUpdates.getOldValue();
		} else {
			obsModel = dataForUpdates.getNewValue();
		}

		OBS obs;
		Object value = obsModel.getValue();
		// A list of lists is written as a block anchored at rowIndex and colIndex. Example:
		// [[1,2],[3,4]] at (5,2) writes (5,2)=1, (5,3)=2, (6,2)=3 and (6,3)=4.
		if (value instanceof ArrayList) {
			ArrayList<Object> values = (ArrayList<Object>)obsModel.getValue();
			for(int i=0;i<values.size();i++){
				ArrayList<Object> rowVal = (ArrayList<Object>) values.get(i);
				for(int k=0;k<rowVal.size();k++) {
					obs = getCellValue(rowVal.get(k));	
					new ReactDataCellValueUpdateEdit(dataDocument.getDataSrc(), obs, rowIndex+i, colIndex+k, wasDirty, undo);
				}
			}
		} else {
			 // Any other value is written to the single cell at rowIndex and colIndex.
			 obs = getCellValue(value);			
			 new ReactDataCellValueUpdateEdit(dataDocument.getDataSrc(), obs, rowIndex, colIndex, wasDirty, undo);
		}		
		// The cache is cleared after all edits, so later reads fetch the new values.
		dataDocument.getDataSrc().getCacheMgr().clearCache();
		
		return Response.noContent().build();
	}
	
	/**
	 * Move/paste cases in data document
	 * 
	 * @param model request entity
	 * @param datasetId dataset id
	 * @return response
	 * @throws InterruptedException 
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Move or paste cases", notes = "Move or paste cases")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response moveOrPasteCases(MoveOrPasteCasesModel model, @PathParam("datasetId") int datasetId) throws InterruptedException {
		ComponentState.trace1(">> moveOrPasteCases", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases", 67108864);
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {
			long rowCount = dataDocument.rowCount();
			ComponentState.trace1("Dataset row count: " + rowCount, 67108864);
			Vector<Long> sourceIndexes = model.getSourceIndexes();
			long targetIndex = model.getTargetIndex();
			MoveOrPasteCasesModel.Operations operation = model.getOperation();
			ComponentState.trace1("Target Index: " + targetIndex, 67108864);
			ComponentState.trace1("Operation: " + operation.getValue(), 67108864);
			// checking target index
			if (targetIndex < rowCount && targetIndex >= 0) {
				switch (operation) {
				case MOVECASES:
					return moveCases(dataDocument, sourceIndexes, targetIndex);
				case PASTECASES:
					return pasteCases(dataDocument, sourceIndexes, targetIndex);
				default:
					return m_BadRequest;
				}
			} else {
				return m_BadRequest;
			}

		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Sets every cell of the listed variables to an empty value: NULL_OBS for numeric variables,
	 * an empty string otherwise.
	 */
	@PUT
	@Path("/column")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Clear a column cells value", notes = "Clear column cells value")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response clearColumnCellsValue(ClearColumnCellsModel model, @PathParam("datasetId") int datasetId) {
		// Fixed flags passed to every edit this endpoint makes, whatever the document's current
		// state.
		boolean wasDirty = false;
		boolean undo = false;
		ArrayList<Integer> varIndexes = model.getVarIndexes();
	
		ComponentState.trace1(">> setColumnCellsValue", 67108864);
		ComponentState.trace1("target=/datasets/" +datasetId+ "/cases/column", 67108864);
		
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		// does data document exists
		if (dataDocument != null) {
			int colCount = dataDocument.columnCount();
			long rowCount = dataDocument.rowCount();
			ArrayList<OBS> obsValues = new ArrayList<OBS>(varIndexes.size());
			// Every index is validated, and its empty value built, before any cell is written. An
			// invalid index therefore returns 400 with the data untouched.
			for (Integer varIndex : varIndexes) {
				if (varIndex < colCount && varIndex >= 0) {
					short varType = dataDocument.getVariable(varIndex).getType();
					OBS value = new OBS();
					// Variable type 0 is treated as numeric and receives NULL_OBS. Any other type
					// receives an empty string.
					if (0 == varType) {
						value.setNum(NULL_OBS);
					} else {
						value.setString("");
					}
					obsValues.add(value);
				} else {
					return m_BadRequest;
				}	
			}
			// One edit is built per cell, so clearing 2 columns of 1000 rows makes 2000 edits.
			for (long i = 0; i < rowCount; i++) {
				for (int j = 0; j < varIndexes.size(); j++) {
					new ReactDataCellValueUpdateEdit(dataDocument.getDataSrc(), obsValues.get(j), i, varIndexes.get(j), wasDirty, undo);
				}
			}
			return Response.noContent().build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Returns the inclusive column range startCol to endCol as a row-major matrix of raw values,
	 * read whole through a column data provider.
	 */
	@GET
	@Path("/column")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get a column cells value", notes = "Get column cells value")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response getColumnData(@PathParam("datasetId") int datasetId, @QueryParam("startCol") int startCol, @QueryParam("endCol") int endCol) {
		ComponentState.trace1(">> getColumnCellsValue", 67108864);
		ComponentState.trace1("target=/datasetId/" +datasetId+ "/cases/column", 67108864);
		
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		if (dataDocument != null) {
			int colCount = dataDocument.columnCount();
			// Only the upper bounds are checked. An end or start at or past the column count
			// answers 200 with an empty list.
			if(startCol<colCount && endCol<colCount) {
				// The range is inclusive. For example, startCol 2 and endCol 4 give 3 columns.
				int length = endCol-startCol+1;
				long rowCount = dataDocument.rowCount();
				OBS [][] columnsOBSValues = new OBS[length][(int) rowCount] ;
				ColumnDataProvider colDataProvider = new ColumnDataProvider(dataDocument.getDataSrc());
				for (int i = 0; i < columnsOBSValues.length; i++) {
					columnsOBSValues[i] = colDataProvider.getColumn(startCol+i);
				}
				
				// The column-major arrays from the provider are transposed into data[row][column]
				// for the response.
				Object [][] data = new Object [(int) rowCount][length];
				
				// The row count of the matrix is taken from the length of the first fetched
				// column.
				for (int i = 0; i < columnsOBSValues[0].length; i++) {
					for (int j = 0; j < columnsOBSValues.length; j++) {
						// String cells become their String value and every other cell its boxed
						// number, with no trimming or missing-value handling.
						data[i][j] = (columnsOBSValues[j][i].isString()?columnsOBSValues[j][i].getString():columnsOBSValues[j][i].getNum());
					}
				}
				return Response.ok().entity(data).build(); 
			} else {
				return Response.ok().entity(new ArrayList<Object>()).build();
			}
		}	else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * Get formatted values of the cases at specified indices in a column
	 * 
	 * @return response
	 */
	@POST
	@Path("/format/matches")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get specific formatted cases in column", notes = "Get specific formatted cases in column")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_NO_CONTENT, message = "Successful operation"),
			@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad Request"),
			@ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "No such dataSet") })
	public Response getFormattedCasesInColumn(FormattedCasesModel model, @PathParam("datasetId") int datasetId) throws InterruptedException {
		// Returns the display text of the given cases of one variable, formatted as string, number
		// or date/time according to its format.
		LocallyUniqueId luid = new LocallyUniqueId(datasetId);
		IDataDocument dataDocument = m_dataMgr.findDataDocument(luid);
		if (dataDocument != null) {
			int varIndex = model.getTargetIndex();
			long datasetRowCount = dataDocument.rowCount();
			SPSS_Format dataFormat = dataDocument.getVariable(varIndex).getFormat();
			boolean isString = dataFormat.getFormatType().isStringFormat();
			boolean isDateOrTime = dataFormat.getFormatType().isDateOrTimeFormat();
			Format formatter = mFormatter.buildFormatter(dataFormat);
			Vector<Integer> rowIndices = model.getSourceIndexes();
			ArrayList<String> formattedCaseValues = new ArrayList<String>();
			String strRow;
			// A single index is read through getCaseBatchArray and the cache. More than one index
			// loads the whole column at once.
			if (rowIndices.size() == 1) {
				ArrayList<ArrayList<Integer>> indices = new ArrayList<ArrayList<Integer>>();
				ArrayList<Integer> value = new ArrayList<Integer>();
				value.add(varIndex);
				// The pair is ordered variable then case, the order getCaseBatchArray reads.
				value.add(rowIndices.get(0));
				indices.add(value);
				Object [][] dataset = getCaseBatchArray(indices, dataDocument);
				// A missing value reads as null. Setting it to NULL_OBS lets the number or date
				// branch below format it.
				if (dataset[0][2] == null) {
					// a missing value reads as null: format it as the other path does
					dataset[0][2] = NULL_OBS;
				}
				ArrayList<String> list = new ArrayList<String> ();
				strRow =  "";
				if (isString) {
					strRow += (SPSS_Format.rightTrim(dataset[0][2].toString()));
				} else if (!isDateOrTime){
					// The stored value is parsed back from its string form before the numeric
					// format is applied.
					strRow += (formatter.format(Double.parseDouble(dataset[0][2].toString())));
				} else {
					// Date and time values are converted to epoch milliseconds through
					// ValueFormatter so that a java.util.Date can be formatted.
					strRow += formatter.format(new Date(ValueFormatter.convertDateDoubleToLong
							(Double.parseDouble(dataset[0][2] .toString()))));
				}
				
				list.add(strRow);
				return Response.ok().entity(list).build();
			}
			OBS[] columnData = (new ColumnDataProvider(dataDocument.getDataSrc()))
					.getColumn(varIndex);
			for (int i = 0; i < rowIndices.size(); i++) {
				// Indices at or past the row count are skipped. The result can then be shorter
				// than the request and no longer match it position by position.
				if (rowIndices.get(i) < datasetRowCount) {
					OBS obsValue = columnData[rowIndices.get(i)];
					strRow =  "";
					if (isString) {
						strRow += (SPSS_Format.rightTrim(obsValue.getString()));
					} else if (!isDateOrTime){
						strRow += (formatter.format(obsValue.getNum()));
					} else {
						strRow += formatter.format(new Date(ValueFormatter.convertDateDoubleToLong
								(obsValue.getNum())));
					}
					formattedCaseValues.add(strRow);
				}
			}

			return Response.ok().entity(formattedCaseValues).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(Status.NOT_FOUND).build();
		}
	}
	
	/**
	 * add empty case to data document at specified index
	 * 
	 * @param caseIndex index at which the new case should be added
	 * @param dataDocument data document model
	 */
	private void addCase(ArrayList<Object> values, IDataDocument dataDocument, long caseIndex, boolean wasDirty, boolean undo) {
		// Cache memory is released before the insert shifts rows.
		dataDocument.releaseMemory();
		ISpssDataSrc dataSrc = dataDocument.getDataSrc();
		// Inserts exactly one empty row at caseIndex.
		new ReactRowInsertEdit(dataSrc, caseIndex, 1, wasDirty, undo);
		// The cache is cleared so that later reads see rows at their shifted positions.
		dataDocument.getDataSrc().getCacheMgr().clearCache();

	}

	/**
	 * 
	 * @param dataDocument data document model
	 * @param sourceIndexes indexes of cases to move
	 * @param targetIndex target index to where to move cases
	 * @return response
	 */
	private Response moveCases(IDataDocument dataDocument, Vector<Long> sourceIndexes, long targetIndex) {
		ComponentState.trace1("Move Cases", 67108864);
		long rowCount = dataDocument.rowCount();
		// check sourceIndexes
		for (Long index : sourceIndexes) {
			if (index >= rowCount || index < 0) {
				return m_BadRequest;
			}
		}

		dataDocument.releaseMemory();
		// MOVING CASES
		m_dataMgr.sendMoveRowsMsg(dataDocument.getDatasetId(), sourceIndexes, targetIndex, false);
		return Response.noContent().build();
	}

	/**
	 * 
	 * @param dataDocument data document model
	 * @param sourceIndexes indexes of cases to copy
	 * @param targetIndex target index to where to paste copied cases
	 * @return response
	 * @throws InterruptedException 
	 */
	private Response pasteCases(IDataDocument dataDocument, Vector<Long> sourceIndexes, long targetIndex) throws InterruptedException {
		// The document's current modified flag is captured and passed to every edit below in place
		// of a caller's flag.
		boolean reDirty = dataDocument.getModifiedFlag();// To retain the dirty flag
		boolean undo = false;
		
		ComponentState.trace1("Paste Cases", 67108864);
		long rowCount = dataDocument.rowCount();
		int columnCount = dataDocument.columnCount();
		int srcIndSize = sourceIndexes.size();
		ArrayList<ArrayList<OBS>> tempData = new ArrayList<ArrayList<OBS>>(srcIndSize);
		// check source indexes
		dataDocument.releaseMemory();// Relinquish memory taken up by cache
		for (Long index : sourceIndexes) {
			if (index >= rowCount || index < 0) {
				return m_BadRequest;
			}
			
			ArrayList<OBS> obsValues = new ArrayList<>(columnCount);		
			for (int j = 0; j < columnCount; j++) {
				boolean forward = true;
				
				// Requests the cell's page once, then polls every 1 ms until the cell is cached,
				// with no time limit.
				while (!dataDocument.getDataSrc().getCacheMgr().isCellCached(index, j)) {
					if (forward) {
						dataDocument.getDataSrc().getCacheMgr().pageAhead(index, j, 1);
						forward = false; 	
					}
					Thread.sleep(1);
				}
				OBS obs = dataDocument.getCellValue(index, j);
				OBS tempOBS = new OBS();
				// Values are kept in new OBS objects filled by set, not in the objects the cache
				// returned.
				tempOBS.set(obs);

				obsValues.add(tempOBS);
			}
			tempData.add(obsValues);
		}

		// Rows are inserted at the target only after every source row was captured. Example:
		// copying row 8 to target 3 shifts row 8 to 9, but its values were already read.
		new ReactRowInsertEdit(dataDocument.getDataSrc(), targetIndex, srcIndSize, reDirty, undo);

		// paste data.
		for (long i = targetIndex; i < targetIndex + srcIndSize; i++) {
			for (int j = 0; j < columnCount; j++) {
				OBS obs = tempData.get((int)(i - targetIndex)).get(j);
				new ReactDataCellValueUpdateEdit(dataDocument.getDataSrc(), obs, i, j, reDirty, undo);
			}
		}

		return Response.noContent().build();
	}
	
	/**
	 * Reads a rectangular selection: masked columns of the listed rows for NONE, or the clipboard
	 * reader for any other selection type.
	 */
	@SuppressWarnings("unchecked")
	private Object[][] agGetCaseData(ArrayList<Integer> columns, ArrayList<Integer> selectedCols, ArrayList<Boolean> columnMasks, ArrayList<Integer> selectedRows, SelectionType selectionType, IDataDocument dataDocument) {
		int rowIndex = 0;
		int numRows = selectedRows.size();
		
		// First column and the column after the last one
		int startCol = columns.get(0); 
		// endCol is one past the last column. For example, start 2 and last 4 give endCol 5 and
		// colsToCopy 3.
		int endCol = selectedCols.get(0) + 1;

		int rowsToCopy = numRows - rowIndex;
		int colsToCopy = endCol - startCol;
		
		// any selection other than NONE is read as clipboard data
		if (!selectionType.equals(SelectionType.NONE)) { 
			
			ArrayList<Integer> colIndices = new ArrayList<Integer>();
			for (int k = startCol; k < endCol; k++) {
				colIndices.add(k);
			}
			return this.agGetClipBoardData(colIndices, selectedRows, selectionType, dataDocument);
		}

		// This is the array of 1 row that will hold all the cell values.
		Object[][] data = new Object[1][rowsToCopy * colsToCopy];

		int idx = 0;
		
		synchronized (m_dataCacheLock) {
			for (int r = rowIndex; r < numRows; r++) {
				int row = selectedRows.get(r);
				for (int c = startCol; c < endCol; c++) {
					// only columns flagged in the mask are included
					if (columnMasks.get(c)) {
						Object value = columnMasks.get(c) ? getValueAt(row,c, dataDocument) : null;
						data[0][idx++] = value;
					}
				}
			}
		}

		return data;
	}
	
	/**
	 * Returns the values of the selected cells as a single row, laid out row by row.
	 * 
	 * @param columns indices of the selected columns
	 * @param selectedRows indices of the selected rows
	 * @param selectionType kind of selection
	 * @param dataDocument data document model
	 * @return a 1 x (rows * columns) array with the cell values
	 */
	private Object[][] agGetClipBoardData(ArrayList<Integer> columns, ArrayList<Integer> selectedRows, SelectionType selectionType, IDataDocument dataDocument) {
		
		ISpssDataSrc dataSrc = dataDocument.getDataSrc();
		// Both counts are clamped to the document's size. The first rowsToCopy rows and first
		// colsToCopy columns of the lists are used.
		int colsToCopy = columns.size() > dataSrc.columnCount() ? dataSrc.columnCount(): columns.size();
		int rowsToCopy = selectedRows.size() > dataSrc.rowCount() ? (int)dataSrc.rowCount(): selectedRows.size() ;
		
		int validCellCount = rowsToCopy * colsToCopy;
		// This is the array of 1 row that will hold all the cell values.
		Object[][] data = new Object[1][validCellCount];
		
		// An empty selection returns a 1-by-0 array.
		if (rowsToCopy == 0 || colsToCopy == 0) {
			return data;
		}
		
		int insertionIndex = 0;
		
		// Sequential storage
		boolean[] stringColIndiciesLookup = new boolean[colsToCopy];
		// Marks each column as a string column when its variable type is not 0. The type decides
		// how each value is read and stored below.
		for (int c = 0; c < colsToCopy && columns.get(c) < dataSrc.columnCount(); c++) {
			stringColIndiciesLookup[c] = dataDocument.getDataSrc().getVariable(columns.get(c)).getType() != 0;
		}
		
		
		ColumnDataProvider lazyColumnCache = null;
		
		// Whole-row selections read each row through a CaseIterator over all columns, then pick
		// the selected columns from it.
		if (selectionType == SelectionType.DATA_ROWS) {
			Object cellValue;
			for (int r = 0; r < rowsToCopy; r++) {
				final CaseIterator rowEnumerator = new CaseIterator(dataSrc, selectedRows.get(r), 0, dataSrc.columnCount());
				for (int c = 0; c < colsToCopy; c++) {
					cellValue = stringColIndiciesLookup[c] ? rowEnumerator.getStringValue(columns.get(c)) : rowEnumerator.getNumericValue(columns.get(c));
					if (stringColIndiciesLookup[c])
						data[0][insertionIndex++] = cellValue.toString();
					else
					{
						// A numeric value that is not a Double is replaced with the data source's
						// system-missing value.
						if (cellValue instanceof Double) {
							data[0][insertionIndex++] = cellValue;
						}else {
							data[0][insertionIndex++] = dataSrc.getSystemMissing();
						}
					}
				}
			}
			return data;
		} else {
			
			Object cellValue;
			// Values are gathered column-major in columnData[column][row] and interleaved into the
			// single output row at the end.
			Object[][] columnData = new Object[colsToCopy][rowsToCopy];
			
			for (int c = 0; c < colsToCopy && columns.get(c) < dataSrc.columnCount(); c++) {
				OBS[] obs = null;
				// Whole columns, or cell selections of more than 10 cells, are read through one
				// column data provider, created on first use.
				if (selectionType == SelectionType.DATA_COLS || (selectionType == SelectionType.DATA_CELLS && validCellCount > 10)){
					if (lazyColumnCache == null)
						lazyColumnCache = new ColumnDataProvider(dataSrc);
					if (selectionType == SelectionType.DATA_COLS)
						obs = lazyColumnCache.getColumn(columns.get(c));
					else
						obs = lazyColumnCache.getColumnData(columns.get(c),selectedRows.get(0), selectedRows.get(selectedRows.size() - 1));
				} else {
					// a few cells, or a selection in the variable view: each cell is read on its own
					obs = new OBS[rowsToCopy];
					for (int r = 0; r < rowsToCopy; r++) {
						obs[r] = dataSrc.getCacheMgr().getCellValue(selectedRows.get(r), columns.get(c));
					}
				}
				
				// The loop length comes from the array read, which for the provider path is the
				// range it returned rather than rowsToCopy.
				for (int r = 0; r < obs.length; r++) {
					cellValue = stringColIndiciesLookup[c] ? obs[r].getString() : obs[r].getNum();
					if (stringColIndiciesLookup[c])
						columnData[c][r] = cellValue.toString();
					else
					{
						if (cellValue instanceof Double) {
							columnData[c][r] = cellValue;
						}else {
							// Numeric values that are not Double become SYSMIS_STRING here, not
							// the system-missing number used on the row path.
							columnData[c][r] = SYSMIS_STRING;
						}
					}
				}	
			}
			

			// Interleaves row by row. For 2 rows and 3 columns the order is r0c0, r0c1, r0c2,
			// r1c0, r1c1, r1c2.
			int superIndex = 0;
			for (int r = 0; r < rowsToCopy; r++) {
				for (int c = 0; c < colsToCopy; c++) {
					data[0][superIndex++] = columnData[c][r];
				}
			}
			return data;
		}
		
	}

	 /**
	   * gets a cell's display value at the given row & col index.
	   * @return a cell's value.
	   */
	  public Object getValueAt(int rowIndex, int columnIndex, IDataDocument dataDocument) { 
		  
		  // A data-free client gets the error message constant for every cell, before the data
		  // source is touched.
		  if (DataMgr.getDataMgr().isDataFreeClient())
			  return ERROR_DATA_MSG; 
		  		  
		  // Columns outside the variable set the data source currently reports show as an empty
		  // string.
		  if (dataDocument.getDataSrc() == null || (!dataDocument.getDataSrc().isVariableInCurrentSet(columnIndex)))
		      return "";	        
	    
		    OBS obs = dataDocument.getDataSrc() != null ? dataDocument.getDataSrc().getCacheMgr().getCellValue(rowIndex, columnIndex) : null;
		    
		    if (obs == null) return ""; 
		    
		    // Strings are right-trimmed. Numbers the data source treats as missing return ".", and
		    // any other number is returned as is.
		    if (obs.isString()) {
		    	   return SPSS_Format.rightTrim(obs.getString());
		    } else if (obs.isMissing(dataDocument.getDataSrc())) {
		    	   return SYSMIS_STRING;
		    } else {
		    	  return obs.getNum();
		    }
	  }
	
	/**
	 * get specific cells in dataset
	 * 
	 * @param sourceIndexes a matrix where each row represents a cell. The first element of each row is the variable index and the second element is the case index. (Third element is to store value of cell)
	 * @param dataDocument data document model
	 * @return Object array containing values of given cells
	 */
	private Object[][] getCaseBatchArray(ArrayList<ArrayList<Integer>> sourceIndexes, IDataDocument dataDocument) {
		// Each result row is [variable, case, value]. Entries outside the document's bounds are
		// left entirely null.
		Object [][] value = new Object[sourceIndexes.size()][3]; 
		// Entries are processed in chunks of 3000. A first pass requests pages for uncached cells,
		// and a second pass waits for them and reads the values. For example, 7000 entries give
		// end 6999 and 6999 / 3000 + 1 = 3 chunks: 0–2999, 3000–5999 and 6000–6999.
		int chunkSize = 3000;
		int end = sourceIndexes.size() - 1;

		synchronized (m_dataCacheLock) {
			for (int i = 0; i < end / chunkSize + 1; i++) {
				for (int j = i * chunkSize; j < (i + 1) * chunkSize; j++) {
					// Past the last entry, j jumps to the chunk limit, which ends the inner loop
					// for the final partial chunk.
					if (j > end)
						j = (i + 1) * chunkSize;
					else {
						int x = sourceIndexes.get(j).get(0);
						long y = sourceIndexes.get(j).get(1);
						if (x < dataDocument.columnCount() && y < dataDocument.rowCount()) {
							if (!dataDocument.getDataSrc().getCacheMgr().isCellCached(y, x))
								dataDocument.getDataSrc().getCacheMgr().pageAhead(y, x, 1);
						}
					}
				}
				for (int j = i * chunkSize; j < (i + 1) * chunkSize; j++) {
					if (j > end)
						j = (i + 1) * chunkSize;
					else {
						int x = sourceIndexes.get(j).get(0);
						long y = sourceIndexes.get(j).get(1);
						if (x < dataDocument.columnCount() && y < dataDocument.rowCount()) {
							value[j][0] = x;
							value[j][1] = y;
							boolean cached = false;
							boolean paged = false;
							// Requests the page at most once, then spins without sleeping until
							// the cell is cached.
							do {
								cached = dataDocument.getDataSrc().getCacheMgr().isCellCached(y, x);
								if (!cached && paged == false) {
									paged = true;
									dataDocument.getDataSrc().getCacheMgr().pageAhead(y, x, 1);
								}
							} while (!cached);
							OBS obsValue = dataDocument.getDataSrc().getCacheMgr().getCellValue(y, x);		
							// Strings are right-trimmed. Null, imputed or empty values and
							// NULL_OBS become null, and any other number is boxed as a Double.
							if (obsValue != null && obsValue.isString()) {
									value[j][2] = SPSS_Format.rightTrim(obsValue.getString());
							} else if ((obsValue == null) || (obsValue.isImputed()) || (obsValue.isEmpty())) {
								value[j][2] = null;
							} else {
								double num = obsValue.getNum();
								if (num == NULL_OBS) {
									value[j][2] = null;
								} else {
									value[j][2] = num;
								}
							}					
						}
					}
				}
			}
		} 
		
		return value;
	}
	
	/**
	 * get specific cases of dataset
	 * 
	 * @param value array to fill
	 * @param actualLength number of cases to read
	 * @param dataDocument data document model
	 * @param case_index index of the first case to read
	 * @return Object array containing cases of dataset starting from case index with specified length
	 */
	private Object[][] getCaseArray(Object[][] value, int actualLength, IDataDocument dataDocument, int case_index) {
		int chunkSize = 3000;
		// end is the total number of cells to read, actualLength times the column count.
		int end = actualLength * dataDocument.columnCount();	
		int numColumn = dataDocument.columnCount();
		// whole rows of about chunkSize cells a chunk, at least one row
		int chunkRows = Math.max(1, chunkSize / Math.max(1, numColumn));
		synchronized (m_dataCacheLock) {			
			// There are actualLength / chunkRows + 1 chunks. For example, 600 rows at 250 per
			// chunk run 3 chunks of 250, 250 and 100 rows.
			for (int i = 0; i < actualLength / chunkRows + 1; i++) {
				for (int j = chunkRows * i + case_index; j < chunkRows * (i + 1) + case_index; j++) {
					// Stops once row j would be past the requested length, because (j + 1 -
					// case_index) rows times the column count exceeds end.
					if((j + 1 - case_index)*numColumn > end)
						break;
					for (int k = 0; k < numColumn; k++) {
						// First pass: requests a page for every uncached cell of the chunk, so the
						// second pass mostly finds cells ready.
						if (!dataDocument.getDataSrc().getCacheMgr().isCellCached(j, k)) {
							dataDocument.getDataSrc().getCacheMgr().pageAhead(j, k, 1);
						}
					}
				}
				for (int j = chunkRows * i + case_index; j < chunkRows * (i + 1) + case_index; j++) {
					if((j + 1 - case_index)*numColumn > end)
						break;
					for (int k = 0; k < numColumn; k++) {
						boolean cached = false;
						boolean paged = false;
						// Requests the page at most once, then spins without sleeping until the
						// cell is cached.
						do {
							cached = dataDocument.getDataSrc().getCacheMgr().isCellCached(j, k);
							if (!cached && paged == false) {
								paged = true;
								dataDocument.getDataSrc().getCacheMgr().pageAhead(j, k, 1);
							}
						} while (!cached && k<dataDocument.columnCount());
						OBS obsValue = dataDocument.getDataSrc().getCacheMgr().getCellValue(j, k);
						if (obsValue != null && obsValue.isString()) {
							// Rows are stored relative to case_index, so the first case read goes
							// into row 0 of the array.
							value[j - case_index][k] =  SPSS_Format.rightTrim(obsValue.getString());		
						} else if ((obsValue == null) || (obsValue.isImputed()) || (obsValue.isEmpty())) {						
							value[j - case_index][k] = null;
						} else {
							double d = obsValue.getNum();
							if (d == NULL_OBS) {
								value[j - case_index][k] = null;
							} else {
								value[j - case_index][k] = d;
							}
						}					
					}
				}		
			}
		}
		
		return value;
	}

	/**
	 * 
	 * @param value single value
	 * @return OBS of new value
	 */
	private OBS getCellValue(Object value) {
		OBS obs = new OBS();
		// Integer, Long, Double and String values map to the matching OBS constructor, with
		// strings right-trimmed. null becomes NULL_OBS. Any other type, such as Boolean, leaves
		// the default OBS.
		if (value instanceof Integer) {
			obs = new OBS((int) value);
		} else if (value instanceof String) {
			String val = SPSS_Format.rightTrim((String) value);
			obs = new OBS(val);
		} else if (value instanceof Long) {
			obs = new OBS((long) value);
		} else if (value instanceof Double) {
			obs = new OBS((double) value);
		}  else if (value == null) {
			obs = new OBS(NULL_OBS);
		}
		return obs;
	}
	
	 /**
	   * Sorts the cases by running SORT CASES syntax.
	   * 
	   * @param sortFields fields to sort by, a leading "-" sorts descending
	   */
	  private void sortCases(List<String> sortFields) 
	  {
		  // Builds one command from the fields. For example, ["age", "-income"] gives "SORT CASES
		  // BY age (A) income (D).".
		  final StringBuilder stringBuilder = new StringBuilder("SORT CASES BY");
		  
		  for (String col : sortFields) {
			  final StringBuilder sortString = new StringBuilder(" ");
			  
			  if(col.startsWith("-")){
				  sortString.append(col.substring(1));
				  sortString.append(" (D)");
			  } else{
				  sortString.append(col);
				  sortString.append(" (A)");
			  }
				
			  stringBuilder.append(sortString.toString());
		  }
		  
		  stringBuilder.append(".");
		 	 			
		  // The command runs synchronously, so the caller reads cases only after it has finished.
		  SyntaxMgr.getSyntaxMgr().executeSynchronousSyntax(stringBuilder.toString());
	  }
	  
	  /**
	   * Checks that a sort field is a variable name, optionally prefixed with "-".
	   * 
	   * @param field sort field
	   * @return true if the field consists of variable name characters only
	   */
	  private static boolean isSortField(String field) {
		  if (field == null) {
			  return false;
		  }
		  // Only one leading "-" is removed. For example, "--x" leaves "-x", which then fails the
		  // character check.
		  String name = field.startsWith("-") ? field.substring(1) : field;
		  // An empty name, or a name ending in ".", is rejected.
		  if (name.isEmpty() || name.endsWith(".")) {
			  return false;
		  }
		  for (int i = 0; i < name.length(); i++) {
			  char ch = name.charAt(i);
			  // Only letters, digits and _ . @ # $ are accepted. A field such as "x y" fails at
			  // the space, so sortCases cannot receive text that would change the command it
			  // builds.
			  if (!Character.isLetterOrDigit(ch) && "_.@#$".indexOf(ch) < 0) {
				  return false;
			  }
		  }
		  return true;
	  }
	  
	  /**
	   * NONE selects the masked read in agGetCaseData, and every other value goes to
	   * agGetClipBoardData. There, DATA_ROWS reads whole rows; DATA_COLS, and DATA_CELLS with more
	   * than 10 cells, read through the column provider. VAR_CELLS, VAR_ROWS and small DATA_CELLS
	   * selections read cell by cell.
	   */
	  public enum SelectionType {
		  NONE, DATA_CELLS, DATA_ROWS, DATA_COLS, VAR_CELLS, VAR_ROWS
	  }

}
