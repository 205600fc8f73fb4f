/**
 * Holds a four-by-four table of card counts indexed by seat and then by suit, plus per-suit
 * totals, per-suit counts of assigned holdings and a grand total. The solver uses it in two ways.
 * As a grid of bounds, it is copied and edited cell by cell. As a partial deal, it is built up by
 * assign and undone by unassign in matching pairs, with -1 marking an open holding.
 */
public final class CardGrid {
    public SeatRow[] suits = null;
    public int[] suitTotals = null;
    public int[] suitCounts = null;
    private int total = 0;

    public CardGrid() {
        int seat;

        // Each seat gets its own row, so copies made by the copy constructor can be changed
        // without touching the source.
        suits = new SeatRow[4];
        for (seat = 0; seat < 4; seat++) {
            suits[seat] = new SeatRow();
        }
        suitTotals = new int[4];
        suitCounts = new int[4];
        for (seat = 0; seat < 4; seat++) {
            suitTotals[seat] = 0;
            suitCounts[seat] = 0;
        }
        total = 0;
    }

    public CardGrid(CardGrid src) {
        int seat;

        suits = new SeatRow[4];
        for (seat = 0; seat < 4; seat++) {
            suits[seat] = new SeatRow(src.suits[seat]);
        }
        suitTotals = new int[4];
        System.arraycopy(src.suitTotals, 0, suitTotals, 0, 4);
        suitCounts = new int[4];
        System.arraycopy(src.suitCounts, 0, suitCounts, 0, 4);
        total = src.total;
    }

    /**
     * Marks every holding open with -1 but leaves all totals and counts as they are, so it yields
     * an empty deal only on a grid whose sums are still zero.
     */
    public final void clear() {
        int suit, seat;
    
        for (seat = 0; seat < 4; seat++) {
            SeatRow r = suits[seat];
            for (suit = 0; suit < 4; suit++) {
                r.cells[suit] = -1;
            }
        }
    }

    /* returns the unassigned cards of the suits still open for the specified seat */
    public final int remainingCards(int seat) {
        // Each open holding adds the cards of its suit not yet dealt to any seat; with nothing
        // assigned, an all-open seat gets 4 * 13 = 52.
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (suits[seat].cells[i] < 0)
                n += 13 - suitTotals[i];
        }
        return n;
    }

    /**
     * Puts n in the holding, adds n to the seat, suit and grid totals and one to the seat and suit
     * counts; unassign with the same n undoes it exactly.
     */
    public final void assign(SeatSuit seatSuit, int n) {
        suits[seatSuit.seat].cells[seatSuit.suit] = n;
        suits[seatSuit.seat].assignedCount += 1;
        suits[seatSuit.seat].total += n;
        suitTotals[seatSuit.suit] += n;
        suitCounts[seatSuit.suit] += 1;
        total += n;
    }

    public final void unassign(SeatSuit seatSuit, int n) {
        // Resets the cell to -1 rather than its earlier value, so it assumes the holding was open
        // before the matching assign.
        suits[seatSuit.seat].cells[seatSuit.suit] = -1;
        suits[seatSuit.seat].assignedCount -= 1;
        suits[seatSuit.seat].total -= n;
        suitTotals[seatSuit.suit] -= n;
        suitCounts[seatSuit.suit] -= 1;
        total -= n;
    }
}
