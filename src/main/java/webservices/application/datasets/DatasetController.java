/*
 * A REST resource at /datasets lists, opens or creates, saves, closes and activates data documents
 * kept by the shared DataMgr, and reports a dataset's trends and dashboard information. Every
 * per-dataset handler wraps the integer path id in a LocallyUniqueId and answers 404 when DataMgr
 * finds no document for it. Dashboard information comes from the stored $DashboardInfo attribute
 * while the data source reports no change since the last run. Otherwise
 * getDatasetDashboardInfoModel runs syntax in this process that streams the dataset into a named
 * pipe, then sends a synchronous job whose syntax reads that pipe and writes Frequencies tables to
 * an OXML file. The model is built from that file and cached back as the attribute. The local run
 * must come before the remote job, because the job reads what the local run writes to the pipe.
 */
package webservices.application.datasets;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.DatasourceAttributes;
import com.spss.java_client.core.documents.data.dictionary.ExtensionType;
import com.spss.java_client.core.documents.data.dictionary.IDatasourceAttributes;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.ITrendsInfo;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;
import com.spss.java_client.core.documents.syntax.SyntaxMgr;
import com.spss.java_client.core.server.DataServerProxy;
import com.spss.java_client.core.server.IServerComm;
import com.spss.java_client.core.server.messages.DataMsgWrapper;
import com.spss.java_client.core.server.messages.sysfilemsg.StatsbRunJobRequest;
import com.spss.java_client.core.server.messages.sysfilemsg.StatsbRunJobResponse;
import com.spss.java_client.core.server.packages.PackageMgr;
import com.spss.java_client.core.server.packages.SysFilePkg;
import com.spss.reactui.ReactUIFrameMgr;
import com.spss.reactui.syntax.exceptions.ExecutionSyntaxException;
import com.spss.reactui.syntax.exceptions.NoSuchDataSetException;
import com.spss.reactui.syntax.services.ISyntaxExecutionService;
import com.spss.reactui.syntax.services.SyntaxExecutionServiceImpl;
import com.spss.shared.core_tools.system.OSInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import webservices.annotations.PATCH;

/**
 * All instances take the same DataMgr singleton, so every request works on one shared set of open
 * documents; the static omsFileCount is likewise shared across requests.
 */
@Path("/datasets")
@Api(value = "datasets", description = "Datasets controller")
public class DatasetController {
	/**
	 * data sources manager
	 */
	private DataMgr m_dataMgr = DataMgr.getDataMgr();

	/**
	 * Counter used to name the temporary OMS output files.
	 */
	static AtomicInteger omsFileCount = new AtomicInteger();
	
	// command to activate a dataset
	private static final String COMMAND_ACTIVE_DATASET = "DATASET ACTIVATE ";

