import javax.swing.JList;

/**
 * List drawn by ItemCellRenderer with every cell fixed at 160x20 pixels.
 */
public final class CellList extends JList {

	public CellList() {
		// use the custom cell renderer
		setCellRenderer(new ItemCellRenderer());

		// fixed cell size
		setFixedCellWidth(160);
		setFixedCellHeight(20);
	}
}
