/*
 * Writes a bidding table as nested HTML tables, line by line, to BiddingContext.exportPrinter,
 * tracking in static flags what is open. init must run before each page: it resets the flags and,
 * once per run, finishes the CSS rule strings by appending each style's border colour. cellState
 * records the open element (0 none, 1 text cell, 2 pending calling, 3 description section, 4
 * st_mnng table). lastState records the last part completed in the current row (0 none, 2 calling,
 * 3 description, 4 st_mnng table). The cells themselves are written through the BidState cells'
 * writeCell and padToMaxCellNumber.
 */
import java.awt.Color;

public final class HtmlTables
{
  private static boolean initialized = false;
  /**
   * These make beginTable/endTable and beginRow/endRow idempotent: a second begin or end in a row
   * writes nothing.
   */
  private static boolean tableOpen, rowOpen;
  private static int cellState, lastState;
  /**
   * Public and reset to 0 here whenever a row part completes and in endRow.
   */
  public static int rowCellCount;
  /**
   * The rules ending in "rgb" are incomplete until init appends "(r, g, b); }"; the others are
   * already closed.
   */
  public static String rootTableCss = "table.st_root { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; text-align: left; width: 100%; }";
  public static String rootCellCss  = "td.st_root    { margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String chapTableCss = "table.st_chap { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; text-align: left; width: 100%; }";
  public static String openCellCss  = "td.st_open    { margin: 0px; padding: 0px 2px; width: 12px; border: 2px solid rgb";
  public static String chapCellCss  = "td.st_chap    { margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String textTableCss = "table.st_text { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; text-align: left; width: 100%; }";
  public static String textCellCss  = "td.st_text    { margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String footTableCss = "table.st_foot { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; text-align: left; width: 100%; }";
  public static String footCellCss  = "td.st_foot    { margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String barsTableCss = "table.st_bars { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; background: rgb";
  public static String barsCellCss  = "td.st_bars    { margin: 0px; padding: 0px; border: 2px solid rgb";
  public static String turnTableCss = "table.st_turn { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; text-align: left; }";
  public static String turnCellCss  = "td.st_turn    { margin: 0px; padding: 0px; border-width: 0px; text-align: left; }";
  public static String callCellCss  = "td.st_call    { white-space: nowrap; margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String descTableCss = "table.st_desc { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; }";
  public static String descCellCss  = "td.st_desc    { white-space: nowrap; margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String mnngTableCss = "table.st_mnng { margin: 0px; padding: 0px; border-width: 0px; border-collapse: collapse; border-spacing: 0px; }";
  public static String condCellCss  = "td.st_cond    { white-space: nowrap; margin: 0px; padding: 0px 2px; border: 2px solid rgb";
  public static String noneCellCss  = "td.st_none    { margin: 0px; padding: 0px; border: 0px none; }";

  public static void init()
  {
    // initialize page globals
    tableOpen = false;
    rowOpen = false;
    cellState = 0;
    lastState = 0;
    rowCellCount = 0;
        
    // initialize stylesheet
    if (!initialized)
    {
      initialized = true;

      // set style constants
      rootCellCss = appendColor(rootCellCss, 11);
      openCellCss = appendColor(openCellCss, 22);
      chapCellCss = appendColor(chapCellCss, 24);
      textCellCss = appendColor(textCellCss, 32);
      footCellCss = appendColor(footCellCss, 33);
      barsTableCss = appendColor(barsTableCss, 200);
      barsCellCss = appendColor(barsCellCss, 200);
      callCellCss = appendColor(callCellCss,  101);
      descCellCss = appendColor(descCellCss,  102);
      condCellCss = appendColor(condCellCss,  103);
    }
  }

  /**
   * Takes the border colour of the given style; for a colour of red 10, green 20, blue 30 the
   * result ends "solid rgb(10, 20, 30); }".
   */
  private static String appendColor(String text, int style)
  {
    CellStyle s = StyleTables.styleFor(style);
    Color col = s.borderColor;
    String rgb = "(" + col.getRed() + ", " +
                       col.getGreen() + ", " +
                       col.getBlue() + ")" + "; }";
    
    return text + rgb;
  }
  
  /**
   * Returns an opening td tag, for example 101 gives <td class="st_call">, or null for a code not
   * listed. Here 22 maps to st_open, while openTable maps 22 to st_chap and 103 to st_mnng.
   */
  public static String cssClass(int style)
  {
    String css = null;
    
    switch (style)
    {
      case 0: 
        css = "st_none";
        break;
      case 11:
        css = "st_root";
        break;
      case 22:
        css = "st_open";
        break;
      case 24:
        css = "st_chap";
        break;
      case 33:
        css = "st_foot";
        break;
      case 200:
        css = "st_bars";
        break;
      case 32:
        css = "st_text";
        break;
      case 50:
        css = "st_turn";
        break;
      case 101:
        css = "st_call";
        break;
      case 102: 
        css = "st_desc";
        break;
      case 103:
        css = "st_cond";
        break;
      default:
        break;
    }
    
    if (css != null)
      css = "<td class=\"" + css + "\">";
    
    return css;
  }

  /**
   * The table tag is written only for a listed code, but tbody is always written. With a null doc
   * no colgroups are added. For example, cellOne.maxCellNr 3 and cellTwo.maxCellNr 2 give one 80px
   * colgroup spanning 3 columns plus an 8px and a 0* colgroup.
   */
  private static void openTable(BidState doc, int style)
  {
    String css = null;
    switch (style)
    {
      case 11:
        css = "st_root";
        break;
      case 22:
        css = "st_chap";
        break;
      case 33:
        css = "st_foot";
        break;
      case 200:
        css = "st_bars";
        break;
      case 32:
        css = "st_text";
        break;
      case 50:
        css = "st_turn";
        break;
      case 102: 
        css = "st_desc";
        break;
      case 103:
        css = "st_mnng";
        break;
      default:
        break;
    }
    if (css != null)
    {
      String tag = "<table class=\"" + css + "\">";
      BiddingContext.exportPrinter.writeLine(tag);
    }
    if (doc != null)
    {
      if (doc.cellOne.maxCellNr > 0)
      {
        String tag = "<colgroup style=\"width: 80px;\" span=\"" + doc.cellOne.maxCellNr + "\"/>";
        BiddingContext.exportPrinter.writeLine(tag);
      }
      if (doc.cellTwo.maxCellNr > 0)
      {
        BiddingContext.exportPrinter.writeLine("<colgroup style=\"width: 8px;\"/>");
        BiddingContext.exportPrinter.writeLine("<colgroup style=\"width: 0*;\"/>");
      }
      if (doc.cellThree.maxCellNr > 0)
      {
        BiddingContext.exportPrinter.writeLine("<colgroup style=\"width: 8px;\"/>");
        BiddingContext.exportPrinter.writeLine("<colgroup style=\"width: 0*;\"/>");
      }
    }
    BiddingContext.exportPrinter.writeLine("<tbody>");
  }

  private static void closeTable()
  {
    BiddingContext.exportPrinter.writeLine("</tbody>");
    BiddingContext.exportPrinter.writeLine("</table>");
  }

  public static void beginTable(BidState doc, int style)
  {
    if (!tableOpen)
    {
      tableOpen = true;
      openTable(doc, style);
    }
  }

  public static void endTable()
  {
    if (tableOpen)
    {
      tableOpen = false;
      closeTable();
    }
  }

  public static void beginRow()
  {
    if (!rowOpen)
    {
      rowOpen = true;
      BiddingContext.exportPrinter.writeLine("<tr>");
    }
  }

  /**
   * Resets lastState and rowCellCount so the next row starts with no completed columns.
   */
  public static void endRow()
  {
    if (rowOpen)
    {
      rowOpen = false;
      BiddingContext.exportPrinter.writeLine("</tr>");
      lastState = 0;
      rowCellCount = 0;
    }
  }

  /**
   * The first call opens the cell through cellOne; later calls while it is open write <br>, so
   * several texts share one cell.
   */
  public static void beginCell(BidState doc, int style)
  {
    if (cellState == 0)
    {
      cellState = 1;
      doc.cellOne.writeCell(style, -1, null);
    }
    else
      BiddingContext.exportPrinter.writeLine("<br>");
  }

  public static void writeText(BidState doc, String text)
  {
    // Text is dropped unless beginCell has opened a cell; it is written in style 32.
    if (cellState == 1)
      doc.cellOne.writeCell(32, 0, text);
  }

  /**
   * Closing the cell also closes the row and table, so a text cell ends its table and later output
   * needs beginTable again.
   */
  public static void endCell()
  {
    if (cellState == 1)
    {
      cellState = 0;
      BiddingContext.exportPrinter.writeLine("</td>");
      HtmlTables.endRow();
      HtmlTables.endTable();
    }
  }

  /**
   * Writes an st_none cell wrapping a one-cell st_bars table that holds a non-breaking space. It
   * changes neither cellState nor lastState, so callers set those themselves.
   */
  private static void emitBlank(BidState doc)
  {
    String css = cssClass(0);
    BiddingContext.exportPrinter.writeLine(css);
    openTable(null, 200);
    BiddingContext.exportPrinter.writeLine("<tr>");
    doc.cellFour.writeCell(200, 1, "&nbsp;");
    BiddingContext.exportPrinter.writeLine("</tr>");
    closeTable();
    BiddingContext.exportPrinter.writeLine("</td>");
    rowCellCount = 0;
  }

  /**
   * Acts only when nothing is open; no output is written until flushPending or finish.
   */
  public static void beginPending()
  {
    if (cellState == 0)
    {
      cellState = 2;
    }
  }
  
  public static void flushPending(BidState doc)
  {
    if (cellState == 2)
    {
      cellState = 0;
      // Pads the calling columns up to cellOne's maximum and marks the calling part complete.
      doc.cellOne.padToMaxCellNumber (101 /* styleCalling */);
      lastState = 2;
      rowCellCount = 0;
    }
  }

  /**
   * Ensures the calling part is complete, then, if nothing is open, writes the spacer cell and
   * opens an st_turn cell holding a description table (102 maps to st_desc), leaving cellState 3.
   */
  public static void startSection(BidState doc)
  {
    if (lastState == 0)
    {
      // complete details with empty calling
      doc.cellOne.padToMaxCellNumber (101 /* styleCalling */);
      lastState = 2;
      rowCellCount = 0;
    }
    if (cellState == 0)
    {
      // emit blank to complete line
      emitBlank (doc);

      // open table
      String css0 = cssClass (50);
      BiddingContext.exportPrinter.writeLine(css0);
      openTable(null, 102 /* styleDescription */);
      BiddingContext.exportPrinter.writeLine("<tr>");

      cellState = 3;
    }
  }
  
  /**
   * The closing tags are written inline rather than through closeTable because the row must close
   * before tbody.
   */
  public static void endSection(BidState doc)
  {
    if (cellState == 3)
    {
      cellState = 0;

      // complete description
      doc.cellTwo.padToMaxCellNumber (102 /* styleDescription */);

      // close table
      BiddingContext.exportPrinter.writeLine("</tr>");
      BiddingContext.exportPrinter.writeLine("</tbody>");
      BiddingContext.exportPrinter.writeLine("</table>");
      BiddingContext.exportPrinter.writeLine("</td>");
      
      lastState = 3;
      rowCellCount = 0;
    }
  }

  /**
   * Brings the row through the calling and description parts as needed. With yield true, cellState
   * stays 0 and the caller writes the condition cell itself, as finish does; otherwise an st_mnng
   * table is opened and cellState becomes 4.
   */
  public static void closeOpenItems(BidState doc, boolean yield)
  {
    if (lastState == 0)
    {
      // complete details with empty calling
      doc.cellOne.padToMaxCellNumber (101 /* styleCalling */);
      lastState = 2;
      rowCellCount = 0;
    }
    // Reached after a calling part with no description; the spacer and padded description fill
    // that gap.
    if (lastState == 2)
    {
      // emit blank to complete line
      emitBlank (doc);
        
      // complete details with empty description
      doc.cellTwo.padToMaxCellNumber (102 /* styleDescription */);

      lastState = 3;
      rowCellCount = 0;
    }
    if (cellState == 0)
    {
      // open table
      HtmlTables.emitBlank (doc);

      if (!yield)
      {
        cellState = 4;

        String css1 = HtmlTables.cssClass (50);
        BiddingContext.exportPrinter.writeLine (css1);
        BiddingContext.exportPrinter.writeLine("<table class=\"st_mnng\">");
        BiddingContext.exportPrinter.writeLine("<tbody>");
        BiddingContext.exportPrinter.writeLine("<tr>");
      }
    }
  }
  
  /**
   * Sets lastState 4 but leaves rowCellCount unchanged.
   */
  public static void endNested()
  {
    if (cellState == 4)
    {
      cellState = 0;
      BiddingContext.exportPrinter.writeLine("</tr>");
      closeTable();
      BiddingContext.exportPrinter.writeLine("</td>");
      lastState = 4;
    }
  }

  /**
   * States 0, 1 and unknown values return before endRow, so a row left open there stays open.
   */
  public static void finish(BidState doc)
  {
    switch (cellState)
    {
      case 0:
      {
        // nothing open
        return;
      }
      case 1:
      {
        return;
      }
      // Traced from state 2: flushPending sets lastState 2. startSection opens the description
      // (state 3) and a blank description is written. endSection sets lastState 3. closeOpenItems
      // with yield writes only a spacer. The condition cell follows, endNested does nothing and
      // endRow closes the row.
      case 2:
      {
        // complete details with call
        HtmlTables.flushPending (doc);

        // start section
        HtmlTables.startSection (doc);
        
        // add blank description
        doc.cellTwo.writeCell (102 /* styleDescription */, 0, null);
      
        // complete section
        HtmlTables.endSection (doc);
      
        // complete line as necessary
        HtmlTables.closeOpenItems (doc, true);
      
        // complete nested as yield
        doc.cellThree.writeCell (103 /* styleCondition */, 0, null);
      
        break;
      }
      case 3:
      {
        // complete section
        HtmlTables.endSection (doc);
      
        // complete line
        HtmlTables.closeOpenItems (doc, true);
      
        // complete nested as yield
        doc.cellThree.writeCell (103 /* styleCondition */, 0, null);
          
        break;
      }
      // An open st_mnng table is closed by the endNested call below.
      case 4:
        // nothing to do
          break;
  
      default:
          return;
    }
    
    // close nested
    HtmlTables.endNested();
    // complete row
      HtmlTables.endRow();
    }

}
