/*
 * A form that edits a node with a cards child, which holds suit and rank selections, and an
 * nrCards child, which holds a count range switched on by a checkbox. setValues fills the controls
 * from those children, and getValues writes them back, rebuilding the ranks and nrCards elements.
 * numberBox and numberRange are protected so that NumberBoxListener can keep the range enabled
 * exactly while the box is checked.
 */
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * panel where to enter number of ranks (in suit)
 */
final class NrCardsPanel extends GridPanel
{
  protected JCheckBox numberBox;
  private RankSelectPanel rankSelector;
  private SuitOrDenomPanel suitSelector;
  protected NumRangePanel numberRange;

  //---------------------------------------------------------
  //--- construction
  //---------------------------------------------------------

  public NrCardsPanel()
  {
    super();
		// 	constraints
		EmptyBorder border = new EmptyBorder(new Insets(0,0,0,10));
		GridPanel dlg = new GridPanel();
		// suit panel
		suitSelector = new SuitOrDenomPanel(dlg,1,"suit");

    // rankpanel
		rankSelector = new RankSelectPanel(dlg,9,"Ranks");
    // number
    GridPanel p = new GridPanel();
    numberBox = new JCheckBox("Number");
    numberBox.setBorder(border);
    p.addAt(numberBox,2,1);
    numberRange = new NumRangePanel(p,1,2,"Number of ranks");
    numberBox.addActionListener(new NumberBoxListener(this));
    numberRange.setControlsEnabled(false);
		dlg.addSpanned(p,10,1,2,3);

    addAt(dlg,1,1);
  }
  //---------------------------------------------------------

  protected final void setValues(Node bbnn)
  {
    Node lengn,subln;
    // The node must have a cards child with suit and ranks children, and the cast below needs an
    // nrCards child as well.
    lengn = BbnDocument.getChildByName(bbnn,"cards");
    subln = BbnDocument.getChildByName(lengn,"suit");
    suitSelector.loadFromNode(subln);
    subln = BbnDocument.getChildByName(lengn,"ranks");
    rankSelector.loadFromNode(subln);
    lengn = BbnDocument.getChildByName(bbnn,"nrCards");
    // test whether the marker attribute is set
    if (((Element)lengn).hasAttribute(StyleTables.newMarker)) {
      numberBox.setSelected(false);
      numberRange.setControlsEnabled(false);
    } else {
      numberBox.setSelected(true);
      numberRange.setControlsEnabled(true);
      numberRange.loadFromNode(lengn);
    }
  }
  //---------------------------------------------------------

  protected final void getValues(Node bbnn)
  {
    Node cn,subln;

    cn = BbnDocument.getChildByName(bbnn,"cards");
    subln = BbnDocument.getChildByName(cn,"suit");
    suitSelector.saveToNode(subln);
    // ranks is rebuilt so that rankSelector writes into a fresh element, while suit is updated in
    // place.
    BbnDocument.removeChildrenNamed(cn,"ranks");
    subln = BbnDocument.insertElement(cn,"ranks",-2);
    rankSelector.saveToNode(subln);

    // number
    BbnDocument.removeChildrenNamed(bbnn,"nrCards");
    if (numberBox.isSelected()) {
      cn = BbnDocument.insertElement(bbnn,"nrCards",-2);
      numberRange.saveToNode(cn);
    }
  }
  //---------------------------------------------------------

}
