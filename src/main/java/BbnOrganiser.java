import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Main window of the organiser. It is a regular window of type JFrame and
 * displays the BBN file in a scrollable panel.
 *
 * For the file menu functions it calls its own methods to do the work.
 * It keeps a menu with recently used files.
 */
public class BbnOrganiser extends JFrame
{
    private Action newAction;
    private Action openAction;
    private Action saveAction;
    private Action saveAsAction;
    private Action recentAction;
    private Action importAction;
    private Action textExportAction;
    private Action htmlExportAction;
    private Action printAction;
    private Action exitAction;
    private Action undoAction;
    private Action redoAction;
    private Action cutAction;
    private Action copyAction;
    private Action replaceAction;
    private Action pasteBeforeAction;
    private Action pasteAfterAction;
    private Action pasteChildAction;
    Action showAction;
    Action hideAction;
    private Action findAction;
    private Action findNextAction;
    private Action probabilityAction;
    private Action aboutAction;
    private Action settingsAction;
    private Action registerAction;
    private Action userInfoAction;
    FindDialog findDialog;
    ProbabilitiesDialog probabilitiesDialog;
    SettingsDialog settingsDialog;
    RegisterDialog registerDialog;
    private UserFile currentFile = null;
    String currentPath = null;
    private String pendingPath = null;
    RecentFiles recentFiles = null;

    /**
     * Builds a submenu with Before and After items for the given row code. The mnemonic is an int,
     * so a char such as 'A' widens to the same value as KeyEvent.VK_A.
     */
    private JMenu createMenu(String text, int mnemonic, int _irow)
    {
        JMenu submenu = new JMenu(/* String */text);
        submenu.setMnemonic(/* char */mnemonic);
        addBeforeItem(/* JMenu */submenu, /* int */_irow);
        addAfterItem(/* JMenu */submenu, /* int */_irow);
        return submenu;
    }

    /**
     * Column codes are fixed: -1 is Before, -2 After and -3 Child. The popup items further down
     * pass the same codes, so both must stay in step.
     */
    private static void addBeforeItem(JMenu menu, int _irow)
    {
        JMenuItem menuItem = menu.add(/* String */"Before"); //$NON-NLS-1$
        menuItem.setMnemonic(/* char */'B');
        menuItem.addActionListener(new BidListener(_irow, -1));
    }

    private static void addAfterItem(JMenu menu, int _irow)
    {
        JMenuItem menuItem = menu.add(/* String */"After"); //$NON-NLS-1$
        menuItem.setMnemonic(/* char */'A');
        menuItem.addActionListener(new BidListener(_irow, -2));
    }

    private static void addChildItem(JMenu menu, int _irow)
    {
        JMenuItem menuItem = menu.add(/* String */"Child"); //$NON-NLS-1$
        menuItem.setMnemonic(/* char */'C');
        menuItem.addActionListener(new BidListener(_irow, -3));
    }

    /**
     * Condition entries in the popup always insert after (-2). The two leading spaces indent them
     * under the "Insert" item added just before them.
     */
    private void addInsertItem(JPopupMenu menu, String text, int _irow)
    {
        addPopupItem(menu, /* String */"  " + text, _irow, -2); //$NON-NLS-1$ / AFTER
    }

    private static void addPopupItem(JPopupMenu menu, String text, int _irow,
            int _icol)
    {
        JMenuItem item = menu.add(/* String */text);
        item.addActionListener(new BidListener(_irow, _icol));
    }

    /**
     * Paste Child is added only when withPasteChild is true. The Chapter and Call popups pass true; the
     * Macro and Condition popups pass false. Paste Before is never added to a popup.
     */
    private void addPopupEditItems(JPopupMenu menu, boolean withPasteChild)
    {
        menu.add(cutAction);
        menu.add(copyAction);
        menu.add(replaceAction);
        menu.add(pasteAfterAction);
        if (withPasteChild)
        {
            menu.add(pasteChildAction);
        }
    }

    /**
     * Insert file in file menu recent files.
     *
     * @param  path  The filename.
     */
    private void addRecent(String path)
    {
        if (  recentFiles.contains(/* String */path) )
        {
            recentFiles.remove(/* string */path);
        }

        recentFiles.add(/* String */path);
        recentFiles.refreshMenu();
    }

    /**
     * Open an existing named file.
     *
     * @param path  The filename.
     */
    public final void openPath(String path)
    {
        if (promptSaveChanges())
        {
            return;
        }

        openNamedFile(/* String */path);

        //  ----------------------
        //  Scroll and repaint JPanel
        //  ----------------------
        BiddingContext.callPanel.scrollToRegion(new Selection());
        BiddingContext.callPanel.requestFocus();
    }

