/*
 * Checks per-seat, per-suit limits on card counts for a four-hand deal of 52 cards and computes
 * the chance that a random deal meets them. validate copies the minimum and maximum grids and
 * checks that seat sums and suit sums can reach 13. It then calls solveBounds, which tightens both
 * grids from the 13-card totals until nothing changes or a minimum passes a maximum.
 * computeProbability tightens its bounds the same way and orders the constrained holdings into a
 * list. evaluateSequence then walks that list recursively, summing hypergeometric terms over each
 * allowed count while one CardGrid holds the partial deal.
 */
import java.util.Vector;

public final class DistributionSolver {
    /**
     * Working copies that validate checks and that solveBounds tightens in place; checkCardCounts
     * reads them, so validate must set them first.
     */
    private CardGrid minLimits;
    private CardGrid maxLimits;
    /**
     * The grids exactly as passed to validate, kept apart from the tightened copies.
     */
    private CardGrid minInput;
    private CardGrid maxInput;

    public final String validate(CardGrid min, CardGrid max) {
        int minSum, maxSum;
        // Stays null while every check passes; the first failing check sets it and later checks
        // are skipped.
        String report = null;

        minInput = new CardGrid(min);
        maxInput = new CardGrid(max);
        minLimits = new CardGrid(minInput);
        maxLimits = new CardGrid(maxInput);

        // A seat's minima must sum to at most 13 and its maxima to at least 13, or no 13-card hand
        // fits; minima of 5, 5, 4 and 0 sum to 14 and fail.
        for (int seat = 0; seat < 4; seat++) {
            minSum = 0;
            maxSum = 0;
            for (int suit = 0; suit < 4; suit++) {
                minSum += minLimits.suits[seat].cells[suit];
                maxSum += maxLimits.suits[seat].cells[suit];
            }
            if (minSum > 13) {
                report = "Minimum number of cards of '" +
                    SeatSuit.seatName(seat) + "' too high (" +
                    minSum + ")";
                break;
            }
            if (maxSum < 13) {
                report = "Maximum number of cards of '" +
                    SeatSuit.seatName(seat) + "' too low (" +
                    maxSum + ")";
                break;
            }
        }

        // Runs the suit-sum check, then a direct min-above-max check, then solveBounds; each runs
        // only if the one before returned null, and solveBounds writes its tightened bounds back
        // into minLimits and maxLimits.
        if (report == null && (report = checkCardCounts()) == null &&
                ((report = findConflict(minLimits, maxLimits)) == null)) {
            report = solveBounds(minLimits, maxLimits);
        }

        return report;
    }

