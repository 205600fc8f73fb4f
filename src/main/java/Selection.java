/**
 * Selected region, given by its start and end position.
 *
 */

public final class Selection
{
    public int startX, startY, endX, endY;

    public Selection( )
    {
        startX = startY = endX = endY = 0;
    }

    /**
     * Size supplies the coordinates: width is taken as x and height as y.
     */
    public Selection( Size topLeft, Size bottomRight)
    {
        startX = ( topLeft).width;
        startY = ( topLeft).height;
        endX = ( bottomRight).width;
        endY = ( bottomRight).height;
    }
}
