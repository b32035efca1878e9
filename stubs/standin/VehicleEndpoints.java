// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class VehicleEndpoints {
    private final StandInServer server;

    VehicleEndpoints(StandInServer server) {
        this.server = server;
    }
}
