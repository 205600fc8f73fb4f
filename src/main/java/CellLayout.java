/*
 * Lays out rows of cells whose text may hold backslash suit escapes, and reuses one cursor (posX
 * and cellNr within a row) for several outputs: pixel sizing, drawing on a Graphics, hit testing,
 * highlight bounds, link recording, fixed-column text export and HTML export. Each per-cell method
 * notes where the cell starts, then advances the cursor by the cell's style code, so cells must be
 * passed in row order, with startLine or resetPosition between rows. Static fields are shared by
 * all instances and must be set first: graphics for drawCell, the origin for containsPoint,
 * initBounds for extendBounds and the link renderer for renderLinkCell.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import org.w3c.dom.Node;

public final class CellLayout
{
	private static Graphics graphics;
	private static int originX;
	private static int originY;
	/**
	 * Cleared by drawAligned and clearDirty and set by flushText; while it is set, flushText
	 * writes nothing.
	 */
	private static boolean dirty;
	/**
	 * Both stay null until initBounds runs; extendBounds then widens them over highlighted cells,
	 * using width and height as x and y.
	 */
	private static Size minBounds;
	private static Size maxBounds;
	private static TextSearch cLink_Renderer;
	/**
	 * Counts the cells advanced in the current row; resetPosition and startLine set it back to 0.
	 */
	public int cellNr;
	public int posX;
	public int posY;
	/**
	 * maxCellNr, maxCellChars, maxX and maxWidth hold this row's running maxima, while maxY is the
	 * bottom of the last advanced cell (posY plus its style spacing), and startLine begins the
	 * next row there.
	 */
	public int maxCellNr;
	public int maxCellChars;
	public int maxX;
	public int maxY;
	public int maxWidth;

	public CellLayout()
	{
		cellNr = 0;
		posX = 0;
		posY = 0;
		maxCellNr = 0;
		maxCellChars = 0;
		maxX = 0;
		maxY = 0;
		maxWidth = 0;
	}

	public CellLayout(CellLayout other)
	{
		cellNr = other.cellNr;
		posX = other.posX;
		posY = other.posY;
		maxCellNr = other.maxCellNr;
		maxCellChars = other.maxCellChars;
		maxX = other.maxX;
		maxY = other.maxY;
		maxWidth = other.maxWidth;
	}

	public final void startLine()
	{
		// The new row's top is the previous maxY, and the per-row maxima restart at zero; maxY
		// itself stays until the next cell advances it.
		resetPosition();
		posY = maxY;
		maxCellNr = 0;
		maxCellChars = 0;
		maxX = 0;
		maxWidth = 0;
	}

	public final void resetPosition()
	{
		cellNr = 0;
		posX = 0;
	}

	public final void setRowY(int y)
	{
		// Setting both makes a following startLine begin at y as well.
		posY = y;
		maxY = y;
	}

	/**
	 * numChars becomes maxCellChars, so that field holds a character count, not pixels.
	 */
	private void updateBounds(int numChars)
	{
		// Runs after the cursor has advanced, so maxX records the cell's right edge rather than
		// its left.
		if (maxX < posX) {
			maxX = posX;
		}
		if (maxCellNr < cellNr) {
			maxCellNr = cellNr;
		}
		if (maxCellChars < numChars) {
			maxCellChars = numChars;
		}
	}

	public final void mergeBounds(CellLayout other)
	{
		// Takes the larger value of each maximum from other and leaves this cursor's position
		// unchanged, so the extents of two layouts can be combined.
		if (other.maxCellNr > maxCellNr) {
			maxCellNr = other.maxCellNr;
		}
		if (other.maxCellChars > maxCellChars) {
			maxCellChars = other.maxCellChars;
		}
		if (other.maxX > maxX) {
			maxX = other.maxX;
		}
		if (other.maxY > maxY) {
			maxY = other.maxY;
		}
		if (other.maxWidth > maxWidth) {
			maxWidth = other.maxWidth;
		}
	}

	public static void setGraphics(Graphics graphics)
	{
		CellLayout.graphics = graphics;
	}

	public static void setOrigin(Size origin)
	{
		originX = origin.width;
		originY = origin.height;
	}

	public static void clearDirty()
	{
		dirty = false;
	}

	public static void initBounds()
	{
		// Min starts at 1073741824 and max at its negative, so the first highlighted cell in
		// extendBounds replaces both; until such a cell arrives, min exceeds max.
		minBounds = new Size();
		maxBounds = new Size();
		minBounds.width = 1073741824;
		minBounds.height = 1073741824;
		maxBounds.width = -minBounds.width;
		maxBounds.height = -minBounds.height;
	}

	public static Size getMinBounds()
	{
		return minBounds;
	}

	public static Size getMaxBounds()
	{
		return maxBounds;
	}

	public static void setLinkRenderer(TextSearch lLink_Renderer)
	{
		cLink_Renderer = lLink_Renderer;
	}

	// A backslash followed by C, D, H, N or S stands for a suit symbol
	private static int countVisibleChars(String lText)
	{
		// The plain run from lTextStart to lTextEnd is counted whole when a suit escape closes it
		// or the text ends, and each escape adds the length of its color_ property, so 10\H counts
		// 2 plus that length.
		int lVisibleChars = 0;
		int lTextStart = 0;
		int lTextEnd = -1;
		int lTextLength = lText.length();
		boolean lInControl = false;
		for (int labi = 0; labi < lTextLength; labi++) {
			char lChar = lText.charAt(labi);
			if (lInControl) {
				switch (lChar) {
					// A second backslash keeps the first one in the run and stays in escape state,
					// so the letter after it is still read as an escape code.
					case 92:
						lTextEnd = labi - 1;
						break;
					case 67:
					case 68:
					case 72:
					case 78:
					case 83:
						if (lTextEnd >= lTextStart) {
							lVisibleChars += lTextEnd - lTextStart + 1;
						}
						lVisibleChars += BiddingContext.lookupProperty("color_" + lChar).length();
						lTextStart = labi + 1;
						lInControl = false;
						break;
					// An unknown escape letter such as x leaves both the backslash and the x in
					// the run as plain text.
					default:
						lInControl = false;
						lTextEnd = labi;
						break;
				}
			} else {
				switch (lChar) {
					case 92:
						lInControl = true;
						break;
					default:
						lTextEnd = labi;
						break;
				}
			}
		}
		// A trailing lone backslash is counted as text.
		if (lInControl) {
			lTextEnd = lTextLength - 1;
		}
		if (lTextEnd >= lTextStart) {
			lVisibleChars += lTextEnd - lTextStart + 1;
		}
		return lVisibleChars;
	}

	private static String stripColorCodes(String lText)
	{
		// Uses the same scan as countVisibleChars, but copies each plain run and writes each suit
		// escape as its color_ property.
		StringBuffer lLine = new StringBuffer();
		int lTextStart = 0;
		int lTextEnd = -1;
		int lTextLength = lText.length();
		boolean lInControl = false;
		for (int labi = 0; labi < lTextLength; labi++) {
			char lChar = lText.charAt(labi);
			if (lInControl) {
				switch (lChar) {
					case 92:
						lTextEnd = labi - 1;
						break;
					case 67:
					case 68:
					case 72:
					case 78:
					case 83:
						if (lTextEnd >= lTextStart) {
							lLine.append(lText.substring(lTextStart, lTextEnd + 1));
						}
						lLine.append(BiddingContext.lookupProperty("color_" + lChar));
						lTextStart = labi + 1;
						lInControl = false;
						break;
					default:
						lInControl = false;
						lTextEnd = labi;
						break;
				}
			} else {
				switch (lChar) {
					case 92:
						lInControl = true;
						break;
					default:
						lTextEnd = labi;
						break;
				}
			}
		}
		if (lInControl) {
			lTextEnd = lTextLength - 1;
		}
		if (lTextEnd >= lTextStart) {
			lLine.append(lText.substring(lTextStart, lTextEnd + 1));
		}
		return lLine.toString();
	}

	private static int measureWidth(FontMetrics lFontMetrics, String lText)
	{
		// Uses the same scan, summing stringWidth over each plain run plus 11 pixels per suit
		// escape; if the run A is 7 pixels wide, A\H gives 18.
		int lPixelWidth = 0;
		int lTextStart = 0;
		int lTextEnd = -1;
		int lTextLength = lText.length();
		boolean lInControl = false;
		for (int labi = 0; labi < lTextLength; labi++) {
			char lChar = lText.charAt(labi);
			if (lInControl) {
				switch (lChar) {
					case 92:
						lTextEnd = labi - 1;
						break;
					case 67:
					case 68:
					case 72:
					case 78:
					case 83:
						if (lTextEnd >= lTextStart) {
							lPixelWidth += lFontMetrics.stringWidth(lText.substring(lTextStart, lTextEnd + 1));
						}
						// suit symbols are drawn as 11 pixel wide images
						lPixelWidth += 11;
						lTextStart = labi + 1;
						lInControl = false;
						break;
					default:
						lInControl = false;
						lTextEnd = labi;
						break;
				}
			} else {
				switch (lChar) {
					case 92:
						lInControl = true;
						break;
					default:
						lTextEnd = labi;
						break;
				}
			}
		}
		if (lInControl) {
			lTextEnd = lTextLength - 1;
		}
		if (lTextEnd >= lTextStart) {
			lPixelWidth += lFontMetrics.stringWidth(lText.substring(lTextStart, lTextEnd + 1));
		}
		return lPixelWidth;
	}

	private int advanceCell(int lCellID, String lText)
	{
		// Returns the style code after moving past one cell: -2 sizes the cell to its text, -1
		// takes the rest of the row, 0 returns to the row start, and any other code adds the
		// style's fixed width.
		CellStyle lStyle = StyleTables.styleFor(lCellID);
		switch (lStyle.code) {
			case -2:
				{
					FontMetrics lFontMetrics = BiddingContext.callPanel.getFontMetrics(lStyle.font);
					// With 40 pixels of text and border 1, posX grows by 40+1+6, then by one more
					// border because cellNr is not negative, 48 in all.
					posX += measureWidth(lFontMetrics, lText) + lStyle.border + 6;
					if (cellNr >= 0) {
						posX += lStyle.border;
					}
					cellNr++;
				}
				break;
			case -1:
				{
					FontMetrics lFontMetrics = BiddingContext.callPanel.getFontMetrics(lStyle.font);
					int lWidth = measureWidth(lFontMetrics, lText) + lStyle.border + 6;
					// When one cell precedes it, a fill cell also counts the width to its left in
					// maxWidth; the cursor then jumps to the layout's full width.
					if (cellNr == 1) {
						lWidth += posX;
					}
					if (maxWidth < lWidth) {
						maxWidth = lWidth;
					}
					posX = BiddingContext.layoutSize.width;
				}
				break;
			case 0:
				posX = 0;
				break;
			default:
				posX += lStyle.width;
				cellNr++;
				break;
		}
		// For every code, including 0, maxY becomes posY plus the style spacing.
		maxY = posY + lStyle.spacing;
		return lStyle.code;
	}

	public final void addCell(int lCellID, String lText)
	{
		// Only sized cells update the maxima; fill (-1) and row-start (0) cells leave them as they
		// were.
		switch (advanceCell(lCellID, lText)) {
			case -1:
			case 0:
				return;
			default:
				updateBounds(countVisibleChars(lText));
				return;
		}
	}

	public final boolean containsPoint(int lX, int lCellID, String lText)
	{
		// Advances like addCell without touching the maxima, then tests the stored origin: x is
		// mirrored as originX - lX and must fall in [start, posX), and originY must fall in [posY,
		// maxY). With originX 100 and lX 30, x 70 is tested.
		int lStartX = posX;
		int lStartY = posY;
		advanceCell(lCellID, lText);
		int lPointX = originX - lX;
		return lStartX <= lPointX && lPointX < posX && lStartY <= originY && originY < maxY;
	}

	public final void drawCell(int lOffset, int lCellID, boolean lHighlighted, String lText)
	{
		int lStartX = posX;
		int lStartY = posY;
		// lOffset shifts only the drawn box; the cursor itself stays free of the offset.
		int lBaseX = lOffset + lStartX;
		advanceCell(lCellID, lText);
		CellStyle lStyle = StyleTables.styleFor(lCellID);
		int lCellWidth;
		switch (lStyle.code) {
			case -2:
				// The box is moved one border to the left and widened by it, so it overlaps the
				// right border of the cell before.
				lCellWidth = posX - lStartX;
				if (cellNr > 0) {
					lBaseX -= lStyle.border;
					lCellWidth += lStyle.border;
				}
				break;
			case -1:
				// A fill cell reaches to the layout's right edge.
				lCellWidth = BiddingContext.layoutSize.width - lBaseX;
				break;
			case 0:
				lCellWidth = lStyle.width;
				break;
			default:
				lCellWidth = lStyle.width;
				break;
		}
		if (lHighlighted) {
			graphics.setColor(Color.LIGHT_GRAY);
			graphics.fillRect(lBaseX, lStartY, lCellWidth, lStyle.height);
		}
		// The border is drawn as four rectangles (top, left, right and bottom), with the sides
		// fitted between them; the highlight is painted first so the border stays on top.
		graphics.setColor(lStyle.borderColor);
		graphics.fillRect(lBaseX, lStartY, lCellWidth, lStyle.border);
		int lInnerY = lStartY + lStyle.border;
		int lInnerHeight = lStyle.height - 2 * lStyle.border;
		graphics.fillRect(lBaseX, lInnerY, lStyle.border, lInnerHeight);
		graphics.fillRect(lBaseX + lCellWidth - lStyle.border, lInnerY, lStyle.border, lInnerHeight);
		graphics.fillRect(lBaseX, lInnerY + lInnerHeight, lCellWidth, lStyle.border);
		if (lText != null) {
			graphics.setFont(lStyle.font);
			FontMetrics lFontMetrics = graphics.getFontMetrics();
			graphics.setColor(lStyle.textColor);
			// The baseline sits one ascent below the inner top, and the text starts 3 pixels
			// inside the left border.
			int lTextY = lStartY + lStyle.border + lFontMetrics.getAscent();
			int lDrawX = lBaseX + lStyle.border + 3;
			int lTextStart = 0;
			int lTextEnd = -1;
			int lTextLength = lText.length();
			boolean lInControl = false;
			for (int labi = 0; labi < lTextLength; labi++) {
				char lChar = lText.charAt(labi);
				if (lInControl) {
					switch (lChar) {
						case 92:
							lTextEnd = labi - 1;
							break;
						case 67:
						case 68:
						case 72:
						case 78:
						case 83:
							if (lTextEnd >= lTextStart) {
								String lSubText = lText.substring(lTextStart, lTextEnd + 1);
								graphics.drawString(lSubText, lDrawX, lTextY);
								lDrawX += lFontMetrics.stringWidth(lSubText);
							}
							// Each suit escape draws its image with its top 10 pixels above the
							// baseline, and the text resumes 11 pixels further right.
							Image lImage = CardImages.getSuitImage(lChar);
							graphics.drawImage(lImage, lDrawX, lTextY + 1 - 11, null);
							lDrawX += 11;
							lTextStart = labi + 1;
							lInControl = false;
							break;
						default:
							lInControl = false;
							lTextEnd = labi;
							break;
					}
				} else {
					switch (lChar) {
						case 92:
							lInControl = true;
							break;
						default:
							lTextEnd = labi;
							break;
					}
				}
			}
			if (lInControl) {
				lTextEnd = lTextLength - 1;
			}
			if (lTextEnd >= lTextStart) {
				String lSubText = lText.substring(lTextStart, lTextEnd + 1);
				graphics.drawString(lSubText, lDrawX, lTextY);
				lDrawX += lFontMetrics.stringWidth(lSubText);
			}
		}
	}

	public final void extendBounds(int lOffset, int lCellID, boolean lHighlighted, String lText)
	{
		// Repeats drawCell's geometry without painting, so the boxes of highlighted cells can be
		// gathered into minBounds and maxBounds.
		int lStartX = posX;
		int lStartY = posY;
		int lBaseX = lOffset + lStartX;
		advanceCell(lCellID, lText);
		CellStyle lStyle = StyleTables.styleFor(lCellID);
		int lCellWidth;
		switch (lStyle.code) {
			case -2:
				lCellWidth = posX - lStartX;
				if (cellNr > 0) {
					lBaseX -= lStyle.border;
					lCellWidth += lStyle.border;
				}
				break;
			case -1:
				lCellWidth = BiddingContext.layoutSize.width - lBaseX;
				break;
			case 0:
				lCellWidth = lStyle.width;
				break;
			default:
				lCellWidth = lStyle.width;
				break;
		}
		if (lHighlighted) {
			if (minBounds.width > lBaseX) {
				minBounds.width = lBaseX;
			}
			if (minBounds.height > lStartY) {
				minBounds.height = lStartY;
			}
			int lRightX = lBaseX + lCellWidth;
			int lBottomY = lStartY + lStyle.height;
			if (maxBounds.width < lRightX) {
				maxBounds.width = lRightX;
			}
			if (maxBounds.height < lBottomY) {
				maxBounds.height = lBottomY;
			}
		}
	}

	public final boolean renderLinkCell(int lOffset, int lCellID, Node lNode, boolean lHighlighted, String lText)
	{
		// Advances the cursor, then passes the cell's top-left corner plus one pixel each way to
		// the link renderer and returns its result.
		int lStartX = posX;
		int lStartY = posY;
		advanceCell(lCellID, lText);
		return cLink_Renderer.recordMatch(lOffset + lStartX + 1, lStartY + 1, lNode, lHighlighted, lText);
	}

	private int advanceFixed(int lCellID, int lWidth)
	{
		// Character-column form of advanceCell for text export: a fill cell jumps to column 120,
		// code 0 returns to column 0, and other codes, -2 included, move by lWidth characters.
		CellStyle lStyle = StyleTables.styleFor(lCellID);
		switch (lStyle.code) {
			case -1:
				posX = 120;
				break;
			case 0:
				posX = 0;
				break;
			default:
				posX += lWidth;
				cellNr++;
				break;
		}
		maxY = posY + lStyle.spacing;
		return lStyle.code;
	}

	public final void addFixedCell(int lCellID, String lText)
	{
		int lVisibleChars = countVisibleChars(lText);
		switch (advanceFixed(lCellID, lVisibleChars)) {
			case -1:
			case 0:
				return;
			default:
				updateBounds(lVisibleChars);
				return;
		}
	}

	public final void drawAligned(int lColumn, int lCellID, int lFieldWidth, String lText)
	{
		int lStartX = posX;
		switch (lCellID) {
			case 101:
				// Each column is the widest character count plus one separator. With cellNr 2 and
				// maxCellChars 5, the column is 12.
				lStartX = cellNr * (maxCellChars + 1);
				break;
		}
		// Suit escapes become their names, so both the advance and the written field use the
		// visible length.
		String lTextString = lText == null ? "" : stripColorCodes(lText);
		advanceFixed(lCellID, lTextString.length());
		int lBaseX = lColumn + lStartX;
		if (lText != null) {
			BiddingContext.exportPrinter.overwrite(lTextString, lBaseX, lFieldWidth);
			// Clearing dirty lets the next flushText write again.
			dirty = false;
		}
	}

	public final void flushText(String lText)
	{
		// Writes at most once between drawAligned calls or clearDirty: it sets dirty, and later
		// calls do nothing until dirty is cleared. It always uses the style of cell 32 and column
		// 0.
		if (!dirty) {
			String lTextString = stripColorCodes(lText);
			advanceFixed(32, lTextString.length());
			BiddingContext.exportPrinter.overwrite(lTextString, 0, 0);
			dirty = true;
		}
	}

	public final void addMeasuredCell(int lCellID, String lText)
	{
		// In HTML layout each cell moves posX by one, while maxCellChars still records the visible
		// length of the text.
		int lVisibleChars = countVisibleChars(lText);
		switch (advanceCounted(lCellID, false)) {
			case -1:
			case 0:
				return;
			default:
				updateBounds(lVisibleChars);
				return;
		}
	}

	// Replaces suit escapes with HTML image tags
	private String toHtmlImages(String lLine)
	{
		// For example, \H becomes an img whose alt is the color_H property and whose src is
		// h11.gif; plain runs are copied unchanged.
		StringBuffer lDestination = new StringBuffer();
		int lTextStart = 0;
		int lTextEnd = -1;
		int lTextLength = lLine.length();
		boolean lInControl = false;
		for (int labi = 0; labi < lTextLength; labi++) {
			char lChar = lLine.charAt(labi);
			if (lInControl) {
				switch (lChar) {
					case 92:
						lTextEnd = labi - 1;
						break;
					case 67:
					case 68:
					case 72:
					case 78:
					case 83:
						if (lTextEnd >= lTextStart) {
							lDestination.append(lLine.substring(lTextStart, lTextEnd + 1));
						}
						String lSuitName = BiddingContext.lookupProperty("color_" + lChar);
						String lImageName = "" + lChar;
						lImageName = lImageName.toLowerCase();
						lDestination.append("<img alt=\"" + lSuitName + "\" src=\"" + lImageName + "11.gif\">");
						lTextStart = labi + 1;
						lInControl = false;
						break;
					default:
						lInControl = false;
						lTextEnd = labi;
						break;
				}
			} else {
				switch (lChar) {
					case 92:
						lInControl = true;
						break;
					default:
						lTextEnd = labi;
						break;
				}
			}
		}
		if (lInControl) {
			lTextEnd = lTextLength - 1;
		}
		if (lTextEnd >= lTextStart) {
			lDestination.append(lLine.substring(lTextStart, lTextEnd + 1));
		}
		return lDestination.toString();
	}

	/**
	 * Padding cells pass lPadding true, which advances posX without counting a cell.
	 */
	private int advanceCounted(int lCellID, boolean lPadding)
	{
		// Cell-count form of the advance: each cell moves posX by one, a fill cell jumps to 120
		// and code 0 returns to 0.
		CellStyle lStyle = StyleTables.styleFor(lCellID);
		switch (lStyle.code) {
			case -1:
				posX = 120;
				break;
			case 0:
				posX = 0;
				break;
			default:
				posX++;
				if (!lPadding) {
					cellNr++;
				}
				break;
		}
		maxY = posY + lStyle.spacing;
		return lStyle.code;
	}

	public final void writeCell(int lCellID, int lClassCode, String lText)
	{
		writeCellHtml(lCellID, lClassCode, lText, false);
	}

	private void writeCellHtml(int lCellID, int lClassCode, String lText, boolean lPadding)
	{
		// A null text is written as an empty cell.
		if (lText == null) {
			lText = "";
		}
		String lHtmlText = toHtmlImages(lText);
		// Cell 32 with class 0 writes the text as a bare line, with no class markup and no
		// advance.
		if (lCellID == 32) {
			if (lClassCode == 0) {
				BiddingContext.exportPrinter.writeLine(lHtmlText);
				return;
			}
		}
		if (lHtmlText.equals("")) {
			// Empty cells 101 to 103 are written with the markup of cell 0 and do not advance the
			// cursor.
			switch (lCellID) {
				case 101:
				case 102:
				case 103:
					
					lCellID = 0;
					break;
			}
		}
		String lCompoundCode = HtmlTables.cssClass(lCellID);
		// A negative class code writes only the class markup, without advancing or counting a cell.
		if (lClassCode < 0) {
			BiddingContext.exportPrinter.writeLine(lCompoundCode);
			return;
		}
		if (lCellID != 0) {
			advanceCounted(lCellID, lPadding);
		}
		String lFullCode = lCompoundCode + lHtmlText + "</td>";
		BiddingContext.exportPrinter.writeLine(lFullCode);
		// Every written cell raises the row cell count that padCellsTo compares against.
		++HtmlTables.rowCellCount;
	}

	public final void padToCellNumber(int lCellID)
	{
		// Pads the current HTML row with empty cells until it holds cellNr cells.
		padCellsTo(cellNr);
	}

	public final void padToMaxCellNumber(int lCellID)
	{
		// Pads up to maxCellNr, the largest count recorded in this layout or merged into it.
		padCellsTo(maxCellNr);
	}

	/**
	 * Writes empty cells until the row cell count reaches lCellCount. The loop ends only because each
	 * writeCellHtml call raises that count; if it is already high enough, nothing is written.
	 */
	private void padCellsTo(int lCellCount)
	{
		while (HtmlTables.rowCellCount < lCellCount) {
			// Padding cells use cell 0, so they write markup without advancing the cursor.
			writeCellHtml(0, 0, null, true);
		}
	}

	@Override
	public final String toString()
	{
		// Lists six of the fields; maxCellChars and maxWidth are not shown.
		String lLine = "mCellNr: " + cellNr + "  " + "mPosX: " + posX + "  " + "mPosY: " + posY + "  " + "mMaxCellNr: " + maxCellNr + "  " + "mMaxX: " + maxX + "  " + "mMaxY: " + maxY;
		return lLine;
	}
}
