(function (wrapper) {
    var agent = { listeners: {} };
    'quit openUrl registerBackPressEventListener unregisterBackPressEventListener updateBackPressedCounter registerEventListener unregisterEventListener getPlatform getVersion getInterfaceVersion getDeviceInformation getSdkVersion getHtmlVersion getGlobalAttributes'.split(' ').forEach(function (name) {
        agent[name] = function () { return wrapper[name].apply(wrapper, arguments); };
    });
    agent.addEventListener = function (type, listener) {
        (agent.listeners[type] = agent.listeners[type] || []).push(listener);
    };
    agent._fireEvent = function (type) {
        var args = Array.prototype.slice.call(arguments, 1);
        (agent.listeners[type] || []).forEach(function (listener) { listener.apply(agent, args); });
    };
    window.userAgent = agent;
}(window.userAgentWrapper));
