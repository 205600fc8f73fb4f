/*
 * Holds the layout and output state for one pass over bid nodes. The type field picks what
 * emitNode does with each node: drawing, link or point tests, measuring, aligned text, or HTML
 * export. Nodes arrive whole through runNode, or in pieces through beginNode, doNode and endNode,
 * which buffer one pending node and its text until it is flushed. Four CellLayout objects track
 * positions and bounds. widthOf and columnOf add up the extents of cellOne to cellThree to find
 * where a child kind starts. Level methods keep the cells on a shared row, and merge methods
 * combine bounds and depth from another state.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class BidState {
   public BidState() { init(0); }
   public BidState(int kind) { init(kind); }
   /**
    * Builds new CellLayout objects from the other state's cells instead of sharing them. It starts
    * with no pending node rather than copying the other's buffered node and text.
    */
   public BidState(BidState other) {
      type = other.type;
      name = other.name;
      cellOne = new CellLayout(other.cellOne);
      cellTwo = new CellLayout(other.cellTwo);
      cellThree = new CellLayout(other.cellThree);
      cellFour = new CellLayout(other.cellFour);
      uncontestedColumns = other.uncontestedColumns;
      contestedColumns = other.contestedColumns;
      columnCount = other.columnCount;
      depth = other.depth;
      resetPending();
   }

   // layout modes (mode field)
   private static final int MODE_IDLE = 0;
   private static final int MODE_ACTIVE = 1;

   /**
    * Takes the largest maxY of cellOne, cellTwo and cellThree. cellFour is not consulted, although
    * setLevel and applyLevel both set it.
    */
   public int computeMaxLevel() {
      int result = cellOne.maxY;
      if (cellTwo.maxY > result)
         result = cellTwo.maxY;
      if (cellThree.maxY > result)
         result = cellThree.maxY;
      return result;
   }

   /**
    * Forces all four cells to the same maxY. mergeFrom calls it with the other state's level.
    */
   private void setLevel (int level) {
      cellOne.maxY = level;
      cellTwo.maxY = level;
      cellThree.maxY = level;
      cellFour.maxY = level;
   }

   /**
    * Moves every cell's row to the highest level, so the cells stay aligned on one row. For type 7
    * the export printer is advanced to that line. For type 11, HtmlTables.finish is called with
    * this state when reserveLines returns true.
    */
   public void applyLevel () {
      int level = computeMaxLevel();
      cellOne.setRowY(level);
      cellTwo.setRowY(level);
      cellThree.setRowY(level);
      cellFour.setRowY(level);
      int kind = type;
      if (kind == 7)
         BiddingContext.exportPrinter.advanceToLine(level);
      else if (kind == 11)
         if (BiddingContext.exportPrinter.reserveLines(level))
            HtmlTables.finish(this);
   }

   /**
    * Resets each cell's position first, then aligns all rows through applyLevel.
    */
   public void refreshAll() {
      cellOne.resetPosition();
      cellTwo.resetPosition();
      cellThree.resetPosition();
      cellFour.resetPosition();
      applyLevel();
   }

   /**
    * depth becomes the largest of its own value, the other state's depth and the other's
    * cellOne.maxWidth, so this method never lowers it.
    */
   public void mergeDepth (BidState other) {
      if (depth < other.depth)
         depth = other.depth;
      if (depth < other.cellOne.maxWidth)
         depth = other.cellOne.maxWidth;
   }

   public void mergeDepthFrom(BidState other) {
      // Kind 300 makes widthOf fall through every case. The width therefore covers cellThree,
      // cellTwo and cellOne, both gaps of 2, and the widths of styles 203, 202 and 201.
      int width = other.widthOf(300);
      if (depth < width)
         depth = width;
   }

   /**
    * maxY of all four cells is set to the other state's level first, and then each cell merges the
    * bounds of the matching cell.
    */
   public void mergeFrom(BidState other) {
      int level = other.computeMaxLevel();
      setLevel(level);
      cellOne.mergeBounds(other.cellOne);
      cellTwo.mergeBounds(other.cellTwo);
      cellThree.mergeBounds(other.cellThree);
      cellFour.mergeBounds(other.cellFour);
   }

   public int type;
   public String name;

   public CellLayout cellOne;
   public CellLayout cellTwo;
   public CellLayout cellThree;
   public CellLayout cellFour;

   public int uncontestedColumns;
   public int contestedColumns;
   public int columnCount;
   public int depth;

   // pending node accumulation (StartNode / DoNode / EndNode)
   private int mode;
   private Node pendingNode;
   private int pendingType;
   /**
    * Built up by doNode, with null pieces skipped, and emitted as one string by finishNode.
    */
   private String pendingText;

   /**
    * columnCount starts equal to the configured uncontestedColumns, and depth starts at 0.
    */
   private void init(int kind) {
      cellOne = new CellLayout();
      cellTwo = new CellLayout();
      cellThree = new CellLayout();
      cellFour = new CellLayout();
      type = kind;
      name = "";
      uncontestedColumns = ConfigManager.defaultUncontestedColumns;
      contestedColumns = ConfigManager.defaultContestedColumns;
      columnCount = uncontestedColumns;
      depth = 0;
      resetPending();
   }

   private void resetPending() {
      mode = MODE_IDLE;
      pendingNode = null;
      pendingType = 0;
      pendingText = "";
   }

   /**
    * Kinds 11 to 33, 101 and 201 share cellOne, 102 and 103 each have their own cell, and 202 and
    * 203 use cellFour. Any other kind returns null.
    */
   private CellLayout cellFor(int childKind) {
      switch (childKind) {
         case 11:
         case 12:
         case 22:
         case 24:
         case 26:
         case 31:
         case 32:
         case 33:
         case 101:
         case 201:
            return cellOne;
         case 102:
            return cellTwo;
         case 103:
            return cellThree;
         case 202:
         case 203:
            return cellFour;
         default:
            return null;
      }
   }

   // cumulative width up to the given cell kind (cases fall through)
   private int widthOf (int childKind) {
      // Entering the switch at a kind also adds every case below it, so a later group's start
      // includes all earlier groups. Example: widthOf(102) = 2 + style 202 width + cellOne.maxX +
      // style 201 width, while widthOf(101) is just the style 201 width. Kind 201 and unlisted
      // kinds give 0.
      int width = 0;
      switch (childKind) {
         case 300:
            width = 0 + cellThree.maxX;
         case 103:
            width += 2;
            width += StyleTables.styleFor(203).width;
         case 203:
            width += cellTwo.maxX;
         case 102:
            width += 2;
            width += StyleTables.styleFor(202).width;
         case 202:
            width += cellOne.maxX;
         case 11:
         case 12:
         case 22:
         case 24:
         case 26:
         case 31:
         case 32:
         case 33:
         case 101:
            width += StyleTables.styleFor(201).width;
            break;
         default:
            break;
      }
      return width;
   }

   public final Node runNode (Node node, int childKind) {
      return runNodeText(node, childKind, null);
   }

   /**
    * While a node is buffered, this finishes the pending node, appending text to it, instead of
    * emitting the given node. The given node and kind are only compared and logged.
    */
   public final Node runNodeText (Node node, int childKind, String text) {
      if ( mode != MODE_IDLE ) {
         Utils.debugPrint("ExecNode: ACTIVE !");
         return finishNode(node, childKind, text);
      }
      return emitNode (node, childKind, text);
   }

   public final Node beginNode(Node node, int childKind) {
      return startNode(node, childKind, "");
   }

   /**
    * A node that is already buffered is flushed first. If that flush returns a node, that node is
    * returned and the new node is not buffered. Otherwise the new node becomes pending and null is
    * returned.
    */
   private Node startNode(Node node, int childKind, String text) {
      if ( mode == MODE_ACTIVE ){
         Utils.debugPrint("StartNode: ACTIVE !");
         Node flushed = endNode(pendingNode, pendingType);
         if (flushed != null) return flushed;
      }
      mode = MODE_ACTIVE;
      pendingNode = node;
      pendingType = childKind;
      pendingText = text;
      return null;
   }

   /**
    * Only text is accumulated. The node and type stay those recorded by startNode, and a mismatch
    * is logged, not applied. Called while idle, it switches to active without setting pendingNode.
    */
   public final Node doNode (Node node, int childKind, String text) {
      if ( mode != MODE_ACTIVE ){
         Utils.debugPrint("DoNode: IDLE !");
         mode = MODE_ACTIVE;
      }
      if ( node != pendingNode )
         Utils.debugPrint("DoNode: differing nodes");
      if ( childKind != pendingType )
         Utils.debugPrint("DoNode: differing types, new = "+childKind+"  old = "+pendingType);
      pendingText += text == null ? "" : text;
      return null;
   }

   public final Node endNode (Node node, int childKind) {
      return finishNode(node, childKind, "");
   }

   /**
    * Appends the last text, emits the pending node with everything gathered, and clears the
    * buffer. Afterwards mode is idle again, whatever emitNode returned.
    */
   private Node finishNode(Node node, int childKind, String text) {
      if (node != pendingNode)
         Utils.debugPrint("EndNode: differing nodes");
      if (childKind != pendingType)
         Utils.debugPrint(
            "EndNode: differing types, new = "
            + childKind + "  old = " + pendingType);
      doNode(pendingNode, pendingType, text);
      Node result = emitNode(pendingNode, pendingType, pendingText);
      resetPending();
      return result;
   }

   /**
    * The switch goes on this state's type, not on childKind; childKind only picks the cell and the
    * offsets. Only types 3 and 13 can set found, so every other type returns null.
    */
   private Node emitNode(Node node, int childKind, String text) {
      boolean found = false;
      // Null becomes empty, but empty becomes one space. Only that single space is turned into
      // &nbsp; for types 10 and 11, so null text never gets &nbsp;.
      if ( text == null )
         text = "";
      else if ( text.equals("") )
         text = " ";
      CellLayout cell = cellFor(childKind);
      switch (type) {
         case 5:
         case 15:
            boolean isCurrent = false;
            // isCurrent is true only for an element node that carries the BBN_CURRENT attribute.
            // Text nodes and null give false.
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
               Element el = (Element) node;
               isCurrent = el.hasAttribute("BBN_CURRENT");
            }
            cell.drawCell
                  ( widthOf(childKind),
                    childKind, isCurrent, text );
            break;
         case 13:
            isCurrent = false;
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
               Element el = (Element) node;
               isCurrent = el.hasAttribute("BBN_CURRENT");
            }
            found = cell.renderLinkCell
                  ( widthOf(childKind), childKind,
                    node, isCurrent, text );
            break;
         case 9:
            isCurrent = false;
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
               Element el = (Element) node;
               isCurrent = el.hasAttribute("BBN_CURRENT");
            }
            cell.extendBounds
                  (widthOf( childKind ),
                  childKind, isCurrent, text);
            break;

         case 1:
         case 2:
         case 4:
        case 8:
         case 12:
        case 14:
            cell.addCell(childKind, text);
            break;
         case 3:
            found = cell.containsPoint(widthOf(childKind), childKind, text);
            break;

         case 6:
            cell.addFixedCell(childKind, text);
            break;
        case 7:
            // Type 7 places the text at the column from columnOf, with the field width from
            // fieldWidthOf, both derived from the cell extents.
            cell.drawAligned
                  ( columnOf(childKind),
                    childKind, fieldWidthOf(childKind), text );
            break;
         case 10:
            if ( text.equals(" ") )
               text = "&nbsp;";
            cell.addMeasuredCell(childKind, text);
            break;
         case 11:
            if ( text.equals(" ") )
               text = "&nbsp;";
            emitByType(childKind, text);
            break;
      }
      // The node goes back to the caller only when the cell call reported true.
      if (found) return node;
      else return null;
   }

   private int fieldWidthOf (int childKind) {
      int result = 0;
      switch (childKind) {
         case 101:
            // Only kind 101 gets a width, one cell height plus one. Every other kind gets 0.
            result = cellOne.maxCellChars + 1;
      }
      return result;
   }

   // cumulative column up to the given cell kind (cases fall through)
   private int columnOf (int childKind) {
      // The switch falls through the same way as widthOf. For 202 with cellOne.maxCellNr 3 and
      // maxCellChars 4 this gives 3 * 5 + 1 = 16. Any kind not listed gives 0.
      int column = 0;
      switch (childKind) {
         case 300:
            column = 0 + cellThree.maxX;
         case 103:
            column += 2;
         case 203:
            column += cellTwo.maxX;
         case 102:
            column += 2;
         case 202:
            column += cellOne.maxCellNr * (cellOne.maxCellChars+1);
         case 11:
         case 12:
         case 22:
         case 24:
         case 26:
         case 31:
         case 32:
         case 33:
         case 101:
            column ++;
      }
      return  column;
   }

   /**
    * Closes in a fixed order: cell, pending items, section, nested level, row, table. emitByType
    * calls it before kinds 12, 22 and 33 write their output.
    */
   private void closeOpenLevels () {
      HtmlTables.endCell();
      HtmlTables.flushPending(this);
      HtmlTables.endSection(this);
      HtmlTables.endNested();
      HtmlTables.endRow();
      HtmlTables.endTable();
   }

   /**
    * Opens and closes its own table and row around one cellOne cell, so nothing is left open
    * afterwards.
    */
   private void writeCell (int kind, String text) {
      HtmlTables.beginTable(null, kind);
      HtmlTables.beginRow();
      cellOne.writeCell(kind, 0, text);
      HtmlTables.endRow();
      HtmlTables.endTable();
   }


   /**
    * Kinds 101 and 102 leave their table and row open, and closeOpenLevels closes them later. Kind
    * 24 closes its own row and table, and 26 and 31 write nothing.
    */
   private void emitByType (int kind, String text) {
      switch (kind) {
         // Pads cellOne up to this kind's cell number before writing, and leaves the new table and
         // row open.
         case 101:
            HtmlTables.endCell();
            HtmlTables.beginTable(this, 50);
            HtmlTables.beginRow();
            HtmlTables.beginPending();
            cellOne.padToCellNumber(kind);
            cellOne.writeCell(kind, 0, text);
            return;
         case 103:
            // Flushes pending items, ends the section and closes open items before writing into
            // cellThree. The break here has the same effect as a return.
            HtmlTables.endCell();
            HtmlTables.beginTable(this, 50);
            HtmlTables.beginRow();
            HtmlTables.flushPending(this);
            HtmlTables.endSection(this);
            HtmlTables.closeOpenItems(this, false);
            cellThree.writeCell(kind, 0, text);
            break;
         case 102:
            // Starts a section and writes into cellTwo, leaving the table and row open for what
            // follows.
            HtmlTables.endCell();
            HtmlTables.beginTable(this, 50);
            HtmlTables.beginRow();
            HtmlTables.flushPending(this);
            HtmlTables.startSection(this);
            cellTwo.writeCell(kind, 0, text);
            return;
         case 12: // doc-end
            // Everything still open is closed before the footer is written.
            closeOpenLevels();
            writeFooter();
            return;
         case 11: // doc-start
            // The header, up to the opening body tag, goes out before the first cell.
            writeHeader();
            writeCell(kind, text);
            return;
         case 32:
            // Leaves the table, row and cell open, so later output lands inside this cell.
            HtmlTables.beginTable(null, kind);
            HtmlTables.beginRow();
            HtmlTables.beginCell(this, kind);
            HtmlTables.writeText(this, text);
            return;
         case 33:
            closeOpenLevels();
            writeCell(kind, text);
            return;
         case 22:
            // Closes earlier levels, then leaves a new table and row open for the cells that
            // follow.
            closeOpenLevels();
            HtmlTables.beginTable(null, kind);
            HtmlTables.beginRow();
            cellOne.writeCell(kind, 12, text);
            return;
         case 24:
            cellOne.writeCell(kind, 0, text);
            HtmlTables.endRow();
            HtmlTables.endTable();
            return;
         case 31:
         case 26:
            return;
      }
   }

   /**
    * The title names the registered owner, or an unregistered-user text built from the application
    * name. Everything up to and including the opening body tag is written here, and writeFooter
    * writes only the closing body tag.
    */
   private static void writeHeader() {
      String creator;
      if ( BiddingContext.conventions.registered )
         creator = BiddingContext.conventions.getRegistration().getOwnerName();
      else
         creator = "Unregistered " + ConfigKeys.appName + " user";
      BiddingContext.exportPrinter.writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
      BiddingContext.exportPrinter.writeLine("<html>");
      BiddingContext.exportPrinter.writeLine("<head>");
      BiddingContext.exportPrinter.writeLine("<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">");
      BiddingContext.exportPrinter.writeLine("<meta name=\"GENERATOR\" content=\"" + ConfigKeys.appName + " " +
               ConfigKeys.programMajorVersion + "." + ConfigKeys.programMinorVersion + "\">");
      BiddingContext.exportPrinter.writeLine("<title>Bidding system by " + creator + "</title>");
      BiddingContext.exportPrinter.writeLine("<style type=\"text/css\">");
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.rootTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.rootCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.rootTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.chapTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.openCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.chapCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.textTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.textCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.footTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.footCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.barsTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.barsCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.turnTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.turnCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.callCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.descTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.descCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.mnngTableCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.condCellCss);
      BiddingContext.exportPrinter.writeLine("  " + HtmlTables.noneCellCss);
      BiddingContext.exportPrinter.writeLine("</style>");
      BiddingContext.exportPrinter.writeLine("</head>");
      BiddingContext.exportPrinter.writeLine("<body>");
   }

   private static void writeFooter() {
      BiddingContext.exportPrinter.writeLine("</body>");
   }

   @Override
   public final String toString(){
      // cellFour is left out of this text.
      return "Exec: "+type+"\n"
            +cellOne.toString()+"\n"
            +cellTwo.toString()+"\n"
            +cellThree.toString();
   }
}