	/**
	 * List all the opened datasets
	 * 
	 * @return 200 datasets list
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiOperation(value = "List all opened datasets", notes = "List all opend datasets", response = OpenDatasetResponse.class, responseContainer = "List")
	public Response listDatasets() {
		ComponentState.trace1(">> listDatasets", 67108864);
		ComponentState.trace1("target=/datasets", 67108864);

		Vector<OpenDatasetResponse> datasetsVector;
		IDataDocument datasetdoc;
		OpenDatasetResponse openDatasetResponse;

		// The count is read once and documents are fetched by index from 0 to count-1; with no
		// open documents the response is an empty JSON array.
		int count = m_dataMgr.getDataDocumentCount();
		ComponentState.trace1("Data document count: " + count, 67108864);
		datasetsVector = new Vector<OpenDatasetResponse>(count);
		datasetsVector.clear();
		for (int ii = 0; ii < count; ii++) {
			datasetdoc = m_dataMgr.getDataDocument(ii);
			openDatasetResponse = new OpenDatasetResponse(datasetdoc, datasetdoc.rowCount());
			datasetsVector.add(openDatasetResponse);
		}

		// toArray yields an Object[], which is serialised as a JSON array of the per-document
		// responses.
		return Response.ok(datasetsVector.toArray()).build();
	}

	/**
	 * List an opened dataset with the ID provided
	 * 
	 * @return 200 list holding the dataset, or 404
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{datasetId}")
	@ApiOperation(value = "List specified dataset", notes = "List specified dataset")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = OpenDatasetResponse.class, responseContainer = "List"), @ApiResponse(code = 404, message = "No such dataset") })
	public Response listDataset(@PathParam("datasetId") int datasetId) {
		ComponentState.trace1(">> listDataset", 67108864);
		ComponentState.trace1("target=/datasets/" + datasetId, 67108864);

		Vector<OpenDatasetResponse> datasetVector;
		// findDataDocument returns null for an id that matches no open document, and that null
		// selects the 404 branch.
		LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		IDataDocument iDataDocument = m_dataMgr.findDataDocument(locallyUniqueId);
		if (iDataDocument != null) {
			OpenDatasetResponse openDatasetResponse = new OpenDatasetResponse(iDataDocument, iDataDocument.rowCount());
			datasetVector = new Vector<OpenDatasetResponse>(1);
			datasetVector.clear();
			datasetVector.add(openDatasetResponse);
			// A single-element array is returned, so clients can parse this response the same way
			// as the full list.
			return Response.ok(datasetVector.toArray()).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(404).build();
		}
	}

	/**
	 * Open a data from local with the path name provided, or create an empty dataset for an empty path
	 * 
	 * @return 201 dataset & file info (size, last modified)
	 * @throws InterruptedException
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiOperation(value = "Open a Statistics data", notes = "Open a Statistics data from local machine, or create an empty dataset")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = OpenDatasetResponse.class), @ApiResponse(code = 400, message = "Cannot open dataSet") })
	public Response openDataset(DataFileModel model) throws InterruptedException {
		ComponentState.trace1(">> openDataset", 67108864);
		ComponentState.trace1("target=/datasets", 67108864);

		// A null path falls through to the final 400, an empty path creates a new empty document,
		// and any other path is opened as a file.
		final String path = model.getPath();

		if (path != null) {
			IDataDocument iDataDocument = null;
			// The File is built even for an empty path, but it is only used when the path is
			// non-empty: for opening, and later for size and modification time.
			File file = new File(path);

			if (path.isEmpty()) {
				// opens a new empty dataset
				iDataDocument = m_dataMgr.newDocument();
			} else {
				// A missing or unreadable file is rejected with 400 before DataMgr is asked to
				// open it.
				if (!file.exists() || !file.canRead()) {
					ComponentState.trace1("Could not open the file in the specified path", 67108864);
					return Response.status(400).build();
				} else {
					ComponentState.trace1("File exists", 67108864);
					ComponentState.trace1("File name : " + file.getName(), 67108864);
					
					// openDocument is called up to ten times back to back, with no pause, and
					// stops at the first non-null document; if all ten calls return null the
					// request gets 400.
					int tries = 10;
					// Open the document
					while (iDataDocument == null && tries > 0) {
						iDataDocument = m_dataMgr.openDocument(file);
						tries--;
					}

					if (iDataDocument == null) {
						return Response.status(400).build();
					}
				}
			}

			// The name is polled every 10 ms for up to 1000 rounds, about ten seconds, until it is
			// non-empty; timeout reaches 1000 only when the name stayed empty the whole time.
			int timeout = 0;
			// wait for the dataset name to be assigned
			while (timeout < 1000 && iDataDocument.getDatasetName().isEmpty()) {
				Thread.sleep(10);
				++timeout;
			}
			String name = iDataDocument.getDatasetName();
			
			// The name is rewritten on the document itself, so "DataSet1" becomes "Dataset1" in
			// this response and in later reads of the document's name; an empty name skips this
			// step.
			if(!name.isEmpty()) {
				name = name.replace("DataSet", "Dataset");
				iDataDocument.setDatasetName(name);
			}
			
			// The wait ended without a name, so the half-created document is closed rather than
			// left open, and the request gets 400.
			if(timeout >= 1000) {
				// data document creation hung
				iDataDocument.closeDocument();
				return Response.status(400).build();
			}			

			ComponentState.trace1("DataMgr Active Document: " + m_dataMgr.getActiveDocumentId(), 67108864);
			ComponentState.trace1("Dataset Name: " + iDataDocument.getDatasetName(), 67108864);
			ComponentState.trace1("locallyUniqueId: " + iDataDocument.getDatasetId().asInt(), 67108864);
			ComponentState.trace1("Dataset DocName: " + iDataDocument.getDocName(), 67108864);
			ComponentState.trace1("Dataset column count: " + iDataDocument.columnCount(), 67108864);
			ComponentState.trace1("Data sources count: " + m_dataMgr.dataSourceCount(), 67108864);
			ComponentState.trace1("Data document count: " + m_dataMgr.getDataDocumentCount(), 67108864);

			SimpleDateFormat simpleDateFormat;
			// A fileSize of -1 and an empty modifiedAt mark a new empty dataset in the response,
			// because no file backs it.
			long fileSize = -1;			
			String modifiedAt = "";
			if (!path.isEmpty()) {
				fileSize = file.length();
				// The pattern gives month/day/year with a 24-hour time, formatted in the default
				// time zone from the file's last-modified milliseconds.
				simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				modifiedAt = simpleDateFormat.format(file.lastModified());
			}

			OpenDatasetWithFileResponse openDatasetWithFileResponse = new OpenDatasetWithFileResponse(iDataDocument, iDataDocument.rowCount(), fileSize,
					modifiedAt);

			return Response.status(201).entity(openDatasetWithFileResponse).build();
		} else {
			return Response.status(400).build();
		}
	}

	/**
	 * Close the opened dataset with the specified ID
	 * 
	 * @return 200 with 204 as the entity, or 404
	 */
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{datasetId}")
	@ApiOperation(value = "Close specified dataset", notes = "Close specified dataset")
	@ApiResponses(value = { @ApiResponse(code = 204, message = "Successful operation"), @ApiResponse(code = 404, message = "No such DataSet") })
	public Response closeDataset(@PathParam("datasetId") int datasetId) {
		ComponentState.trace1(">> closeDataset", 67108864);
		ComponentState.trace1("target=/datasets/" + datasetId, 67108864);

		LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		IDataDocument iDataDocument = m_dataMgr.findDataDocument(locallyUniqueId);
		if (iDataDocument != null) {
			// The document is closed through DataMgr, which also owns the list that later lookups
			// by id search.
			m_dataMgr.closeDocument(iDataDocument);
			return Response.ok(204).build(); // status 200 carrying 204 as the entity
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(404).build();
		}
	}

