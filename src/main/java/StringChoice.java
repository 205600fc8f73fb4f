/*
 * AWT choice list filled with the given strings in array order.
 */
import java.awt.Choice;

public final class StringChoice extends Choice {

	public StringChoice(String[] stringArray) {
		for (String s : stringArray)
			add(s);
	}
}
