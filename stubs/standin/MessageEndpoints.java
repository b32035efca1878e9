// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class MessageEndpoints {
    private final StandInServer server;

    MessageEndpoints(StandInServer server) {
        this.server = server;
    }
}