	/**
	 * Save a dataset with the ID provided into the specified path
	 * 
	 * @return 200 dataset name, saved path
	 */
	@PATCH
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{datasetId}")
	@ApiOperation(value = "Save specified dataset", notes = "Save specified dataset")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = SaveDatasetResponse.class), @ApiResponse(code = 400, message = "Cannot save dataSet"),
			@ApiResponse(code = 404, message = "No such dataSet") })
	public Response saveDataset(DataFileModel model, @PathParam("datasetId") int datasetId) {

		ComponentState.trace1(">> saveDataset", 67108864);
		ComponentState.trace1("target=/datasets/" + datasetId, 67108864);

		final String path = model.getPath();
		LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		IDataDocument iDataDocument = m_dataMgr.findDataDocument(locallyUniqueId);
		if (iDataDocument != null) {
			ComponentState.trace1("DataSet Name: " + iDataDocument.getDatasetName(), 67108864);

			// The && short-circuits, so saveDocument is never called with a null path; a null path
			// and a failed save both end in 400.
			if (path != null && iDataDocument.saveDocument(new File(path), false)) {
				// The dataset name is read after the save and echoed back together with the
				// requested path.
				SaveDatasetResponse saveDatasetResponse = new SaveDatasetResponse(iDataDocument.getDatasetName(), path);
				return Response.ok().entity(saveDatasetResponse).build();
			} else {
				return Response.status(400).build();
			}
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(404).build();
		}
	}

	/**
	 * Get the trends information of the dataset with the ID provided
	 * 
	 * @return 200 trends information, or 404
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{datasetId}/trendsInfo")
	@ApiOperation(value = "Get the dataset trends information", notes = "Get the dataset trends information")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = GetTrendsInfoResponse.class), @ApiResponse(code = 404, message = "No such dataSet") })
	public Response getTrendsInfo(@PathParam("datasetId") int datasetId) {

		ComponentState.trace1(">> getTrendsInfo", 67108864);
		ComponentState.trace1("target=/datasets/" + datasetId + "/trends", 67108864);

		LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		IDataDocument iDataDocument = m_dataMgr.findDataDocument(locallyUniqueId);
		if (iDataDocument != null) {
			ComponentState.trace1("DataSet Name: " + iDataDocument.getDatasetName(), 67108864);

			// The trends information of the document's data source goes straight into the response
			// without further processing.
			ISpssDataSrc spssDataSrc = iDataDocument.getDataSrc();
			ITrendsInfo trendsInfo = spssDataSrc.getTrendsInfo();

			GetTrendsInfoResponse trendsInfoResponse = new GetTrendsInfoResponse(trendsInfo);
			return Response.ok().entity(trendsInfoResponse).build();
		} else {
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(404).build();
		}
	}

	/**
	 * Get the dashboard information of the dataset with the ID provided, taken from the
	 * stored $DashboardInfo attribute while the data is unmodified, otherwise computed anew
	 * 
	 * @return 200 dashboard information, or 404
	 * @throws ParseException
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{datasetId}/datasetDashboardInfo")
	@ApiOperation(value = "Get dataset dashboard information", notes = "Get dataset dashboard information")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = DatasetDashboardInfoModel.class), @ApiResponse(code = 404, message = "No such dataSet") })
	public Response getDatasetDashboardInfo(@PathParam("datasetId") int datasetId) throws ParseException {
		ComponentState.trace1(">> datasetDashboardInfo", 67108864);
		ComponentState.trace1("target=/datasets/" + datasetId + "/datasetDashboardInfo", 67108864);
		
		LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		IDataDocument iDataDocument = m_dataMgr.findDataDocument(locallyUniqueId);
		DatasetDashboardInfoModel infoModel = new DatasetDashboardInfoModel("dataFileName", -1, -1);
		
		if (iDataDocument != null) {
			
			ISpssDataSrc iSpssDataSrc = iDataDocument.getDataSrc();
		
			IDatasourceAttributes attributes = iSpssDataSrc.getAttributes();
			if (attributes != null) {
				// setJSONResponseToDatasetAttribute writes the $DashboardInfo attribute as a
				// timestamp at index 0 and the JSON text at index 1. The cast to SpssDataSrc is
				// needed to read the flag that says whether the data changed since that run.
				Vector<?> values = attributes.values("$DashboardInfo");
				if (values != null && !((SpssDataSrc) iSpssDataSrc).getIsModifiedSinceDashboardInfoRun()) {
					infoModel = new DatasetDashboardInfoModel((String) values.get(1));
					String dateTimeString = (String) values.get(0);
					// parse throws ParseException when the stored timestamp does not match the
					// pattern, and the exception propagates out of the handler.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// the stored timestamp is only parsed, not compared
					dateFormat.parse(dateTimeString);
				}
				else {
					// A missing or stale attribute causes a full recomputation, which may run
					// syntax and a server job.
					infoModel = getDatasetDashboardInfoModel(iDataDocument, iSpssDataSrc);
				}
			}
			else {
				// Without any attribute set there can be no cached value, so the information is
				// always recomputed.
				infoModel = getDatasetDashboardInfoModel(iDataDocument, iSpssDataSrc);
				
			}
			
		return Response.ok().entity(infoModel).build();	
		
		} 
			else 
		{
			ComponentState.trace1("No such dataset: " + datasetId, 67108864);
			return Response.status(404).build();
		}
		
	}

	/**
	 * The result takes one of three forms. A null or unexpected reply gives a model whose name
	 * field is "No response message returned". A non-zero error code gives a model with an error
	 * message. Both failure forms carry -1 counts. Success gives a model built from the OXML file,
	 * which is then cached as the dataset attribute.
	 */
	private DatasetDashboardInfoModel getDatasetDashboardInfoModel(IDataDocument dataDocument, ISpssDataSrc iSpssDataSrc) {
		
		File file;
		String syntaxToExecuteOnCurrentProcess;
		String syntaxToExecuteOnRemoteProcess;
		{
			// Running this syntax locally to stream the dataset through the named pipe.
			syntaxToExecuteOnCurrentProcess = getSyntaxToExecuteOnCurrentProcess(iSpssDataSrc);
			// Status notifications are switched off only while this local syntax runs.
			ReactUIFrameMgr.getReactUIFrameMgr().disableStatusNotifications();
			SyntaxMgr.getSyntaxMgr().executeSyntax(syntaxToExecuteOnCurrentProcess);
			ReactUIFrameMgr.getReactUIFrameMgr().enableStatusNotifications();
			// Getting the OMS output file, named by the environment or placed in the temp directory
			file = getOxmlFile(System.getenv("DBG_VARINFO_JSON_OUTFILE"));
			// The same File is written into the OMS OUTFILE clause of the remote syntax and later
			// read to build the model, so both must refer to one path.
			syntaxToExecuteOnRemoteProcess = getSyntaxToExecuteOnRemoteProcess(dataDocument, iSpssDataSrc, file);
		}

		// Running the remote syntax to create a file with the result info
		DatasetDashboardInfoModel infoModel;
		StatsbRunJobRequest runJobRequest = null;
				
		runJobRequest = new StatsbRunJobRequest();
		
		ComponentState.trace1(">> getDatasetDashboardInfoModel local syntax=" + syntaxToExecuteOnCurrentProcess, 67108864);
		ComponentState.trace1(">> getDatasetDashboardInfoModel remote syntax=" + syntaxToExecuteOnRemoteProcess, 67108864);

		runJobRequest.setCommandData(syntaxToExecuteOnRemoteProcess);
		SysFilePkg sysFilePkg = null;
		DataMsgWrapper dataMsgWrapper = null;
		IServerComm serverConnection = DataServerProxy.getDataProxy().getServerConnection();
		// The package is looked up by name on the current server connection and cast to SysFilePkg
		// to get synchronous messaging.
		sysFilePkg = (SysFilePkg)PackageMgr.getPkgMgr().getPackage(serverConnection, "DialogSubSysPkg");
		// The call waits for a reply of the named response type; the check below covers both a
		// null wrapper and a reply of another message type.
		dataMsgWrapper = sysFilePkg.sendSynchronousMessage(runJobRequest, "VSerializable::StatsbRunJobResponse", runJobRequest.getVerb());
		
		
		if (dataMsgWrapper != null
				&& dataMsgWrapper.getDataMsg() instanceof StatsbRunJobResponse) {
			StatsbRunJobResponse runJobResponse = (StatsbRunJobResponse) dataMsgWrapper.getDataMsg();
			// A non-zero code such as 5 becomes the name "Error code 5 returned", with -1 for both
			// counts.
			if (runJobResponse.getErrorCode() != 0) {
				String errorMsg = "Error code " + runJobResponse.getErrorCode() + " returned";				
				infoModel = new DatasetDashboardInfoModel(errorMsg, -1, -1);
			}
			else {
							
				String dataFileName = dataDocument.getDocName();
				// The model reads its figures from the OXML file that the job wrote, and it takes
				// the row count from the document.
				infoModel = new DatasetDashboardInfoModel(dataFileName, file, dataDocument.rowCount());
				// Caching happens only on success, so a failed run leaves any earlier
				// $DashboardInfo untouched.
				setJSONResponseToDatasetAttribute(iSpssDataSrc, infoModel );
			} 
		}
		else {
			infoModel = new DatasetDashboardInfoModel("No response message returned", -1, -1);				
		}
		
		return infoModel;
	}
	

	/**
	 * Activates the dataset with the ID provided, in the backend when it is not yet
	 * the active one, and in the DataMgr singleton
	 * 
	 * @return Response	204 no content
	 * @throws ExecutionSyntaxException 
	 * @throws NoSuchDataSetException 
	 */
	@PUT
	@Path("/activate/{datasetId}")
	@Produces({ MediaType.APPLICATION_JSON })
	@ApiOperation(value = "activate a dataset", notes = "activate a dataset")
	public Response setActiveDataset(@PathParam("datasetId") int datasetId) 
			throws NoSuchDataSetException, ExecutionSyntaxException {

		final LocallyUniqueId locallyUniqueId = new LocallyUniqueId(datasetId);
		final ISpssDataSrc dataSrc = m_dataMgr.getDataSource(
				locallyUniqueId);

		// DATASET ACTIVATE is sent only when the backend's active document differs from the
		// requested one; it is also skipped when SyntaxMgr is not connected or the dataset has no
		// name.
		if (DataMgr.getDataMgr().getActiveBackendDocumentId().asInt() != datasetId) {
			final SyntaxMgr syntaxMgr = SyntaxMgr.getSyntaxMgr();
			final ISyntaxExecutionService exeSrv = new SyntaxExecutionServiceImpl();

			if (syntaxMgr.isConnected() && dataSrc.getDatasetName().length() > 0) {
				StringBuffer command = new StringBuffer();
				// For a dataset named Dataset2 the command is "DATASET ACTIVATE Dataset2", run
				// synchronously.
				command
						.append(COMMAND_ACTIVE_DATASET)
						.append(dataSrc
								.getDatasetName());

				exeSrv.syncExecuteSyntax(command.toString(), null, null, 0);
			}
		}
		// The DataMgr active id is set even when the backend command was skipped, so the front end
		// always follows the request.
		DataMgr.getDataMgr().setActiveDocumentId(locallyUniqueId);
		return Response.noContent().build();
	}

	/**
	 * Returns the current local time as yyyy-MM-dd HH:mm:ss, the pattern that
	 * getDatasetDashboardInfo parses when it reads the cached value.
	 */
	private String getTimeStamp() {
		String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
		Calendar timestamp = Calendar.getInstance();
		long milis = timestamp .getTimeInMillis();
		SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT);
		return format.format(new Date(milis));
	}
	private File getOxmlFile(String envAttr) {
		File file;
		if (envAttr != null && envAttr.length() > 0)
			file = new File(envAttr + ".oxml");
		else {
			file = new File(
					ExecStartupPreferences.getTempDirectory(),
					"tempFile_" + omsFileCount.incrementAndGet() + ".oxml");
		}
		return file;
	}

	private String getSyntaxToExecuteOnCurrentProcess(ISpssDataSrc iSpss) {
		String calculationsSyntax;

		String pipeName = getPipeName();
		// The result is three commands: DATASET ACTIVATE name., XSAVE /TYPE = BINARYSTREAM with
		// the pipe clause, and EXECUTE. EXECUTE forces the data pass during which XSAVE writes.
		calculationsSyntax = COMMAND_ACTIVE_DATASET + iSpss.getDatasetName() + ".\n";
		calculationsSyntax += "XSAVE /TYPE = BINARYSTREAM " + pipeName + ".\n";
		calculationsSyntax += "EXECUTE.";
		
		return calculationsSyntax;
	}

	private String getPipeName() {
		String pipeName = "";
		// Mac uses a plain pipe name and every other system uses a Windows named-pipe path; both
		// the local XSAVE and the remote GET DATA call this method, so both ends name the same
		// pipe.
		if (OSInfo.getOSType() == OSInfo.OSType.MAC)
			pipeName = "/PIPE='SPSSNamedPipe'"; 
		else
			pipeName = "/PIPE='\\\\.\\pipe\\SPSSNamedPipe'"; 
		return pipeName;
	}
	
	private void setJSONResponseToDatasetAttribute(ISpssDataSrc iSpssDataSrc,
			DatasetDashboardInfoModel infoModel) {
		// A -1 in either count marks a failed or partial result, and such a model is never cached.
		if(infoModel.getNumberOfDuplicateCases() == -1d || infoModel.getNumberOfMissingValues() == -1d)
			return;
		String infoString = infoModel.getInfoAsJSONString();
		
		Vector<String> vecValues = new Vector<String>();
		
		// Adding a timestamp to know if the attributes are ok or not (for instance, caching question).
		vecValues.add(getTimeStamp() );
		vecValues.add(infoString);
		DatasourceAttributes attr = new DatasourceAttributes();
		attr.put( "$DashboardInfo", vecValues);
		
		// The attribute is set and the document marked modified. Only after that is the stale flag
		// cleared, so the next dashboard request uses the cache. The attribute is then pushed to
		// the server as a dataset-attributes extension.
		iSpssDataSrc.setAttributes(attr);
		iSpssDataSrc.setModified(true); 
		((SpssDataSrc)iSpssDataSrc).setIsModifiedSinceDashboardInfoRun(false);
		DataMgr.getDataMgr().sendDataSrcExtensionsMsg(iSpssDataSrc.getDataSetId(), attr.toString(), ExtensionType.kDatasetAttributes, 1);
	}
	
	/**
	 * The generated job runs in this order: GET DATA from the pipe with per-variable formats,
	 * MISSING VALUES, CACHE and EXECUTE. Next, OMS sends Frequencies tables to the file, the cases
	 * are sorted and passed through MATCH FILES, and COUNT and COMPUTE build ValidCases. Last come
	 * FREQ and OMSEND.
	 */
	private  String getSyntaxToExecuteOnRemoteProcess(IDataDocument dataDocument,
			ISpssDataSrc iSpssData, File file) {
		
		// variables serve as sort keys until their summed OBS count passes this limit; the first
		// one always does
		int threshold = 64;
		String outerVariableList = "";
		
		int obsCount = 0;
		
		String pipeName = getPipeName();
		
		int numberOfVariables = dataDocument.columnCount();
		
		String syntaxMissing = "";
		String syntaxFreq = "";
		
		DashboardVariableModel vars[] = new DashboardVariableModel[numberOfVariables];
		for (int aa = 0; aa < numberOfVariables; aa++) {
			ISpssVariable iSvar = dataDocument.getVariable(aa);
			vars[aa] = new DashboardVariableModel(iSvar);
		}
		
		// A value greater than -1 marks a weight variable, which sets isWeightUsed below.
		int weightIndex   = iSpssData.getWeightVarIndex();
		
		String calculationsSyntax = "";
		String syntaxGetData = "GET DATA " + "/TYPE=BINARYSTREAM ";		
		calculationsSyntax = syntaxGetData + pipeName + "\n";
				
		
		String STATSVAR = " /VARIABLES=";
		syntaxMissing = "MISSING VALUES";
		
		String syntaxOMS =  "" +
				"OMS\n" +
				" /SELECT TABLES\n" +
				" /IF COMMANDS=['Frequencies'] SUBTYPES=['Frequencies']\n" +
				" /DESTINATION FORMAT=OXML IMAGES=NO" +
				" OUTFILE='" + file.getAbsolutePath() +
		        "' VIEWER=NO.";
						
		String sorting = "SORT CASES BY ";
		
		String duplicatesWeight = "WEIGHT BY ";
		boolean isWeightUsed = weightIndex > -1;	
		String countValidNumeric ="COUNT NumericCount=";
		String countValidString ="COUNT StringCount=";
		int numericCount=0;
		int stringCount=0;
		syntaxFreq += "OMSEND.\n";
		
		for (int i = 0; i < vars.length; i++) {
			STATSVAR += "\n" + " " + vars[i].getName() + " " + vars[i].getFormatString();

			String currVar = " " + vars[i].getName() + " (";
			// Element 0 of getMissingValues encodes the kind. A positive n means n discrete values
			// at indexes 1..n, a negative value means a range at 1 and 2 with an optional discrete
			// value at 3, and zero means none. For example, two discrete values 98 and 99 on
			// numeric age give " age (98,99)".
			if((Integer)vars[i].getMissingValues()[0] > 0 ) {
				for (int j = 1; j <= (Integer)vars[i].getMissingValues()[0]; j++) {					
					if(j > 1) {
						currVar += ",";
					}
					if(vars[i].getType() != 0) {
						// Non-numeric variables (type not 0) get each discrete value in single
						// quotes, for example " city ('X')"; the range branch below never quotes.
						currVar += "\'";
					}
					
					currVar += vars[i].getMissingValues()[j];

					if(vars[i].getType() != 0) {
						currVar += "\'";
					}					
				}						
				currVar += ")";
				syntaxMissing += currVar;	
			}
			else if((Integer)vars[i].getMissingValues()[0] < 0) {
				// A range with an extra value yields for example " score (0 THRU 5, 99)"; without
				// the value at index 3 it is " score (0 THRU 5)".
				currVar += vars[i].getMissingValues()[1];		
				currVar += " THRU ";
				currVar += vars[i].getMissingValues()[2];
				if(vars[i].getMissingValues()[3] != null) {
					currVar += ", ";
					currVar += vars[i].getMissingValues()[3];
				}
					
				currVar += ")";
				syntaxMissing += currVar;	
			}

			
			
			// obsCount is a running total. With OBS counts 8, 40 and 20 it reaches 8, 48 and 68,
			// so the first two variables become sort keys and the third does not; the first
			// variable is a key even when its own count exceeds 64.
			obsCount += vars[i].getOBSCount();
			
			
			if (obsCount <= threshold || i == 0) {
				outerVariableList += " " + vars[i].getName();
				
				sorting += vars[i].getName() + "(A) ";
				// A line break follows the keys at indexes 3, 7, 11 and so on, except after the
				// last variable, to keep each syntax line short.
				if(i%4 == 3 && i+1 < vars.length) {
					sorting += "\n";
					outerVariableList += "\n";
				}
				
			}
			if(isWeightUsed && (i == weightIndex) ) {
				duplicatesWeight += vars[i].getName() + ".\n";
			}
			// Type above 0 goes to the string list as name(' '), which counts blank values. Every
			// other variable goes to the numeric list, which ends in (MISSING) and counts missing
			// values. Line breaks come after every fourth entry in each list.
			if(vars[i].getType() > 0)
			{
			countValidString += " " + vars[i].getName() + "(\' \')";
			stringCount++;
			if(stringCount % 4 == 0 && i+1 < vars.length) {
				countValidString +="\n";
			}
			}
			else
			{	
				countValidNumeric +=" " + vars[i].getName();
				numericCount++;
				if(numericCount % 4 == 0 && i+1 < vars.length) {
					countValidNumeric +="\n";
				}
			}
				
		}

		syntaxMissing += ".\n";
		STATSVAR += ".\n";
		
			// CACHE and EXECUTE make the data pass from the pipe complete before the OMS and
			// sorting steps run.
			calculationsSyntax += STATSVAR;
			calculationsSyntax += syntaxMissing;
			calculationsSyntax += "CACHE.\n";
			calculationsSyntax += "EXECUTE.\n";
		
		// OMS is opened after the data read, so it captures only the Frequencies tables produced
		// by the FREQ command at the end.
		calculationsSyntax += syntaxOMS + "\n";

		sorting += ".\n";
		calculationsSyntax += sorting;
		// MATCH FILES with /BY on data already sorted by the same keys sets PrimaryLast to 1 on
		// the last case of each run of equal key values and 0 on the others; the 0 count is
		// therefore the number of cases that share keys with a later case.
		calculationsSyntax += "MATCH FILES\n";
		calculationsSyntax += " /FILE=*\n";
		calculationsSyntax += " /BY";
		calculationsSyntax += outerVariableList;
		calculationsSyntax += "\n";
		
		calculationsSyntax += " /LAST=PrimaryLast.\n";
		
		String computeValidCount = "COMPUTE ValidCases=";
		String validCounts = "";
		
		countValidNumeric +=" (MISSING).\n";
		countValidString +=".\n";
		// With both kinds present this gives "COMPUTE ValidCases= NumericCount + StringCount.";
		// with only numeric variables it gives "COMPUTE ValidCases= NumericCount.".
		if(numericCount > 0)
		{
			validCounts += countValidNumeric;
			computeValidCount +=" NumericCount";
		}
		if(numericCount > 0 && stringCount > 0)
		{
			computeValidCount += " + ";
		}
		if(stringCount > 0)
		{
			validCounts += countValidString;
			computeValidCount +=" StringCount";
		}
		computeValidCount +=".\n";
		validCounts += computeValidCount;
		
		calculationsSyntax += validCounts;
		
		// syntaxFreq holds only OMSEND, which closes the OMS request so the file is written once
		// FREQ has produced its tables.
		calculationsSyntax += "FREQ PrimaryLast ValidCases.\n";
		calculationsSyntax += syntaxFreq ;
		
		return calculationsSyntax;
	}
}
