/*
 * Handles /license. GET returns a fixed status string. POST reads the raw request body and, for a
 * non-empty JSON body, routes it by the last segment of a fixed target path. When that segment is
 * "license", an authenticate response is forwarded to SPSSLic or a deactivate action signs out.
 * Otherwise the body's class and method names select a licensing value, which is only printed.
 * POST outcomes go through the injected servlet response, not a JAX-RS return value.
 */
package webservices.application.license;

import com.ibm.json.java.JSONObject;
import com.spss.java_client.licensing.SPSSLic;
import com.spss.reactui.ReactUIMgr;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * REST api for license manager <p/>
 * 
 * Use url path: /license
 */

@Path("/license")
@Api(value="license", description="License controllers")
public class LicenseController {
	private ReactUIMgr mgr=null;


	/**
	 * Matched case-sensitively by valueOf against the body's "method" value; UNKNOWN is the
	 * starting default.
	 */
	public enum JSONLicenseManagerMethods{
		UNKNOWN,
		isTrialLicense,
		getTrialDaysLeft,
		getOfflineDaysRemaining;
	}

	/**
	 * Matched against the body's "class" value; a name not listed here keeps the default UNKNOWN,
	 * which selects no work.
	 */
	public enum JSONClasses{
		UNKNOWN,
		Core,
		LicenseManager;
	}

	/**
	 * GET method, return license info
	 * @return  Response
	 */
	@GET
	@Produces({"application/json"})
	@ApiOperation(value="Get a license", notes="These are sample license notes")
	public Response license() {
		return Response.ok("{\"status\":\"license\"}").build();
	}


	/**
	 * POST method for license activation
	 */
	@POST
	@Produces({"application/json"})
	@ApiOperation(value="Post to license end point",notes="Post authentication json to license endpoint")
	public void doLicensePost(@Context HttpServletRequest request, @Context HttpServletResponse response) throws IOException {
		System.out.println(">> doLicensePost");
		System.out.println("target=/license");

		String target = "/license";

		/*Construct data sent from client side*/
		int l = request.getContentLength();
		System.out.println("Request.contentLength=" + l);
		ServletInputStream sin = request.getInputStream();
		int numBytesRead = -1;
		String contentAsString = "";
		// With a declared length of zero or -1 (unknown), the body is not read and contentAsString
		// stays empty; the bytes read are decoded with the platform default charset.
		if (l > 0) {
			byte data[] = new byte[l + 1];
			numBytesRead = sin.read(data, 0, l);
			contentAsString = new String(data, 0, l);
		}
		if (request.getContentType().startsWith("application/json")) {
			if (l > 0) {
				JSONObject jsonObject = null;
				jsonObject = (JSONObject) com.ibm.json.java.JSONObject.parse(contentAsString);
				String theClass = (String) (jsonObject.get("class"));
				String lastPartPath = "";
				// Trims leading and trailing slashes to get the segment: for "/license" the first
				// loop sets start to 1, the second stops at once on 'e' leaving last at 7, last++
				// gives 8, and substring(1, 8) is "license".
				if (target != null) {
					int start = 0;
					int last = target.length() - 1;
					for (int is = 0; is < target.length(); is++) {
						char t = target.charAt(is);
						if (t == '/') {
							start++;
							continue;
						} else {
							break;
						}
					}

					for (int is = target.length() - 1; is > 0; is--) {
						char t = target.charAt(is);
						if (t == '/') {
							last--;
							continue;
						} else {
							break;
						}
					}
					last++;
					// A target made only of slashes, such as "/", ends with start 1 and last 1, so
					// the segment is empty.
					if (last <= start)
						lastPartPath = "";
					else
						lastPartPath = target.substring(start, last);
				}
				if (lastPartPath.compareTo("license") == 0) {
					String type = (String) (jsonObject.get("responseType"));
					// responseType "authenticate" is checked before action, and the whole parsed
					// body is passed on as JSON text.
					if (type != null && type.compareTo("authenticate") == 0) {
						SPSSLic.setAuthenticateResponse(jsonObject.toString());
						response.setContentType("");
						response.setStatus(200);
					} else {
						String action = (String) (jsonObject.get("action"));
						// Any other action, or none at all, leaves the response as the container
						// sets it.
						if (action != null && action.compareTo("deactivate") == 0) {
							System.out.println("calling SPSSLic.signOutAndExit");
							SPSSLic.signOutAndExit();
							response.setContentType("");
							response.setStatus(200);
						}
					}
				}
				else {
					JSONClasses c = JSONClasses.UNKNOWN;
					if (theClass != null) {
						try {
							c = JSONClasses.valueOf(theClass);
						} catch (IllegalArgumentException lae) {
						}
					}
					// use method name to find exact tasks
					String theMethod = (String) jsonObject.get("method");
					if (theMethod != null) {
						String theReturn = "";
						switch (c) {
						case LicenseManager:
							JSONLicenseManagerMethods m = JSONLicenseManagerMethods.UNKNOWN;
							// A method name that is not one of the constants makes valueOf throw
							// before the inner switch, so theReturn stays empty.
							try {
								m = JSONLicenseManagerMethods.valueOf(theMethod);

								switch (m) {
								case isTrialLicense:
									theReturn = "" + SPSSLic.getCachedIsTrialLicense();
									break;
								case getTrialDaysLeft:
									theReturn = "" + SPSSLic.getCachedLicensedDaysRemaining();
									break;
								case getOfflineDaysRemaining:
									theReturn = "" + SPSSLic.getCachedOfflineDaysRemaining();
									break;
								default:
									theReturn = "*NONE*";
									break;
								}
								break;
							} catch (IllegalArgumentException lae) {

							}
							break; //case LicenseManager
						case Core:
						case UNKNOWN:
						default:
							break;
						}//switch (c)
						// The looked-up value goes only to standard output; nothing is written to
						// the response.
						System.out.println(theClass + " " + theMethod + " result=" + theReturn);
					}//if (theMethod != null)
				}//if target ends with license; else
			}//if l>0
		}//if request.getContentType().startsWith("application/json")

	}
	
	
	
	


}
