// Part of the backend stand-in: addresses, address book, fences from addresses, reminders, lending the car.
package standin.server;

class AddressApi {

    static void register(BackendServer s) {
    }
}
