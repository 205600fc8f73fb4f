/**
 * Holds the count, size and mode of calling, description and condition so restore can put exactly
 * these nine values back.
 */
final class StyleSnapshot
{
  private int firstCount, firstSize, firstMode;
  private int secondCount, secondSize, secondMode;
  private int thirdCount, thirdSize, thirdMode;

  public StyleSnapshot(BidState state)
  {
    firstCount = state.calling.count;
    firstSize = state.calling.size;
    firstMode = state.calling.mode;
    secondCount = state.description.count;
    secondSize = state.description.size;
    secondMode = state.description.mode;
    thirdCount = state.condition.count;
    thirdSize = state.condition.size;
    thirdMode = state.condition.mode;
  }

  public final void restore(BidState state)
  {
    state.calling.count = firstCount;
    state.calling.size = firstSize;
    state.calling.mode = firstMode;
    state.description.count = secondCount;
    state.description.size = secondSize;
    state.description.mode = secondMode;
    state.condition.count = thirdCount;
    state.condition.size = thirdSize;
    state.condition.mode = thirdMode;
  }

}