    /*
     *    input:  minHand      -- per seat and suit, 0 leaves the holding unconstrained
     *            minDist      -- minimum cards in each suit, each hand
     *            maxDist      -- maximum cards in each suit, each hand
     *            checkDist    -- if FALSE, cancels the effect of minHand
     * 
     *    output: returns probability of given cards being assigned, subject to the
     *               max/min constraints on all suits.
     */
    public final double computeProbability(CardGrid minHand,
                CardGrid minDist, CardGrid maxDist, boolean checkDist) {
        int count;
        int bestSeat, bestScore, swapCount;
        int seat, suit;
        Vector suitList;
        CardGrid minBaseline, maxBaseline;
        int[] seatOrder, suitOrder;
        CardGrid active;
        CardGrid distribution;
        double probability;

        /* do initial evaluation to get upper/lower bounds */
        minBaseline = new CardGrid(minDist);
        // Works on copies so the caller's distribution grids are not changed by the tightening
        // below.
        maxBaseline = new CardGrid(maxDist);
        // Holdings whose minHand cell is 0 are widened to the full 0..13 range before tightening,
        // so their given bounds are ignored.
        if (checkDist) {
            for (seat = 0; seat < 4; seat++) {
                for (suit = 0; suit < 4; suit++) {
                    if (minHand.suits[seat].cells[suit] == 0) {
                        minBaseline.suits[seat].cells[suit] = 0;
                        maxBaseline.suits[seat].cells[suit] = 13;
                    }
                }
            }
        }
        // Tightens both baselines in place; on a conflict it returns before copying anything, so
        // the baselines keep their untightened values, and the report is not used here.
        solveBounds(minBaseline, maxBaseline);

        /* mark constrained holdings and score each seat by them */
        suitList = new Vector();
        // A fresh grid is all zeros; a cell set to 1 marks a holding narrower than 0..13, and
        // suitTotals is borrowed as a per-seat score rather than a per-suit total.
        active = new CardGrid();
        for (seat = 0; seat < 4; seat++) {
            for (suit = 0; suit < 4; suit++) {
                if (minBaseline.suits[seat].cells[suit] != 0 ||
                        maxBaseline.suits[seat].cells[suit] != 13) {
                    active.suits[seat].cells[suit] = 1;
                    // Each constrained holding adds 1000 plus its minimum, so the number of
                    // constrained holdings outweighs their minima; holdings with minima 3 and 0
                    // score 2003.
                    active.suitTotals[seat] += 1000 + minBaseline.suits[seat].cells[suit];
                }
            }
        }

        /* now get list of combinations to evaluate */
        /*  - list seats in descending order of score */
        seatOrder = new int[4];
        // Selection by repeated maximum: each round takes the highest remaining score, scanning
        // seats in index order so ties go to the lower index.
        for (int order = 0; order < 4; order++) {
            bestSeat = -1;
            bestScore = -1;
            for (seat = 0; seat < 4; seat++) {
                if (active.suitTotals[seat] > bestScore) {
                    bestSeat = seat;
                    bestScore = active.suitTotals[seat];
                }
            }
            // Negating the chosen score stops a positive score from winning again in later rounds.
            active.suitTotals[bestSeat] = -active.suitTotals[bestSeat];
            seatOrder[order] = bestSeat;
        }

        /*  - list suits of each seat in descending order of open range */
        /*    followed by ALL! when a later seat is still constrained */
        for (int order = 0; order < 4; order++) {
            suitOrder = new int[4];
            count = 0;
            seat = seatOrder[order];
            for (suit = 0; suit < 4; suit++) {
                // An unconstrained holding of this seat is still listed when any later seat in the
                // order has that suit marked.
                if (active.suits[seat].cells[suit] == 0) {
                    /* include the suit if a later seat still has it open */
                    for (int later = order + 1; later < 4; later++) {
                        if (active.suits[seatOrder[later]].cells[suit] > 0) {
                            active.suits[seat].cells[suit] = 1;
                            break;
                        }
                    }
                }
                // Marked holdings are gathered in suit order, and count says how many are used in
                // suitOrder.
                if (active.suits[seat].cells[suit] > 0) {
                    suitOrder[count++] = suit;
                }
            }

            // A bubble sort by width of range (max - min), widest first. swapCount counts the swaps
            // in a pass.
            do {    /* sort into descending order */
                swapCount = 0;
                for (suit = 0; suit < count-1; suit++) {
                    int h1 = suitOrder[suit];
                    int h2 = suitOrder[suit+1];
                    if (maxBaseline.suits[seat].cells[h1] -
                            minBaseline.suits[seat].cells[h1] <
                         maxBaseline.suits[seat].cells[h2] -
                            minBaseline.suits[seat].cells[h2]) {
                        suitOrder[suit] = h2;
                        suitOrder[suit+1] = h1;
                        ++swapCount;
                    }
                }
            } while (swapCount != 0);

            for (suit = 0; suit < count; suit++) {
                // Inserting at the front means the list ends with the first seat's widest holding,
                // and evaluateSequence takes items from the end: seats are processed in seatOrder,
                // widest range first within each seat.
                suitList.add(0, new SeatSuit(seat, suitOrder[suit]));
            }
            // When this seat has an unlisted suit and the next seat in the order scored nonzero,
            // the 0x10 marker follows its holdings so the rest of its hand is dealt as one block.
            if (count < 4 && order < 3 && active.suitTotals[seatOrder[order+1]] != 0) {
                suitList.add(0, new SeatSuit(seat, 0x10));
            }
        }

        distribution = new CardGrid();
        // Starts the deal with every holding open and every sum zero.
        distribution.clear();
        probability = evaluateSequence(minBaseline, maxBaseline, distribution,
                                                    suitList, 0);
        return probability;
    }

    /*
     *     DESCRIPTION:   Recursive function.
     * as long as items remain in the list, removes the last item,
     * evaluates it and puts it back afterwards;
     * an empty list gives probability 1
     */
    private double evaluateSequence(
              CardGrid minBaseline, CardGrid maxBaseline,
                  CardGrid cardGrid, Vector suitList, int limit) {
        double probability;
        int length;
        SeatSuit seatSuit;

        // With nothing left to place, the current deal meets all constraints, so it counts with
        // weight 1.
        if ((length = suitList.size()) == 0) {
            probability = 1;
        } else {
            // Takes the last item and puts it back at the end after evaluating, so the shared
            // Vector is unchanged on return; the caller's loop over counts relies on this.
            seatSuit = (SeatSuit)suitList.remove(length - 1);

            /* if ALL ! selected then assign all remaining cards of the open suits */
            if (seatSuit.suit == 0x10) {
                probability = evaluateAllSuit(minBaseline, maxBaseline,
                                                    cardGrid, suitList, seatSuit, limit);
            } else {
                probability = evaluateSuit(minBaseline, maxBaseline,
                                                cardGrid, suitList, seatSuit, limit);
            }
            suitList.add(seatSuit);
        }
        return probability;
    }

