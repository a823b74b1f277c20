/*
 * Exposes table operations for one item of one output, with both named in the path
 * /tables/{outputId}/{itemPath}: reading and writing data cells, pivoting, and applying changes.
 * Each handler logs its target to standard output, builds a new cell or pivoting service bound to
 * outputId and itemPath, and delegates to it. Service exceptions map to status codes:
 * NotTableException becomes 404 and InvalidIndexException becomes 400, each with the exception's
 * JSON text as the body.
 */
package webservices.application.table;

import com.spss.reactui.table.dto.ReactCellDataResp;
import com.spss.reactui.table.dto.ReactTableDataResp;
import com.spss.reactui.table.exceptions.InvalidIndexException;
import com.spss.reactui.table.exceptions.NotTableException;
import com.spss.reactui.table.services.DataCellsServiceImpl;
import com.spss.reactui.table.services.IReactDataCellsService;
import com.spss.reactui.table.services.IReactPivotingService;
import com.spss.reactui.table.services.PivotingServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import webservices.models.table.ApplyChangeModel;
import webservices.models.table.CellDataModel;
import webservices.models.table.PivotingTableModel;

/**
 * itemPath is bound as an int in every handler, so a non-numeric path segment fails JAX-RS
 * parameter conversion and never reaches these methods.
 */
@Path("/tables/{outputId}/{itemPath}")
@Api(value = "tables", description = "Pivot Table controller")
public class PivotTableController {

	@GET
	@Path("/dataCells")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "", notes = "(DEPRECATED) Get Table cells, the parameter \"itemPath\" is same concept to \"nodePath\" in output endpoints.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = ReactTableDataResp.class),
			@ApiResponse(code = 400, message = "Bad Request"), @ApiResponse(code = 404, message = "No such table") })
	public Response getTableCells(@PathParam("outputId") String outputId, @PathParam("itemPath") int itemPath,
			@QueryParam("row") Integer row, @QueryParam("column") Integer column,
			@QueryParam("page") Integer page, @QueryParam("perPage") Integer perPage) {
		System.out.println(">> getTableCells");
		System.out.println("target=/tables/" + outputId + "/" + itemPath + "/dataCells");
		IReactDataCellsService service;
		try {
			// Construction sits inside the try, so a NotTableException or InvalidIndexException
			// raised while binding to the item maps to the same status codes as one raised by the
			// later calls.
			service = new DataCellsServiceImpl(outputId, itemPath);
			// The query selects the mode. Row and column together fetch one cell; otherwise page
			// and perPage together fetch one page; if either pair is incomplete, all data cells
			// are returned. For example, ?row=2 alone falls through to the full listing.
			if (row != null && column != null) {
				ReactCellDataResp result = (ReactCellDataResp) service.getCell(row, column);
				return Response.ok().entity(result).build();
			} else if (page != null && perPage != null) {
				ReactTableDataResp[] result = (ReactTableDataResp[]) service.getDataCells(page, perPage);
				return Response.ok().entity(result).build();
			}
			else {
				ReactTableDataResp[] result = (ReactTableDataResp[]) service.getDataCells();
				return Response.ok().entity(result).build();
			}
		} catch (NotTableException e) {
			return Response.status(404).entity(e.toJsonString()).build();
		} catch (InvalidIndexException e) {
			return Response.status(400).entity(e.toJsonString()).build();
		}
	}

	@PUT
	@Path("/dataCells")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "", notes = "(DEPRECATED) Set Table cells. The parameter \"itemPath\" is same concept to \"nodePath\" in output endpoints.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation"),
			@ApiResponse(code = 400, message = "Bad Request"), @ApiResponse(code = 404, message = "No such table") })
	public Response updateTableCells(ArrayList<CellDataModel> model, @PathParam("outputId") String outputId,
			@PathParam("itemPath") int itemPath) {
		System.out.println(">> updateTableCells");
		System.out.println("target=/tables/" + outputId + "/" + itemPath + "/dataCells");
		IReactDataCellsService service;
		try {
			service = new DataCellsServiceImpl(outputId, itemPath);
			// Each entry sets its layer first, then the cell value, then the styles, so its value
			// and styles land on that entry's layer. Entries are processed in list order, and an
			// exception stops the loop with the earlier entries already applied.
			for (CellDataModel cellData : model) {
				String val = cellData.getValue();
				String bgColor = cellData.getBgColor();
				String textColor = cellData.getTextColor();
				String textFamily = cellData.getFont();
				Boolean isBold = cellData.getIsBold();
				Boolean isItalic = cellData.getIsItalic();
				Byte fontSize = cellData.getFontSize();
				Integer row = cellData.getRow();
				Integer col = cellData.getColumn();
				service.setCurrentLayer(cellData.getLayerIndex());
				service.setCell(row, col, val);
				// The two trailing style arguments are always passed as null from this endpoint.
				service.setCellStyles(row, col, textColor, bgColor, textFamily, fontSize, isBold, isItalic, null, null);
			}
			// Success yields 204 with no body.
			return Response.noContent().build();
		} catch (NotTableException e) {
			return Response.status(404).entity(e.toJsonString()).build();
		} catch (InvalidIndexException e) {
			return Response.status(400).entity(e.toJsonString()).build();
		}
	}

	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "", notes = "(DEPRECATED) Pivot a Table. The parameter \"itemPath\" is same concept to \"nodePath\" in output endpoints.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation", response = ReactTableDataResp.class),
			@ApiResponse(code = 404, message = "No such table") })
	public Response pivotTable(PivotingTableModel model, @PathParam("outputId") String outputId,
			@PathParam("itemPath") int itemPath) {
		System.out.println(">> pivot a table");
		System.out.println("target=/tables/" + outputId + "/" + itemPath);
		// The five integers describing the pivot move are read from the body and passed to the
		// pivoting service unchanged, and the service interprets them.
		int action = model.getAction();
		int fromType = model.getFromType();
		int fromPos = model.getFromPos();
		int toType = model.getToType();
		int toPos = model.getToPos();
		IReactPivotingService service;
		try {
			service = new PivotingServiceImpl(outputId, itemPath);
			// Only NotTableException is handled in this method, so any other exception propagates
			// out of the handler; on success the result array is returned with 200.
			ReactTableDataResp[] result = (ReactTableDataResp[]) service.pivotTable(action, fromType, fromPos, toType, toPos);	
			return Response.ok().entity(result).build();
		} catch (NotTableException e) {
			return Response.status(404).entity(e.toJsonString()).build();
		}
	}

	@PUT
	@Path("/data")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "", notes = "(DEPRECATED) Apply the change for this table. The parameter \"itemPath\" is same concept to \"nodePath\" in output endpoints.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful operation"),
			@ApiResponse(code = 404, message = "No such table") })
	public Response applyChanges(ApplyChangeModel model, @PathParam("outputId") String outputId,
			@PathParam("itemPath") int itemPath) {
		System.out.println(">> Apply the change for this table");
		System.out.println("target=/tables/" + outputId + "/" + itemPath);
		// The boolean from the body is handed to the service unchanged, and a successful call
		// returns 204 with no body.
		boolean isApply = model.getIsApply();
		IReactPivotingService service;
		try {
			service = new PivotingServiceImpl(outputId, itemPath);
			service.applyChanges(isApply);
			return Response.noContent().build();
		} catch (NotTableException e) {
			return Response.status(404).entity(e.toJsonString()).build();
		}
	}
}
