/*
 * A Swing form that edits a cards condition held in a DOM node. It has a number-of-cards range and
 * a suit selector, plus two optional parts, each switched by a checkbox: an hcp range, and a
 * subset made of a rank count and rank buttons. setValues copies the node's children into the
 * controls, and getValues writes the controls back by removing and re-inserting the nrCards, hcp
 * and subset elements. The checkboxes and their controls are protected so that HcpBoxListener and
 * SubsetBoxListener can enable or disable the controls on each click. setValues sets that enabled
 * state itself, because setSelected fires no ActionEvent.
 */
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

final class CardsPanel extends GridPanel
{
  protected JCheckBox subsetBox;
  protected RankSelectPanel subsetRanks;
  protected NumRangePanel subsetCountRange;
  protected JCheckBox hcpBox;
  protected NumRangePanel hcpSpinner;
  private NumRangePanel cardCountSpinner;
  private SuitOrDenomPanel suitSelector;

  //---------------------------------------------------------
  //--- construction
  //---------------------------------------------------------

  public CardsPanel()
  {
    super();
		// 	constraints
		EmptyBorder border = new EmptyBorder(new Insets(0,0,0,10));
		GridPanel dlg = new GridPanel();
    // number from rank
    cardCountSpinner = new NumRangePanel(dlg,1,"Number of cards");

		// suit panel
		suitSelector = new SuitOrDenomPanel(dlg,1+3,"suit");

    // hcp value
    GridPanel p = new GridPanel();
    hcpBox = new JCheckBox("Hcp      ");
    hcpBox.setBorder(border);
    p.addAt(hcpBox,2,1);
    hcpSpinner = new NumRangePanel(p,1,2,"Number of hcp");
    hcpBox.addActionListener(new HcpBoxListener(this));
    // Starts disabled to match the checkbox, which starts unchecked.
    hcpSpinner.setControlsEnabled(false);
		dlg.addSpanned( p,12,1,2,3);
    // subset
    p = new GridPanel();
    subsetBox = new JCheckBox("Subset");
    subsetBox.setBorder(border);
    p.addAt(subsetBox,1,1);
    subsetCountRange = new NumRangePanel(p,1,2,"Number of ranks");
    subsetRanks = new RankSelectPanel(p,1,8,true,"Ranks");
    subsetBox.addActionListener(new SubsetBoxListener(this));
    subsetCountRange.setControlsEnabled(false);
    // The subset controls also start disabled to match their unchecked box.
    subsetRanks.setButtonsEnabled(false);
		dlg.addSpanned( p,15,1,3,3);

    // Every control sits inside dlg, which fills the single cell of this panel.
    addAt(dlg,1,1);
  }
  //---------------------------------------------------------

  protected final void setValues(Node bbnn)
  {
    Node cn;

    cn = BbnDocument.getChildByName(bbnn,"nrCards");
    cardCountSpinner.loadFromNode(cn);
    cn = BbnDocument.getChildByName(bbnn,"suit");
    suitSelector.loadFromNode(cn);

    // hcp is not always available
    cn = BbnDocument.getChildByName(bbnn,"hcp");
    // A missing hcp child means the option is off; the spinner keeps whatever values it showed
    // before.
    if (cn==null) {
    	hcpBox.setSelected(false);
    	hcpSpinner.setControlsEnabled(false);
    } else {
      hcpBox.setSelected(true);
      hcpSpinner.setControlsEnabled(true);
      hcpSpinner.loadFromNode(cn);
    }

    // subset is not always available
    cn = BbnDocument.getChildByName(bbnn,"subset");
    if (cn==null) {
    	subsetBox.setSelected(false);
    	subsetCountRange.setControlsEnabled(false);
      subsetRanks.setButtonsEnabled(false);
    } else {
			subsetBox.setSelected(true);
      subsetCountRange.setControlsEnabled(true);
      subsetRanks.setButtonsEnabled(true);
      Node sn;

      sn = BbnDocument.getChildByName(cn,"nrCards");
      subsetCountRange.loadFromNode(sn);
      // cn is reused here and now points at the ranks child inside subset, not at a child of bbnn.
      cn = BbnDocument.getChildByName(cn,"ranks");
      subsetRanks.loadFromNode(cn);
    }
  }
  //---------------------------------------------------------

  protected final void getValues(Node bbnn)
  {
    Node cn;

    BbnDocument.removeChildrenNamed(bbnn,"nrCards");
    // nrCards is rebuilt rather than updated, so attributes from the previous save do not survive.
    cn =  BbnDocument.insertElement(bbnn,"nrCards",-2);
    cardCountSpinner.saveToNode(cn);
    // suit is updated in place, so the node must already have a suit child.
    cn = BbnDocument.getChildByName(bbnn,"suit");
    suitSelector.saveToNode(cn);

    // hcp element
    BbnDocument.removeChildrenNamed(bbnn,"hcp");
    if (hcpBox.isSelected()) {
    	cn = BbnDocument.insertElement(bbnn,"hcp",-2);
    	hcpSpinner.saveToNode(cn);
    }

    // subset element
    BbnDocument.removeChildrenNamed(bbnn,"subset");
    if (subsetBox.isSelected()) {
      cn = BbnDocument.insertElement(bbnn,"subset",-2);
      Node cd;
      // These lookups rely on the newly inserted subset element already holding nrCards and ranks
      // children.
      cd = BbnDocument.getChildByName(cn,"nrCards");
      subsetCountRange.saveToNode(cd);
      cd = BbnDocument.getChildByName(cn,"ranks");
      subsetRanks.saveToNode(cd);
    }
  }
  //---------------------------------------------------------
}