    private double evaluateAllSuit(
               CardGrid minBaseline, CardGrid maxBaseline,
                   CardGrid cardGrid, Vector suitList,
                    SeatSuit seatSuit, int limit) {
        final int MAX_CARDS = 13;
        int[] assign;
        int suit;
        int room, avail;
        double probability;

        assign = new int[4];
        for (suit = 0; suit < 4; suit++) assign[suit] = 0;
        // room is how many cards the seat still lacks.
        room = MAX_CARDS - cardGrid.suits[seatSuit.seat].total;
        // Fills the seat's open holdings in suit order, each with all cards of that suit still
        // undealt, capped by room; if room is 4, clubs with 2 left get 2 and diamonds with 5 left
        // then get 2.
        for (suit = 0; suit < 4 && room != 0; suit++) {
            if (cardGrid.suits[seatSuit.seat].cells[suit] < 0) {  /* available */
                avail = MAX_CARDS - cardGrid.suitTotals[suit];
                if (avail > 0) {
                    if (room < avail) avail = room;   /* limited by room left in the hand */
                    assign[suit] = avail;
                    room -= avail;
                    cardGrid.assign(new SeatSuit(seatSuit.seat, suit), avail);
                }
            }
        }

        // No probability factor is applied to this block, so the result is just the probability of
        // the remaining list given these holdings.
        probability = evaluateSequence(
              minBaseline, maxBaseline,
                  cardGrid, suitList, limit);

        // Undoes exactly the amounts recorded in assign[] so the grid returns to its state on
        // entry.
        for (suit = 0; suit < 4; suit++) {
            if (assign[suit] > 0) {
                cardGrid.unassign(new SeatSuit(seatSuit.seat, suit), assign[suit]);
            }
        }
        return probability;
    }

    /*    input:   seat/suit to evaluate */
    /*    return:  probability of the distribution */
    private double evaluateSuit(CardGrid minBaseline, CardGrid maxBaseline,
            CardGrid cardGrid, Vector suitList, SeatSuit seatSuit, int limit) {
        int ct;
        int seatAssign, suitAssign;
        int minimum, maximum, fix;
        double result, contribution;

        fix = -1;
        minimum = minBaseline.suits[seatSuit.seat].cells[seatSuit.suit];
        maximum = maxBaseline.suits[seatSuit.seat].cells[seatSuit.suit];
        // Cards the seat still needs and cards of this suit not yet dealt.
        seatAssign = 13 - cardGrid.suits[seatSuit.seat].total;
        suitAssign = 13 - cardGrid.suitTotals[seatSuit.suit];
        /* last open holding of the seat takes the rest of the hand */
        if (cardGrid.suits[seatSuit.seat].assignedCount == 3) {
            if (minimum <= seatAssign && seatAssign <= maximum) {
                fix = seatAssign;
            } else {
                return 0;
            }
        }
        /* last open holding of the suit takes the rest of the suit */
        if (cardGrid.suitCounts[seatSuit.suit] == 3) {
            if (minimum <= suitAssign && suitAssign <= maximum) {
                if (fix >= 0) {
                    // When the holding is the last open one of both its seat and its suit, the two
                    // forced counts must agree, or the branch is impossible.
                    if (seatAssign != suitAssign) {
                        return 0;
                    }
                }
                fix = suitAssign;
            } else {
                return 0;
            }
        }
        if (fix >= 0) {
            minimum = maximum = fix;
        }
        // Caps the count by what the seat and the suit have left; if the minimum now exceeds the
        // maximum, the loop below is empty and the result is 0.
        if (maximum > seatAssign) maximum = seatAssign;
        if (maximum > suitAssign) maximum = suitAssign;

        result = 0;
        // Sums over each allowed count: the chance of exactly that count times the probability of
        // the rest of the list given it; bounds 2..4 give three terms.
        for (ct = minimum; ct <= maximum; ct++) {
            // Computed before assign, because it needs the grid with this holding still open.
            contribution = hypergeometric(cardGrid, seatSuit, ct);
            cardGrid.assign(seatSuit, ct);
            contribution *= evaluateSequence(minBaseline, maxBaseline,
                                cardGrid, suitList, limit);
            // Restores the grid so the next count starts from the same partial deal.
            cardGrid.unassign(seatSuit, ct);
            result += contribution;
        }
        return result;
    }

