// Part of the backend stand-in: the device (activation state, head unit, unbind, info, version), care and sharing.
package standin.server;

class DeviceApi {

    static void register(BackendServer s) {
    }
}
