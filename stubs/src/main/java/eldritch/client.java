// Stand-in for the game engine's client (not rebuilt here): only the game state and the server connection.
package eldritch;

public class client
{
	public static int CURRENT_GAME_STATE = 0;
	public static GameConnection GAME_CONNECTION = new GameConnection();
}
