// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class StationEndpoints {
    private final StandInServer server;

    StationEndpoints(StandInServer server) {
        this.server = server;
    }
}
