import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Node;

/**
 A panel which is used to display and edit a text entry.

 @see BbnPanel
*/

public final class TextPanel extends GridPanel
 {
  JTextArea textArea;
  private JScrollPane scrollPane;

/** Create the text editing panel */

  public TextPanel(final GridPanel panel,final int splitRow,final int splitCol1,final int splitCol2)
   {
    super();
    this.textArea = new JTextArea();
    this.textArea.setLineWrap(true);
    this.textArea.setWrapStyleWord(true);
    this.scrollPane = new JScrollPane(this.textArea);
    this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    this.scrollPane.setPreferredSize(new Dimension(500,400));
    panel.addAt(this.scrollPane,1,1);
   }

/**
 Load the text of this node into the panel; an empty text is shown
 if there is no node or it has no child.

 @param xmlNode the BBN node corresponding to the text item
*/

  public final void loadText(final Node xmlNode)
   {
    final String value;
    Node subNode;
    value = xmlNode == null ? "" : (null == (subNode = xmlNode.getFirstChild()) ? "" : subNode.getNodeValue().trim());
    this.textArea.setText(value);
    this.textArea.setEnabled(true);
    this.scrollPane.getViewport().setView(this.textArea);
   }
 }
