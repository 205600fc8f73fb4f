/*
 * Drives every change to the bidding-notation DOM held in BiddingContext.xml and keeps an
 * undo/redo ring of whole-document clones. Structural commands follow one sequence: saveSnapshot
 * clones the document, the DOM is changed, a new selection is set, recordEdit stores the pre-edit
 * and post-edit clones, then the call panel is redrawn and the text search restarted. Dialog edits
 * are split in two: beginEdit or insertNode take the snapshot and open the editor that
 * dispatchEdit picks by node name, and commitEdit later records the change or rolls it back. Undo
 * and redo install a clone of a history entry.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// BiddingEditor class for handling coordinated operations of editing control panels
// and of maintianing history of successive document versions

public final class BiddingEditor implements Marker {
    /**
     * Holds whole-document clones. recordEdit feeds it, undo and redo read from it, and reload
     * empties it.
     */
    private RingHistory      history =      null;          // Ring-history of recent versions
    /**
     * Existing node opened by beginEdit. A non-null value tells commitEdit to put back
     * originalNode on cancel rather than delete anything.
     */
    private Node             editNode =     null;          // Edit-cell
    /**
     * Node created by insertNode. commitEdit selects it on accept or removes it on cancel, and
     * dispatchEdit takes a non-null value as a pending insertion of a meaning.
     */
    private Node             targetNode =   null;          // Edit-target
    /**
     * Deep clone taken by dispatchEdit of the node whose dialog opens. For a turn this is the
     * clone of its call, because dispatchEdit recurses into the call.
     */
    private Node             originalNode = null;          // Copy of edited node before editing
    /**
     * Detached deep clone. paste and replace clone it again before use, so one copy can be pasted
     * many times. applyDocument re-imports it into each installed document.
     */
    private Node             clipboard =    null;          // Clipboard wrt cut/paste in document
    /**
     * Holds the pre-edit clone between saveSnapshot and recordEdit. recordEdit then overwrites it
     * with the post-edit clone it pushes.
     */
    private Node             snapshot =     null;          // Document snapshot at some time earlier
    private TextSearch       finder =       null;          // Text-search tool
    /**
     * One dialog per editable node name, each wrapping its own editor panel. dispatchEdit chooses
     * among them by the name of the node being edited.
     */
    private ResultDialog     configItem;
    private ResultDialog     macroItem;
    private ResultDialog     chapterItem;
    private ResultDialog     headerItem;
    private ResultDialog     textItem;
    private ResultDialog     footerItem;
    private ResultDialog     callItem;
    private ResultDialog     descriptionItem;
    private ResultDialog     generalItem;
    private ResultDialog     vulnerableItem;
    private ResultDialog     hcpItem;
    private ResultDialog     distributionItem;
    private ResultDialog     setItem;
    private ResultDialog     tricksItem;
    private ResultDialog     losersItem;
    private ResultDialog     coverCardsItem;
    private ResultDialog     acesItem;
    private ResultDialog     kingsItem;
    private ResultDialog     keyCardsItem;
    private ResultDialog     controlCountsItem;
    private ResultDialog     stopperItem;
    private ResultDialog     controlItem;
    private ResultDialog     trumpItem;
    private ResultDialog     bracketsItem;
    private ResultDialog     invokeItem;
    private ResultDialog     gotoItem;

    /**
     * Set by search. Until a search has been configured, showSearchResult returns at once, so the
     * finder is never asked without a pattern.
     */
    private boolean          searchPending = false;       // Current search status

    // Initialize bridge-bidding notation editor with its history and edit dialogs
    public BiddingEditor() {
        history = new RingHistory();
        finder =  new TextSearch();
        configItem =         new ResultDialog("BiddingSystem", new ColumnCountEditor("BiddingSystem"));
        configItem =         new ResultDialog("Configuration", new ColumnCountEditor("Configuration"));
        macroItem =          new ResultDialog("Macro",          new IdEditor("Macro"));
        chapterItem =        new ResultDialog("Chapter",        new ChapterAttributesPanel("Chapter"));
        headerItem =         new ResultDialog("Header",         new TextNodeEditor("Header"));
        textItem =           new ResultDialog("Text",           new TextEditPanel("Text"));
        footerItem =         new ResultDialog("Footer",         new TextNodeEditor("Footer"));
        callItem =           new ResultDialog("Call",           new CallEditPanel());
        descriptionItem =    new ResultDialog("Description",    new TextCategoryEditor());
        generalItem =        new ResultDialog("General",        new TextNodeEditor("General"));
        vulnerableItem =     new ResultDialog("Vulnerable",     new AnswerEditor());
        hcpItem =            new ResultDialog("Hcp",            new OwnershipTextEditor("Number of hcp"));
        distributionItem =   new ResultDialog("Distribution",   new OwnershipTabsEditor());
        setItem =            new ResultDialog("Set",            new CardsEditor());
        tricksItem =         new ResultDialog("Tricks",         new OwnershipTextEditor("Number of tricks"));
        losersItem =         new ResultDialog("Losers" ,        new OwnershipTextEditor("Number of losers"));
        coverCardsItem =     new ResultDialog("CoverCards",     new OwnershipTextEditor("Number of covercards"));
        acesItem =           new ResultDialog("Aces",           new TotalOwnershipEditor("Number of aces"));
        kingsItem =          new ResultDialog("Kings",          new TotalOwnershipEditor("Number of kings"));
        keyCardsItem =       new ResultDialog("KeyCards",       new OwnershipTextEditor("Number of keycards"));
        controlCountsItem =  new ResultDialog("ControlCounts",  new OwnershipTextEditor("Number of controlcounts"));
        stopperItem =        new ResultDialog("Stopper",        new ControlEditor("Stopper"));
        controlItem =        new ResultDialog("Control",        new ControlEditor("Control"));
        trumpItem =          new ResultDialog("Trump",          new ControlEditor("Trump"));
        bracketsItem =       new ResultDialog("Brackets",       new RelationEditPanel());
        invokeItem =         new ResultDialog("Invoke",         new MacroEditor());
        gotoItem =           new ResultDialog("Goto",           new BidNotationPanel());
    }

    // Throw away all previous history and start it anew with the current document
    public final void reload() {
        Node root;                                  // BBN document
        
        // The selection and the clipboard are dropped first so nothing still refers into the
        // document being replaced.
        BiddingContext.clearCurrentNode();
        clipboard = null;
        history.reset();
        root = BiddingContext.xml.getRoot();
        // Starts with the root selected so the view has a defined current node after loading.
        BiddingContext.selectNode(root);
        // The history starts empty: the first edit records the loaded document as its pre-edit
        // copy, so undoing every edit leaves the document unchanged.
        finder.reset();
        BiddingContext.callPanel.updateView(false);
    }

    // Check whether document has been modified so there is something to undo
    public final boolean canUndo() {
        return history.isModified();
    }

    // Mark the current history state as accepted
    public final void markSaved() {
        history.markSaved();
    }

    // Undo last editing operation and reset text search
    public final void undo() {
        // When history.previous() returns null, applyDocument changes nothing. The search is reset
        // either way.
        applyDocument((Document) history.previous());
        finder.reset();
    }

    // Redo last undone editing operation and reset text search
    public final void redo() {
        // A null result from history.next() leaves the document as it is, just as undo does.
        applyDocument((Document) history.next());
        finder.reset();
    }

    // Replace current document by another version and select current elements
    private void applyDocument(Document saved) {
        Document newDoc;                            // Current document
        Node currentNode;                           // Current element in document
        Element root;                               // Root of document
        
        // A null version leaves the document, the selection and the view untouched.
        if (saved != null) {
            BiddingContext.clearCurrentNode();
            // Installs a deep clone, so later edits to the live document never alter the stored
            // history entry. Undoing to the same entry twice therefore yields an unmodified copy
            // each time.
            newDoc = (Document) saved.cloneNode(true);
            BiddingContext.xml.setDocument(newDoc);
            if (clipboard != null) {
                // The clipboard node belongs to the previous document. importNode makes a copy
                // owned by newDoc, so later pastes insert nodes with the right owner document.
                clipboard = newDoc.importNode(clipboard, true);
            }
            root = BiddingContext.xml.getRoot();
            // The selection is recovered from the BBN_CURRENT marker attribute stored in the saved
            // version. This is why the edit commands set the selection before calling recordEdit.
            currentNode = BbnDocument.findWithAttribute(root, "BBN_CURRENT");
            BiddingContext.setCurrentNode(currentNode);
            BiddingContext.callPanel.updateView(true);
        }
    }

    // Save a copy of the current document in a local snapshot variable
    private void saveSnapshot() {
        // Must run before the document is modified, because recordEdit relies on snapshot holding
        // the pre-edit state.
        snapshot = BiddingContext.xml.getDocument().cloneNode(true);
    }

    // Replace last history entry by the snapshot taken before editing and
    // push the edited document afterwards
    private void recordEdit() {
        // Overwrites the newest history entry with the clone taken before the change.
        history.replace(snapshot);
        // Re-clones the document now that it has been edited, so that snapshot holds the state to
        // be pushed.
        saveSnapshot();
        // The edited state becomes the newest history entry, right after the pre-edit one.
        history.push(snapshot);
    }

    // Merge chapters and macros of another document into the current document:
    // chapters behind the selected chapter, macros at top level
    public final void mergeFile(BbnDocument doc) {
        Document mainDoc, docToMerge;               // Documents to be merged
        Node localRoot;                             // Root node of document to be merged
        NodeList childNodes;                        // Children of document to be merged
        Node anchor;                                // Anchor node wrt. merging operation
        Node child;                                 // Child of local document
        int max, k;                                 // Range of children, loop parameter

        mainDoc = BiddingContext.xml.getDocument();
        docToMerge = doc.getDocument();
        // Without a selected chapter nothing is merged and no snapshot is taken.
        if ((anchor = BbnDocument.findCurrentAncestor("chapter")) == null) {
            Utils.showWarning(null, "No chapter selected");
            return;
        }
        saveSnapshot();
        localRoot = docToMerge.getDocumentElement();
        childNodes = localRoot.getChildNodes();
        max = childNodes.getLength();
        // Walks the merged document's own child list. importNode copies each node into mainDoc and
        // leaves the source list unchanged, so max stays valid for the whole loop.
        for (k = 0; k < max; k++) {
            child = childNodes.item(k);
            if (child.getNodeName().equals("chapter")) {
                child = mainDoc.importNode(child, true);
                // anchor moves on to each newly inserted chapter. Chapters A then B in the file
                // therefore end up as selected, A, B, in file order rather than reversed.
                anchor = BbnDocument.appendSibling(anchor, child);
            } else if (child.getNodeName().equals("macro")) {
                child = mainDoc.importNode(child, true);
                // Macros go beside the top-level element with direction -2 wherever the selection
                // is. Children other than chapter and macro are ignored.
                BbnDocument.placeBesideAncestorNode("BridgeBiddingNotation", child, -2);
            }
        }
        // One history step covers the whole merge, so a single undo reverts every inserted chapter
        // and macro.
        recordEdit();
        BiddingContext.callPanel.updateView(true);
        finder.reset();
    }

    // Change 'show' attribute of appropriately selected chapter
    public final void setChapterVisible(boolean visible) {
        Node chapterNode;                           // Node of inspected chapter

        if ((chapterNode = BbnDocument.findCurrentAncestor("chapter")) == null) {
            Utils.showWarning(null, "No chapter selected");
            return;
        }
        saveSnapshot();
        // Showing is expressed by removing the attribute, and hiding by writing show="no".
        if (visible) {
            ((Element) chapterNode).removeAttribute("show");
        } else {
            ((Element) chapterNode).setAttribute("show", "no");
        }
        recordEdit();
        BiddingContext.callPanel.updateView(true);
        finder.reset();
    }

    // Remove current selection from document
    public final void cut() {
        removeSelected(true);
    }

    // Delete current selection from document
    public final void delete() {
        removeSelected(false);
    }

    // Delete selected node, optionally keeping a copy in the clipboard, and
    // repair the structure of its parent
    private void removeSelected(boolean storeAsClip) {
        Node selected, target;          // Selected node, Current target
        Node father;                    // Father of deleted node
        Node turnNode;                  // Enclosing turn
        String name;                    // Node name
        int code;                       // Node code
        int repairCode;                 // Structure to be repaired
        boolean success = false;        // Success indicator

        selected = BbnDocument.getCurrentNode();
        target = null;
        if (selected != null) {
            repairCode = 0;
            // code keeps the tag of the originally selected node even when selected is lifted
            // below. pickTarget therefore still sees 51 after a call's turn is removed.
            switch (code = BbnTags.getTagCode(name = selected.getNodeName())) {
                case 16:                                        // Macro
                    success = true;
                    // The sibling macro found before removal becomes the next selection. It is
                    // null when this is the only macro.
                    target = BbnDocument.findSibling(selected, "macro");
                    break;
                case 20:                                        // Chapter
                    success = true;
                    target = BbnDocument.findSibling(selected, "chapter");
                    break;
                case 31:                                        // Chapter texts
                case 32:
                case 33:
                    success = true;
                    break;
                case 50:                                        // Turn
                    success = true;
                    target = BbnDocument.findSibling(selected, "turn");
                    break;
                case 51:                                        // Call
                    // A call is never removed alone. The enclosing turn is removed instead, and a
                    // sibling turn is looked up for the next selection.
                    selected = selected.getParentNode();
                    success = true;
                    target = BbnDocument.findSibling(selected, "turn");
                    break;
                case 60:                                        // Description
                    success = true;
                    // Removing a description leaves its turn incomplete, so the turn is repaired
                    // after removal.
                    repairCode = 50;
                    break;
                case 65:                                        // Meaning
                    success = true;
                    // A meaning lives either in a turn or in a macro, and each needs a different
                    // repair.
                    turnNode = BbnDocument.findAncestor(selected, "turn");
                    if (turnNode != null) {
                        repairCode = 50;
                    } else {
                        repairCode = 16;
                    }
                    target = BbnDocument.findSibling(selected, "meaning");
                    break;
                default:
                    // By default only nodes whose tag group is 65 are removable. Any other node,
                    // the root included, leaves success false, so nothing is snapshotted or
                    // changed.
                    if (BbnTags.getTagGroup(name) == 65) {
                        success = true;
                        repairCode = 66;
                        // Sibling lookup without a name, so any neighbouring sibling may become
                        // the next selection.
                        target = BbnDocument.findSibling(selected);
                    }
                    break;
            }
            if (success) {
                saveSnapshot();
                if (storeAsClip) {
                    // Cloned before removal, so the clipboard holds a detached deep copy of the
                    // removed subtree.
                    clipboard = selected.cloneNode(true);
                }
                BiddingContext.clearCurrentNode();
                // The parent is read before removal because both the structural repair and the
                // fallback selection need it.
                father = selected.getParentNode();
                BbnDocument.removeNode(selected);
                // Repairs the parent after removal. Code 16 restores a meaning in a macro, 50
                // rebuilds the call structure of a turn (its description and meaning), and 66
                // re-adds a general child where the parent became empty.
                switch (repairCode) {                       // Ensure structural requirement
                    case 16:
                        BbnDocument.ensureMeaning(father);
                        break;
                    case 50:
                        BbnDocument.ensureCallStructure(father);
                        break;
                    case 66:
                        BbnDocument.ensureGeneralIfEmpty(father);
                        break;
                    default:
                        break;
                }
                // The new selection is chosen in the edited document before recordEdit
                // records it, so the recorded version carries the selection marker.
                BiddingContext.selectNode(pickTarget(code, target, father));
                recordEdit();
                BiddingContext.callPanel.updateView(true);
                finder.reset();
            }
        }
    }

    // Pick out selection node for restored document depending on given father node
    private static Node pickTarget(int code, Node target, Node father) {
        // The selection is derived from the tag code of the removed node, the sibling found before
        // removal, and the parent after repair.
        Node newNode;                               // Selection node for current document

        // Starts from the sibling found before removal; each case decides on its fallback.
        newNode = target;
        switch (code) {
            case 16:                                // Macro, fall-through
            case 20:                                // Chapter, fall-through
            case 50:                                // Turn
                // Removing the last macro, chapter or turn selects the parent instead.
                if (target == null) {
                    newNode = father;
                }
                break;
            case 31:                                // Chapter texts
            case 32:
            case 33:
                // No sibling is looked up for chapter texts, so the chapter that held them is
                // selected.
                newNode = father;
                break;
            case 51:                                // Call
                if (target == null) {
                    newNode = father;
                }
                // newNode is either a sibling turn or, when there was none, the removed turn's
                // parent. Only a turn is narrowed to its call: removing the call of the second of
                // three turns selects the call of the sibling turn that findSibling returned.
                if ("turn".equals(newNode.getNodeName())) {
                    newNode = BbnDocument.getChildByName(newNode, "call");
                }
                break;
            case 60:                                // Description
                // The selection goes to whatever description the repaired turn now holds.
                newNode = BbnDocument.getChildByName(father, "description");
                break;
            case 65:                                // Meaning
                if (target == null) {
                    // Without a sibling meaning, the meaning that the repair left in the parent is
                    // chosen.
                    newNode = BbnDocument.getChildByName(father, "meaning");
                }
                break;
            default:
                if (target == null) {
                    // For a removed meaning child with no sibling, the general child that the
                    // repair may have re-added is selected.
                    newNode = BbnDocument.getChildByName(father, "general");
                }
                break;
        }
        return  newNode;
    }

    // Clone current selection for later use
    public final void copy() {
        Node selected;                              // Selected node

        if ((selected = BbnDocument.getCurrentNode()) != null) {
            // A detached deep clone, so later edits to the document do not change what will be
            // pasted. The document is unchanged, so no history entry is made.
            clipboard = selected.cloneNode(true);
        }
    }

    // Take previous copied node and try placing it somewhere at current selection node
    public final void paste(int direction) {
        Node current;                   // Current selection node
        Node chapter;                   // Chapter ancestor
        Node newNode, newChild;         // New node and node-child
        Element newElement;             // New element
        Node childNode;                 // Found child
        Node found;                     // Node placed in document
        String clipName;                // Clipboard node name
        int clipCode, currentCode;      // Clipboard and selection codes

        if ((current = BbnDocument.getCurrentNode()) == null) {
            Utils.showWarning(null, "No cell selected");
            return;
        }
        if (clipboard == null) {
            Utils.showWarning(null, "Nothing to be copied");
            return;
        }
        // The snapshot is taken before any branch runs. If no branch places a node, found stays
        // null and nothing is recorded.
        saveSnapshot();
        // Works on a fresh clone so the clipboard stays reusable.
        newNode = clipboard.cloneNode(true);
        clipName = newNode.getNodeName();
        clipCode = BbnTags.getTagCode(clipName);
        currentCode = BbnTags.getTagCode(current);
        found = null;
        switch (clipCode) {
            case 16:                                // Macro
                // Without the deep marker only a fresh macro element with the id attributes is
                // pasted, not the macro's content. With the marker, the whole clone is pasted.
                if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                    newNode = BbnDocument.createElement("macro");
                    BbnDocument.copyAttributes(clipboard, newNode, BiddingContext.idAttributeNames);
                }
                // Inside a macro the new macro is put under that ancestor; elsewhere it goes
                // beside the top-level element.
                if (BbnDocument.findCurrentAncestor("macro") != null) {
                    found = BbnDocument.addUnderAncestorNode("macro", newNode, direction);
                } else {
                    found = BbnDocument.placeBesideAncestorNode("BridgeBiddingNotation", newNode, direction);
                }
                break;
            case 20:                                // Chapter
                if (BbnDocument.findCurrentAncestor("chapter") != null) {
                    // canInsert refuses direction -3 when the chapter already holds turns, and the
                    // paste then places nothing.
                    if (canInsert(direction)) {
                        if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                            newNode = BbnDocument.createElement("chapter");
                            // A shallow chapter paste copies only the section children and the
                            // contest attributes into a fresh chapter.
                            BbnDocument.copyChildrenNamed(clipboard, newNode, BiddingContext.sectionNames);
                            BbnDocument.copyAttributes(clipboard, newNode, BiddingContext.contestAttributeNames);
                        }
                        found = BbnDocument.addUnderAncestorNodeChecked("chapter", newNode, direction);
                    }
                } else {
                    found = BbnDocument.placeBesideAncestorNode("BridgeBiddingNotation", newNode, direction);
                }
                break;
            case 31:                                // Chapter texts
            case 32:
            case 33:
                chapter = BbnDocument.findCurrentAncestor("chapter");
                // Any existing child of the same name is removed first, so the chapter keeps at
                // most one child of that name.
                if ((childNode = BbnDocument.getChildByName(chapter, clipName)) != null) {
                    BbnDocument.removeNode(childNode);
                }
                found = BbnDocument.insertChild(chapter, newNode, direction);
                break;
            case 50:                                // Turn
                // Without the deep marker, a fresh turn receives only the description children of
                // the copied turn.
                if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                    newNode = BbnDocument.createElement("turn");
                    BbnDocument.copyChildrenNamed(clipboard, newNode, BiddingContext.descriptionNames);
                }
                switch (currentCode) {
                    case 20:                        // Chapter or chapter texts
                    case 31:
                    case 32:
                    case 33:
                        // At chapter level, a turn is placed only when the chapter has no child
                        // chapters.
                        if (! hasChildChapter()) {
                            found = BbnDocument.placeBesideAncestorNode("chapter", newNode, direction);
                        }
                        break;
                    default:
                        found = BbnDocument.addUnderAncestorNodeChecked("turn", newNode, direction);
                        break;
                }
                break;
            case 51:                                // Call
                // A call cannot stand alone. A new turn element is created and its call child is
                // swapped for the pasted call, so the turn's other generated children are kept.
                newElement = BbnDocument.createElement("turn");
                newChild = BbnDocument.getChildByName(newElement, "call");
                BbnDocument.replaceNode(newChild, newNode);
                switch (currentCode) {
                    case 20:                        // Chapter or chapter texts
                    case 31:
                    case 32:
                    case 33:
                        if (! hasChildChapter()) {
                            found = BbnDocument.placeBesideAncestorNode("chapter", newElement, direction);
                        }
                        break;
                    default:
                        found = BbnDocument.addUnderAncestorNodeChecked("turn", newElement, direction);
                        break;
                }
                break;
            case 60:                                // Description
                // Descriptions are replaced rather than inserted. replace takes its own snapshot
                // and records the edit, so this branch returns before the common tail.
                replace();
                return;
            case 65:                                // Meaning
                // A meaning is ignored at chapter level. It is placed beside the turn when a turn,
                // call or description is selected, and otherwise relative to the enclosing
                // meaning.
                switch (currentCode) {
                    case 20:
                    case 31:
                    case 32:
                    case 33:
                        break;
                    case 50:
                    case 51:
                    case 60:
                        found = BbnDocument.placeBesideAncestorNode("turn", newNode, direction);
                        break;
                    default:
                        found = BbnDocument.addUnderAncestorNode("meaning", newNode, direction);
                        break;
                }
                break;
            default:
                // Group-65 nodes are accepted only inside a meaning: as a child when the meaning
                // itself is selected, or next to a selected node of the same group.
                if (BbnTags.getGroupCode(clipCode) == 65) {
                    switch (currentCode) {
                        case 20:
                        case 31:
                        case 32:
                        case 33:
                        case 50:
                        case 51:
                        case 60:
                            break;
                        case 65:
                            found = BbnDocument.insertChildAtCurrent(newNode, direction);
                            break;
                        default:
                            if (BbnTags.getGroupCode(currentCode) == 65) {
                                found = BbnDocument.addAtCurrent(newNode, direction);
                            }
                            break;
                    }
                }
                break;
        }
        // Only a successful placement selects the pasted node and is recorded as one undoable
        // step.
        if (found != null) {                        // Forward last element
            BiddingContext.selectNode(found);
            recordEdit();
            BiddingContext.callPanel.updateView(true);
            finder.reset();
        }
    }

    // Paste current clipboard effects to current selection in order to replace
    // current selection by copied node
    public final void replace() {
        Node current;                               // Current selection node
        Node general;                               // General child of new meaning
        Node newNode;                               // Replaced node
        String clipName, currentName;               // Clipboard and current node names
        int clipCode, currentCode;                  // Clipboard and current tag codes
        int clipGroup, currentGroup;                // Clipboard and current group codes
        boolean same = false;                       // 'Same' indicator
        boolean success = true;                     // Success indicator

        if ((current = BbnDocument.getCurrentNode()) == null) {
            Utils.showWarning(null, "No cell selected");
            return;
        }
        if (clipboard == null) {
            Utils.showWarning(null, "Nothing to be copied");
            return;
        }
        clipName = clipboard.getNodeName();                     // Clipboard node
        currentName = current.getNodeName();                    // Current node
        clipCode = BbnTags.getTagCode(clipName);
        currentCode = BbnTags.getTagCode(currentName);
        clipGroup = BbnTags.getGroupCode(clipCode);
        currentGroup = BbnTags.getGroupCode(currentCode);
        // Replacement needs matching kinds: equal names, or both nodes in tag group 65, or both in
        // group 50. A turn copied onto a selected turn passes by name.
        if (currentName.equals(clipName)) {
            same = true;
        } else if (clipGroup == 65 && currentGroup == 65) {
            same = true;
        } else if (clipGroup == 50 && currentGroup == 50) {
            same = true;
        }
        if (!same) {
            Utils.showWarning(null, "Differing nodes can not be replaced");
            return;
        }
        saveSnapshot();
        // success means the generic whole-node replacement below still has to run. The shallow
        // branches clear it once they have merged into the existing node.
        if ("macro".equals(clipName)) {
            if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                success = false;
                // Without the deep marker, only the id attributes are copied onto the existing
                // macro, which keeps its content and its position.
                BbnDocument.copyAttributes(clipboard, current, BiddingContext.idAttributeNames);
                BiddingContext.selectNode(current);
            }
        } else if ("chapter".equals(clipName)) {
            if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                success = false;
                BbnDocument.copyChildrenNamed(clipboard, current, BiddingContext.sectionNames);
                BbnDocument.copyAttributes(clipboard, current, BiddingContext.contestAttributeNames);
                BiddingContext.selectNode(current);
            }
        } else if ("turn".equals(clipName)) {
            // A turn clipboard acts on the turn that encloses the selection, whichever child of it
            // is selected.
            current = BbnDocument.findAncestor(current, "turn");
            if (!((Element) clipboard).hasAttribute(StyleTables.deepMarker)) {
                success = false;
                BbnDocument.copyChildrenNamed(clipboard, current, BiddingContext.descriptionNames);
                BiddingContext.selectNode(current);
            }
        } else if ("call".equals(clipName)) {
            if ("turn".equals(currentName)) {
                // A call dropped on a turn replaces that turn's call child.
                current = BbnDocument.getChildByName(current, "call");
            }
        } else if ("meaning".equals(clipName)) {
            // A meaning clipboard replaces the meaning that encloses the selection.
            current = BbnDocument.findAncestor(current, "meaning");
        } else if (clipGroup == 65 && "meaning".equals(currentName)) {
            // A meaning child dropped onto a meaning replaces the whole meaning with a new one
            // whose general child is the copied node.
            success = false;
            newNode = BbnDocument.createElement("meaning");
            general = BbnDocument.getChildByName(newNode, "general");
            BbnDocument.replaceNode(general, clipboard.cloneNode(true));
            BbnDocument.replaceNode(current, newNode);
            BiddingContext.selectNode(newNode);
        }
        if (success) {
            // Deep-marked macros, chapters and turns, as well as calls, meanings and same-named
            // nodes, all end here. The target is swapped for a fresh clone, which is then
            // selected.
            newNode = clipboard.cloneNode(true);
            BbnDocument.replaceNode(current, newNode);
            BiddingContext.selectNode(newNode);
        }
        // Recorded every time the kinds match, whichever branch ran.
        recordEdit();
        BiddingContext.callPanel.updateView(true);
        finder.reset();
    }

    // Start edit mode for current selection node
    public final void beginEdit() {
        Node current;

        if ((current = BbnDocument.getCurrentNode()) != null) {
            // In trial mode no edit starts and no snapshot is taken.
            if (BiddingContext.conventions.trialMode) {
                Utils.showWarning("Registration", "Please, register to edit contested bidding");
                return;
            }
            // A non-null editNode makes commitEdit restore the node on cancel instead of removing
            // it.
            editNode = current;
            // The snapshot is taken before the dialog opens, so commitEdit(true) records the
            // pre-edit state.
            saveSnapshot();
            dispatchEdit(current);
        }
    }

    // Handle mouse click and tree node selection caused by that event: Following the simple left
    // mouse button is different than following with one or both of the control and shift keys
    // simultanously pressed. Double click activates appropriate editor for node where cursor
    // currently is placed
    public final void handleMouseClick(MouseEvent e) {
        Node active;                    // Node to be treated
        Node setNode;                   // Enclosing set
        boolean marked, control;        // Control mark
        int x, y;                       // Focus position
        Size size;

        x = e.getX();
        y = e.getY();
        size = new Size(x, y);
        // The click position is stored in the shared context before hit-testing.
        BiddingContext.clickPosition = size;
        control = e.isControlDown();
        marked =  e.isShiftDown();
        // Only presses with the left button down and a document loaded select anything.
        if ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK
                && BiddingContext.xml != null) {
            CellLayout.setOrigin(size);
            // With the layout origin set to the click point, render(2) returns the node to be
            // treated as clicked. A null result ends the handler.
            if ((active = BiddingContext.xml.render(2)) != null) {
                // The hit node may be widened. Macros, chapters and turns stay as they are,
                // control on a chapter text selects its chapter, and control or shift on a call
                // selects its turn.
                switch (BbnTags.getTagCode(active)) {
                    case 16:
                    case 20:
                    case 50:
                        break;
                    case 31:
                    case 32:
                    case 33:
                        if (control) {
                            active = BbnDocument.findAncestor(active, "chapter");
                        }
                        break;
                    case 51:
                        if (control || marked) {
                            active = BbnDocument.findAncestor(active, "turn");
                        }
                        break;
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                        // Codes 53 to 58 first move to their parent; control or shift then lift
                        // the selection to the turn.
                        active = active.getParentNode();
                        if (control || marked) {
                            active = BbnDocument.findAncestor(active, "turn");
                        }
                        break;
                    case 60:
                        if (control) {
                            active = BbnDocument.findAncestor(active, "turn");
                        }
                        break;
                    default:
                        // For other tags, control selects the enclosing meaning and a plain click
                        // inside a set selects the whole set.
                        if (control) {
                            active = BbnDocument.findAncestor(active, "meaning");
                        } else if ((setNode = BbnDocument.findAncestor(active, "set")) != null) {
                            active = setNode;
                        }
                        break;
                }
                // marked is recomputed because shift marks the widened node only when it is a
                // macro, chapter or turn. Shift on a call thus selects the turn and marks it.
                marked = false;
                if (e.isShiftDown()) {
                    switch (BbnTags.getTagCode(active)) {
                        case 16:
                        case 20:
                        case 50:
                            marked = true;
                            break;
                        default:
                            break;
                    }
                }
                BiddingContext.selectNodeAndMark(active, marked);
                BiddingContext.callPanel.updateView(false);
                // A double click consumes the event and opens the editor for the selection just
                // made.
                if (e.getClickCount() >= 2) {
                    e.consume();
                    beginEdit();
                }
            }
        }
    }

    // Insert new typed node behind, before, or as a child of current element (depending on 'position')
    public final void insertNode(int newCode, int position) {
        Node current;                               // Current selection node
        Node newNode;                               // Replaced node
        String newName;                             // New node name
        int oldCode;                                // Current tag code
        
        if ((current = BbnDocument.getCurrentNode()) == null) {
            Utils.showWarning(null, "No cell selected");
            return;
        }
        // The snapshot is taken even when no placement succeeds; nothing is recorded in that case
        // because recordEdit runs only from commitEdit.
        saveSnapshot();
        oldCode = BbnTags.getTagCode(current);
        newNode = null;
        switch (newCode) {
            case 16:                                // Macro
                if (BbnDocument.findCurrentAncestor("macro") != null) {
                    // Inside a macro the new macro goes under that ancestor; otherwise it goes
                    // beside the top-level element.
                    newNode = BbnDocument.addUnderAncestorNamed("macro", "macro", position);
                } else {
                    newNode = BbnDocument.placeBesideAncestor("BridgeBiddingNotation", "macro", position);
                }
                break;
            case 20:                                // Chapter
                if (BbnDocument.findCurrentAncestor("chapter") != null) {
                    // Direction -3 is refused when the selected chapter already has turns.
                    if (canInsert(position)) {
                        newNode = BbnDocument.addUnderAncestor("chapter", "chapter", position);
                    }
                } else {
                    newNode = BbnDocument.placeBesideAncestor("BridgeBiddingNotation", "chapter", position);
                }
                break;
            case 50:                                // Turn
                switch (oldCode) {
                    case 20:                        // Chapter or chapter texts
                    case 31:
                    case 32:
                    case 33:
                        // At chapter level a turn is created only when the chapter has no child
                        // chapters; otherwise newNode stays null.
                        if (! hasChildChapter()) {
                            newNode = BbnDocument.placeBesideAncestor("chapter", "turn", position);
                        }
                        break;
                    default:
                        newNode = BbnDocument.addUnderAncestor("turn", "turn", position);
                        break;
                }
                break;
            case 65:                                // Meaning
                switch (oldCode) {
                    case 20:
                    case 31:
                    case 32:
                    case 33:
                        break;
                    case 50:
                    case 51:
                    case 60:
                        // With a turn, call or description selected, the new meaning is placed
                        // beside the enclosing turn.
                        newNode = BbnDocument.placeBesideAncestor("turn", "meaning", position);
                        break;
                    default:
                        newNode = BbnDocument.addUnderAncestorNamed("meaning", "meaning", position);
                        break;
                }
                break;
            default:
                if (BbnTags.getGroupCode(newCode) == 65) {
                    // The tag name is looked up from the code so that an element of that kind can
                    // be created at the selection.
                    newName = BbnTags.getTagName(newCode);
                    switch (oldCode) {
                        case 20:
                        case 31:
                        case 32:
                        case 33:
                        case 50:
                        case 51:
                        case 60:
                            break;
                        case 65:
                            newNode = BbnDocument.insertChildAtCurrentByName(newName, position);
                            break;
                        default:
                            if (BbnTags.getGroupCode(oldCode) == 65) {
                                newNode = BbnDocument.addAtCurrent(newName, position);
                            }
                            break;
                    }
                }
                break;
        }
        // With no placement the method ends without a dialog and without changing the selection.
        if (newNode != null) {
            BiddingContext.callPanel.updateView(true);
            // Setting targetNode and clearing editNode makes commitEdit treat this as an
            // insertion: it is recorded when accepted and the node is removed when cancelled.
            targetNode = newNode;
            editNode = null;
            // A new turn opens the editor of its call.
            if ("turn".equals(newNode.getNodeName())) {
                newNode = BbnDocument.getChildByName(newNode, "call");
            }
            dispatchEdit(newNode);
        }
    }

    // Initiate new search command and restart search or show next results of previous search
    public final void search(String pattern, boolean ignoreCase, boolean wholeWords,
                             boolean downSearch, boolean regExp, boolean rootSearch) {
        finder.configure(pattern, ignoreCase, wholeWords, downSearch, regExp, rootSearch);
        // A new search becomes pending before the first result is fetched, so later calls to
        // showSearchResult continue it.
        searchPending = true;
        showSearchResult();
    }

    // Show next selection from currently pending search operation and update that operation
    public final void showSearchResult() {
        Node node;                      // Selected node

        if (! searchPending) {
            return;
        }
        // When the finder has no further node, its status text is shown. searchPending stays set,
        // so a later call asks the finder again.
        if ((node = finder.nextNode()) == null) {
            Utils.showInfo("Find", finder.getStatusText());
            return;
        }
        BiddingContext.selectNodeAndMark(node, false);
        BiddingContext.callPanel.updateView(true);
    }

    // Check whether a chapter may be inserted in the given direction: direction -3
    // requires the selected chapter to contain no turns
    private static boolean canInsert(int direction) {
        Node ancestor;              // Ancestor
        boolean status = true;      // Status

        // Every other direction is allowed. With -3 the answer is false only when a chapter
        // encloses the selection and has a turn child; a chapter holding one turn gives false.
        if (direction == -3) {
            if ((ancestor = BbnDocument.findCurrentAncestor("chapter")) != null &&
                    BbnDocument.getChildElement(ancestor, "turn") != null) {
                status = false;
            }
        }
        return  status;
    }

    // Check whether tree selection belongs to chapter with child chapter
    private static boolean hasChildChapter() {
        Node parent;                // Parent node
        boolean status = false;     // Status

        // False when no chapter encloses the selection; true only when that chapter has a chapter
        // child.
        if ((parent = BbnDocument.findCurrentAncestor("chapter")) != null &&
                BbnDocument.getChildElement(parent, "chapter") != null) {
            status = true;
        }
        return  status;
    }

    // Dispatch appropriate edit function in dependence of current edit node
    private void dispatchEdit(Node current) {
        String nodeName;                    // Current node name

        // Cloned before the dialog opens. On the turn path the recursive call overwrites it with
        // the call's clone, which matches what commitEdit puts back.
        originalNode = current.cloneNode(true);
        nodeName = current.getNodeName();
        // A node name without a branch opens nothing, leaving editNode and originalNode as they
        // were set.
        if (nodeName.equals("BridgeBiddingNotation")) {
            configItem.showNode(current);
        } else if (nodeName.equals("macro")) {
            macroItem.showNode(current);
        } else if (nodeName.equals("chapter")) {
            // Chapters that carry the deep marker open no dialog.
            if (!((Element) current).hasAttribute(StyleTables.deepMarker)) {
                chapterItem.showNode(current);
            }
        } else if (nodeName.equals("header")) {
            headerItem.showNode(current);
        } else if (nodeName.equals("text")) {
            textItem.showNode(current);
        } else if (nodeName.equals("footer")) {
            footerItem.showNode(current);
        } else if (nodeName.equals("turn")) {
            // A selected turn is edited through its call, as commitEdit's turn branch expects.
            dispatchEdit(BbnDocument.getChildByName(current, "call"));
        } else if (nodeName.equals("call")) {
            callItem.showNode(current);
        } else if (nodeName.equals("description")) {
            descriptionItem.showNode(current);
        } else if (nodeName.equals("meaning")) {
            // No editor for meaning nodes: a newly inserted meaning is accepted at once
            if (targetNode != null) {
                commitEdit(true);
            }
        } else if (nodeName.equals("general")) {
            generalItem.showNode(current);
        } else if (nodeName.equals("vulnerable")) {
            vulnerableItem.showNode(current);
        } else if (nodeName.equals("hcp")) {
            hcpItem.showNode(current);
        } else if (nodeName.equals("distribution")) {
            distributionItem.showNode(current);
        } else if (nodeName.equals("set")) {
            setItem.showNode(current);
        } else if (nodeName.equals("tricks")) {
            tricksItem.showNode(current);
        } else if (nodeName.equals("losers")) {
            losersItem.showNode(current);
        } else if (nodeName.equals("covercards")) {
            coverCardsItem.showNode(current);
        } else if (nodeName.equals("aces")) {
            acesItem.showNode(current);
        } else if (nodeName.equals("kings")) {
            kingsItem.showNode(current);
        } else if (nodeName.equals("keycards")) {
            keyCardsItem.showNode(current);
        } else if (nodeName.equals("controlcounts")) {
            controlCountsItem.showNode(current);
        } else if (nodeName.equals("stopper")) {
            stopperItem.showNode(current);
        } else if (nodeName.equals("control")) {
            controlItem.showNode(current);
        } else if (nodeName.equals("trump")) {
            trumpItem.showNode(current);
        } else if (nodeName.equals("brackets")) {
            bracketsItem.showNode(current);
        } else if (nodeName.equals("invoke")) {
            invokeItem.showNode(current);
        } else if (nodeName.equals("goto")) {
            gotoItem.showNode(current);
        }
    }

    // Finish editing operation: accept the edited node or roll it back
    public final void commitEdit(boolean ok) {
        Node call, generalText, descriptionText; // Call child, general and description texts
        Node description;               // Description child
        Node meaning, general;          // Meaning and general node
        NodeList voids;                 // Void nodes
        int voidCount;                  // Void nodes count
        String nodeName;                // Current node name

        if (ok) {
            // An edit of an existing node only restores its selection before recording.
            if (editNode != null) {
                BiddingContext.selectNode(editNode);
            } else {
                BiddingContext.selectNode(targetNode);
                // For an inserted node, any void descendant sets the description text and the
                // general text to a single space. This requires description and meaning/general
                // children whose first child is a text node.
                voids = ((Element) targetNode).getElementsByTagName("void");
                voidCount = voids.getLength();
                if (voidCount > 0) {
                    description = BbnDocument.getChildByName(targetNode, "description");
                    descriptionText = description.getFirstChild();
                    descriptionText.setNodeValue(" ");
                    meaning = BbnDocument.getChildByName(targetNode, "meaning");
                    general = BbnDocument.getChildByName(meaning, "general");
                    generalText = general.getFirstChild();
                    generalText.setNodeValue(" ");
                }
            }
            // Records the snapshot taken by beginEdit or insertNode together with the accepted
            // state.
            recordEdit();
            finder.reset();
        } else if (editNode != null) {
            nodeName = editNode.getNodeName();
            // For a turn only the call was edited, so only the call is restored and the turn stays
            // selected.
            if (nodeName.equals("turn")) {
                call = BbnDocument.getChildByName(editNode, "call");
                BbnDocument.replaceNode(call, originalNode);
                BiddingContext.selectNode(editNode);
            } else {
                BbnDocument.replaceNode(editNode, originalNode);
                // The restored clone now occupies the edited node's place, so it becomes the
                // selection.
                BiddingContext.selectNode(originalNode);
            }
        } else {
            // Cancelling an insertion removes the new node from the document.
            BbnDocument.removeNode(targetNode);
        }
        // The condition popup is hidden in every outcome.
        BiddingContext.conditionPopup.setVisible(false);
        BiddingContext.callPanel.updateView(true);
        // Both edit references are cleared so that the next commitEdit sees no stale edit.
        editNode = null;
        targetNode = null;
    }
}
