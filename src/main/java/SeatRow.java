/**
 * One seat's four per-suit cells, with a total of the assigned counts and a count of assigned
 * holdings; CardGrid.assign and unassign keep both up to date. The copy constructor copies the
 * cells array so a copy can change independently.
 */
public final class SeatRow {
    public int[] cells = null;
    public int assignedCount = 0;
    public int total = 0;

    public SeatRow() {
        cells = new int[4];
        for (int i = 0; i < 4; i++) cells[i] = 0;
        assignedCount = 0;
        total = 0;
    }

    public SeatRow(SeatRow src) {
        cells = new int[4];
        System.arraycopy(src.cells, 0, cells, 0, 4);
        assignedCount = src.assignedCount;
        total = src.total;
    }
}
