// Part of the backend stand-in: the home page: car GPS, messages and their details, reports, scores, feedback.
package standin.server;

class HomeApi {

    static void register(BackendServer s) {
    }
}
