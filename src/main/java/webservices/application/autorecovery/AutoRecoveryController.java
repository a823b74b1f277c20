/*
 * REST endpoints under /autorecovery let a client check for an earlier crash, send a crash report,
 * list the documents kept in a restore point and restore a chosen subset of them. Listing and
 * restoring both read the first restore point that AutoRecoveryMgr returns and look for its save
 * directory next to it. Each output and data-editor document model is then mapped to the path it
 * should be reopened from. Restoring keeps only the entries whose document names the client sent
 * and stores the save directory in the shared static field. It then reopens outputs, pauses, and
 * recovers data editors through RestoreDocument. Failures come back as 404 responses that carry
 * either a validation model or the exception text.
 */
package webservices.application.autorecovery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.documents.AutoRecoveryHandler;
import com.spss.java_client.core.documents.AutoRecoveryMgr;
import com.spss.java_client.core.documents.AutoRecoveryModel;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDataModel;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDocumentModel;
import com.spss.java_client.core.documents.RestoreDocument;
import com.spss.java_client.core.documents.syntax.ISyntaxDocument;
import com.spss.java_client.core.documents.syntax.SyntaxDocument;
import com.spss.java_client.core.documents.syntax.SyntaxMgr;
import com.spss.java_client.core.report.CrashReportMgr;
import com.spss.java_client.core.report.ReportInfo;
import com.spss.java_client.core.resources.CoreResUtil;
import com.spss.reactui.autorecovery.CrashInfoModel;
import com.spss.reactui.autorecovery.CrashInfoValidationModel;
import com.spss.reactui.autorecovery.CrashReportModel;
import com.spss.reactui.autorecovery.RPFileListValidationModel;
import com.spss.reactui.autorecovery.RestorePointFileListModel;
import com.spss.reactui.output.dto.OutputOpenServiceModel;
import com.spss.reactui.output.service.IOutputOpenService;
import com.spss.reactui.output.service.OutputOpenServiceImpl;
import com.spss.reactui.utils.ReactException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import webservices.models.output.OpenOutputModel;

/**
 *  Provide services to Autorecovery operations from client
 */
@Path("/autorecovery")
@Api(value = "autorecovery")
public class AutoRecoveryController {

	/**
	 * Directory of saved copies used by both recover methods. It is static and shared by all
	 * requests; restoreFiles sets it to the save directory of the restore point it restores.
	 */
	static File mDocumentsDir = null;
	
