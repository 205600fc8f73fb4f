/*
 * A grid of four rows, each with a label and a combo box of StyleTables.levelNames, for choosing a
 * length level per suit. readSelections sets each combo from a child element named by the suit
 * table, and writeSelections inserts one such child per suit with a value attribute. useIcons
 * picks both the row labels (card icons or text) and the name table (suitWords or suitKeys).
 * Reading and writing therefore only match when both use the same setting.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/***
    to display and get length of suits etc
***/

final class LengthPanel extends GridPanel
{
  private JComboBox combos[];
  private boolean useIcons = false;
  private static String lengthLabels[] =
    {"<<<<>>>>","<<<>>>","<<>>","<>"};
  //--- constructing sub components
  public LengthPanel(Component loc,boolean useIcons)
  {
    super();
    this.useIcons = useIcons;
    // rebuild list
    combos = new JComboBox[4];
    GridPanel dlg2 = new GridPanel();
    for (int i = 0; i<4; i++)
    {
      // well build components
     JLabel suitIcon;
     if (this.useIcons)
     {
        // Icons run from 3 down to 0, so row 0 shows icon 3.
        ImageIcon icon = CardImages.createIcon(3-i,loc);
        suitIcon = new JLabel(icon);
     }
     else
      {
        suitIcon = new JLabel(lengthLabels[i]);
      }
      dlg2.addAt(suitIcon,i,0);
      // A combo's index equals the levelNames index, which readSelections relies on when it
      // selects by index.
      combos[i] = new JComboBox(StyleTables.levelNames);
      dlg2.addAt(combos[i],i,1);
    }
    addAt(dlg2,1,1);
  }
  //---------------------------------------------------------
  public final boolean readSelections(Node elem)
  {
    boolean used = false;
    String suitList[] = useIcons
                        ?StyleTables.suitWords
                        :StyleTables.suitKeys;
    for (int i = 0; i<4; i++)
    {
      Node subln = BbnDocument.getChildByName(elem,suitList[i]);
      int idx;
      if (subln==null)
      {
        // A missing child or an unknown value selects the first level.
        idx = 0;
      }
      else
      {
        String value = ((Element)subln).getAttribute("value");
        idx = Utils.indexOf(value,StyleTables.levelNames);
        if (idx<0)
        {
          idx = 0;
        }
        else
        {
          // used becomes true if at least one suit has a recognised value; for example, a single
          // valid child among four makes it true.
          used = true;
        }
      }
      combos[i].setSelectedIndex(idx);
    }
    return used;
  }
  //---------------------------------------------------------

  protected final void writeSelections(Node elem)
  {
    String suitList[] = useIcons
                        ?StyleTables.suitWords
                        :StyleTables.suitKeys;
    for (int i = 0; i<4; i++)
    {
      // Existing children of the same name are not removed here.
      Node subln = BbnDocument.insertElement(elem,suitList[i],-2);
      String value = (String)combos[i].getSelectedItem();
      ((Element)subln).setAttribute("value",value);
    }
  }
  //---------------------------------------------------------

}
