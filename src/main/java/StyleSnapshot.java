/**
 * Holds maxCellNr, maxX and maxCellHeight of cellOne, cellTwo and cellThree (calling, description,
 * condition) so restore can put exactly these nine values back.
 */
final class StyleSnapshot
{
  private int firstCount, firstSize, firstMode;
  private int secondCount, secondSize, secondMode;
  private int thirdCount, thirdSize, thirdMode;

  public StyleSnapshot(BidState state)
  {
    firstCount = state.cellOne.maxCellNr;
    firstSize = state.cellOne.maxX;
    firstMode = state.cellOne.maxCellHeight;
    secondCount = state.cellTwo.maxCellNr;
    secondSize = state.cellTwo.maxX;
    secondMode = state.cellTwo.maxCellHeight;
    thirdCount = state.cellThree.maxCellNr;
    thirdSize = state.cellThree.maxX;
    thirdMode = state.cellThree.maxCellHeight;
  }

  public final void restore(BidState state)
  {
    state.cellOne.maxCellNr = firstCount;
    state.cellOne.maxX = firstSize;
    state.cellOne.maxCellHeight = firstMode;
    state.cellTwo.maxCellNr = secondCount;
    state.cellTwo.maxX = secondSize;
    state.cellTwo.maxCellHeight = secondMode;
    state.cellThree.maxCellNr = thirdCount;
    state.cellThree.maxX = thirdSize;
    state.cellThree.maxCellHeight = thirdMode;
  }

}
