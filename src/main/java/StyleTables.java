/*
 * Static lookup tables for the bidding display: a CellStyle for each child kind, localized label
 * arrays, and token arrays for suits, ranks, levels and option values. Helpers turn
 * space-separated suit tokens into indices and link type codes into names. styleFor maps the kinds
 * used by BidState onto eight styles and falls back to a blank one. The label arrays stay null
 * until loadLabels fills them once from properties, each label matching the value at the same
 * index.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.border.LineBorder;

public final class StyleTables {
   /**
    * Makes loadLabels do its lookups only on the first call.
    */
   private static boolean initialized = false;

    static private CellStyle bidStyle = new CellStyle
            (640,30,-1,30,4,
                    Color.pink, Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 18));
    /**
     * Sizes come from ConfigManager.rowHeight as read when this class is initialized, so later
     * changes to rowHeight do not resize these styles.
     */
    static private CellStyle levelStyle = new CellStyle
            ((ConfigManager.rowHeight-5),ConfigManager.rowHeight,(ConfigManager.rowHeight-5),ConfigManager.rowHeight,2,
                    new Color(0,200,100), Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 14));
    static private CellStyle callStyle = new CellStyle
            (640,ConfigManager.rowHeight,-1,ConfigManager.rowHeight,2,
                    Color.green, Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 14));
    static private CellStyle suitStyle = new CellStyle
            (640,ConfigManager.rowHeight,-1,ConfigManager.rowHeight,2,
                    Color.cyan, Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 14));
    static private CellStyle passStyle = new CellStyle
            (80,ConfigManager.rowHeight,80,ConfigManager.rowHeight,2,
                    Color.blue, Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 14));
    static private CellStyle doubleStyle = new CellStyle
            (80,ConfigManager.rowHeight,-2,ConfigManager.rowHeight,2,
                    Color.blue, Color.white,
                    Color.yellow, Color.black,
                    new Font("Monospaced", Font.PLAIN, 14));
    static private CellStyle controlStyle = new CellStyle
            (4,ConfigManager.rowHeight,0,ConfigManager.rowHeight,2,
                    Color.black, Color.white,
                    Color.yellow, Color.black,
                    null);
    static private CellStyle blankStyle = new CellStyle
            (0,0,0,0,0,
                    Color.white, Color.white,
                    Color.white, Color.white,
                    null);

   // CellBorder Style
   static public LineBorder defaultBorder = new LineBorder(Color.black, 1);
   
   // localized UI labels
   static public String[] answerLabels;
   static public String[] boolLabels;
   static public String[] categoryLabels;
   static public String[] controlTypeLabels;
   static public String[] forcingLabels;
   static public String[] whoLabels;
   static public String[] ownsLabels;
   static public String[] sideLabels;

   // SPECIAL_TAGS
   public static String newMarker="BBN:NEW";
   public static String deepMarker="BBN:DEEP";

   /**
    * Index order matters, because parseIndices returns positions in this array. C, D, H and S are
    * 0 to 3, and N is 4, which only a limit of 5 reaches.
    */
   static public String[] suitNames = { "C", "D", "H", "S", "N" };
   static public String[] rankNames = { "A", "K", "Q", "J", "T", "9", "8", "7", "6", "5", "4", "3", "2" };
   /**
    * Index 0 holds x, and index i + 1 holds the string of i.
    */
   static public String[] levelNames = {"x","0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"};
   static public String[] answerValues = { "yes", "no" };
   static public String[] boolValues = { "and", "or" };
   static public String[] categoryValues = { "asking", "conventional", "natural", "relay", "splinter", "transfer", "4thColor" };
   static public String[] forcingValues = { "not", "invite", "round", "game", "slam" };
   static public String[] whoValues = { "me", "partner", "us", "left", "right", "them" };
   static public String[] ownsValues = { "yes", "not", "ask" };
   static public String[] sideValues = { "us", "them" };
   static public String[] controlTypeValues = { "1st", "2nd", "mixed" };
   static public String[] comparisonNames = { "GE", "LE", "GT", "LT", "NE", "EQ" };
   /**
    * Matches comparisonNames index for index.
    */
   static public String[] comparisonSymbols = { ">=", "<=", ">", "<", "!=", "==" };

   // suit text
   static public String[] suitWords = {"spades","hearts","diamonds","clubs"};
   /**
    * suitWords run from spades down to clubs, the reverse of the order in suitNames.
    */
   static public String[] suitKeys = {"suit_1", "suit_2", "suit_3", "suit_4"};

   public static void loadLabels() {
      if (initialized) return;
      initialized = true;
      answerLabels = buildLabels("ui_answer_", answerValues);
      boolLabels = buildLabels("ui_bool_", boolValues);
      categoryLabels = buildLabels("ui_category_", categoryValues);
      controlTypeLabels = buildLabels("ui_controltype_", controlTypeValues);
      forcingLabels = buildLabels("ui_forcing_", forcingValues);
      whoLabels = buildLabels("ui_who_", whoValues);
      ownsLabels = buildLabels("ui_owns_", ownsValues);
      // sideLabels reuse the ui_who_ prefix, so us and them get the same labels as the same values
      // in whoLabels.
      sideLabels = buildLabels("ui_who_", sideValues);
   }

   /**
    * Returns an array of the same length and order as values, each entry being the property named
    * by prefix plus that value.
    */
   private static String[] buildLabels(String prefix, String[] values) {
      String[] labels = new String[values.length];
      for (int i = 0, n = values.length; i < n; i++)
         labels[i] = BiddingContext.lookupProperty(prefix + values[i]);
      return labels;
   }

   /**
    * Unlisted kinds get blankStyle, so the result is never null. BidState.widthOf reads the widths
    * of kinds 201, 202 and 203 from here.
    */
   public static CellStyle styleFor(int childKind) {
      CellStyle style;
      switch (childKind) {
         case 11:
         case 12:
            style = bidStyle;
            break;
         case 22:
            style = levelStyle;
            break;
         case 24:
         case 26:
            style = callStyle;
            break;
         case 31:
         case 32:
         case 33:
            style = suitStyle;
            break;
         case 101:
            style = passStyle;
            break;
         case 102:
         case 103:
            style = doubleStyle;
            break;
         case 201: 
         case 202:
         case 203:
         case 200:
            style = controlStyle;
            break;
          default:
            style = blankStyle;
            break;
      }
      return style;
   }
   
   public static int[] parseSuits (String pattern) {
      return parseIndices(pattern, 5);
   }
   
   /**
    * Splits on single spaces and keeps, in input order, the index of each token equal to one of
    * the first max suitNames. Other tokens, including empty ones from doubled spaces, are dropped.
    * Example: "S x H N" gives {3, 2} with max 4 and {3, 2, 4} with max 5.
    */
   private static int[] parseIndices (String pattern, int max) {
      String[] split = pattern.split(" ");
      int[] link = new int[split.length];
      int i=0, j=0;
      for (int n = split.length; i < n; i++)
         for (int k = 0; k < max; k++) 
            if (split[i].equals(suitNames[k])) {
               link[j++] = k;
               break;
            }
      // Copies only the j matched entries, so the result has no trailing unused zeros.
      int[] result = new int[j];
      for (i = 0; i < j ; i++ )
         result[i] = link[i];
      return result;
   }
   
   public static int firstSuitIndex (String pattern) {
      // N falls outside the limit of 4. When no token matches, the array is empty and split[0]
      // throws ArrayIndexOutOfBoundsException.
      int[] split = parseIndices(pattern, 4);
      return split[0];
   }
   
   public static int firstSuitOrDenom (String pattern) {
      int[] split = parseIndices(pattern, 5);
      return split[0];
   }
   
   /**
    * Only the listed type codes have names. Any other value, including sums such as 3, gives an
    * empty string.
    */
   public static String kindName(int type) {
      String linkName = "";
      switch (type) {
         case 0:
            linkName=" ------ ";
            break;
         case 1:
            linkName="bid";
            break;
         case 2:
            linkName="denom";
            break;
         case 4:
            linkName = "suit";
            break;
         case 8:
            linkName = "call";
            break;
         case 16:
            linkName = "chapter";
            break;
         case 32:
            linkName = "macro";
            break;
      }
      return linkName;
   }

   // label-for-type
   public static String labelFor(int type) {
      String linkName = kindName(type);
      // Type 0 keeps the dashes unchanged. Any other type is looked up as bidding_ plus its name
      // and wrapped as " label : ", so an unlisted type looks up bidding_ alone.
      if ( type != 0)
         linkName = " "
               +BiddingContext.lookupProperty("bidding_"+linkName)+" : ";
      return linkName;
   }
}
