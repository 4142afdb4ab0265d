package dorsafen.nmp.sdk;

import dorsafen.nmp.sdk.oc.OnUsageRulesListener;

/**
 * What the output controller needs of a player.
 */
public interface PlayerInterface {
    void setOnUsageRulesListener(OnUsageRulesListener listener);

    void routerStatusChanged(int routeType, boolean connected, boolean secure);
}
