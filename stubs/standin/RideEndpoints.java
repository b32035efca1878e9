// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class RideEndpoints {
    private final StandInServer server;

    RideEndpoints(StandInServer server) {
        this.server = server;
    }
}
