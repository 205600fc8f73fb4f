/**
 * Pairs a seat index with a suit index to name one holding, and maps those indexes to display
 * names. Seats 0 to 3 are South, West, North and East, and suits 0 to 3 are Clubs through Spades;
 * any other index yields "?".
 */
public final class SeatSuit {
    public int seat;
    public int suit;

    public SeatSuit(int aseat, int asuit) {
        seat = aseat;
        suit = asuit;
    }

    public static String seatName(int n) {
        String pos;
        switch (n) {
            case 0:
                pos = "South";
                break;
            case 1:
                pos = "West";
                break;
            case 2:
                pos = "North";
                break;
            case 3:
                pos = "East";
                break;
            default:
                pos = "?";
                break;
        }
        return pos;
    }

    public static String suitName(int n) {
        String s;
        switch (n) {
            case 0:
                s = "Clubs";
                break;
            case 1:
                s = "Diamonds";
                break;
            case 2:
                s = "Hearts";
                break;
            case 3:
                s = "Spades";
                break;
            // 0x10 is the solver's marker for a step that deals all of a seat's remaining cards at
            // once.
            case 0x10:
                s = "All !";
                break;
            default:
                s = "?";
                break;
        }
        return s;
    }
}
