// Stand-in for the game engine's outgoing packet.
package eldritch;

public class TCPPacket
{
	public final OutcommingPacket type;
	public final PacketBuffer buffer = new PacketBuffer();

	TCPPacket(OutcommingPacket type)
	{
		this.type = type;
	}
}
