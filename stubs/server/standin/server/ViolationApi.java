// Part of the backend stand-in: cars for violation lookup, cities, violations.
package standin.server;

class ViolationApi {

    static void register(BackendServer s) {
    }
}
