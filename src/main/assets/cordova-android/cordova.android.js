// The page side of the app's web bridge. The app hands the page a secret (prompt "gap_init:");
// cordova.exec and window.hdp.invoke(service, action, args..., callback) call the app's plugins
// through _cordovaNative; the app answers with cordova.callbackFromNative and sends page events
// with cordova.fireDocumentEvent.
(function () {
    if (window.cordova || !window._cordovaNative) {
        return;
    }
    var secret = Number(prompt('', 'gap_init:0'));
    var callbacks = {};
    var nextId = 1;

    function exec(success, fail, service, action, args) {
        var callbackId = service + nextId++;
        callbacks[callbackId] = {success: success, fail: fail};
        _cordovaNative.exec(secret, service, action, callbackId, JSON.stringify(args || []));
    }

    window.cordova = {
        exec: exec,
        callbackFromNative: function (callbackId, isSuccess, status, args, keepCallback) {
            var callback = callbacks[callbackId];
            if (!callback) {
                return;
            }
            if (!keepCallback) {
                delete callbacks[callbackId];
            }
            var fn = isSuccess ? callback.success : callback.fail;
            if (fn) {
                fn.apply(null, args);
            }
        },
        fireDocumentEvent: function (type, data) {
            var event = document.createEvent('Events');
            event.initEvent(type, false, false);
            for (var key in data || {}) {
                event[key] = data[key];
            }
            document.dispatchEvent(event);
        }
    };

    window.hdp = {
        invoke: function (service, action) {
            var args = Array.prototype.slice.call(arguments, 2);
            var callback = typeof args[args.length - 1] === 'function' ? args.pop() : null;
            exec(callback, callback, service, action, args);
        }
    };
})();
