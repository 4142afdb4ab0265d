/*
 * Holds one home domain's name and its standard and operator usage rules. The package-private
 * constructor sets them once, and the getters return them unchanged.
 */
package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.PakCoreHomeDomain;

class PakCoreHomeDomainWrapper extends PakCoreHomeDomain {
	private String name = null;
	private String standardUR = null;
	private String operatorUR = null;
	
	PakCoreHomeDomainWrapper(String homeDomainName, String standardUsageRules, String operatorUsageRules) {
		name = homeDomainName;
		standardUR = standardUsageRules;
		operatorUR = operatorUsageRules;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getStandardUsageRules() {
		return standardUR;
	}
	
	@Override
	public String getOperatorUsageRules() {
		return operatorUR;
	}
}
