// Stand-in for the game engine's packet factory.
package eldritch;

public class Class18
{
	public static TCPPacket buildPacket(OutcommingPacket type, Class449 state)
	{
		return new TCPPacket(type);
	}
}
