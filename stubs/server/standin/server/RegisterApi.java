// Part of the backend stand-in: registering, SMS codes, password reset, device activation, car data by VIN, cities.
package standin.server;

class RegisterApi {

    static void register(BackendServer s) {
    }
}
