/*
 * Holds a title, description and icon for one list item, each null until set.
 */
import java.awt.Image;

public final class ItemData {

	public String title = null;
	public String description = null;
	public Image icon = null;

	public ItemData() {
		title = null;
		description = null;
		icon = null;
	}

}