    /**
     * Reports the first crashed instance the crash manager holds, or an empty string when that
     * list is null or empty. When no crash is recorded, it answers 404 with a validation model
     * flagged false.
     */
    @GET
    @Path("/crashInfo")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get the crash information", notes = "return the crash information")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = CrashInfoModel.class),
            @ApiResponse(code = 404, message = "Crash information request not found", response = CrashInfoValidationModel.class)})
    public static Response getCrashInfo() {
        if (CrashReportMgr.getCrashReportMgr().isCrashed()) {
        	    ObjectMapper mapper = new ObjectMapper();
            String crashInstance = (CrashReportMgr.getCrashReportMgr().getCrashedInstances() != null && CrashReportMgr.getCrashReportMgr().getCrashedInstances().size() > 0) ? (String) CrashReportMgr.getCrashReportMgr().getCrashedInstances().get(0) : "";
            ObjectNode objectNode = mapper.valueToTree(new CrashInfoModel(crashInstance));
    		// The instance name is already captured before the crashed list is refreshed, so the
    		// refresh cannot change the value sent back in this response.
    		CrashReportMgr.getCrashReportMgr().refreshCrashedList();
            if (null != objectNode)
                return Response.ok(objectNode).build();
            else
                return Response.status(404).entity(new CrashInfoValidationModel(false)).build();
        }
        return Response.status(404).entity(new CrashInfoValidationModel(false)).build();
    }
    
    /**
     * Sends a crash report whose title is ReportInfo's "Crash" headline and whose body is the
     * system and application info, a newline, then the user's comments, with null as the third
     * argument. Any exception, including the one a null model raises at getUserComments, becomes a
     * 404 whose body is the exception text.
     */
    @POST
    @Path("/submitCrashReport")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Submit the crash report", notes = "Submit the crash report")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "Successful operation"),
            @ApiResponse(code = 404, message = "Crash reporting request not found", response = ReactException.class)})
    public static Response submitCrashReport(CrashReportModel model) {
    		String mTitle =ReportInfo.getReportHeadLine("Crash");
        try {
            CrashReportMgr.getCrashReportMgr().submitCrashReport(mTitle, ReportInfo.getSystemAndAppInfo() + "\n" + model.getUserComments(), null);
        }
        catch (Exception ex) {
            return Response.status(404).entity(ex.toString()).build();
        }
        return Response.ok().build();
    }
    
    /**
     * Lists the names the client may pick from, using the same restore point and save directory
     * that restoreFiles uses, so the returned names are the ones restoreFiles later matches
     * against. With no restore point it answers 404 with a validation model flagged true.
     */
    @GET
    @Path("/restorePointFileList")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get Restore Point file list", notes = "return file list")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful operation", response = RestorePointFileListModel.class),
            @ApiResponse(code = 404, message = "Restore Point file list request not found", response = ReactException.class)})
    public static Response getRestorePointFileList() {
	    	ObjectMapper mapper = new ObjectMapper();
		    AutoRecoveryMgr autoRecoveryMgr = AutoRecoveryMgr.getAutoRecoveryMgr();
		    ArrayList<File> allRps = autoRecoveryMgr.getAllSystemRestorePoints();
		    if (allRps.size() > 0) {
		        // The first entry of the list is the restore point used, and restoreFiles picks
		        // the same entry, so listing and restoring act on one restore point.
		        File latestRP = allRps.get(0);

		        AutoRecoveryModel mModel = autoRecoveryMgr.getModel(latestRP);
	
		        // The save directory sits beside the restore point: for a restore point at /r/p
		        // the directory is /r/ followed by AutoRecoveryMgr.SAVE_DIR.
		        String parentPath = latestRP.getParentFile().getAbsolutePath() + FileSystems.getDefault().getSeparator();
		        File saveDocumentsDir = new File(parentPath + AutoRecoveryMgr.SAVE_DIR);
		
		        HashMap<ARDataModel, String> dataFiles = getDataFilesToRestore(mModel.getDataEditor(), saveDocumentsDir);
		        HashMap<ARDocumentModel, String> outputFiles = getFilesToRestore(mModel.getOutput(), saveDocumentsDir);
		        
		        // Array sizes come from the key counts. Both helpers return a new map even for
		        // empty input, so the maps are never null and the checks below only skip empty
		        // maps.
		        String [] dataFileNames = new String [dataFiles.keySet().size()];
		        String [] outputFileNames = new String [outputFiles.keySet().size()];
		        if (null != dataFiles && !dataFiles.isEmpty()) {
		        	    int i =0;
		        	    Iterator<ARDataModel> dataIterator = dataFiles.keySet().iterator();
		        	    while (dataIterator.hasNext()) {
		        		    ARDataModel mData = dataIterator.next();
		        		    // Names follow HashMap iteration order, not restore-point order, and
		        		    // two models with the same name both appear in the array.
		        		    dataFileNames[i] = mData.getDocumentName();
		        		    i++;
		        	    }
		        }
		        if (null != outputFiles && !outputFiles.isEmpty()) {
		        	    int j =0;
		        	    Iterator<ARDocumentModel> outputIterator = outputFiles.keySet().iterator();
		        	    while (outputIterator.hasNext()) {
		        		    ARDocumentModel mDocumentModel = outputIterator.next();
		        		    outputFileNames[j] = mDocumentModel.getDocumentName();
		        		    j++;
		        	    }
		        }
		        ObjectNode objectNode = mapper.valueToTree(new RestorePointFileListModel(dataFileNames, outputFileNames));
		        if (null != objectNode)
		            return Response.ok(objectNode).build();
		        else
		            return Response.status(404).entity(new RPFileListValidationModel(true)).build();
		    }
        	return Response.status(404).entity(new RPFileListValidationModel(true)).build();
    }
    
    /**
     * Restores the documents the client selected by name. Any exception from restoreFiles becomes
     * a 404 carrying the exception text, for example the IndexOutOfBoundsException that get(0)
     * throws on an empty restore-point list.
     */
    @POST
    @Path("/restoreSelectedFiles")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Submit the crash report", notes = "Submit the crash report")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "Successful operation"),
            @ApiResponse(code = 404, message = "Crash reporting request not found", response = ReactException.class)})
    public static Response restoreSelectedFiles(List<String> fileNames) {
        try {
        		restoreFiles(fileNames);
        }
        catch (Exception ex) {
            return Response.status(404).entity(ex.toString()).build();
        }
        return Response.ok().build();
    }
    
    /**
     * Synchronized on the class, so only one restore runs at a time and no other restore can
     * switch the shared mDocumentsDir between this call's output and data-editor steps. The
     * returned string is always empty.
     */
    static synchronized String restoreFiles(List<String> fileNames) {
	    AutoRecoveryMgr autoRecoveryMgr = AutoRecoveryMgr.getAutoRecoveryMgr();
	    ArrayList<File> allRps = autoRecoveryMgr.getAllSystemRestorePoints();
        File latestRP = allRps.get(0);

        AutoRecoveryModel mModel = autoRecoveryMgr.getModel(latestRP);

        String parentPath = latestRP.getParentFile().getAbsolutePath() + FileSystems.getDefault().getSeparator();
        File saveDocumentsDir = new File(parentPath + AutoRecoveryMgr.SAVE_DIR);

        HashMap<ARDataModel, String> dataFiles = getDataFilesToRestore(mModel.getDataEditor(), saveDocumentsDir);
        HashMap<ARDocumentModel, String> outputFiles = getFilesToRestore(mModel.getOutput(), saveDocumentsDir);
        
        // The copies are filtered while the original maps are iterated, which lets entries be
        // removed without a ConcurrentModificationException.
        HashMap<ARDataModel, String> dataFilesToRecover = new HashMap<ARDataModel, String>();
        HashMap<ARDocumentModel, String> outputFilesToRecover = new HashMap<ARDocumentModel, String>();
        
        dataFilesToRecover.putAll(dataFiles);
        outputFilesToRecover.putAll(outputFiles);
        if (null != dataFiles && !dataFiles.isEmpty()) {
        	    for (ARDataModel mData : dataFiles.keySet()) {
        		    // Selection is by document name only. With fileNames ["output1"], every output
        		    // or data model named output1 is kept and all others are removed. A requested
        		    // name that matches nothing is ignored.
        		    boolean selected = fileNames.contains(mData.getDocumentName());
        		    if (! selected) {
        			    dataFilesToRecover.remove(mData);
        		    }
        	    }
        }
        if (null != outputFiles && !outputFiles.isEmpty()) {
        	    for (ARDocumentModel mDocumentModel : outputFiles.keySet()) {
        		    boolean selected = fileNames.contains(mDocumentModel.getDocumentName());
        		    if (! selected) {
        			    outputFilesToRecover.remove(mDocumentModel);
        		    }
        	    }
        }
        
        
        // The restoring flag is raised and mDocumentsDir is set before any document is reopened,
        // because recoverOutputDocuments and recoverDataEditors both build RestoreDocument from
        // mDocumentsDir.
        AutoRecoveryHandler.getAutoRecoveryHandler().setIsRestoring(true);
        mDocumentsDir = saveDocumentsDir;
    		recoverOutputDocuments(outputFilesToRecover);
    		
    		//Wait 8 seconds if there is any output document being restored.
    		if (! outputFilesToRecover.isEmpty()) {
    			// A failed or interrupted sleep is only printed, and the restore still goes on to
    			// the data editors.
    			try {
    				TimeUnit.SECONDS.sleep(8);    
    			}
    			catch (Exception e) {
    				System.out.println("Delay in Auto Recovery" +e);
    			}
    		}
        // Data editors are recovered last, after the outputs and the pause. They receive the
        // filtered map together with the whole restore-point model.
        recoverDataEditors(dataFilesToRecover, mModel);
    	    return "";
    }
  
	/**
	 * Delegates to a RestoreDocument that reads saved copies from mDocumentsDir, so it depends on
	 * that field having been set first. The count it returns comes from RestoreDocument.
	 */
	public static int recoverDataEditors(HashMap<ARDataModel, String> dataFiles, AutoRecoveryModel mModel) {
		return new RestoreDocument(mDocumentsDir).recoverDataEditors(dataFiles, mModel);
	}
	
	// LIST OF FILES:
    private static HashMap<ARDataModel, String> getDataFilesToRestore(ARDataModel dataEditors[], File saveDirectory) {
        // Maps each data-editor model to the path it should be reopened from. A null or empty
        // array gives an empty map, never null. Each ARDataModel goes through the same name lookup
        // as an ARDocumentModel.
        HashMap<ARDataModel, String> result = new HashMap<ARDataModel, String>();

        if (null == dataEditors || dataEditors.length <= 0)
            return result;

        for (ARDataModel item : dataEditors) {
            String fileName = getFileNameToRestore(item, saveDirectory);
            result.put(item, fileName);
        }

        return result;
    }

    private static HashMap<ARDocumentModel, String> getFilesToRestore(ARDocumentModel outputs[], File saveDirectory) {
        // Builds the same mapping for output documents, keyed by the model objects themselves. A
        // null or empty array again gives an empty, non-null map.
        HashMap<ARDocumentModel, String> result = new HashMap<ARDocumentModel, String>();

        if (null == outputs || outputs.length <= 0)
            return result;

        for (ARDocumentModel item : outputs) {
            String fileName = getFileNameToRestore(item, saveDirectory);
            result.put(item, fileName);
        }

        return result;
    }

    private static String getFileNameToRestore(ARDocumentModel document, File saveDirectory) {
        String result = "";
        String originalFileName = document.getFileName();
        String persistName = document.getPersistName();

        // A document with no persist name has no saved copy, so its own file name is used. That
        // name may be null or empty for a never-saved document, which recoverOutputDocuments then
        // treats as an unsaved output.
        if (null == persistName || persistName.isEmpty()) {
            result = originalFileName;
        } 
        else {
            result = getFileToRestore(document);
            // When getFileToRestore gives no path, the saved copy is used. A persist name p with
            // save directory d gives d's absolute path, the platform separator, then p.
            if (null == result)
                result = saveDirectory.getAbsolutePath() + File.separator + persistName;
        }

        return result;
    }
    
    public static String getFileToRestore(ARDocumentModel document) {
        String fileName = null;

        if (null != document && null != document.getFileName() && document.getFileModifiedTime() != 0) {
            File originalFile = new File(document.getFileName());
            if (originalFile.exists()) {
                long originalTimestamp = originalFile.lastModified();
                long desiredTimestamp = document.getFileModifiedTime();
            }
        }
        return fileName;
    }
    
    /**
     * Renames open syntax documents whose names clash with documents being restored, so the
     * restored ones keep their names. Nothing happens when no syntax document is open.
     */
    public void renameConflictingDocuments(HashMap<ARDocumentModel, String> files) {
        SyntaxMgr mgr = SyntaxMgr.getSyntaxMgr();
        ArrayList<String> existingDocNames = new ArrayList<String>();
        Integer count = 0;
        int syntaxDocs = mgr.syntaxDocumentCount();
        if (syntaxDocs > 0) {
            for (Map.Entry<ARDocumentModel, String> entry : files.entrySet()) {
            	    ARDocumentModel mDocument = entry.getKey();
                existingDocNames.add(mDocument.getDocumentName());
            }
            // names a renamed document may not take: the restored ones and those of open documents
            ArrayList<String> takenDocNames = new ArrayList<String>(existingDocNames);
            for (int i = 0; i < syntaxDocs; i++) {
                takenDocNames.add(mgr.getSyntaxDocument(i).getDocName());
            }
            // Each open document whose name equals a restored name gets the IDS_SYNTAX prefix plus
            // a number that starts one past the count of restored documents. Example: with two
            // documents to restore, a clashing open document first tries the prefix plus 3, then
            // plus 4 if that is taken.
            for (int i = 0; i < syntaxDocs; i++) {
                ISyntaxDocument existingDoc = mgr.getSyntaxDocument(i);
                if (existingDocNames.contains(existingDoc.getDocName())) {
                    count = existingDocNames.size() + 1;
                    String namePrefix = CoreResUtil.getString("IDS_SYNTAX");
                    String newName = namePrefix + count.toString();
                    // Candidates are checked against the taken names, and the search stops at 1000
                    // even if that name still collides.
                    while (takenDocNames.contains(newName) && count < 1000) {
                        count++;
                        newName = namePrefix + count.toString();
                    }
                    // The new name is marked taken, so a later clashing document in this pass
                    // cannot be given the same name.
                    takenDocNames.add(newName);
                    // The rename is followed by syncContent on the SyntaxDocument. The cast throws
                    // ClassCastException for any other ISyntaxDocument implementation.
                    existingDoc.setDocName(newName);
                    ((SyntaxDocument) existingDoc).syncContent();
                }
            }

        }
    }
        
    
    /**
     * Reads the whole file into memory and decodes it with the platform default charset. On
     * IOException the stack trace is printed and an empty string is returned, so to a caller a
     * missing file looks the same as an empty one.
     */
    private String readFileFromDisk(String fileName) {
        String data = "";
        try {
            data = new String(Files.readAllBytes(Paths.get(fileName)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Reopens each output in the map through the output open service, using its backend name and
     * mapped path, with a start and an end progress trace around each one. The returned count is
     * the number of mapped files that exist and are readable, not the number the service opened.
     */
    public static int recoverOutputDocuments(HashMap<ARDocumentModel, String> files) {
        int count = 0;
        SyntaxMgr sMgr = SyntaxMgr.getSyntaxMgr();
        StringBuilder cmdFileContent = new StringBuilder("_PRESERVE.\n_SET PRINTBACK OFF.\n");
        if (null != files && !files.isEmpty()) {
        	    String fileText = "";
            for (Map.Entry<ARDocumentModel, String> entry : files.entrySet()) {
                ARDocumentModel docModel = entry.getKey();
                String externalFile = entry.getValue();
                ReportInfo.traceProgress(docModel, true);
                // Unsaved outputs are rebuilt by RestoreDocument from mDocumentsDir, so that field
                // must be set before this method runs.
                if (null == externalFile || externalFile.isEmpty()) {
                	    //It is an unsaved document. It doesn't have any external file to open.
                    RestoreDocument mRestoreDocument = new RestoreDocument(mDocumentsDir);
                    mRestoreDocument.restoreEmptyOuput(docModel);

                } 
                else {
                    String fileName = docModel.getFileName();
                    if (null == fileName || fileName.isEmpty()) {
                        // Use the document name as the title when the file name is
                        // 'null' or 'empty'.
                        // ex: "output1" or "output2" or etc..
                        fileName = docModel.getDocumentName();
                    }
                    File outputFile = new File(externalFile);
                    // Only an existing, readable file is counted and recorded with
                    // AutoRecoveryMgr. A missing file is not counted, but the open call below
                    // still runs for it.
                    if (outputFile.exists() && outputFile.canRead()) {
                        ComponentState.trace1("..AR restoring output file " + fileName, 67108864);
                        count++;
                        AutoRecoveryMgr.getAutoRecoveryMgr().addRestoredInfo(externalFile, docModel);
                    }
                }
                // The open call runs for every entry, including unsaved ones whose path is null or
                // empty.
                String backEndName = docModel.getBackendName();
                HashMap<String, Object> localContent = null;
                OutputOpenServiceModel mOutputOpenServiceModel = null;
                IOutputOpenService mService = new OutputOpenServiceImpl();
                OpenOutputModel mOutputDocumentModel = new OpenOutputModel();
                mOutputDocumentModel.setPath(externalFile);
                try {
					// A ReactException is printed and the loop moves on, so one failed document
					// does not stop the rest from being reopened.
					mOutputOpenServiceModel = (OutputOpenServiceModel) mService.openOutput(backEndName, mOutputDocumentModel.getPath());
				} catch (ReactException e) {
					e.printStackTrace();
				}

                ReportInfo.traceProgress(docModel, false);
            }
        }
        return count;
    }
}
