// Part of the backend stand-in: the endpoint groups, one class per area of the app.
package standin.server;

class Apis {
    static void registerAll(BackendServer s) {
        AccountApi.register(s);
        RegisterApi.register(s);
        HomeApi.register(s);
        CostApi.register(s);
        PayApi.register(s);
        DiagnoseApi.register(s);
        ViolationApi.register(s);
        AddressApi.register(s);
        TripApi.register(s);
        DeviceApi.register(s);
        SettingApi.register(s);
    }
}
