/*
 * Lays out four SuitInputRow entries under "?", "Min" and "Max" column headers, titled with the
 * seat name passed in. The rows can be enabled or disabled together, reset, or read one at a time
 * by evaluate, which passes them the three SeatRow arguments.
 */
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

final class MinMaxPanel extends GridPanel
{
  private SuitInputRow[] rows;

  public MinMaxPanel(String seatName)
  {
    GridPanel grid = new GridPanel();
    int y = 1;
    grid.addAt(new JLabel(" ? "), y, 2);
    grid.addAt(new JLabel(" Min "), y, 3);
    grid.addAt(new JLabel(" Max "), y, 4);
    // rows are laid out bottom-up, from row 5 to row 2
    y += 4;

    rows = new SuitInputRow[4];
    // Row i goes to grid row 5-i, so rows[0] sits at the bottom (row 5) and rows[3] at the top
    // (row 2).
    for (int i=0; i<4; i++)
    {
    	rows[i] = new SuitInputRow(i);
    	grid.addAt(rows[i].iconLabel, y, 1);
    	grid.addAt(rows[i].fixedBox, y, 2);
    	grid.addAt(rows[i].minField, y, 3);
    	grid.addAt(rows[i].maxField, y, 4);
    	y--;
    }
    grid.setBorder(new TitledBorder(StyleTables.defaultBorder, seatName));
    this.addAt(grid, 1, 1);
  }

  public final void setRowsEnabled(boolean enable)
  {
    for (int i=0; i<4; i++)
    {
    	rows[i].fixedBox.setEnabled(enable);
      rows[i].minField.setEnabled(enable);
      rows[i].maxField.setEnabled(enable);
    }
  }

  public final void clearRows()
  {
    for (int i=0; i<4; i++)
    {
    	rows[i].reset();
    }
  }

	public final String evaluate(SeatRow fixRow, SeatRow minRow, SeatRow maxRow)
	{
		String what=null;
		// Visits rows[3] down to rows[0], which is top to bottom on screen, and returns the first
		// non-null result. It returns null when every row gives null.
		for (int i=0; i<4; i++)
		{
			what = rows[4-i-1].readInput(fixRow, minRow, maxRow);
			if (what != null) break;
		}
		return what;
	}
}
