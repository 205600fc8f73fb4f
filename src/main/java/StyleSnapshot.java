/**
 * Holds maxCellNr, maxX and maxCellChars of cellOne, cellTwo and cellThree (calling, description,
 * condition) so restore can put exactly these nine values back.
 */
final class StyleSnapshot
{
  /**
   * Each group holds maxCellNr, maxX and maxCellChars in that order, for cellOne, cellTwo and
   * cellThree respectively.
   */
  private int firstCount, firstSize, firstCellChars;
  private int secondCount, secondSize, secondCellChars;
  private int thirdCount, thirdSize, thirdCellChars;

  /**
   * All nine values are ints, so later changes to the state's cells leave the snapshot unchanged.
   */
  public StyleSnapshot(BidState state)
  {
    firstCount = state.cellOne.maxCellNr;
    firstSize = state.cellOne.maxX;
    firstCellChars = state.cellOne.maxCellChars;
    secondCount = state.cellTwo.maxCellNr;
    secondSize = state.cellTwo.maxX;
    secondCellChars = state.cellTwo.maxCellChars;
    thirdCount = state.cellThree.maxCellNr;
    thirdSize = state.cellThree.maxX;
    thirdCellChars = state.cellThree.maxCellChars;
  }

  /**
   * Writes onto whatever BidState is passed, which need not be the captured one; cellFour and
   * other fields are untouched.
   */
  public final void restore(BidState state)
  {
    state.cellOne.maxCellNr = firstCount;
    state.cellOne.maxX = firstSize;
    state.cellOne.maxCellChars = firstCellChars;
    state.cellTwo.maxCellNr = secondCount;
    state.cellTwo.maxX = secondSize;
    state.cellTwo.maxCellChars = secondCellChars;
    state.cellThree.maxCellNr = thirdCount;
    state.cellThree.maxX = thirdSize;
    state.cellThree.maxCellChars = thirdCellChars;
  }

}
