/**
 * An empty public class with no fields, methods or declared supertype.
 */
public class EmptyMarker
{
}
