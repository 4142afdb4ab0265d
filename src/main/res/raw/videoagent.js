(function (wrapper) {
    var agent = { listeners: {} };
    'setSrc getSrc getDuration getSeekableRangeStart getSeekableRangeEnd getPaused getEnded setAutoplay getAutoplay getVideoWidth getVideoHeight getVideoContainerWidth getVideoContainerHeight setVideoContainerFullscreen setVideoContainerWidth setVideoContainerHeight setVideoContainerPosition setControls getControls getVolume setVolume volumeUp volumeDown volumeMute getSeeking getDefaultPlaybackRate getCurrentTime seekTo getErrorCode getMuted getReadyState load play pause stop setVideoZIndex'.split(' ').forEach(function (name) {
        agent[name] = function () { return wrapper[name].apply(wrapper, arguments); };
    });
    agent.addEventListener = function (type, listener) {
        (agent.listeners[type] = agent.listeners[type] || []).push(listener);
    };
    agent._fireEvent = function (type) {
        var args = Array.prototype.slice.call(arguments, 1);
        (agent.listeners[type] || []).forEach(function (listener) { listener.apply(agent, args); });
    };
    window.videoAgent = agent;
}(window.videoAgentWrapper));
