package dorsafen.nmp.html.utils;

import org.json.JSONObject;

import dorsafen.cpak.api.IPakCoreLicense;

/**
 * A licence given by the page to import into the PakCore DRM agent, as the JSON object it came in.
 *
 */
public class PakCoreLicense implements IPakCoreLicense {

	protected JSONObject mLicense = null;

	public static PakCoreLicense generateFromJSON(JSONObject json) {
		PakCoreLicense license = new PakCoreLicense();
		license.mLicense = json;
		return license;
	}
}