    /**
     * Hypergeometric chance that exactly ct of the seat's mmine open places come from this suit's
     * msuit remaining cards, out of the mteam unassigned cards in its open suits. The holding is
     * still -1 here, so it is counted in mteam. Example: C(13,5) * C(39,8) / C(52,13) for 5 cards
     * of a fresh suit. A seat with more places than cards left cannot be dealt and gives 0.
     */
    private static double hypergeometric(CardGrid cardGrid, SeatSuit seatSuit, int ct) {
        int msuit;
        int moppo;

        msuit = 13 - cardGrid.suitTotals[seatSuit.suit];
        moppo = ct;
        int mmine;
        int mteam;
        mteam = cardGrid.remainingCards(seatSuit.seat);
        mmine = 13 - cardGrid.suits[seatSuit.seat].total;
        if (mmine > mteam) return 0;
        return Combinations.choose(msuit, moppo) *
                Combinations.choose(mteam - msuit, mmine - moppo) /
                Combinations.choose(mteam, mmine);
    }

    private String checkCardCounts() {
        int minimum, maximum;
        int suit, seat;

        // Same test as validate's seat check but per suit across the four seats: the minima of a
        // suit must sum to at most 13 and its maxima to at least 13.
        for (suit = 0; suit < 4; suit++) {
            minimum = 0;
            maximum = 0;
            for (seat = 0; seat < 4; seat++) {
                minimum += minLimits.suits[seat].cells[suit];
                maximum += maxLimits.suits[seat].cells[suit];
            }
            if (minimum > 13) {
                return "Minimum number of cards of '" + SeatSuit.suitName(suit) +
                    "' too high (" + minimum + ")";
            }
            if (maximum < 13) {
                return "Maximum number of cards of '" + SeatSuit.suitName(suit) +
                    "' too low (" + maximum + ")";
            }
        }
        return null;
    }

    /**
     *  input:  rawMin     - minimum cards required, each seat,suit
     *          rawMax     - maximum possible cards, each seat,suit
     *  output: rawMin     - adjusted computed minima.
     *          rawMax     - adjusted computed maxima.
     *  return: null if no conflict, else error string.
     */
     private String solveBounds(CardGrid rawMin, CardGrid rawMax) {
        boolean bChangeRow, bChangeCol,bChangeMin;
        CardGrid minWork, maxWork, minFactor, maxFactor;
        String report = null;

        // Works on copies so rawMin and rawMax are only written after a full run without conflict.
        minWork = new CardGrid(rawMin);
        maxWork = new CardGrid(rawMax);
        minFactor = new CardGrid();
        maxFactor = new CardGrid();
        // The derived bounds start at the widest range, 0..13, and are only tightened from here.
        for (int seat = 0; seat < 4; seat++) {
            for (int suit = 0; suit < 4; suit++) {
                minFactor.suits[seat].cells[suit] = 0;
                maxFactor.suits[seat].cells[suit] = 13;
            }
        }

        // Each pass derives bounds from seat sums, then from suit sums, clamps the working bounds
        // to them and checks for a conflict; the loop repeats while any step changed a value.
        do {
            bChangeRow = propagateRows(minWork, maxWork, minFactor, maxFactor);
            bChangeCol = propagateColumns(minWork, maxWork, minFactor, maxFactor);
            bChangeMin = clampBounds(minWork, maxWork, minFactor, maxFactor);

            // Returns at the first conflict, leaving rawMin and rawMax as they were.
            if ((report = findConflict(minWork, maxWork)) != null)
                return report;
        } while (bChangeRow || bChangeCol || bChangeMin);       // while not done

        copyBounds(minWork, maxWork, rawMin, rawMax);   // return the calculated result
        return null;
    }

