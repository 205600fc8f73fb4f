/**
 * Holds maxCellNr, maxX and maxCellHeight of cellOne, cellTwo and cellThree (calling, description,
 * condition) so restore can put exactly these nine values back.
 */
final class StyleSnapshot
{
  private int firstCount, firstSize, firstCellHeight;
  private int secondCount, secondSize, secondCellHeight;
  private int thirdCount, thirdSize, thirdCellHeight;

  public StyleSnapshot(BidState state)
  {
    firstCount = state.cellOne.maxCellNr;
    firstSize = state.cellOne.maxX;
    firstCellHeight = state.cellOne.maxCellHeight;
    secondCount = state.cellTwo.maxCellNr;
    secondSize = state.cellTwo.maxX;
    secondCellHeight = state.cellTwo.maxCellHeight;
    thirdCount = state.cellThree.maxCellNr;
    thirdSize = state.cellThree.maxX;
    thirdCellHeight = state.cellThree.maxCellHeight;
  }

  public final void restore(BidState state)
  {
    state.cellOne.maxCellNr = firstCount;
    state.cellOne.maxX = firstSize;
    state.cellOne.maxCellHeight = firstCellHeight;
    state.cellTwo.maxCellNr = secondCount;
    state.cellTwo.maxX = secondSize;
    state.cellTwo.maxCellHeight = secondCellHeight;
    state.cellThree.maxCellNr = thirdCount;
    state.cellThree.maxX = thirdSize;
    state.cellThree.maxCellHeight = thirdCellHeight;
  }

}
