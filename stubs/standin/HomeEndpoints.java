// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class HomeEndpoints {
    private final StandInServer server;

    HomeEndpoints(StandInServer server) {
        this.server = server;
    }
}
