// Stand-in for the game engine's outgoing packet types.
package eldritch;

public enum OutcommingPacket
{
	COMMANDS_PACKET
}