    /**
     * Derives bounds for each holding from its seat's total of 13; maxFactor only falls and
     * minFactor only rises across calls.
     */
    private static boolean propagateRows(CardGrid minWork, CardGrid maxWork,
                        CardGrid minFactor, CardGrid maxFactor) {
        boolean bChangeRow = false;

        for (int seat = 0; seat < 4; seat++) {
            int minSum = 0;
            int maxSum = 0;
            for (int suit = 0; suit < 4; suit++) {
                minSum += minWork.suits[seat].cells[suit];
                maxSum += maxWork.suits[seat].cells[suit];
            }
            // minSum becomes the slack left after every holding gets its minimum; maxSum becomes
            // 13 minus the sum of maxima, which is zero or negative when the maxima can reach 13.
            minSum = 13 - minSum;
            maxSum = 13 - maxSum;
            for (int suit = 0; suit < 4; suit++) {
                // A holding can take at most its minimum plus the slack: minima 3, 2, 0 and 0
                // leave 8, so clubs can hold at most 11.
                int minInc = minWork.suits[seat].cells[suit] + minSum;
                if (maxFactor.suits[seat].cells[suit] > minInc) {
                    maxFactor.suits[seat].cells[suit] = minInc;
                    bChangeRow = true;
                }
                // A holding needs at least its maximum plus maxSum: maxima 3, 3, 3 and 13 sum to
                // 22, so spades need 13 - 9 = 4; the other holdings give -6, and values of zero or
                // less are skipped.
                int maxInc = maxWork.suits[seat].cells[suit] + maxSum;
                if (maxInc > 0) {
                    if (minFactor.suits[seat].cells[suit] < maxInc) {
                        minFactor.suits[seat].cells[suit] = maxInc;
                        bChangeRow = true;
                    }
                }
            }
        }
        return bChangeRow;
    }

    /**
     * Same derivation as propagateRows, but over one suit's 13 cards spread across the four seats.
     */
    private static boolean propagateColumns(CardGrid minWork, CardGrid maxWork,
                        CardGrid minFactor, CardGrid maxFactor) {
        boolean bChangeCol = false;

        for (int suit = 0; suit < 4; suit++) {
            int minSum = 0;
            int maxSum = 0;
            for (int seat = 0; seat < 4; seat++) {
                minSum += minWork.suits[seat].cells[suit];
                maxSum += maxWork.suits[seat].cells[suit];
            }
            minSum = 13 - minSum;
            maxSum = 13 - maxSum;
            for (int seat = 0; seat < 4; seat++) {
                int minInc = minWork.suits[seat].cells[suit] + minSum;
                if (maxFactor.suits[seat].cells[suit] > minInc) {
                    maxFactor.suits[seat].cells[suit] = minInc;
                    bChangeCol = true;
                }
                int maxInc = maxWork.suits[seat].cells[suit] + maxSum;
                if (maxInc > 0) {
                    if (minFactor.suits[seat].cells[suit] < maxInc) {
                        minFactor.suits[seat].cells[suit] = maxInc;
                        bChangeCol = true;
                    }
                }
            }
        }
        return bChangeCol;
    }

    /**
     * Reports the first holding, in seat-then-suit order, whose minimum exceeds its maximum.
     */
    private static String findConflict(CardGrid minWork, CardGrid maxWork) {
        for (int seat = 0; seat < 4; seat++) {
            for (int suit = 0; suit < 4; suit++) {
                if (minWork.suits[seat].cells[suit] > maxWork.suits[seat].cells[suit])
                    return "Min-Max conflict at : " + SeatSuit.seatName(seat) + " - " +
                                SeatSuit.suitName(suit);
            }
        }
        return null;
    }

    /**
     * Raises each working minimum to its derived floor and lowers each maximum to its derived
     * ceiling; returns whether any cell moved.
     */
    private static boolean clampBounds(CardGrid minWork, CardGrid maxWork,
                        CardGrid minFactor, CardGrid maxFactor) {
        boolean bMinChange = false;

        for (int seat = 0; seat < 4; seat++) {
            for (int suit = 0; suit < 4; suit++) {
                if (minWork.suits[seat].cells[suit] < minFactor.suits[seat].cells[suit]) {
                    minWork.suits[seat].cells[suit] = minFactor.suits[seat].cells[suit];
                    bMinChange = true;
                }
                if (maxWork.suits[seat].cells[suit] > maxFactor.suits[seat].cells[suit]) {
                    maxWork.suits[seat].cells[suit] = maxFactor.suits[seat].cells[suit];
                    bMinChange = true;
                }
            }
        }
        return bMinChange;
    }

    /**
     * Only moves a destination bound inward, raising minima and lowering maxima, so it never
     * loosens a bound the caller already had.
     */
    private static void copyBounds(CardGrid minSrc, CardGrid maxSrc,
                        CardGrid minDest, CardGrid maxDest) {
        for (int seat = 0; seat < 4; seat++) {
            for (int suit = 0; suit < 4; suit++) {
                if (minDest.suits[seat].cells[suit] <= minSrc.suits[seat].cells[suit])
                    minDest.suits[seat].cells[suit] = minSrc.suits[seat].cells[suit];
                if (maxDest.suits[seat].cells[suit] >= maxSrc.suits[seat].cells[suit])
                    maxDest.suits[seat].cells[suit] = maxSrc.suits[seat].cells[suit];
            }
        }
    }
}
