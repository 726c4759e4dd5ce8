// Stand-in for the game engine's packet buffer: bytes as written, a string as its Latin-1 bytes ending with 0.
package eldritch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class PacketBuffer
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void writeByte(int value)
	{
		bytes.write(value);
	}

	public void writeString(String value)
	{
		bytes.writeBytes(value.getBytes(StandardCharsets.ISO_8859_1));
		bytes.write(0);
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
