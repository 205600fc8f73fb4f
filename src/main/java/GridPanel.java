import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * One constraints object is reused for every add. GridBagLayout copies it on add, so later changes
 * do not affect components already placed.
 */
public class GridPanel extends JPanel implements Marker
{
  private GridBagConstraints constraints = new GridBagConstraints();

  public GridPanel()
  {
    this (new Insets (2, 2, 2, 2));
  }

  private GridPanel (Insets insets)
  {
    // call super
    super (new GridBagLayout());

    // set default constraints
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = insets;
  }

  public void setActive (boolean active)
  {
  }

  public final void addComponent (Component comp, int row, int column,
                            int gridWidth, int gridHeight, int alignment, int expand)
  {
    constraints.gridx = column;
    constraints.gridy = row;
    // gridWidth sets gridwidth and the height is fixed at 1. Weight 1.0 goes to each axis that is
    // filled.
    constraints.gridwidth = gridWidth;
    constraints.gridheight = 1;
    constraints.anchor = alignment;
    constraints.fill = expand;
    switch (expand)
    {
      case GridBagConstraints.BOTH:
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        break;
      case GridBagConstraints.HORIZONTAL:
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        break;
      case GridBagConstraints.VERTICAL:
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        break;
      default:
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
    }
    
    // After adding, anchor, fill and weights are reset so addSpanned starts from defaults.
    // gridheight is not reset.
    add (comp, constraints);

    // set default constraints
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
  }

  /**
   * Uses whatever anchor, fill and weights are current. gridWidth sets the width and gridHeight sets
   * the height.
   */
  public final void addSpanned (Component comp, int row, int column, int gridWidth, int gridHeight)
  {
    constraints.gridx = column;
    constraints.gridy = row;
    constraints.gridwidth = gridWidth;
    constraints.gridheight = gridHeight;
    
    add (comp, constraints);
  }

  public final void addAt (Component comp, int row, int column)
  {
    addSpanned (comp, row, column, 1, 1);
  }
  
}
