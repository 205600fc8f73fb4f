/*
 * Edits an element's owner and owns attributes, using a check combo for owner and a radio group
 * for owns. Loading turns stored values into display text with BiddingContext.lookupPrefixed and
 * the prefixes ui_who_ and ui_owns_. Saving maps the selected index into StyleTables.whoValues and
 * ownsValues. Those arrays must therefore line up index for index with whoLabels and ownsLabels.
 */
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
	Panel to edit the owner and owns attributes of a holding node.
*/
public final class OwnerOwnsPanel extends GridPanel
{
	private CheckComboPanel ownerCombo;
	private RadioGroupPanel ownsCombo;

	public OwnerOwnsPanel(GridPanel grid, int y, String title)
	{
		// The byte argument only selects the private constructor, and its value is not read.
		this(grid, y, title, (byte)0);
	}

	private OwnerOwnsPanel(GridPanel grid, int y, String title, byte flag)
	{
		if (grid==null) grid=this;

		GridPanel grid2 = new GridPanel();

		ownerCombo = new CheckComboPanel("Owner", StyleTables.whoLabels);
		grid2.addSpanned(ownerCombo, 0, 0, 3, 1);

		ownsCombo = new RadioGroupPanel("Owns", StyleTables.ownsLabels);
		grid2.addSpanned(ownsCombo, 1, 0, 4, 1);

		grid2.setBorder(new TitledBorder(StyleTables.defaultBorder, title));
		// A null grid places the bordered block inside this panel itself.
		grid.addSpanned(grid2, y, 1, 4, 1);
	}

	public final void loadFromNode(Node holdingNode)
	{
		String ownerValue = ((Element)holdingNode).getAttribute("owner");
		ownerValue = BiddingContext.lookupPrefixed("ui_who_", ownerValue);
		ownerCombo.selectItem(ownerValue);

		String ownsValue = ((Element)holdingNode).getAttribute("owns");
		ownsValue = BiddingContext.lookupPrefixed("ui_owns_", ownsValue);
		ownsCombo.selectByText(ownsValue);
	}

	public final void saveToNode(Node holdingNode)
	{
		((Element)holdingNode).removeAttribute("owner");
		((Element)holdingNode).removeAttribute("owns");

		int index;

		index = ownerCombo.getSelectedIndex();
		// With nothing selected the index is negative, so the attribute stays absent after the
		// removal above.
		if (index >= 0) ((Element)holdingNode).setAttribute("owner", StyleTables.whoValues[index]);

		index = ownsCombo.getSelectedIndex();
		if (index >= 0) ((Element)holdingNode).setAttribute("owns", StyleTables.ownsValues[index]);
	}
}
