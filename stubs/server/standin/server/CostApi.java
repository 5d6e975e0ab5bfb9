// Part of the backend stand-in: costs and the fuel auto-cost switch.
package standin.server;

class CostApi {

    static void register(BackendServer s) {
    }
}
