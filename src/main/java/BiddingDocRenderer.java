/*
 * Renders a bidding-system XML tree (configuration, macros, chapters, turns, calls and their
 * meaning conditions) by walking its DOM and sending row texts, each tagged with a numeric row
 * code, into a BidState. renderDocument runs one pass with the requested type and, for several
 * even types, a second pass with the next odd type. Both passes share one IdTable: the even pass
 * adds bookmark entries and the odd pass attaches to them. renderMacro, renderChapter and
 * renderTurn each lay out their children on a copy of the parent state and merge that copy back at
 * the end. A non-null Node from any BidState row call ends the walk and is passed back up,
 * unchanged, to renderDocument. Texts come from property keys looked up through BiddingContext,
 * and ids are registered in the IdTable so that later ref attributes can reuse the text already
 * built.
 */
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class BiddingDocRenderer {
    /**
     * Name shown in the title row; null makes renderBody show the "doc_unnamed" property instead.
     */
    private String docName;
    /**
     * Replaced by a fresh IdTable at the start of each renderDocument call and shared by both
     * passes of that call. It is null until then, so the private render methods depend on
     * renderDocument having set it.
     */
    private IdTable bookmarks;
    /**
     * Reset at the start of every pass and set for types 6 and 7. When set, formatBids and
     * formatDelimitedLocalized look up "color_" properties instead of writing a backslash followed
     * by the raw code.
     */
    private boolean localizedNames;
    /**
     * Wrap width used by nextWrappedLine. renderText sets it per text node, from the export
     * settings for types 7, 15 and 11, and leaves it at 0, which means no wrapping, for every
     * other type.
     */
    private int lineWidth;
    /**
     * Unused rest of the current token, carried from one nextWrappedLine call to the next so that
     * a long token comes out in pieces; renderText clears it before each text node.
     */
    private String remainingText;
    /**
     * Starts as an empty Size and is replaced only when renderDocument reaches its layout branch.
     */
    private Size layout;
    /**
     * Separator that renderMeaning passes to renderCondition for top-level meaning conditions.
     */
    private String conditionDelimiter;

    /**
     * bookmarks stays null here; renderDocument creates it before any rendering.
     */
    public BiddingDocRenderer() {
        this.docName = null;
        this.layout = new Size();
        this.conditionDelimiter = "";
        this.lineWidth = 0;
    }

    public final void setDocName(final String s) {
        this.docName = s;
    }

    /**
     * Returns the size from the most recent renderDocument call that reached the layout branch, or
     * the initial empty Size if none has.
     */
    public final Size getLayout() {
        return this.layout;
    }

    /**
     * Runs the first pass with the given type. If it finds nothing, the switch below may run a second pass
     * or compute the layout.
     */
    public final Node renderDocument(final Node node, final int type) {
        // A new table per call keeps the entries of one document from leaking into the next; both
        // passes below must see this same table.
        this.bookmarks = new IdTable();
        // Kept in a variable because the type 8 branch replaces it and the layout branch reads
        // depth and cellOne.maxY from whichever state is current.
        BidState bidState = new BidState(type);
        // Cleared so that a delimiter set by an earlier type 6 call does not carry into a pass
        // that should have none.
        this.conditionDelimiter = "";
        Node result = this.renderBody(node, bidState);
        // A node from the first pass is returned at once and no second pass runs.
        if (result != null) {
            return result;
        }
        // Second passes map 2→3, 4→5, 6→7, 8→9, 10→11, 12→13 and 14→15. Only the 2 and 12 branches
        // return the second pass's node; the others drop it and return null. Every type not
        // listed, and type 8 after its pass, computes the layout.
        switch (type) {
            case 2: {
                result = this.renderBody(node, new BidState(3));
                break;
            }
            case 4: {
                this.renderBody(node, new BidState(5));
                break;
            }
            case 6: {
                CellLayout.clearDirty();
                // Only the type 7 pass gets a separator between meaning conditions. Every other
                // pass leaves conditionDelimiter empty, so renderIfNonEmpty writes nothing.
                this.conditionDelimiter = BiddingContext.lookupProperty("pr_delim_condition");
                this.renderBody(node, new BidState(7));
                break;
            }
            case 8: {
                bidState = new BidState(9);
                this.renderBody(node, bidState);
                // falls through to compute the layout size
            }
            default: {
                // Width is the state's depth plus the width of style 201, raised to at least the
                // width of style 24. For example, depth 40 and width 20 give 60, which a style 24
                // width of 80 raises to 80. Height is cellOne.maxY of the same state.
                int maxX = bidState.depth + StyleTables.styleFor(201).width;
                final int minWidth = StyleTables.styleFor(24).width;
                if (minWidth > maxX) {
                    maxX = minWidth;
                }
                this.layout = new Size(maxX, bidState.cellOne.maxY);
                break;
            }
            case 10: {
                final BidState htmlState = new BidState(11);
                // HtmlTables is initialized before the type 11 pass renders anything.
                HtmlTables.init();
                this.renderBody(node, htmlState);
                break;
            }
            case 12: {
                result = this.renderBody(node, new BidState(13));
                break;
            }
            case 14: {
                this.renderBody(node, new BidState(15));
                break;
            }
        }
        return result;
    }

    private Node renderBody(final Node node, final BidState bidState) {
        // Column counts come from the configuration child. A missing or empty attribute keeps the
        // BidState default, and a non-integer value makes parseInt throw NumberFormatException.
        final Node childByName = BbnDocument.getChildByName(node, "configuration");
        if (childByName != null) {
            final String uncontested = ((Element) childByName).getAttribute("nrColumnsUncontested");
            if (!uncontested.equals("")) {
                bidState.uncontestedColumns = Integer.parseInt(uncontested);
            }
            final String contested = ((Element) childByName).getAttribute("nrColumnsContested");
            if (!contested.equals("")) {
                bidState.contestedColumns = Integer.parseInt(contested);
            }
        }
        boolean macroBookmarked = false;
        // Cleared here so that the localized names of a type 6 or 7 pass do not stay on for a
        // later pass.
        this.localizedNames = false;
        // The odd types 3, 5, 7, 9, 11, 13 and 15 attach to the "macro" bookmark created by an earlier
        // pass. All other types create it with addEntry below. Case 7 deliberately falls into the
        // attach cases after switching to localized names.
        switch (bidState.type) {
            default: {
                macroBookmarked = false;
                break;
            }
            case 6: {
                this.localizedNames = true;
                macroBookmarked = false;
                break;
            }
            case 7: {
                this.localizedNames = true;
            }
            case 3:
            case 5:
            case 9:
            case 11:
            case 13:
            case 15: {
                this.bookmarks.attachToEntry("macro", bidState);
                macroBookmarked = true;
                break;
            }
        }
        // Numbers top-level chapters "1.", "2.", and so on; the number becomes bidState.name,
        // which prefixes every bookmark key inside that chapter.
        int n = 1;
        advanceRow(bidState);
        String s = this.docName;
        // A null document name is shown as "doc_unnamed". A set name gets " (*)" while the document
        // has unsaved changes.
        if (s == null) {
            s = BiddingContext.lookupProperty("doc_unnamed");
        }
        else if (BiddingContext.biddingPanel.canUndo()) {
            s += " (*)";
        }
        // Title row with code 11, for example the "bo_system" text followed by " : MyDoc (*)" for
        // a named document with undoable changes.
        Node runNodeText = bidState.runNodeText(node, 11, BiddingContext.lookupProperty("bo_system") + " : " + s);
        advanceRow(bidState);
        if (runNodeText == null) {
            // Macros must come before the first chapter. A later macro is reported through
            // debugPrint and is not rendered.
            boolean chapterSeen = false;
            final NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final Node item = childNodes.item(i);
                if ("macro".equals(item.getNodeName())) {
                    if (chapterSeen) {
                        Utils.debugPrint("ERROR: macro after chapter !");
                    }
                    else {
                        runNodeText = this.renderMacro(item, bidState);
                    }
                }
                else if ("chapter".equals(item.getNodeName())) {
                    // Even passes add the "macro" entry at the first chapter, so it records the
                    // state after every macro has been laid out. Odd passes already set
                    // macroBookmarked above and never add it.
                    if (!macroBookmarked) {
                        macroBookmarked = true;
                        this.bookmarks.addEntry("macro", bidState);
                    }
                    bidState.name = n + ".";
                    ++n;
                    runNodeText = this.renderChapter(item, bidState);
                    chapterSeen = true;
                }
                // Refreshed after every child, including children that are neither macro nor
                // chapter.
                bidState.refreshAll();
                if (runNodeText != null) {
                    break;
                }
            }
            // Without any chapter the "macro" entry is added after the loop instead, which also
            // covers an empty document.
            if (!macroBookmarked) {
                this.bookmarks.addEntry("macro", bidState);
            }
        }
        if (runNodeText == null) {
            advanceRow(bidState);
            // The closing "eo_system" row is written only in the type 11 pass.
            if (bidState.type == 11) {
                runNodeText = bidState.runNodeText(node, 12, BiddingContext.lookupProperty("eo_system"));
            }
        }
        bidState.mergeFrom(bidState);
        bidState.mergeDepth(bidState);
        return runNodeText;
    }

    private Node renderMacro(final Node node, final BidState bidState) {
        // Works on a copy that is merged back at the end, even when a node stops the loop early.
        final BidState childState = new BidState(bidState);
        // Heading row with code 102, showing the macro's id attribute.
        Node runNodeText = childState.runNodeText(node, 102, ((Element)node).getAttribute("id"));
        if (runNodeText == null) {
            final NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final Node item = childNodes.item(i);
                if ("meaning".equals(item.getNodeName())) {
                    // Each meaning starts from cellThree's reset position, so meanings of one
                    // macro stack from the same origin.
                    childState.cellThree.resetPosition();
                    runNodeText = this.renderMeaning(item, childState);
                    // A meaning that ended above cellThree's maxY gets spacer rows 202 and 203 and
                    // a new level, so the next meaning starts below the tallest cell.
                    if (childState.cellThree.posY < childState.cellThree.maxY) {
                        addTrailingSpacers(childState);
                        childState.applyLevel();
                    }
                }
                if (runNodeText != null) {
                    break;
                }
            }
        }
        childState.applyLevel();
        bidState.mergeFrom(childState);
        bidState.mergeDepthFrom(childState);
        return runNodeText;
    }

    private Node renderChapter(final Node node, final BidState bidState) {
        final BidState childState = new BidState(bidState);
        // All four cells start a new line, so a chapter never continues the row of the content
        // before it.
        childState.cellOne.startLine();
        childState.cellTwo.startLine();
        childState.cellThree.startLine();
        childState.cellFour.startLine();
        final String contested = ((Element)node).getAttribute("contested");
        // contested picks contestedColumns ("yes") or uncontestedColumns ("no"). An explicit nrColumns overrides
        // both and must be an integer.
        if (contested.equals("yes")) {
            childState.columnCount = childState.contestedColumns;
        }
        else if (contested.equals("no")) {
            childState.columnCount = childState.uncontestedColumns;
        }
        final String nrColumns = ((Element)node).getAttribute("nrColumns");
        if (!nrColumns.equals("")) {
            childState.columnCount = Integer.parseInt(nrColumns);
        }
        // show="no" still writes the header row, marked "- " instead of "+ ", but skips the body:
        // text, subchapters, turns and footer.
        boolean shown = true;
        if (((Element)node).getAttribute("show").equals("no")) {
            shown = false;
        }
        int n = 1;
        switch (childState.type) {
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15: {
                // Odd passes attach to the "<name>stats" entry, for example "2.1.stats", which the
                // even pass added at the end of the same chapter.
                this.bookmarks.attachToEntry(bidState.name + "stats", childState);
                break;
            }
        }
        advanceRow(childState);
        // The marker row (code 22) and the title row (code 24) are written on the same row, before
        // advanceRow moves on.
        Node result = childState.runNodeText(node, 22, shown ? "+ " : "- ");
        if (result == null) {
            final Node header = BbnDocument.getChildByName(node, "header");
            // The title falls back to the id attribute when the header is missing or has no text.
            // For example, name "2.1." with id "open" gives "2.1.  open".
            String s = (header != null) ? getNodeText(header) : "";
            if (s.equals("")) {
                s = ((Element)node).getAttribute("id");
            }
            result = childState.runNodeText(node, 24, bidState.name + "  " + s);
        }
        advanceRow(childState);
        if (result == null && shown) {
            final NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final Node item = childNodes.item(i);
                final String nodeName = item.getNodeName();
                if ("text".equals(nodeName)) {
                    result = renderText(item, childState);
                }
                else if ("chapter".equals(nodeName)) {
                    // Subchapters extend the parent's number, so the second subchapter of "2." is
                    // named "2.2.".
                    childState.name = bidState.name + n + ".";
                    ++n;
                    result = this.renderChapter(item, childState);
                }
                else if ("turn".equals(nodeName)) {
                    result = this.renderTurn(item, childState);
                }
                childState.refreshAll();
                if (result != null) {
                    break;
                }
            }
        }
        if (result == null && shown) {
            final Node footer = BbnDocument.getChildByName(node, "footer");
            if (footer != null) {
                final String nodeText = getNodeText(footer);
                advanceRow(childState);
                // Footer row with code 33, prefixed with the chapter number like the title.
                result = childState.runNodeText(footer, 33, bidState.name + "  " + nodeText);
            }
        }
        advanceRow(childState);
        switch (bidState.type) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14: {
                // Even passes add the stats entry after the body, so it holds the state as the
                // finished chapter left it.
                this.bookmarks.addEntry(bidState.name + "stats", childState);
                break;
            }
        }
        bidState.mergeFrom(childState);
        bidState.mergeDepth(childState);
        return result;
    }

    private Node renderTurn(final Node node, final BidState bidState) {
        Node beginNode = null;
        final BidState childState = new BidState(bidState);
        // The first call child decides summary and opponent marking for the whole turn, including
        // any further call children.
        final Node childByName = BbnDocument.getChildByName(node, "call");
        final boolean summary = "yes".equals(((Element)childByName).getAttribute("summary"));
        final boolean opponents = "them".equals(((Element)childByName).getAttribute("opp"));
        boolean turnSeen = false;
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            boolean meaningRendered = false;
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            if ("call".equals(nodeName)) {
                // Every call restarts at the parent's x position in cellOne, so the alternatives
                // of one turn line up in the parent's column.
                childState.cellOne.posX = bidState.cellOne.posX;
                // Cleared per call so that a node from an earlier call does not carry into this
                // one.
                beginNode = null;
                final NodeList callChildren = item.getChildNodes();
                for (int j = 0; j < callChildren.getLength(); ++j) {
                    boolean showAny = false;
                    final Node callChild = callChildren.item(j);
                    final String callChildName = callChild.getNodeName();
                    if ("pass".equals(callChildName)) {
                        // Every call text goes through withOpponentLabels, which wraps it with
                        // "opp_them" when opp="them".
                        beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, BiddingContext.lookupProperty("bidding_pass")));
                    }
                    else if ("dbl".equals(callChildName)) {
                        // Doubles and redoubles get their own label only when conventions are
                        // registered; otherwise showAny makes them print as "bidding_any".
                        if (BiddingContext.conventions.registered) {
                            beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, BiddingContext.lookupProperty("bidding_dbl")));
                        }
                        else {
                            showAny = true;
                        }
                    }
                    else if ("rdb".equals(callChildName)) {
                        if (BiddingContext.conventions.registered) {
                            beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, BiddingContext.lookupProperty("bidding_rdb")));
                        }
                        else {
                            showAny = true;
                        }
                    }
                    else if ("bid".equals(callChildName)) {
                        // A bid flagged with the newMarker attribute set to "TRUE" writes no row.
                        if ("TRUE".equals(((Element)callChild).getAttribute(StyleTables.newMarker))) {
                            beginNode = null;
                        }
                        else {
                            final NodeList bidChildren = callChild.getChildNodes();
                            String s = ((Element)callChild).getAttribute("show");
                            if (s.equals("")) {
                                // Without a show attribute the val attribute is formatted, for
                                // example "1S" becomes "1\S" when names are not localized.
                                s = this.formatBids(((Element)callChild).getAttribute("val"));
                            }
                            // The registered reference text drops levels 1 to 7 and '#', so only
                            // the denomination part stays. For example, "1\S" is stored as "\S".
                            String bidRefText = s.replaceAll("1", "").replaceAll("2", "").replaceAll("3", "").replaceAll("4", "").replaceAll("5", "").replaceAll("6", "").replaceAll("7", "").replaceAll("#", "");
                            // With neither show nor val, the level and denom children build the
                            // text.
                            if (s.equals("")) {
                                String levelText = "";
                                String denomText = "";
                                for (int k = 0; k < bidChildren.getLength(); ++k) {
                                    final Node bidChild = bidChildren.item(k);
                                    if ("level".equals(bidChild.getNodeName())) {
                                        levelText = getNodeText(bidChild);
                                    }
                                    else if ("denom".equals(bidChild.getNodeName())) {
                                        String denom = ((Element)bidChild).getAttribute("show");
                                        if (denom.equals("")) {
                                            // Denomination text is tried in order: show,
                                            // formatDenom, id, comparison children, then the
                                            // generic "bidding_denom" label.
                                            denom = this.formatDenom(bidChild, childState);
                                        }
                                        if (denom.equals("")) {
                                            denom = ((Element)bidChild).getAttribute("id");
                                        }
                                        // Each comparison child adds its symbol plus its
                                        // formatDenom text, and the parts are joined by single
                                        // spaces.
                                        if (denom.equals("")) {
                                            String str = "";
                                            final String[] comparisonNames = StyleTables.comparisonNames;
                                            final int length = comparisonNames.length;
                                            final NodeList denomChildren = bidChild.getChildNodes();
                                            for (int l = 0; l < denomChildren.getLength(); ++l) {
                                                final Node denomChild = denomChildren.item(l);
                                                final String denomChildName = denomChild.getNodeName();
                                                for (int m = 0; m < length; ++m) {
                                                    if (comparisonNames[m].equals(denomChildName)) {
                                                        if (!str.equals("")) {
                                                            str += " ";
                                                        }
                                                        str = str + StyleTables.comparisonSymbols[m] + this.formatDenom(denomChild, childState);
                                                        break;
                                                    }
                                                }
                                            }
                                            denom = str;
                                        }
                                        if (denom.equals("")) {
                                            denom = BiddingContext.wrapWithBidLabels(BiddingContext.lookupProperty("bidding_denom"), "gen_string");
                                        }
                                        // Registered under "<name>denom" so that later denomRef
                                        // attributes in the same chapter resolve to this text.
                                        this.bookmarks.registerId(childState.name + "denom", bidChild, denom);
                                        denomText = denom;
                                        // When a denom child exists, the bid reference becomes the
                                        // denomination text rather than the stripped bid text.
                                        bidRefText = denom;
                                    }
                                }
                                s = levelText + denomText;
                            }
                            if (s.equals("")) {
                                // The next fallback is the comparison children read by
                                // formatBidChildren.
                                s = this.formatBidChildren(callChild, childState);
                            }
                            if (s.equals("")) {
                                // With every source empty, the generic "bidding_bid" label is both
                                // the row text and the reference.
                                bidRefText = (s = BiddingContext.wrapWithBidLabels(BiddingContext.lookupProperty("bidding_bid"), "gen_string"));
                            }
                            // Registered under "<name>bid" so that later bidRef attributes resolve
                            // to it.
                            this.bookmarks.registerId(childState.name + "bid", callChild, bidRefText);
                            beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, s));
                        }
                    }
                    else if ("any".equals(callChildName)) {
                        showAny = true;
                    }
                    else if ("void".equals(callChildName)) {
                        beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, BiddingContext.lookupProperty("bidding_void")));
                    }
                    if (showAny) {
                        beginNode = childState.runNodeText(callChild, 101, withOpponentLabels(opponents, BiddingContext.lookupProperty("bidding_any")));
                    }
                }
            }
            else if ("description".equals(nodeName) && !summary) {
                // Summary turns skip description and meaning; otherwise the description restarts
                // cellTwo's position.
                childState.cellTwo.resetPosition();
                beginNode = renderDescription(item, childState);
            }
            else if ("meaning".equals(nodeName) && !summary) {
                childState.cellThree.resetPosition();
                beginNode = this.renderMeaning(item, childState);
                // Moving cellThree to its maxY makes the next content start below the whole
                // meaning.
                childState.cellThree.posY = childState.cellThree.maxY;
                meaningRendered = true;
            }
            else if ("turn".equals(nodeName)) {
                // A nested summary turn checks the summary attribute of its own call child, not of
                // this turn's.
                if ("yes".equals(((Element)BbnDocument.getChildByName(item, "call")).getAttribute("summary"))) {
                    // Consecutive summary turns are laid out columnCount cells per row. With
                    // columnCount 4, cellNr 8 starts a new row. A columnCount of 0 would throw
                    // ArithmeticException here.
                    if (childState.cellOne.cellNr % childState.columnCount == 0) {
                        childState.refreshAll();
                    }
                    // applyLevel runs before the second and later nested summary turns, not before
                    // the first one.
                    if (turnSeen) {
                        childState.applyLevel();
                    }
                }
                else {
                    // A nested non-summary turn always starts on a new level.
                    childState.applyLevel();
                }
                beginNode = this.renderTurn(item, childState);
                turnSeen = true;
            }
            // When the deepest cell goes past cellFour's maxY, spacer rows pad the gap and
            // cellFour catches up.
            if (childState.computeMaxLevel() > childState.cellFour.maxY) {
                addTrailingSpacers(childState);
                childState.cellFour.posY = childState.cellFour.maxY;
            }
            if (meaningRendered) {
                childState.applyLevel();
            }
            if (beginNode != null) {
                break;
            }
        }
        // Final level and merge run even when a node stopped the loop.
        childState.applyLevel();
        bidState.mergeFrom(childState);
        bidState.mergeDepthFrom(childState);
        return beginNode;
    }

    /**
     * Reads only the first child's value, trimmed; an element with no children gives "".
     */
    private static String getNodeText(final Node node) {
        String s = "";
        final Node firstChild = node.getFirstChild();
        if (firstChild != null) {
            s = firstChild.getNodeValue().trim();
        }
        return s;
    }

    /**
     * Refreshes the state on both sides of a row break. Only the type 7 pass writes the "row"
     * property text into cellOne.
     */
    private static void advanceRow(final BidState bidState) {
        bidState.refreshAll();
        if (bidState.type == 7) {
            bidState.cellOne.flushText(BiddingContext.lookupProperty("row"));
        }
        bidState.refreshAll();
    }

    /**
     * Returns the formatted val, or else the level plus a denomination taken from denomVal,
     * denomRef or bidRef, in that order; returns "" when level or denomination is missing.
     */
    private String formatBid(final Node node, final BidState bidState) {
        String s = this.formatBids(((Element)node).getAttribute("val"));
        if (s.equals("")) {
            final String level = ((Element)node).getAttribute("level");
            if (level.equals("")) {
                return "";
            }
            String denomVal = ((Element)node).getAttribute("denomVal");
            if (denomVal.equals("")) {
                final String denomRef = ((Element)node).getAttribute("denomRef");
                if (!denomRef.equals("")) {
                    // References are scoped to the chapter name. For example, denomRef="d1" in
                    // chapter "2.1." looks up key "2.1.denom".
                    denomVal = this.bookmarks.lookup(bidState.name + "denom", denomRef);
                }
            }
            if (denomVal.equals("")) {
                final String bidRef = ((Element)node).getAttribute("bidRef");
                if (!bidRef.equals("")) {
                    denomVal = this.bookmarks.lookup(bidState.name + "bid", bidRef);
                }
            }
            if (denomVal.equals("")) {
                return "";
            }
            s = level + denomVal;
        }
        return s;
    }

    /**
     * Each matching comparison child adds a space, its symbol and its formatBid text, so a
     * non-empty result starts with a space.
     */
    private String formatBidChildren(final Node node, final BidState bidState) {
        String str = "";
        final String[] comparisonNames = StyleTables.comparisonNames;
        final int length = comparisonNames.length;
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            for (int j = 0; j < length; ++j) {
                if (comparisonNames[j].equals(nodeName)) {
                    str = str + " " + StyleTables.comparisonSymbols[j] + this.formatBid(item, bidState);
                    break;
                }
            }
        }
        return str;
    }

    /**
     * Wraps text with the "opp_them" label when the call belongs to the opponents; otherwise
     * returns it unchanged.
     */
    private static String withOpponentLabels(final boolean opponents, String text) {
        if (opponents) {
            text = BiddingContext.wrapWithBidLabels(text, "opp_them");
        }
        return text;
    }

    /**
     * Denomination text is tried in order: formatted val colors, the denomRef lookup, then the
     * bidRef lookup; "" when all are empty.
     */
    private String formatDenom(final Node node, final BidState bidState) {
        String formatColors = this.formatColors(((Element)node).getAttribute("val"));
        if (formatColors.equals("")) {
            final String denomRef = ((Element)node).getAttribute("denomRef");
            if (!denomRef.equals("")) {
                formatColors = this.bookmarks.lookup(bidState.name + "denom", denomRef);
            }
        }
        if (formatColors.equals("")) {
            final String bidRef = ((Element)node).getAttribute("bidRef");
            if (!bidRef.equals("")) {
                formatColors = this.bookmarks.lookup(bidState.name + "bid", bidRef);
            }
        }
        return formatColors;
    }

    /**
     * Text is the first child's value, trimmed, followed by the forcing and then the category
     * attribute, each looked up through lookupPrefixed with prefix "ui_<name>_" and the attribute
     * value, and separated by "delim_description" when text is already present.
     */
    private static Node renderDescription(final Node node, final BidState bidState) {
        String s = "";
        final NodeList childNodes = node.getChildNodes();
        final Node item = childNodes.item(0);
        if (item != null) {
            s = item.getNodeValue();
            if (!s.equals("")) {
                s = s.trim();
            }
        }
        final String[] array = { "forcing", "category" };
        for (int i = 0; i < 2; ++i) {
            final Attr attributeNode = ((Element)node).getAttributeNode(array[i]);
            if (attributeNode != null) {
                final String value = attributeNode.getValue();
                final String lookupPrefixed = BiddingContext.lookupPrefixed("ui_" + array[i] + "_", value);
                if (!s.equals("")) {
                    s += BiddingContext.lookupProperty("delim_description");
                }
                s += lookupPrefixed;
            }
        }
        // The whole description is written as one row with code 102, even when it is empty.
        return bidState.runNodeText(node, 102, s);
    }

    /**
     * Writes each recognised condition child in document order, with the separator str between
     * conditions. Children with other names are skipped without setting conditionSeen.
     */
    private Node renderCondition(final Node node, final BidState bidState, final String str) {
        Node runNodeText = null;
        boolean conditionSeen = false;
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            boolean isCondition = false;
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            // A "#test" child counts as a condition but writes nothing, so the next condition gets
            // a separator.
            if ("#test".equals(nodeName)) {
                isCondition = true;
            }
            else if ("vulnerable".equals(nodeName)) {
                isCondition = true;
                // conditionSeen is set once any condition has rendered, so the separator str goes only
                // between conditions, never before the first one.
                if (conditionSeen) {
                    // A node from the separator row skips this condition and ends the loop.
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    final String us = ((Element)item).getAttribute("us");
                    // Each side gives "+" for yes, "-" for no and "?" for anything else. For
                    // example, us="yes" with no them us gives "+?".
                    final String usSign = selectYesNo(us, "+", "-", "?");
                    final String them = ((Element)item).getAttribute("them");
                    final String themSign = selectYesNo(them, "+", "-", "?");
                    runNodeText = bidState.runNodeText(item, 103, BiddingContext.wrapWithBidLabels(usSign + themSign, "cond_vulnerable"));
                }
            }
            else if ("hcp".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_hcp");
                }
            }
            else if ("distribution".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = renderDistribution(item, bidState);
                }
            }
            else if ("set".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = renderSet(item, bidState);
                }
            }
            else if ("tricks".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_tricks");
                }
            }
            else if ("losers".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_losers");
                }
            }
            else if ("covercards".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_covercards");
                }
            }
            else if ("aces".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderPairCondition(item, bidState, "cond_aces");
                }
            }
            else if ("kings".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderPairCondition(item, bidState, "cond_kings");
                }
            }
            else if ("keycards".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_keycards");
                }
            }
            else if ("stopper".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    // formatSuit runs before beginNode, so the suit id is registered even if
                    // beginNode stops the walk.
                    final String stopperText = BiddingContext.wrapWithBidLabels(this.formatSuit(item, bidState), "cond_stopper");
                    runNodeText = bidState.beginNode(item, 103);
                    if (runNodeText == null) {
                        runNodeText = renderOwnership(item, item, bidState);
                    }
                    if (runNodeText == null) {
                        runNodeText = bidState.doNode(item, 103, stopperText);
                    }
                    if (runNodeText == null) {
                        runNodeText = bidState.endNode(item, 103);
                    }
                }
            }
            else if ("control".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    final String controlText = BiddingContext.wrapWithBidLabels(this.formatSuit(item, bidState), "cond_control");
                    runNodeText = bidState.beginNode(item, 103);
                    if (runNodeText == null) {
                        runNodeText = renderOwnership(item, item, bidState);
                    }
                    if (runNodeText == null) {
                        runNodeText = bidState.doNode(item, 103, controlText);
                    }
                    // A non-empty type attribute adds a "qualifier" row after the control text.
                    final String type = ((Element)item).getAttribute("type");
                    if (runNodeText == null && !type.equals("")) {
                        runNodeText = bidState.doNode(item, 103, BiddingContext.wrapWithBidLabels(type, "qualifier"));
                    }
                    if (runNodeText == null) {
                        runNodeText = bidState.endNode(item, 103);
                    }
                }
            }
            else if ("controlcounts".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    runNodeText = this.renderNamedCondition(item, bidState, "cond_controlcounts");
                }
            }
            else if ("trump".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    final String trumpText = BiddingContext.wrapWithBidLabels(this.formatSuit(item, bidState), "cond_trump");
                    // Trump writes a single row, with no begin or end and no owner qualifiers.
                    runNodeText = bidState.runNodeText(item, 103, trumpText);
                }
            }
            else if ("brackets".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    // Brackets open with "bo_cond_brackets", prefixed with "cond_brackets_not"
                    // when positive="no", and close with "eo_cond_brackets". relation="or"
                    // separates the inner conditions with "cond_brackets_or"; any other value uses
                    // "cond_brackets_and".
                    String s = BiddingContext.lookupProperty("bo_cond_brackets");
                    final String positive = ((Element)item).getAttribute("positive");
                    if (positive.equals("no")) {
                        s = BiddingContext.lookupProperty("cond_brackets_not") + s;
                    }
                    String relationText = BiddingContext.lookupProperty("cond_brackets_and");
                    final String relation = ((Element)item).getAttribute("relation");
                    if (relation.equals("or")) {
                        relationText = BiddingContext.lookupProperty("cond_brackets_or");
                    }
                    runNodeText = bidState.runNodeText(item, 103, s);
                    if (runNodeText == null) {
                        // The recursion lets nested brackets nest the same way, each level using
                        // its own relation as separator.
                        runNodeText = this.renderCondition(item, bidState, relationText);
                    }
                    if (runNodeText == null) {
                        runNodeText = bidState.runNodeText(item, 103, BiddingContext.lookupProperty("eo_cond_brackets"));
                    }
                }
            }
            else if ("goto".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    // callRef takes priority over chapterRef; with neither set the row shows the
                    // "unknown" property.
                    String gotoText = BiddingContext.lookupProperty("unknown");
                    final String callRef = ((Element)item).getAttribute("callRef");
                    if (!callRef.equals("")) {
                        gotoText = BiddingContext.wrapWithBidLabels(callRef, "cond_goto_call");
                    }
                    else {
                        final String chapterRef = ((Element)item).getAttribute("chapterRef");
                        if (!chapterRef.equals("")) {
                            gotoText = BiddingContext.wrapWithBidLabels(chapterRef, "cond_goto_chapter");
                        }
                    }
                    runNodeText = bidState.runNodeText(item, 103, gotoText);
                }
            }
            else if ("invoke".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    // Without a macro attribute the row shows the "unknown" property.
                    String invokeText = BiddingContext.lookupProperty("unknown");
                    final String macro = ((Element)item).getAttribute("macro");
                    if (!macro.equals("")) {
                        invokeText = BiddingContext.wrapWithBidLabels(macro, "cond_invoke");
                    }
                    runNodeText = bidState.runNodeText(item, 103, invokeText);
                }
            }
            else if ("general".equals(nodeName)) {
                isCondition = true;
                if (conditionSeen) {
                    runNodeText = renderIfNonEmpty(node, bidState, str);
                }
                if (runNodeText == null) {
                    // A general condition writes its own text unchanged.
                    runNodeText = bidState.runNodeText(item, 103, getNodeText(item));
                }
            }
            if (isCondition) {
                conditionSeen = true;
            }
            if (runNodeText != null) {
                break;
            }
        }
        return runNodeText;
    }

    private Node renderMeaning(final Node node, final BidState bidState) {
        // Top-level meanings use conditionDelimiter, which is non-empty only during the type 7
        // pass.
        return this.renderCondition(node, bidState, this.conditionDelimiter);
    }

    private Node renderCountCondition(final Node node, final BidState bidState, final String s) {
        return this.renderCount(node, node, bidState, s);
    }

    private Node renderCount(final Node node, final Node node2, final BidState bidState, final String s) {
        return this.renderCountFlagged(node, node2, bidState, s, false);
    }

    private Node renderCountWithTotal(final Node node, final Node node2, final BidState bidState, final String s) {
        return this.renderCountFlagged(node, node2, bidState, s, true);
    }

    /**
     * Writes the owner qualifiers, then one count row. num wins; otherwise a lone min or max gets
     * the "number_min" or "number_max" label, and both give for example "12" + "number_range" +
     * "14". The count is then wrapped with the label key str.
     */
    private Node renderCountFlagged(final Node node, final Node node2, final BidState bidState, final String str, final boolean b) {
        Node node3 = renderOwnership(node, node2, bidState);
        if (node3 == null) {
            String num = ((Element)node2).getAttribute("num");
            if (num.equals("")) {
                final String min = ((Element)node2).getAttribute("min");
                final String max = ((Element)node2).getAttribute("max");
                if (max.equals("")) {
                    // An empty max takes this branch even when min is also empty, so the
                    // "number_min" label wraps an empty string.
                    num = BiddingContext.wrapWithBidLabels(min, "number_min");
                }
                else if (min.equals("")) {
                    num = BiddingContext.wrapWithBidLabels(max, "number_max");
                }
                else {
                    num = min + BiddingContext.lookupProperty("number_range") + max;
                }
            }
            String wrapWithBidLabels = BiddingContext.wrapWithBidLabels(num, str);
            if (b) {
                final String total = ((Element)node2).getAttribute("total");
                if (!total.equals("")) {
                    // With the total flag and total="4", the row ends with a space, the
                    // "number_of" text and "4".
                    wrapWithBidLabels = wrapWithBidLabels + " " + BiddingContext.lookupProperty("number_of") + total;
                }
            }
            // Written with doNode, so the caller's beginNode/endNode pair frames it.
            node3 = bidState.doNode(node, 103, wrapWithBidLabels);
        }
        return node3;
    }

    /**
     * Frames a count row between beginNode and endNode, each step running only while no node has
     * been returned.
     */
    private Node renderNamedCondition(final Node node, final BidState bidState, final String s) {
        Node beginNode;
        if ((beginNode = bidState.beginNode(node, 103)) == null) {
            beginNode = this.renderCountCondition(node, bidState, s);
        }
        if (beginNode == null) {
            beginNode = bidState.endNode(node, 103);
        }
        return beginNode;
    }

    /**
     * Same framing as renderNamedCondition, but the count row also shows the total attribute.
     */
    private Node renderPairCondition(final Node node, final BidState bidState, final String s) {
        Node beginNode;
        if ((beginNode = bidState.beginNode(node, 103)) == null) {
            beginNode = this.renderCountWithTotal(node, node, bidState, s);
        }
        if (beginNode == null) {
            beginNode = bidState.endNode(node, 103);
        }
        return beginNode;
    }

    /**
     * Writes "qualifier" rows for the owner and owns attributes, using keys "ui_who_" or
     * "ui_owns_" plus the value. It always returns null, so callers' next steps always run; the
     * results of its doNode calls are not returned.
     */
    private static Node renderOwnership(final Node node, final Node node2, final BidState bidState) {
        final String owner = ((Element)node2).getAttribute("owner");
        if (!owner.equals("")) {
            bidState.doNode(node, 103, BiddingContext.wrapWithBidLabels(BiddingContext.lookupProperty("ui_who_" + owner), "qualifier"));
        }
        final String owns = ((Element)node2).getAttribute("owns");
        if (!owns.equals("")) {
            bidState.doNode(node, 103, BiddingContext.wrapWithBidLabels(BiddingContext.lookupProperty("ui_owns_" + owns), "qualifier"));
        }
        return null;
    }

    /**
     * Suit text is tried in order: show, formatSuitValue, id, comparison children, then the
     * generic "bidding_suit" label. The result is registered under "<name>suit".
     */
    private String formatSuit(final Node node, final BidState bidState) {
        String s = ((Element)node).getAttribute("show");
        if (s.equals("")) {
            s = this.formatSuitValue(node, bidState);
        }
        if (s.equals("")) {
            s = ((Element)node).getAttribute("id");
        }
        if (s.equals("")) {
            s = this.formatSuitChildren(node, bidState);
        }
        if (s.equals("")) {
            s = BiddingContext.wrapWithBidLabels(BiddingContext.lookupProperty("bidding_suit"), "gen_string");
        }
        this.bookmarks.registerId(bidState.name + "suit", node, s);
        return s;
    }

    /**
     * Tries the formatted val colors, then the suitRef, denomRef and bidRef lookups, each scoped
     * to the chapter name.
     */
    private String formatSuitValue(final Node node, final BidState bidState) {
        String str = this.formatColors(((Element)node).getAttribute("val"));
        if (str.equals("")) {
            final String suitRef = ((Element)node).getAttribute("suitRef");
            if (!suitRef.equals("")) {
                str = this.bookmarks.lookup(bidState.name + "suit", suitRef);
            }
        }
        if (str.equals("")) {
            final String denomRef = ((Element)node).getAttribute("denomRef");
            if (!denomRef.equals("")) {
                str = this.bookmarks.lookup(bidState.name + "denom", denomRef);
            }
        }
        if (str.equals("")) {
            final String bidRef = ((Element)node).getAttribute("bidRef");
            if (!bidRef.equals("")) {
                str = this.bookmarks.lookup(bidState.name + "bid", bidRef);
            }
        }
        return str;
    }

    /**
     * Joins the symbol plus suit value of each comparison child with single spaces, with no
     * leading space.
     */
    private String formatSuitChildren(final Node node, final BidState bidState) {
        String str = "";
        final String[] comparisonNames = StyleTables.comparisonNames;
        final int length = comparisonNames.length;
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            for (int j = 0; j < length; ++j) {
                if (comparisonNames[j].equals(nodeName)) {
                    if (!str.equals("")) {
                        str += " ";
                    }
                    str = str + StyleTables.comparisonSymbols[j] + this.formatSuitValue(item, bidState);
                    break;
                }
            }
        }
        return str;
    }

    /**
     * Formats only the first child's value as ranks; "" when the element has no children.
     */
    private String formatRankChildren(final Node node) {
        String ranks = "";
        final NodeList childNodes = node.getChildNodes();
        final Node item = childNodes.item(0);
        if (item != null) {
            ranks = this.formatRanks(item.getNodeValue());
        }
        return ranks;
    }

    /**
     * A nrCards element flagged with newMarker "TRUE" writes nothing; otherwise it is a count
     * labelled "cond_nr_cards".
     */
    private Node renderNrCards(final Node node, final Node node2, final BidState bidState) {
        if ("TRUE".equals(((Element)node2).getAttribute(StyleTables.newMarker))) {
            return null;
        }
        return this.renderCount(node, node2, bidState, "cond_nr_cards");
    }

    /**
     * Each space-separated token gives its first character as the level and its second as the suit
     * code. For example, "1S 2H" gives "1\S", "delim_bids", "2\H", or localized "1", "color_S",
     * "delim_bids", "2", "color_H".
     */
    private String formatBids(final String s) {
        if (s == null) {
            return "";
        }
        final String trim = s.trim();
        if (trim.equals("")) {
            return "";
        }
        final String[] split = trim.split(" ");
        String s2 = "";
        for (int i = 0; i < split.length; ++i) {
            if (i > 0) {
                s2 += BiddingContext.lookupProperty("delim_bids");
            }
            // Each token needs at least two characters, and tokens must be separated by single
            // spaces; any character after the second is ignored.
            final String str = s2 + split[i].substring(0, 1);
            if (this.localizedNames) {
                s2 = str + BiddingContext.lookupProperty("color_" + split[i].substring(1, 2));
            }
            else {
                s2 = str + "\\" + split[i].substring(1, 2);
            }
        }
        return s2;
    }

    /**
     * Color codes are localized only when localizedNames is set; otherwise each code keeps a
     * leading backslash.
     */
    private String formatColors(final String s) {
        return this.formatDelimitedLocalized(s, "delim_colors", "color_");
    }

    /**
     * Ranks are looked up as properties whatever localizedNames is.
     */
    private String formatRanks(final String s) {
        return formatDelimited(s, "delim_ranks", "rank_");
    }

    /**
     * Splits on single spaces and joins the property lookups of prefix plus token with the
     * delimiter property. For example, "A K" gives "rank_A", "delim_ranks", "rank_K".
     */
    private static String formatDelimited(final String s, final String s2, final String str) {
        if (s == null) {
            return "";
        }
        final String trim = s.trim();
        if (trim.equals("")) {
            return "";
        }
        final String[] split = trim.split(" ");
        String result = "";
        for (int i = 0; i < split.length; ++i) {
            if (i > 0) {
                result += BiddingContext.lookupProperty(s2);
            }
            result = result + BiddingContext.lookupProperty(str + split[i]);
        }
        return result;
    }

    /**
     * Like formatDelimited, but when names are not localized each token is written as a backslash
     * plus the token instead of being looked up.
     */
    private String formatDelimitedLocalized(final String s, final String s2, final String str) {
        if (s == null) {
            return "";
        }
        final String trim = s.trim();
        if (trim.equals("")) {
            return "";
        }
        final String[] split = trim.split(" ");
        String result = "";
        for (int i = 0; i < split.length; ++i) {
            if (i > 0) {
                result += BiddingContext.lookupProperty(s2);
            }
            if (this.localizedNames) {
                result = result + BiddingContext.lookupProperty(str + split[i]);
            }
            else {
                result = result + "\\" + split[i];
            }
        }
        return result;
    }

    // Returns the next piece of text; for text and HTML export it is cut at lineWidth, preferably at a space.
    private String nextWrappedLine(final StringTokenizer stringTokenizer, final BidState bidState) {
        // Takes a new token only when the previous one is used up; the end of the tokenizer
        // returns null, which ends the caller's loop.
        if (this.remainingText == null) {
            try {
                this.remainingText = stringTokenizer.nextToken();
            }
            catch (NoSuchElementException obj) {
                return null;
            }
        }
        String line = null;
        switch (bidState.type) {
            case 11:
            case 15:
            case 7: {
                // For width 10, "hello brave world" comes out as "hello", then "brave", then
                // "world", each cut at the last space inside the first 10 characters.
                if (this.lineWidth > 0) {
                    if (this.remainingText.length() > this.lineWidth) {
                        line = this.remainingText.substring(0, this.lineWidth);
                        // A space right at the cut point is dropped, so the next piece does not
                        // start with it.
                        if (this.remainingText.substring(this.lineWidth).startsWith(" ")) {
                            this.remainingText = this.remainingText.substring(this.lineWidth + 1);
                            break;
                        }
                        final int lastIndex;
                        if ((lastIndex = line.lastIndexOf(" ")) >= 0) {
                            line = this.remainingText.substring(0, lastIndex);
                            this.remainingText = this.remainingText.substring(lastIndex + 1);
                            break;
                        }
                        // Without any space in the first lineWidth characters the token is cut
                        // hard at lineWidth.
                        this.remainingText = this.remainingText.substring(this.lineWidth);
                        break;
                    }
                    else {
                        line = this.remainingText;
                        this.remainingText = null;
                        break;
                    }
                }
                else {
                    line = this.remainingText;
                    this.remainingText = null;
                    break;
                }
            }
            // Types without wrapping, and line breaks, come out as whole tokens.
            default: {
                line = this.remainingText;
                this.remainingText = null;
                break;
            }
        }
        return line;
    }

    private Node renderText(final Node node, final BidState bidState) {
        String text = getNodeText(node);
        // Empty text becomes a single space, so at least one row is still written.
        if (text.equals("")) {
            text = " ";
        }
        // Returning the delimiters makes every "\n" and "\r" its own token, which the blank-line
        // counting below needs.
        final StringTokenizer stringTokenizer = new StringTokenizer(text, "\n\r", true);
        boolean firstLineOnly = false;
        int n = 1;
        int newlineCount = 0;
        int returnCount = 0;
        // other output types only render the first line
        switch (bidState.type) {
            case 7:
            case 11:
            case 13:
            case 15: {
                break;
            }
            default: {
                firstLineOnly = true;
                break;
            }
        }
        advanceRow(bidState);
        // Both are reset so that a leftover piece or width from the previous text node is not used
        // here.
        this.remainingText = null;
        this.lineWidth = 0;
        switch (bidState.type) {
            case 7:
            case 15: {
                // The width is read only when the matching enable setting is "1"; a non-integer
                // width setting makes parseInt throw.
                final String setting = ConfigManager.getSetting(ConfigKeys.exportTextEnableKey);
                if (setting.equals("1")) {
                    this.lineWidth = Integer.parseInt(ConfigManager.getSetting(ConfigKeys.exportTextNumberKey));
                    break;
                }
                break;
            }
            case 11: {
                final String setting2 = ConfigManager.getSetting(ConfigKeys.exportHtmlEnableKey);
                if (setting2.equals("1")) {
                    this.lineWidth = Integer.parseInt(ConfigManager.getSetting(ConfigKeys.exportHtmlNumberKey));
                    break;
                }
                break;
            }
        }
        String s = this.nextWrappedLine(stringTokenizer, bidState);
        while (s != null) {
            // "\n" and "\r" arrive as their own tokens. The first break after a text line only
            // ends that line. Each further break of the same kind emits an empty line and raises
            // n, so a CR LF pair counts once. For example, "a\r\n\r\nb" renders "a", "", "firstLineOnly".
            if (s.equals("\n")) {
                ++newlineCount;
                if (newlineCount > n) {
                    s = "";
                    ++n;
                }
                else {
                    s = null;
                }
            }
            else if (s.equals("\r")) {
                ++returnCount;
                if (returnCount > n) {
                    s = "";
                    ++n;
                }
                else {
                    s = null;
                }
            }
            else {
                n = 1;
                returnCount = (newlineCount = 0);
            }
            Node node3 = null;
            if (s != null) {
                // Each line is written as a row with code 32.
                node3 = bidState.runNodeText(node, 32, s);
            }
            if (node3 != null) {
                // Returning here skips the closing advanceRow.
                return node3;
            }
            bidState.refreshAll();
            // Types without multi-line output stop after the first token, which is text because
            // getNodeText trims the value.
            if (firstLineOnly) {
                break;
            }
            s = this.nextWrappedLine(stringTokenizer, bidState);
        }
        advanceRow(bidState);
        return null;
    }

    /**
     * Concatenates the value attributes of the children named in StyleTables.suitWords and in
     * StyleTables.suitKeys, in array order. A non-empty suitKeys text is used with the
     * "cond_distribution_1234" label; otherwise the suitWords text gets "cond_distribution_shdc".
     */
    private Node renderDistribution(final Node node, final BidState bidState) {
        String s = "";
        String s2 = "";
        for (int i = 0; i < 4; ++i) {
            final Node suitWord;
            if ((suitWord = BbnDocument.getChildByName(node, StyleTables.suitWords[i])) != null) {
                s += ((Element)suitWord).getAttribute("value");
            }
        }
        for (int j = 0; j < 4; ++j) {
            final Node suitKey;
            if ((suitKey = BbnDocument.getChildByName(node, StyleTables.suitKeys[j])) != null) {
                s2 += ((Element)suitKey).getAttribute("value");
            }
        }
        String s3;
        if (s2.equals("")) {
            s3 = BiddingContext.wrapWithBidLabels(s, "cond_distribution_shdc");
        }
        else {
            s3 = BiddingContext.wrapWithBidLabels(s2, "cond_distribution_1234");
        }
        Node beginNode;
        if ((beginNode = bidState.beginNode(node, 103)) == null) {
            beginNode = renderOwnership(node, node, bidState);
        }
        if (beginNode == null) {
            beginNode = bidState.doNode(node, 103, s3);
        }
        if (beginNode == null) {
            beginNode = bidState.endNode(node, 103);
        }
        return beginNode;
    }

    /**
     * Writes the set as begin, "bo_cond_set", owner qualifiers, one row per recognised child,
     * "eo_cond_set", end. Each step runs only while no node has been returned.
     */
    private Node renderSet(final Node node, final BidState bidState) {
        Node beginNode;
        if ((beginNode = bidState.beginNode(node, 103)) == null) {
            beginNode = bidState.doNode(node, 103, BiddingContext.lookupProperty("bo_cond_set"));
        }
        if (beginNode == null) {
            beginNode = renderOwnership(node, node, bidState);
        }
        if (beginNode == null) {
            final NodeList childNodes = node.getChildNodes();
            boolean afterNrCards = false;
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final Node item = childNodes.item(i);
                final String nodeName = item.getNodeName();
                if ("nrCards".equals(nodeName)) {
                    beginNode = this.renderNrCards(node, item, bidState);
                    afterNrCards = true;
                }
                else if ("cards".equals(nodeName)) {
                    // After a nrCards child every later cards child is preceded by the "number_of"
                    // text; that row's result is not checked.
                    if (afterNrCards) {
                        bidState.doNode(node, 103, BiddingContext.lookupProperty("number_of"));
                    }
                    if ("TRUE".equals(((Element)item).getAttribute(StyleTables.newMarker))) {
                        beginNode = null;
                    }
                    else {
                        final NodeList setChildren = item.getChildNodes();
                        String suitText = "";
                        String ranksText = "";
                        for (int j = 0; j < setChildren.getLength(); ++j) {
                            final Node setChild = setChildren.item(j);
                            final String setChildName = setChild.getNodeName();
                            if ("suit".equals(setChildName)) {
                                suitText = this.formatSuit(setChild, bidState);
                            }
                            else if ("ranks".equals(setChildName)) {
                                ranksText = this.formatRankChildren(setChild);
                            }
                        }
                        String str = "";
                        // A space separates suit and ranks only when both are non-empty.
                        if (!suitText.equals("") && !ranksText.equals("")) {
                            str = " ";
                        }
                        beginNode = bidState.doNode(node, 103, suitText + str + ranksText);
                    }
                }
                else if ("suit".equals(nodeName)) {
                    beginNode = "TRUE".equals(((Element)item).getAttribute(StyleTables.newMarker)) ? null : bidState.doNode(node, 103, this.formatSuit(item, bidState));
                }
                else if ("hcp".equals(nodeName)) {
                    beginNode = this.renderCount(node, item, bidState, "cond_hcp_set");
                }
                else if ("subset".equals(nodeName)) {
                    beginNode = this.renderSubset(node, item, bidState);
                }
                if (beginNode != null) {
                    break;
                }
            }
        }
        if (beginNode == null) {
            beginNode = bidState.doNode(node, 103, BiddingContext.lookupProperty("eo_cond_set"));
        }
        if (beginNode == null) {
            beginNode = bidState.endNode(node, 103);
        }
        return beginNode;
    }

    /**
     * Wraps the subset's nrCards and ranks rows between "bo_cond_subset" and "eo_cond_subset"; all
     * rows are attached to the outer set node.
     */
    private Node renderSubset(final Node node, final Node node2, final BidState bidState) {
        Node node3 = bidState.doNode(node, 103, BiddingContext.lookupProperty("bo_cond_subset"));
        final NodeList childNodes = node2.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final Node item = childNodes.item(i);
            final String nodeName = item.getNodeName();
            if ("nrCards".equals(nodeName)) {
                node3 = this.renderNrCards(node, item, bidState);
            }
            else if ("ranks".equals(nodeName)) {
                node3 = bidState.doNode(node, 103, this.formatRankChildren(item));
            }
            if (node3 != null) {
                break;
            }
        }
        if (node3 == null) {
            node3 = bidState.doNode(node, 103, BiddingContext.lookupProperty("eo_cond_subset"));
        }
        return node3;
    }

    /**
     * Writes spacer rows 202 and 203 with no node attached.
     */
    private static void addTrailingSpacers(final BidState bidState) {
        bidState.runNode(null, 202);
        bidState.runNode(null, 203);
    }

    /**
     * Writes the separator as a row with code 103; an empty separator writes nothing and returns
     * null.
     */
    private static Node renderIfNonEmpty(final Node node, final BidState bidState, final String s) {
        Node runNodeText = null;
        if (!s.equals("")) {
            runNodeText = bidState.runNodeText(node, 103, s);
        }
        return runNodeText;
    }

    /**
     * Matches exactly: "yes" gives the first choice, "no" the second, and anything else, including
     * "Yes" or "", the third.
     */
    private static String selectYesNo(final String str, final String s, final String s2, final String s3) {
        if (str.equals("yes")) {
            return s;
        }
        if (str.equals("no")) {
            return s2;
        }
        return s3;
    }

}
