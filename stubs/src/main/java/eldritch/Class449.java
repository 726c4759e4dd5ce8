// Stand-in for the game engine's connection state that packets are built with; the stand-in keeps none.
package eldritch;

public class Class449
{
}
