import javax.swing.JScrollPane;

import org.w3c.dom.Node;

/**
 Edit panel showing a list of items, with one button per comparison
 and buttons to edit or delete an item.

 @see BiddingContext
 @see BbnPanel
 @see BbnDocument
*/

public final class ChapterEditorPanel extends GridPanel
 {
  private boolean readOnly;
  private int panelKind;

  private ActionButton[] buttons;

  protected CellList itemList;
  protected BidElementList listModel;
  protected EditDialog editor;
  protected JScrollPane scrollPane;

  protected boolean selectionLocked;
  protected Node node,editedNode = null;
  protected int selectedIndex;

/**
 Create the edit panel: the item list, a row of comparison buttons,
 and the Edit and Delete buttons below them.

 @param readOnly the read-only flag
 @param kind the kind of panel
 @param title the title of the edit dialog
*/

  public ChapterEditorPanel(final boolean readOnly,final int kind,final String title)
   {this(null,1,readOnly,kind,title);}

  private ChapterEditorPanel(final GridPanel saveParent,final int size,final boolean readOnly,final int kind,final String title)
   {
    super();
    final int nButtons;
    int i;
    // panelKind holds the panel kind.
    this.readOnly = readOnly;this.panelKind = kind;
    this.addSpanned(this.scrollPane = new JScrollPane(this.itemList = new CellList()),1,1,6,5);
    // There are two buttons beyond one per comparison: with six comparisons there are 8 buttons,
    // Edit at index 6 and Delete at 7. ActionButton receives the index to tell them apart.
    // comparisonSymbols must be at least as long as comparisonNames.
    this.buttons = new ActionButton[nButtons = StyleTables.comparisonNames.length+2];
    for (i = 0 ; i < nButtons-2 ; i++)
     this.addAt(this.buttons[i] = new ActionButton(this,i,StyleTables.comparisonSymbols[i]),6,1+i);
    this.addSpanned(this.buttons[nButtons-2] = new ActionButton(this,nButtons-2,"Edit"),7,1,2,1);
    this.addSpanned(this.buttons[nButtons-1] = new ActionButton(this,nButtons-1,"Delete"),7,3,2,1);
    // A read-only panel only shows the list.
    for (i = 0 ; i < nButtons ; i++) this.buttons[i].setEnabled(!readOnly);
    this.editor = new EditDialog(title,this,new ChoiceEditPanel());
   }

/**
 Set the currently active node for this panel; this causes the list
 to be reloaded from the node.

 @param node the node to edit
 @return true if the list is not empty
*/

  public final boolean loadNodes(final Node node)
   {
    this.node = node;
    // A new model is built on each load; selectedIndex and the lock are left as they were.
    this.listModel = new BidElementList(1,this.node);
    this.listModel.loadFromXml();this.itemList.setListData(this.listModel);
    this.scrollPane.getViewport().setView(this.itemList);
    if (this.listModel.size() > 0) return(true);
    return(false);
   }

/**
 When activated, the list is reloaded from the node and, unless the
 selection is locked, the selection is restored.  When deactivated, the
 saved node is removed unless the selection is locked.

 @param active true if the pane is to be refreshed
*/

  public final void setActive(final boolean active)
   {
    // loadNodes must have run first, since listModel is only created there.
    if (active)
     {
      this.listModel.loadFromXml();this.itemList.setListData(this.listModel);
      this.scrollPane.getViewport().setView(this.itemList);
      if (!this.selectionLocked) this.itemList.setSelectedIndex(this.selectedIndex);
     }
    else {
          // When the selection is locked the saved node stays in the document, but the reference
          // is still cleared.
          if (!this.selectionLocked) BbnDocument.removeNode(this.editedNode);
          this.editedNode = null;
         }
   }
 }
