// Part of the backend stand-in: renewal packages, orders, payment results, pay history, the calendar.
package standin.server;

class PayApi {

    static void register(BackendServer s) {
    }
}
