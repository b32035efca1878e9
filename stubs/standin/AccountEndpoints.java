// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

final class AccountEndpoints {
    private final StandInServer server;

    AccountEndpoints(StandInServer server) {
        this.server = server;
    }
}
