package stubs;

/**
 * Stand-in for a game client: the launcher starts it as client.jar in the game's folder, and it only
 * says that it started, and where.
 */
public final class Client {

    public static void main(final String[] args) {
        System.out.println("Game client stand-in started in " + System.getProperty("user.dir"));
    }
}
