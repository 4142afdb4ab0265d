(function (wrapper) {
    var agent = { listeners: {} };
    'getQoSDeviceCalibration setQoSDeviceCalibration setQoSDeviceCalibrationConfig getQoSBitrateRangeLow getQoSBitrateRangeHigh getCalibratedQoSBitrateRangeLow getCalibratedQoSBitrateRangeHigh setQoSBitrateRangeLow setQoSBitrateRangeHigh getFrameDropTolerance setFrameDropTolerance'.split(' ').forEach(function (name) {
        agent[name] = function () { return wrapper[name].apply(wrapper, arguments); };
    });
    agent.addEventListener = function (type, listener) {
        (agent.listeners[type] = agent.listeners[type] || []).push(listener);
    };
    agent._fireEvent = function (type) {
        var args = Array.prototype.slice.call(arguments, 1);
        (agent.listeners[type] || []).forEach(function (listener) { listener.apply(agent, args); });
    };
    window.qosAgent = agent;
}(window.qosAgentWrapper));
