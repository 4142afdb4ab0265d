package dorsafen.nmp.sdk.oc;

/**
 * Told when the engine reports a new output access state.
 */
public interface OnUsageRulesListener {
    void onNativeOutputControlAccessStatusChanged(ControlInfo controlInfo);
}
