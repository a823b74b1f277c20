/*
 * Carries the single consent flag exchanged with a client; it stays false until setConsented is
 * called.
 */
package webservices.models.instrument;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "ReactConsentModel", description = "React consent value model")
public class ReactConsentModel {

	private boolean mIsConsent;

	public boolean isConsented() {
		return this.mIsConsent;
	}

	public void setConsented(boolean isConsented) {
		this.mIsConsent = isConsented;
	}
}
