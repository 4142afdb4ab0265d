/*
 * Holds home-domain information: three Calendar dates and the list of domains. The package-private
 * constructor stores the exact references it receives, and the getters return them without
 * copying. Changes a caller later makes to those Calendars or to the list are seen by every
 * reader.
 */
package dorsafen.cpak.wrapper;

import java.util.Calendar;
import java.util.List;

import dorsafen.cpak.api.PakCoreHomeDomain;
import dorsafen.cpak.api.PakCoreHomeDomainsInformation;

class PakCoreHomeDomainsInformationWrapper extends
		PakCoreHomeDomainsInformation {
	private Calendar cDate = null;
	private Calendar eDate = null;
	private Calendar rDate = null;
	/**
	 * A null argument is stored as is, so getHomeDomains then returns null rather than an empty
	 * list.
	 */
	private List<PakCoreHomeDomain> homeDomains = null;
	
	PakCoreHomeDomainsInformationWrapper(Calendar creationDate, Calendar expirationDate, Calendar renewalDate, List<PakCoreHomeDomain> homeDomainList) {
		cDate = creationDate;
		eDate = expirationDate;
		rDate = renewalDate;
		homeDomains = homeDomainList;
	}
	
	@Override
	public Calendar getCreationDate() {
		return cDate;
	}

	@Override
	public Calendar getExpirationDate() {
		return eDate;
	}

	@Override
	public Calendar getRenewalDate() {
		return rDate;
	}
	
	@Override
	public List<PakCoreHomeDomain> getHomeDomains() {
		return homeDomains;
	}
}
