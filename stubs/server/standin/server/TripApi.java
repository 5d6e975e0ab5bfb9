// Part of the backend stand-in: trips and tracks, hidden routes, fence and collision settings.
package standin.server;

class TripApi {

    static void register(BackendServer s) {
    }
}
