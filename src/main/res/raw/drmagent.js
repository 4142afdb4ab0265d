(function (wrapper) {
    var agent = { listeners: {} };
    'registerEventListener unregisterEventListener getGlobalAttributes initialize silentInitialize getDrmSessions setEntitlement requestEntitlement importLicenses eraseStoredEntitlements getLicenseImportationState getLicensePrefetchingState generateListOfStoredDrmEntitlements prefetchLicenses reset'.split(' ').forEach(function (name) {
        agent[name] = function () { return wrapper[name].apply(wrapper, arguments); };
    });
    agent.addEventListener = function (type, listener) {
        (agent.listeners[type] = agent.listeners[type] || []).push(listener);
    };
    agent._fireEvent = function (type) {
        var args = Array.prototype.slice.call(arguments, 1);
        (agent.listeners[type] || []).forEach(function (listener) { listener.apply(agent, args); });
    };
    window.drmAgent = agent;
}(window.drmAgentWrapper));
