// Part of the backend stand-in: diagnosis, weekly reports, maintenance, battery.
package standin.server;

class DiagnoseApi {

    static void register(BackendServer s) {
    }
}
