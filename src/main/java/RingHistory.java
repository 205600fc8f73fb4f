/**
 * Undo and redo history of at most 10 entries in a circular array. currentIndex, lastIndex and
 * lastSavedIndex count from firstIndex, not from the array start.
 */
public final class RingHistory
{
	private Object[] arrNodes;
	private int maxStackSize;
	private int firstIndex;
	private int lastIndex;
	private int currentIndex;
	private int lastSavedIndex;
	private int droppedCount;

	public RingHistory()
	{
		this(10);
	}

	private RingHistory(int size)
	{
		maxStackSize = 10;
		arrNodes = new Object[maxStackSize];
		reset();
	}

	public final void reset()
	{
		firstIndex = 0;
		lastIndex = 0;
		currentIndex = -1;
		lastSavedIndex = 0;
		droppedCount = 0;
	}

	/**
	 * Pushing discards redo entries above the current one. When the array is full, the saved mark
	 * shifts with the dropped entry.
	 */
	public final void push(Object o)
	{
		// when full, drop the oldest entry
		if (currentIndex + 1 == maxStackSize) {
			if (++firstIndex >= maxStackSize) {
				firstIndex = 0;
			}
			droppedCount++;
			currentIndex--;
			lastSavedIndex--;
		}
		currentIndex++;
		int index = wrapIndex(firstIndex + currentIndex);
		arrNodes[index] = o;
		lastIndex = currentIndex + 1;
	}

	/**
	 * Puts o in place of the current entry, also of the first one; with no entry yet it is pushed.
	 */
	public final void replace(Object o)
	{
		if (currentIndex >= 0) {
			currentIndex--;
		}
		push(o);
	}

	public final Object next()
	{
		Object o = null;
		boolean flag = currentIndex + 1 < lastIndex;
		if (flag) {
			currentIndex++;
			int i = wrapIndex(firstIndex + currentIndex);
			o = arrNodes[i];
		}
		return o;
	}

	public final Object previous()
	{
		Object o = null;
		boolean flag = currentIndex > 0;
		if (flag) {
			currentIndex--;
			int i = wrapIndex(firstIndex + currentIndex);
			o = arrNodes[i];
		}
		return o;
	}

	public final boolean isModified()
	{
		if (currentIndex < 0) {
			return false;
		}
		if (lastSavedIndex != currentIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Before the first push the saved state is the one the first push records, at index 0.
	 */
	public final void markSaved()
	{
		lastSavedIndex = Math.max(currentIndex, 0);
	}

	/**
	 * Subtracts once only, so i must stay below twice the size.
	 */
	private int wrapIndex(int i)
	{
		if (i >= maxStackSize)
			i -= maxStackSize;
		return i;
	}
}
