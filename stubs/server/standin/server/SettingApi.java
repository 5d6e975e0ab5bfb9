// Part of the backend stand-in: settings: user info, car category, password, message switches, comments.
package standin.server;

class SettingApi {

    static void register(BackendServer s) {
    }
}
