/*
 * Searches the text of the rendered cells of the loaded document and steps from one hit to the
 * next. configure stores the options, registers this object with CellLayout and resets. Each
 * nextNode call registers it again and renders the document, and recordMatch takes one cell at a
 * time, matches its text and records the hits, the first and last hit and the first anchor cell.
 * nextNode then moves the phase on from that outcome, wrapping once around the anchor before it
 * finishes. The phase and positions carry over between calls, so configure must run before the
 * first nextNode.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

public final class TextSearch
{ 
  private String  pattern;
  private boolean matchCase;
  private boolean wholeWord;
  private boolean backward;
  private boolean useRegex;
  /**
   * When true, the node comes from render and recordMatch reports success cell by cell. When
   * false, nextNode picks the candidate that recordMatch recorded, and recordMatch always returns
   * false.
   */
  private boolean navigateNodes;
  
  private int     phase;    // 1: start, 2: searching, 3: wrapped around, 4: finished.
  private int     hitCount;
  private Size    currentPos;
  private Node    firstMatch;
  private Size    firstPos;
  private Node    lastMatch;
  private Size    lastPos;
  /**
   * Set by the first anchor cell seen since reset; the wrap-around pass stops at anchorPos.
   */
  private boolean hasAnchor;
  private Size    anchorPos;
  private Node    currentNode;
  /**
   * Candidate position chosen during a pass; nextNode moves it into currentPos.
   */
  private Size    resultPos;

  public TextSearch()
  {
    reset();
  }

  public final void configure(String pat, boolean case_, boolean word, boolean backward_, boolean regex, boolean navigateElm)
  {
    pattern        = pat;
    matchCase      = case_;
    wholeWord      = word;
    backward       = backward_;
    useRegex       = regex;
    navigateNodes  = navigateElm;
    // This overrides whatever backward flag the caller passed.
    if (BiddingContext.currentElement == null)
      backward     = true;  // Use backward when starting from scratch.
    CellLayout.setLinkRenderer(this);
    reset();
  }
  
  /**
   * hitCount, lastMatch, anchorPos and the stored positions are not cleared here.
   */
  public final void reset()
  {
    phase      = 1;
    hasAnchor  = false;
    firstMatch = null;
  }
  
  /**
   * Reflects only the latest nextNode pass, because nextNode zeroes hitCount before it renders.
   */
  public final String getStatusText()
  {
    if   (hitCount == 0) return "Text not found.";
    else                 return "No more texts.";
  }
  
  public final Node nextNode()
  {
    // A finished search starts over from phase 1 instead of staying finished.
    if (phase == 4)
    {
      reset();
    }
    hitCount    = 0;
    // Cleared before rendering, so afterwards it is non-null only if something set it during this
    // pass.
    currentNode = null;
    BbnDocument document = BiddingContext.xml;
    CellLayout.setLinkRenderer(this);
    
    Node node = document.render(12);
    if (navigateNodes)
    {
      if (backward)
      {
        if (node == null)
            phase = 4;
        else phase = 2;
      }
      else
      {
        if (node == null)
        {
          switch (phase)
          {
            case 3:
              phase = 4; break;
            default:
              // Wrap-around: a first hit that isBefore the anchor is returned once in phase 3, and
              // the next null result in phase 3 ends the search.
              if (firstMatch != null)
              {
                if (firstPos.isBefore(anchorPos))
                {
                  node          = firstMatch;
                  currentPos    = new Size(firstPos);
                  phase         = 3;
                }
                else
                    phase = 4;
              }
              else
                  phase = 4;
              break;
          }
        }
        else
        {
          switch (phase)
          {
            case 1:
              phase = 2; break;
          }
        }
      }
    }
    else
    {
      if (backward)
      {
        if (currentNode == null)
            phase = 4;
        else
        {
          // Backward mode returns the rendered node but moves currentPos to the candidate recorded
          // in the pass.
          currentPos = new Size(resultPos);
          phase = 2;
        }
      }
      else
      {
        // Forward search.
        if (currentNode == null)
        {
          switch (phase)
          {
            case 3:
              phase = 4; break;
            default:
              // In this mode the wrap uses the last hit instead of the first, and only if it lies
              // after the anchor.
              if (lastMatch != null)
              {
                if (lastPos.isAfter(anchorPos))
                {
                  currentNode = lastMatch;
                  currentPos  = new Size(lastPos);
                  phase       = 3;
                }
                else
                    phase = 4;
              }
              else
                phase = 4;
              break;
          }
        }
        else
        {
          currentPos = new Size(resultPos);
          switch (phase)
          {
            case 1:
              phase = 2; break;
          }
        }
        // Forward mode returns the candidate chosen in recordMatch, not the node that render
        // produced.
        node = currentNode;
      }
    }
    return node;
  }
  
  public final boolean recordMatch(int row, int column, Node element, boolean anchor, String data)
  {
    // Matches the text of one cell and updates the search position.
    boolean found   = false;
    boolean success = false;
    Size pos = new Size(row, column);
    // Only the first anchor cell since reset is kept.
    if (anchor && !hasAnchor)
    {
      hasAnchor = true;
      anchorPos = pos;
    }
    if (useRegex)
    {
      // Regular expression.
      Pattern re;
      // The pattern is compiled on every call; an invalid expression throws PatternSyntaxException
      // to the caller.
      if (!matchCase)
          re = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
      else
          re = Pattern.compile(pattern);
      Matcher matcher = re.matcher(data);
      if (wholeWord)
      {
        int index = 0;
        // Example: pattern ab in "cab ab". The hit at 1 follows c, so the search resumes at 2. The
        // hit at 4 has a space before it and the end of the text after it, so it counts.
        while (!found && matcher.find(index))
        {
          // Check if it makes a whole word.
          boolean spaceBefore = true;
          int     start       = matcher.start();
          if (start > 0)
          {
            String str = data.substring(start - 1, start);
            // trim strips spaces and every other character up to U+0020, so any of them counts as
            // a word boundary.
            if (str.trim().length() != 0) spaceBefore = false;
          }
          boolean spaceAfter = true;
          int     end        = matcher.end();
          if (end < data.length())
          {
            String str = data.substring(end, end + 1);
            if (str.trim().length() != 0) spaceAfter = false;
          }
          if (spaceBefore && spaceAfter)
              found = true;
          else
          {
            index = start + 1;
          }
        }
      }
      else
      {
        // No space test.
        found = matcher.find();
      }
    }
    else
    {
      // No regular expression.
      String text, needle;
      // Without matchCase, both sides are lowercased, so indexOf compares without regard to case.
      if (matchCase)
      {
        text = data;
        needle = pattern;
      }
      else
      {
        text = data.toLowerCase();
        needle = pattern.toLowerCase();
      }
      if (wholeWord)
      {
        int startAt = 0;
        int start   = 0;
        int index;
        // indexOf on the remaining substring gives an offset from startAt, hence start is index
        // plus startAt.
        while (!found && (index = text.substring(startAt).indexOf(needle)) >= 0)
        {
          start  = index + startAt;
          startAt = start;
          // Check if it makes a whole word.
          boolean spaceBefore = true;
          if (start > 0)
          {
            String str = text.substring(start - 1, start);
            if (str.trim().length() != 0) spaceBefore = false;
          }
          boolean spaceAfter = true;
          int end = start + needle.length();
          if (end < text.length())
          {
            String str = text.substring(end, end + 1);
            if (str.trim().length() != 0) spaceAfter = false;
          }
          if (spaceBefore && spaceAfter)
              found = true;
          else
          {
            // Resumes one past the rejected hit, so overlapping occurrences are still tried.
            startAt = start + 1;
          }
        }
      }
      else
      {
        // No space test.
        found = (text.indexOf(needle) >= 0);
      }
    }
    if (found)
    {
      // Every hit is counted, whether or not it becomes the result.
      hitCount++;
      // firstMatch is set once per reset, while lastMatch is overwritten on each hit and so ends
      // as the last hit seen.
      if (firstMatch == null)
      {
        firstMatch = element;
        firstPos   = pos;
      }
      lastMatch  = element;
      lastPos    = pos;
      if (navigateNodes)
      {
        // In node mode, success makes this cell the new current hit and moves currentPos to it.
        if (backward)
        {
          switch (phase)
          {
            case 1:
              success = true; break;
            case 2:
              if (pos.isAfter(currentPos)) success = true; break;
          }
        }
        else
        {
          switch (phase)
          {
            case 1:
              // The anchor is recorded at the top of this call, so the anchor cell itself can
              // succeed.
              if (hasAnchor)               success = true; break;
            case 2:
              if (pos.isAfter(currentPos)) success = true; break;
            case 3:
              // The wrapped pass accepts only hits between currentPos and the anchor, so it stops
              // before reaching its start again.
              if (pos.isAfter(currentPos) &&
                  pos.isBefore(anchorPos)) success = true; break;
          }
        }
        if (success)
            currentPos = pos;
      }
      else
      {
        // A later qualifying hit overwrites an earlier one, so the last qualifying cell seen in
        // the pass becomes the candidate.
        if (backward)
        {
          switch (phase)
          {
            case 2:
              if (pos.isBefore(currentPos))
              {
                currentNode = element;
                resultPos   = pos;
              }
              break;
          }
        }
        else
        {
          // Forward.
          switch (phase)
          {
            case 1:
              // Until an anchor is seen in phase 1, every hit is taken as a candidate.
              if (!hasAnchor)
              {
                currentNode = element;
                resultPos   = pos;
              }
              break;
            case 2:
              if (pos.isBefore(currentPos))
              {
                currentNode = element;
                resultPos   = pos;
              }
              break;
            case 3:
              if (pos.isBefore(currentPos) &&
                  pos.isAfter (anchorPos))
              {
                currentNode = element;
                resultPos   = pos;
              }
              break;
          }
        }
        // This mode never reports success; nextNode reads the result from currentNode instead.
        success = false;
      }
    }
    return success;
  }

}