    /**
     * Open a file. It is called when the <code>Open</code> action is selected.
     *
     * Show an error dialog when the file is unreadable.
     *
     * @param userfile  The file.
     */
    public final void openFile(UserFile userfile)
    {
        if (/* opened */userfile.open(/* mode */"rw")) //$NON-NLS-1$
        {
            byte[] data = /* read */userfile.readAll();
            if (  data == null )
            {
                Utils.showError(/* msg */"Opening file", /* form */
                        "Can't read file " + userfile.getPath()); //$NON-NLS-1$ //$NON-NLS-2$
                /* close */userfile.close();
                return;
            }

            if ( data.length == 0 )
            {
                Utils.showError(/* msg */"Opening file", /* form */"File is empty"); //$NON-NLS-1$ //$NON-NLS-2$
                /* close */userfile.close();
                return;
            }

            BbnDocument nwdoc = /* create */
            BbnDocument.fromBytes (data, userfile.getPath());
            if ( nwdoc != null )
            {
                // checkRegistration reads BiddingContext.xml, so the new document has to be stored
                // before that call.
                BiddingContext.xml = nwdoc;

                nwdoc.fillTurnDefaults();
                BiddingContext.biddingPanel.reload();

                checkRegistration();

                // The previous file is closed only here, after reading and parsing succeeded. A
                // file that cannot be opened, read or parsed leaves the current file open.
                closeFile();
                currentFile = userfile;
                currentPath = currentFile.getPath();
                addRecent(currentPath);

                Element     root    = /* attribute */nwdoc.getRoot();
                // A file whose major version is above ConfigKeys.bbnMajorVersion is still loaded;
                // the user only gets a warning to update.
                String      version = /* attr */root.getAttribute(/* key */"version"); //$NON-NLS-1$
                Version fileVersion = /* version created */new Version(/* version */version);
                if ( fileVersion.getMajor() > ConfigKeys.bbnMajorVersion )
                {
                    Utils.showWarning(/* caption */"Properties", /* message */
                            "Future BBN file. Update " + ConfigKeys.appName + "."); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            else /* close */userfile.close();
        }
    }

    /**
     * Open an existing named file.
     *
     * @param filename  The filename.
     */
    private void openNamedFile(String filename)
    {
        openFile ( /* open */new UserFile(/* name */filename));
    }

    /**
     * Close the current file.
     */
    final void closeFile()
    {
        if (  currentFile != null )
        {
            /* close */currentFile.close();
            currentFile = null;
        }
    }

    /**
     * Save the current file if possible. This does not modify the file's name.
     *
     * @return The result of the file save operation.
     */
    final boolean saveFile()
    {
        boolean  ok   = /* truncate */currentFile.truncate();
        if ( ok )
        {
            // Order matters: the version is set on the document before its DOM is handed to
            // XmlWriter.
            BbnDocument nwdoc  = /* document */BiddingContext.xml;
            /* version */nwdoc.setVersion();
            Document   docu = nwdoc.getDocument();
            boolean        saved = /* save */
            XmlWriter.save(docu, currentFile);
            if ( saved )
            {
                /* saved */BiddingContext.biddingPanel.markSaved();

                /* update */BiddingContext.callPanel.updateView(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Save the current file in a new named file. This does modify the existing
     * file's name.
     *
     * @return The result of the file save operation.
     */
    final boolean saveFileAs()
    {
        boolean     result = false;
        UserFile userfile = /* user file */new UserFile();
        if ( /* pickFile*/userfile.pickFile(null, /* mask */"bbn", false)) //$NON-NLS-1$
        {
            // Testing currentFile first means currentPath is not compared when no file is open.
            if (   ( currentFile != null )
                && ( currentPath.equals(/* get path */userfile.getPath())) )
            {
                // Choosing the path already in use falls back to a plain save, so there is never a
                // second handle on that file. This return also skips the focus request below.
                return saveFile();  // normal save instead
            }
            else if ( /* open */userfile.open(/* mode */"rw")) //$NON-NLS-1$
            {
                // The picked file may already exist, so it is truncated before writing.
                userfile.truncate();
                BbnDocument nwdoc = /* document */BiddingContext.xml;
                /* version */nwdoc.setVersion();
                Document   docu = nwdoc.getDocument();
                boolean        saved = /* save */
                XmlWriter.save(docu, userfile);
                if ( saved )
                {
                    // The old handle is closed only after the new file was written, so a failed
                    // write keeps the previous file current.
                    closeFile();

                    currentFile = userfile;
                    currentPath = /* path */currentFile.getPath();

                    /* save state */BiddingContext.xml.setDocName(currentPath);
                    /* saved */BiddingContext.biddingPanel.markSaved();

                    /* update */BiddingContext.callPanel.updateView(false);

                    addRecent(/* insert */currentPath);
                    result = true;
                }
                else /* close */userfile.close();
            }
        }

        /* Focus*/BiddingContext.callPanel.requestFocus();
        return result;
    }

    /**
     * Ask whether unsaved changes should be saved.
     *
     * @return True when the current operation has to be cancelled.
     */
    final boolean promptSaveChanges()
    {
        if ( ! BiddingContext.biddingPanel.canUndo())
        {
            return false;
        }

        // The default option type offers Yes, No and Cancel. Closing the dialog returns
        // CLOSED_OPTION, which falls to the cancel branch.
        int decision = JOptionPane.showConfirmDialog(/* parent */BiddingContext.mainFrame, /* message */"Save changes"); //$NON-NLS-1$

        // Save changes
        if (    decision ==JOptionPane.YES_OPTION )
        {
            if ( currentPath == null )
            {
                if  (  ! saveFileAs() )    return true;
                else /* saveas */      return false;
            }
            else if ( ! saveFile() )    return true;
            else /* isyes*/        return false;
        }
        else if ( decision ==JOptionPane.NO_OPTION)
        {
            return false;
        }
        else /* cancel*/  return true;
    }

    // ---------------------------------------
    // Unregistered users can't edit documents with opponent calls
    // ---------------------------------------
    static void checkRegistration()
    {
        BiddingContext.conventions.trialMode = false;
        if ( (  ! BiddingContext.conventions.registered && BiddingContext.xml.hasOpponentCalls() ) )
        {
            BiddingContext.conventions.trialMode = true;
            Utils.showInfo(/* caption */"Registration", /* message */"Please, register to edit contested bidding"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static void main(String[] args)
    {
        // Set before any component is created, since Swing reads UIManager defaults when a
        // component installs its look.
        UIManager.put(/* key */"ToggleButton.select", /* value */new Color(0, 200, 0));

        BbnOrganiser    main;

        main = /* create */new BbnOrganiser();
        // The frame cannot shrink below 640 by 580. pack then sizes it around the 800 by 600
        // preferred size of the scroll pane.
        main.setMinimumSize ( new Dimension(640, 580));
        /* Fit*/main.pack();

        /* Show*/main.setVisible(true);
        /* Show*/main.show();

        // Registration is loaded in the constructor, so this check sees the stored state.
        if ( ! BiddingContext.conventions.registered)
        {
            Utils.showInfo(/* caption */"Unregistered user", /* message */"For full functionality, register at:   http://registration.example"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Only the first argument is used. It is opened without a save prompt because nothing has
        // been edited yet.
        if ( args.length > 0)
        {
            main.openNamedFile( args[0]);
        }
    }

    /**
     * With DO_NOTHING_ON_CLOSE the frame is neither hidden nor disposed by Swing. Closing is left
     * entirely to WindowCloseHandler.
     */
    public BbnOrganiser()
    {
        /* superclass*/super();

        /* set Title*/this.setTitle(ConfigKeys.appName);
        /*default Close Operation*/ this.setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE);
        /*add Window Listener*/     this.addWindowListener( new WindowCloseHandler( this));

        /* debug Print*/ Utils.debugPrint( /* message */"user.home : " + System.getProperty("user.home")); //$NON-NLS-1$ //$NON-NLS-2$
        /* debug Print*/ Utils.debugPrint( /* message */"user.dir : " + System.getProperty("user.dir")); //$NON-NLS-1$ //$NON-NLS-2$

        // These run before the BiddingContext fields below are filled. The fields are set before
        // any dialog, action or popup is created.
        ConfigManager.load();
        BiddingContext.initialize();
        StyleTables.loadLabels();
        CardImages.loadImages();
        // mainFrame must be set before the first save prompt, which uses it as the dialog parent.
        BiddingContext.mainFrame        = this;
        BiddingContext.biddingPanel     = new BiddingEditor()                   ;
        BiddingContext.callPanel        = new DocumentPanel()                 ;
        BiddingContext.conventions      = new RegistrationManager()                ;

        // The dialogs are created once here and kept for the life of the frame.
        this.findDialog     = new FindDialog()        ;
        this.probabilitiesDialog = new ProbabilitiesDialog()        ;
        this.settingsDialog = new SettingsDialog();
        this.registerDialog = new RegisterDialog();
        // RecentFiles is created before the menu bar; its menu field is filled once the Recent
        // menu exists.
        this.recentFiles    = new RecentFiles(this);

        //  ----------------------
        //  Actions
        //  ----------------------
        BbnOrganiser organiser = this;
        // Every action receives this frame. The caption string is also the text shown on its menu
        // item.
        this.newAction = new NewDocumentAction  (organiser,/* caption */ "New") ;
        this.openAction = /* create */ new OpenAction(organiser,/* caption */ "Open") ;
        this.saveAction = /* create */ new SaveAction (organiser,/*  &Save */ "Save") ;
        this.saveAsAction = /* create */ new SaveAsAction(organiser,/*   &SaveAs */ "SaveAs") ;
        this.recentAction = /* create */ new RecentAction(organiser,/* Recent &File */ "Recent") ;
        this.importAction = /* create */ new ImportAction(organiser,/*   &Import */ "Import") ;
        this.textExportAction = /* create */
                new TextExportAction(organiser,/*   &Text */ "Text") ;

        this.htmlExportAction = /* create */
                new HtmlExportAction(organiser,/*   &Html */ "Html") ;
        this.printAction = /* create */ new PrintAction (organiser,/*     &Print */ "Print") ;
        this.exitAction = /* create */
                new ExitAction (organiser,/*     E&xit */ "Exit") ;

        this.undoAction = /* create */
                new UndoAction  (organiser,/*      &Undo */ "Undo") ;


            this.redoAction = /* create */
                new RedoAction      (organiser,/*      Red&o */ "Redo") ;
            this.cutAction = /* create */ new CutAction   (organiser,/*      Cu&t */ "Cut") ;

            this.copyAction = /* create */
                new CopyAction(organiser,/*     &Copy */ "Copy") ;

            this.replaceAction = /* create */
                new ReplaceAction (organiser,/*     Replace */ "Replace") ;
            this.pasteBeforeAction = /* create */ new PasteBeforeAction   (organiser,/*     Paste Before */ "Paste Before") ;

            this.pasteAfterAction = /* create */
                new PasteAfterAction   (organiser,/*     P&aste After */ "Paste After") ;
            this.pasteChildAction = /* create */ new PasteChildAction   (organiser,/*     Paste Child */ "Paste Child") ;


            this.showAction = new ShowChapterAction  (organiser,/*   &Show */ "Show") ;
            this.hideAction = /* create */
                new HideChapterAction  (organiser,/*   &Hide */ "Hide") ;
            this.findAction = /* create */
                new FindAction    (organiser,/*    &Find */ "Find") ;
            this.findNextAction = /* create */ new FindNextAction    (organiser,/* Repeat */ "FindNext") ;
            this.probabilityAction = new ProbabilitiesAction  (organiser,/*   Probabilities */ "Probability") ;

        this.aboutAction = new ProgramInfoAction    (organiser,/*  &About */ "About") ;

            this.settingsAction = new SettingsAction     (organiser,/*   Settings */ "Settings") ;
        this.registerAction = new RegisterAction     (organiser,/*  &Register */ "Register") ;
        this.userInfoAction = /* create */ new UserInfoAction     (organiser,/*  &UserInfo */ "UserInfo") ;

        //  ----------------------
        //  Main menu bar
        //  ----------------------
        JMenuBar  menubar  =  /* create */ new  JMenuBar()                   ;

        JMenu     fileMenu = /* create */ new  JMenu(/* text */ "File");  //$NON-NLS-1$
        /* mnemonic */fileMenu.setMnemonic(/* F */ 'F');

        // For letters, 'N' and KeyEvent.VK_N are the same int, so char and VK_ mnemonics below are
        // interchangeable. Accelerators fire on key press with Ctrl.
        JMenuItem  fileItem = /*new*/ fileMenu.add( /* File item*/ this.newAction   );
            fileItem.setMnemonic                  (/*  N */ 'N');
            fileItem.setAccelerator     (KeyStroke.getKeyStroke(/* N */ KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
        /* File item*/fileItem = /*new*/ fileMenu.add(
                this.openAction      );
            /* setMnemonic*/ fileItem.setMnemonic           (/* O */'O');
            /* setAccelerator*/ fileItem.setAccelerator(KeyStroke.getKeyStroke(/* O */ KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));

            /* File item*/fileItem =  /*new*/ fileMenu.add(
                this.saveAction      );
            /* setMnemonic*/fileItem.setMnemonic( /* S */ 'S');
            /*set Accelerator*/ fileItem.setAccelerator(KeyStroke.getKeyStroke(/* S */ KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));

        /* Menu pile*/fileItem =  /*new*/ fileMenu.add(
                this.saveAsAction    );
            /* set Mnemonic*/fileItem.setMnemonic( /* A */ 'A');
            /* set Accelerator*/fileItem.setAccelerator(KeyStroke.getKeyStroke(/* A */ KeyEvent.VK_A, ActionEvent.CTRL_MASK, false));

        JMenu recentMenu    =  /* create */ new  JMenu(
               /* caption */ "Recent");  //$NON-NLS-1$
            /* set Mnemonic*/recentMenu.setMnemonic( /* R */ 'R');

        // refreshMenu runs here before the saved list is read; recentFiles.load() is called near
        // the end of the constructor.
        this.recentFiles.menu = recentMenu;   // directly insert in menu
        this.recentFiles.refreshMenu();
        /* Menu item*/fileMenu.add( recentMenu );

        /* file Menu*/fileMenu.addSeparator();
        /* File item*/fileItem = /*new*/  fileMenu.add(
                this.importAction    );
            /* setMnemonic*/ fileItem.setMnemonic      (/*  &Import */ 'I');

            JMenu exportMenu      =  /* create */ new  JMenu(
                /* caption */ "Export");  //$NON-NLS-1$
            /* set Mnemonic*/ exportMenu.setMnemonic      (/*  E */ 'E');
            /* export Menu*/fileItem =  /*new*/  exportMenu.add(
                this.htmlExportAction);
                /* setMnemonic*/ fileItem.setMnemonic( /* H */ 'H');
            /* Export item*/fileItem =  /*new*/  exportMenu.add(
                this.textExportAction);
            /* setMnemonic*/ fileItem.setMnemonic      (/*  T */ 'T');
            /*Menu item */ fileMenu.add      (/*  E&xport */ exportMenu);
        /* File item*/fileItem =  /*new*/  fileMenu.add(
                this.printAction     );
            /* set Mnemonic*/ fileItem.setMnemonic      (/*  P */ 'P');
            /*setAccelerator */ fileItem.setAccelerator(KeyStroke.getKeyStroke(/* P */ KeyEvent.VK_P, ActionEvent.CTRL_MASK, false));

        /* File Menu */ fileMenu.addSeparator();
        /* fileMenu */ fileMenu.add(
                this.exitAction);
        /*Menu bar */ menubar.add      (/*  &File */ fileMenu);

        //  ----------------------
        //  Edit menu
        //  ----------------------
        JMenu   editMenu = /* create */ new  JMenu(/* caption */ "Edit");  //$NON-NLS-1$
        /* set Mnemonic*/editMenu.setMnemonic(/* E */ KeyEvent.VK_E);

        JMenuItem  editItem =  /*new*/  editMenu.add(
                this.undoAction      );
            /* set Mnemonic*/ editItem.setMnemonic(/* U */ KeyEvent.VK_U);
            /* set Accelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* Z */ KeyEvent.VK_Z, ActionEvent.CTRL_MASK, false));

        /* Insert item*/editItem =  /*new*/editMenu.
            add(this.redoAction);
        /* set Mnemonic*/ editItem.setMnemonic      (/*  O */ 'O');
            /* set Accelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* Y */ KeyEvent.VK_Y, ActionEvent.CTRL_MASK, false));

        /* Insert item*/editItem =  /*new*/editMenu.
            add(this.cutAction);
        /* set Mnemonic*/ editItem.setMnemonic      (/*  T */ 'T');
            /* setAccelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* X */ KeyEvent.VK_X, ActionEvent.CTRL_MASK, false));
        /* Insert Item*/editItem =  /*new*/editMenu.
            add(this.copyAction);
        /*  set Mnemonic*/ editItem.setMnemonic      (/*  C */ 'C');
        /* setAccelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* C */ KeyEvent.VK_C, ActionEvent.CTRL_MASK, false));
        /* Insert item*/editItem =  /*new*/editMenu.
            add(this.replaceAction);
        /* setMnemonic*/ editItem.setMnemonic      (/*  R */ 'R');
        /* setAccelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* R */ KeyEvent.VK_R, ActionEvent.CTRL_MASK, false));

        /* Insert item*/editItem =  /*new*/editMenu.
            add(this.pasteBeforeAction);
        /* setMnemonic*/ editItem.setMnemonic      (/*  B */ 'B');
        /* set Accelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* B */ KeyEvent.VK_B, ActionEvent.CTRL_MASK, false));
        /* Edit Menu item*/editItem =  /*new*/editMenu.
            add(this.pasteAfterAction);
        /* set Mnemonic*/ editItem.setMnemonic      (/*  A */ 'A');
        /* set Accelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* V */ KeyEvent.VK_V, ActionEvent.CTRL_MASK, false));
        /*edit Menu item*/ editItem =  /*new*/editMenu.
            add(this.pasteChildAction);
        /* setMnemonic*/ editItem.setMnemonic      (/*  L */ 'L');
        /* setAccelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* K */ KeyEvent.VK_K, ActionEvent.CTRL_MASK, false));

        /* Edit Menu */ editMenu.addSeparator();

            /* Edit Menu*/editItem =  /*new*/editMenu.
                add(this.showAction);
                /* setMnemonic*/ editItem.setMnemonic(/* S */ KeyEvent.VK_S);
           /*  Menu item*/ editItem =  /*new*/ editMenu.
                add(this.hideAction);
                /* setMnemonic*/ editItem.setMnemonic(/* H */ KeyEvent.VK_H);

        /* Edit Menu */ editMenu.addSeparator();

            /* Edit Menu item*/editItem =  /*new*/editMenu.
                add(this.findAction);
                /* setMnemonic*/ editItem.setMnemonic(/* F */ KeyEvent.VK_F);
                /*setAccelerator */ editItem.setAccelerator(KeyStroke.getKeyStroke(/* F */ KeyEvent.VK_F, ActionEvent.CTRL_MASK, false));
            /* item*/editItem =  /*new*/editMenu.
                add(this.findNextAction);
                /* set Mnemonic*/ editItem.setMnemonic(/* N */ KeyEvent.VK_N);
                /* setAccelerator*/ editItem.setAccelerator(KeyStroke.getKeyStroke(/* F3 */ KeyEvent.VK_F3, 0,     false));

        /* menu bar item*/menubar.add(/* create */ editMenu);

        //  ----------------------
        //  Insert menu
        //  ----------------------
        JMenu     insertMenu = /* create */ new  JMenu(/* insert*/ "Insert");  //$NON-NLS-1$
        /* set Mnemonic*/insertMenu.setMnemonic(/* I */ KeyEvent.VK_I);

        // Row codes are Macro 16, Chapter 20, Call 50, Meaning 65 and conditions 68 to 87. The
        // popups pass the same codes and must match. Only Chapter and Call get a Child item.
        JMenu submenu = /* mnemonic */createMenu("Macro", 'A', 16);
        insertMenu.add(/* macro */submenu);

        /* jMenu*/submenu = /* mnemonic */createMenu("Chapter", 'R', 20);
        addChildItem(submenu, 20);
        insertMenu.add(/* chapter */submenu);

        /* sub Menu*/submenu = /* mnemonic */createMenu("Call", 'C', 50);
        addChildItem(submenu, 50);
        insertMenu.add(/* call */submenu);

        /* sub menu*/submenu = /* mnemonic */createMenu("Meaning", 'M', 65);
        insertMenu.add(/* meaning */submenu);

        /* sub menu*/submenu = /* create */ new JMenu("Condition");  //$NON-NLS-1$
        /* set Mnemonic*/submenu.setMnemonic(/* N */ KeyEvent.VK_N);
        // Each condition gets its own Before/After submenu. The Condition popup repeats these
        // names and codes, so both lists need the same entries.
        insertMenu.add(/* condition */submenu);
        submenu.add(this.createMenu("vulnerable", 'V', 68));
        submenu.add(this.createMenu("hcp", 'H', 69));
        submenu.add(this.createMenu("distribution", 'D', 70));
        submenu.add(this.createMenu("set", 'S', 73));
        submenu.add(this.createMenu("tricks", 'R', 74));
        submenu.add(this.createMenu("losers", 'L', 75));
        submenu.add(this.createMenu("covercards", 'O', 76));
        submenu.add(this.createMenu("aces", 'A', 77));
        submenu.add(this.createMenu("kings", 'K', 78));
        submenu.add(this.createMenu("keycards", 'Y', 79));
        submenu.add(this.createMenu("controlcounts", 'U', 80));
        submenu.add(this.createMenu("stopper", 'P', 81));
        submenu.add(this.createMenu("control", 'C', 82));
        submenu.add(this.createMenu("trump", 'T', 83));
        submenu.add(this.createMenu("brackets", 'B', 84));
        submenu.add(this.createMenu("invoke", 'I', 85));
        submenu.add(this.createMenu("goto", 'G', 86));
        submenu.add(this.createMenu("general", 'E', 87));

        /*bar item */menubar.add(/* create */ insertMenu);

        //  ----------------------
        //  Tools menu
        //  ----------------------
        JMenu   toolsMenu = /* create */ new  JMenu(/* Tools*/ "Tools");  //$NON-NLS-1$
        /* set Mnemonic*/toolsMenu.setMnemonic(/* O */ KeyEvent.VK_O);

            /* item*/editItem = /*new*/toolsMenu . /* but */add(
                this.probabilityAction);
        /* tools item*/editItem.setMnemonic(/* P */ KeyEvent.VK_P);
        /*menu bar item*/ menubar.add(/* create */ toolsMenu);

        //  ----------------------
        //  Extra menu
        //  ----------------------
        JMenu extraMenu  =  /* create */ new  JMenu(/* Extra*/ "Extra");  //$NON-NLS-1$
        /* setMnemonic*/extraMenu.setMnemonic (/* X */ KeyEvent.VK_X);
            /* set Menu item*/editItem = /*new*/extraMenu. /* item */add(
                this.aboutAction);
                /* setMnemonic*/ editItem.setMnemonic(/* A */ KeyEvent.VK_A);
           /* add separator*/ extraMenu.addSeparator();

            /* Extra Menu*/editItem =  /*new*/  extraMenu.
                  /* ad item*/ add(this.settingsAction);
            /* set Mnemonic*/ editItem.setMnemonic(/* C */KeyEvent.VK_C);

            extraMenu.addSeparator();
        /* Menu item: register*/editItem =  /*new*/  extraMenu.
            add(this.registerAction);
        /*setMnemonic */ editItem.setMnemonic      (/*  R */ 'R');

       /* item*/editItem =  /*new*/  extraMenu. add(      this.userInfoAction  );

            /* setMnemonic*/ editItem.setMnemonic (/* U */ KeyEvent.VK_U);

        menubar.add(/* menu*/extraMenu);
        setJMenuBar(menubar);

        //  ----------------------
        //  Popup menus
        //  ----------------------
        BiddingContext.macroPopup = /* create */
                new JPopupMenu(/* caption */"Macro :");  //$NON-NLS-1$
            /* addPopup Item*/ addPopupItem(BiddingContext.macroPopup, /* insert before*/ "Insert Before", 16, -1);
        /* Popup item*/  addPopupItem(BiddingContext.macroPopup, /* insert after*/ "Insert After", 16, -2);
        /* add Item*/this.addPopupEditItems(BiddingContext.macroPopup, false);

        // Chapter and Call popups add Insert Child and Paste Child. The Macro popup has neither,
        // matching the Insert menu.
        BiddingContext.chapterPopup = /* create */ new JPopupMenu(/* caption */"Chapter :");  //$NON-NLS-1$
        /* addPopupItem*/ addPopupItem(BiddingContext.chapterPopup, /* insert after*/ "Insert After", 20, -2);
        /* addPopup  item*/addPopupItem(BiddingContext.chapterPopup, /* insert child*/ "Insert Child", 20, -3);
        /* add popup item item*/this.addPopupEditItems (BiddingContext.chapterPopup,  true);
            /* Popup menu*/ BiddingContext.chapterPopup.addSeparator();
        /* popup item*/BiddingContext.chapterPopup.add(/* Close*/ "Close");  //$NON-NLS-1$

        BiddingContext.callPopup = /* create */ new JPopupMenu(/* caption */"Call :");  //$NON-NLS-1$
        /* Call Item*/ addPopupItem(BiddingContext.callPopup, /* insert after*/ "Insert After", 50, -2);
        /* Call item*/  addPopupItem(BiddingContext.callPopup,  /* insert child*/ "Insert Child", 50, -3);
        this.addPopupEditItems (BiddingContext.callPopup,  true);

        // ---------------------------------------------------------------
        // Condition popup
        // ---------------------------------------------------------------
        /* popup Menu */ BiddingContext.conditionPopup =  new  JPopupMenu(
            /* jpopupMenu*/ "Condition :");  //$NON-NLS-1$
            /* PopupMenu*/BiddingContext.conditionPopup. add(  /* name Popup*/ "Insert");
            /* Insert in*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "meaning",      65);

            /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "vulnerable", 68);
            /* Insert in*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "hcp",        69);
            /* add item */this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "distribution", 70);

        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "set", 73);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "tricks", 74);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "losers", 75);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "covercards", 76);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "aces", 77);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "kings", 78);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "keycards", 79);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "controlcounts", 80);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "stopper", 81);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "control", 82);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "trump", 83);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "brackets", 84);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "invoke", 85);
        /* Insert item*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "goto", 86);
        /* addInsertItem*/this.addInsertItem(BiddingContext.conditionPopup, /* name*/ "general", 87);

        // The Condition popup offers only inserting after, plus the edit items without Paste
        // Child.
        this.addPopupEditItems(BiddingContext.conditionPopup, false);

        OrganiserMouseHandler mouseHandler = /* create */
                new OrganiserMouseHandler(this);
        // callPanel becomes the view of the scroll pane below, and showPopup relies on its parent
        // being that viewport.
        BiddingContext.callPanel.addMouseListener(mouseHandler);
        /* load*/recentFiles.load();
        /* load Registration*/BiddingContext.conventions.loadRegistration();

        getContentPane().setLayout(/* Organizer*/ new BorderLayout( ));
        // BiddingContext.scrollPane and the local pane are the same object.
        JScrollPane pane    = BiddingContext.scrollPane =
        new JScrollPane(BiddingContext.callPanel);
        pane.setPreferredSize(/* new Size*/
                new Dimension(/* dimension*/ 800, 600));
        getContentPane( ).                  /* pane */add(
                        /* constraints*/ pane, /* area */     BorderLayout.CENTER);
        /* Location*/  this.setLocation( 100, 20);
    }

    /**
     * Leave the program unless saving changes was cancelled.
     */
    void exitProgram()
    {
        if ( ! promptSaveChanges())
        {
            findDialog.saveState();
            recentFiles.save();
            BiddingContext.mainFrame.setVisible(false);
            System.exit(0);
        }
    }

    /**
     * Show a popup menu at the mouse position, kept inside the visible view.
     *
     * @param event  The mouse event.
     * @param menu   The popup menu.
     */
    void showPopup(MouseEvent event, JPopupMenu menu)
    {
        Component component  = event.getComponent();
        // The cast holds only when the event source is the view of a scroll pane, as callPanel is.
        // Any other source throws ClassCastException.
        JViewport viewport   = (JViewport) component.getParent();
        int       viewHeight = viewport.getHeight();
        int       viewWidth  = viewport.getWidth();
        int       menuHeight = menu.getHeight();
        int       menuWidth  = menu.getWidth();
        if ( menuHeight == 0 )
        {
            // the menu has no size before it was shown once
            menu.setVisible(true);
            menuHeight = menu.getHeight();
            menuWidth  = menu.getWidth();
            menu.setVisible(false);
        }

        int x    = event.getX();
        int y    = event.getY();
        // component.getX() and getY() are zero or negative when scrolled, so left and top give the
        // click position inside the visible viewport.
        int left = x + component.getX();
        int top  = y + component.getY();
        // Moves the menu up by the overflow. Example: viewHeight 600, menuHeight 200, top 500
        // gives y += -100, so the menu ends at the bottom edge. A menu taller than the view ends
        // above its top.
        if ( top + menuHeight > viewHeight )
        {
            y += viewHeight - menuHeight - top;
        }
        // Same rule horizontally. Example: viewWidth 800, menuWidth 150, left 700 moves x by -50.
        if ( left + menuWidth > viewWidth )
        {
            x += viewWidth - menuWidth - left;
        }
        menu.show(component, x, y);
    }

    /**
     * Export the document to a new file.
     *
     * @param type  10 for html, else text.
     */
    void exportFile(int type)
    {
        // Trial mode, set by checkRegistration, blocks every export.
        if ( BiddingContext.conventions.trialMode )
        {
            Utils.showWarning(/* caption */"Registration", /* message */"Please, register to export contested bidding"); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        // The suggested name is the current file name up to its first dot, so "system.v2.bbn"
        // gives "system". A name without a dot is kept whole, and with no current path the dialog
        // gets "*".
        String name = "*"; //$NON-NLS-1$
        int    dot;
        if ( currentPath != null
            && (dot = (name = new File(currentPath).getName()).indexOf('.')) >= 0 )
        {
            name = name.substring(0, dot);
        }

        UserFile userfile = /* user file */new UserFile();
        if ( userfile.pickFile(name, 10 == type ? "html" : "txt", false) //$NON-NLS-1$ //$NON-NLS-2$
            && userfile.open(/* mode */"rw")) //$NON-NLS-1$
        {
            // The picked file is opened read-write and may already exist, so it is truncated
            // before writing.
            userfile.truncate();
            // render(type) takes no file, so the writer has to be placed in BiddingContext first.
            BiddingContext.exportPrinter = new LinePrinter(userfile);
            BiddingContext.xml.render(type);
            userfile.close();
        }

        BiddingContext.callPanel.requestFocus();
    }
}
