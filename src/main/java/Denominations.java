/**
 * The bid levels, in level-button order: index i is the text of button i, as a bid's level child
 * and a comparison's level attribute store it.
 */
public final class Denominations
{
	static public String[] levelNames = { "1", "2", "3", "4", "5", "6", "7", "#" };
}
