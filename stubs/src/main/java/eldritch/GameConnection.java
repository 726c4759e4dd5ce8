// Stand-in for the game engine's server connection: no game server is reached; each sent packet's bytes are kept.
package eldritch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameConnection
{
	public Class449 aClass449_330 = new Class449();
	public final List<byte[]> sentPackets = new CopyOnWriteArrayList<>();

	public void writeOutBoundPacket(TCPPacket packet)
	{
		sentPackets.add(packet.buffer.toByteArray());
	}
}
