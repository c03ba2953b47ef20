/*
 * Main window of a multi-diagram editor. It builds the menus, a toolbar, a right-hand column of
 * tool shortcuts, a project tree and a desktop that holds one internal frame per diagram of the
 * current Project. The selected frame drives most actions: updateMenu and updateShortcut find its
 * title among project.diagrams, read its type code from the parallel project.types array and show
 * only that type's tools. Each tool handler casts the selected frame to its diagram class and
 * passes it a tool code. Project creation, diagram creation, renaming and diagram paste share one
 * modal name dialog; its buttons leave their result in the name and cancel fields, which callers
 * read once setVisible returns. Edit, print, preview and JPEG export dispatch on the selected
 * frame's class, and printing goes through DiagramPrinter pages built with the shared pageFormat.
 */
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**

 * Class EasySoftware - main class

 */

public class EasySoftware extends JFrame  {

  /**
   * Page format given to every DiagramPrinter built by getDiagramPrinter. It starts as a default
   * PageFormat and is replaced only by Page Setup. A changed setup therefore applies to printers
   * built after it, not to one already handed to a print job or preview.
   */
  private PageFormat pageFormat = new PageFormat();
  /**
   * The frame most recently sent to print or preview. diagramPrintAction writes it from its worker
   * thread, and diagramPrintPreviewAction writes it on the event thread.
   */
  private JInternalFrame auxIFrame;
  //diagrams
  private DiagramActivity da;
  /**
   * This field and the other diagram-typed fields beside it hold the last frame of that class
   * passed to getDiagramPrinter. Nothing else in this class assigns them; handlers that need a
   * frame cast jPane1.getSelectedFrame() again instead, and same-named locals in the edit handlers
   * shadow them.
   */
  private DiagramDistribution dd;
  private DiagramClass dcl;
  private DiagramCollaboration dco;
  private DiagramPert dpe;
  private DiagramPertGraf dpeg;
  private DiagramSequence dse;
  private DiagramState dst;
  private DiagramUseCase duc;
  private DiagramPackages dpk;

  //menu bar
  private JMenuBar jMenuBar;

  /**
   * Project menu, filled in initComponents with New, Open, Close, Save, Save As, the two
   * whole-project print items, Page Setup and Exit.
   */
  private JMenu projectMenu;
  private JMenuItem projectNew;
  private JMenuItem projectOpen;
  private JMenuItem projectClose;
  private JMenuItem projectDelete;
  private JSeparator projectSeparator1;
  private JMenuItem projectSave;
  private JMenuItem projectSaveAs;
  private JSeparator projectSeparator2;
  private JMenuItem projectPrint;
  private JMenuItem projectPrintPreview;
  private JMenuItem projectPageSetup;
  private JSeparator projectSeparator3;
  private JMenuItem projectExit;

  private JMenu editMenu;
  private JMenuItem editUndo;
  private JMenuItem editRedo;
  private JSeparator editSeparator1;
  private JMenuItem editCut;
  private JMenuItem editCopy;
  private JMenuItem editPaste;
  private JMenuItem editDelete;
  private JSeparator editSeparator2;
  private JMenuItem editProperties;

  /**
   * Diagrams menu. updateMenu disables all of it while no project is open. With a project open but
   * no frame selected, it disables the rename, copy, paste, delete, export and print items.
   */
  private JMenu DiagramsMenu;
  private JMenu newDiagram;
  private JMenuItem renameDiagram;
  private JMenuItem copyDiagram;
  private JMenuItem pasteDiagram;
  private JMenuItem deleteDiagram;
  private JMenuItem exportToFile;
  private JSeparator diagramsSeparator0;
  private JMenuItem diagramPrint;
  private JMenuItem diagramPrintPreview;

  /**
   * The Elements > New submenu. It holds one item per drawing tool of every diagram type, and each
   * is added hidden. updateMenu shows the set belonging to the selected frame's type and hides the
   * rest.
   */
  private JMenu propertyNew;
  private JMenuItem newUseDiagram;
  private JMenuItem useCase;
  private JMenuItem actor;
  /**
   * Use-case items. This one is labelled "Communicates", Dependency is labelled "Include" and
   * Generalization is labelled "Extends", so find them by their handler rather than by field name.
   */
  private JMenuItem unidirectional;
  private JMenuItem Dependency;
  private JMenuItem Generalization;
  private JMenuItem newClassDiagram;
  private JMenuItem classClass;
  private JMenuItem noteClass;
  private JMenuItem linkNote;
  private JMenuItem interfaceClass;
  private JMenuItem associationClass;
  private JMenuItem aggregationClass;
  /**
   * Several class-diagram item labels differ from their field names. linkClass reads "Realize",
   * dependencyClass reads "Link", and containsClass reads "Dependency"; the last of these is wired
   * to interface2ClassActionPerformed.
   */
  private JMenuItem linkClass;
  private JMenuItem dependencyClass;
  private JMenuItem generalizationClass;
  private JMenuItem containsClass;
  private JMenuItem compositionClass;
  private JMenuItem newSequenceDiagram;
  private JMenuItem actorSequence;
  private JMenuItem objectSequence;
  private JMenuItem messageSequence;
  private JMenuItem selfDelegationSequence;
  private JMenuItem returnSequence;
  private JSeparator diagramsSeparator5;
  private JMenuItem newColaborationDiagram;
  private JMenu colaborationComponents;
  private JMenuItem objectColaboration;
  private JMenuItem actorCollaboration;
  private JMenuItem connectionColaboration;
  private JMenuItem selfColaboration;
  private JSeparator diagramsSeparator6;
  private JMenuItem newActivityDiagram;
  private JMenu activityComponents;
  private JMenuItem objectActivity;
  /**
   * Activity items are labelled by what they create: objActivity is "H. Synchronization",
   * objVActivity is "V. Synchronization", and objectActivity is "Activity".
   */
  private JMenuItem objActivity;
  private JMenuItem connectionActivity;
  private JMenuItem startActivity;
  private JMenuItem endActivity;
  private JMenuItem objVActivity;
  private JMenuItem condictionActivity;
  private JSeparator diagramsSeparator7;
  private JMenuItem newPertDiagram;
  private JMenu pertComponents;
  private JMenuItem statePert;
  private JMenuItem connectionPert;
  private JSeparator diagramsSeparator8;
  private JMenuItem newStateDiagram;
  private JMenu stateComponents;
  private JMenuItem objectState;
  private JMenuItem connectionState;
  private JMenuItem startState;
  private JMenuItem endState;
  private JSeparator diagramsSeparator9;
  private JMenu distributionComponents;
  private JMenuItem nodeDeployment;
  private JMenuItem componentDeployment;
  private JMenuItem comrelDeployment;
  private JMenuItem classPackage;
  private JMenuItem packagePackage;
  private JMenuItem connectionPackage;
  private JSeparator diagramsSeparator10;
  private JMenuItem newPackageDiagram;
  private JMenu packageComponents;
  private JMenu propertyMenu;
  /**
   * Eight reusable items at the foot of the Elements menu. updateMenu relabels and shows the first
   * few for the selected diagram type and hides the rest. Each item's listener dispatches on that
   * same type. For a deployment diagram, items 0 to 3 read Rename, Resize, Protocol and
   * Multiplicity and call renameDeployment, resizeDeployment, protocolDeployment and
   * multiplicityDeployment.
   */
  private JMenuItem[] propertyItems;
  private JMenu windowMenu;
  private JMenuItem windowCascade;
  private JMenuItem windowTile;
  private JSeparator windowSeparator;
  private JMenuItem[] windowFrames;
  private JMenu helpMenu;
  private JMenuItem helpAbout;
  private JMenuItem helpApplication;

  //treePane
  public DynamicTree treePane;

  //toolbar
  private JToolBar jToolBar;
  private JButton toolbarNew;
  private JButton toolbarOpen;
  private JButton toolbarSave;
  private JButton toolbarSaveAll;
  private JButton toolbarPrint;
  private JButton toolbarPrintPreview;
  private JButton toolbarUndo;
  private JButton toolbarCut;
  private JButton toolbarCopy;
  private JButton toolbarPaste;
  private JButton toolbarDelete;
  private JButton toolbarAbout;
  private JButton toolbarRedo;
  private JButton toolbarProperties;
  /**
   * The eleven tool buttons of the right-hand column. updateShortcut gives position k an icon and
   * tooltip for the selected diagram type and hides unused positions. The listener at the same
   * position calls the matching tool handler, so icon order and handler order must change
   * together.
   */
  public JButton[] shortcut;
  /**
   * Status bar at the bottom of the content pane, built around the menu bar.
   */
  private StatusBar sb;
  //graphical terminal
  public JDesktopPane jPane1;
  /**
   * Title of the frame for which updateMenu last rebuilt the Elements menu; the rebuild runs only
   * when the selected title differs from it. With no selected frame it is set to "nenhum", so the
   * next selected frame triggers a rebuild.
   */
  private String anterior2;
  /**
   * East-side toolbar that holds the shortcut buttons. It is fixed at 40 pixels wide and cannot be
   * dragged off the window.
   */
  private JToolBar jPanel1;

  /**
   * The open project, or null when none is open; updateMenu and updateShortcut test it first.
   * project.diagrams and project.types are read as parallel arrays: the entry in types at a
   * diagram's index is compared with the type constants USECASE to PACKAGE (0 to 9).
   */
  public Project project;

  //tipos de diagrama existentes
  private final int USECASE = 0, CLASS = 1, COLABORATION = 2, SEQUENCE = 3, ACTIVITY = 4, PERT = 5, GRAF = 6, STATE = 7, DEPLOYMENT = 8,
                    PACKAGE = 9;

  private Object[] treeNodes = new Object[4];
  public UseCaseView copyUseCase;

  public ObjectPackage packageCopied;
  public ModeView copyMode;

  //tipos de objectos existentes em class
  public ObjectClass copyClass;
  public String[] note;

  //tipos de objectos em sequence
  public String copyObject = "";
  public ObjectStateView copyState;
  public ObjectActivityView copyActivity;
  /**
   * Chooser for JPEG export. addFilter gives it the jpg filter.
   */
  private JFileChooser fc = new JFileChooser("\\");
  /**
   * Chooser shared by Open and Save As, carrying the xml filter from addFilter. exportToFileAction
   * also sets its title back to "Save".
   */
  private JFileChooser fcProject = new JFileChooser("/");

  //Simple Filter
  private SimpleFilter filterImage, filterProject;

  //rename Dialog
  private JDialog renameDialog;
  private JPanel renamePanel = new JPanel();
  private JPanel cimaRename = new JPanel();
  private JPanel baixoRename = new JPanel();
  private JPanel cimaRename1 = new JPanel();
  private JPanel cimaRename2 = new JPanel();
  private JPanel cimaRename3 = new JPanel();
  private JLabel lab = new JLabel("New Name: ");
  /**
   * Text field of the shared name dialog. Callers preload it with a proposed name, select the
   * text, and read it after the modal dialog returns; most callers then clear it.
   */
  private CustomJTextField stringRename = new CustomJTextField();
  private JButton okRename = new JButton("OK");
  private JButton cancelRename = new JButton("Cancel");

  //new diagram dialog
  private JDialog newDialog;
  private JList newDiagrams;
  private JButton okNew = new JButton("OK");
  private JButton cancelNew = new JButton("Cancel");
  /**
   * Set by the name dialog: false after OK, true after Cancel or closing the dialog window. Only
   * project creation and diagram paste read it; the other callers test name instead.
   */
  private boolean cancel = false;
  /**
   * Labels for the New... dialog. Their order differs from the type constants: index 2 is
   * Sequence, whose constant is 3. okNew therefore matches by label text, not by index. There is
   * no entry for the PERT graph type.
   */
  private String[] news = new String[9];
  private JPanel panelNew = new JPanel();
  private JPanel buttonGroup = new JPanel();

  /**
   * Result of the name dialog: the typed text after OK, null after Cancel. It is shared by every
   * caller and keeps its value between calls, so an earlier Cancel leaves it null until OK is
   * pressed again.
   */
  private String name;

  /**
   * Radio-button panel of the New... dialog; okNew reads the chosen label from it.
   */
  private Container content;

  /**
   * Splits the window between the tree on the left and the desktop on the right.
   */
  private JSplitPane jSplit;

  // The help viewer
  private Help applicationHelp=new Help();

  int des;

  /**
   * Builds the window titled "Owl" with its icon. File filters are attached before initComponents
   * runs. pack sizes the window to its preferred size, which main then replaces with the full
   * screen size.
   */
  public EasySoftware() {
    super("Owl");
    this.setIconImage ( new ImageIcon(this.getClass().getResource("/Images/coruja-head.gif")).getImage() );
    addFilter();
    initComponents();
    pack();
  }

  /**
   * Builds every menu, the toolbar, the shortcut column, both dialogs and the split pane, and
   * wires all listeners. It ends by calling updateShortcut and updateMenu while project is still
   * null, so the window opens with shortcuts hidden and the Diagrams, Elements and Window menus
   * disabled.
   */
  private void initComponents()
  {
    int i = -1;

    jMenuBar = new JMenuBar();

    projectMenu = new JMenu();
    projectNew = new JMenuItem();
    projectOpen = new JMenuItem();
    projectClose = new JMenuItem();
    projectSeparator1 = new JSeparator();
    projectSave = new JMenuItem();
    projectSaveAs = new JMenuItem();
    projectSeparator2 = new JSeparator();
    projectPrint = new JMenuItem();
    projectPrintPreview = new JMenuItem();
    projectPageSetup = new JMenuItem();
    projectSeparator3 = new JSeparator();
    projectExit = new JMenuItem();

    editMenu = new JMenu();
    editUndo = new JMenuItem();
    editRedo = new JMenuItem();
    editSeparator1 = new JSeparator();
    editCut = new JMenuItem();
    editCopy = new JMenuItem();
    editPaste = new JMenuItem();
    editDelete = new JMenuItem();
    editSeparator2 = new JSeparator();
    editProperties = new JMenuItem();

    DiagramsMenu = new JMenu();
    newDiagram = new JMenu();
    renameDiagram = new JMenuItem("Rename Diagram");
    copyDiagram = new JMenuItem("Copy Diagram");
    pasteDiagram = new JMenuItem("Paste Diagram");
    deleteDiagram = new JMenuItem("Delete Diagram");
    exportToFile = new JMenuItem("Export as JPEG file");
    diagramsSeparator0 = new JSeparator();
    newUseDiagram = new JMenuItem();
    newClassDiagram = new JMenuItem();
    newSequenceDiagram = new JMenuItem();
    newColaborationDiagram = new JMenuItem();
    newActivityDiagram = new JMenuItem();
    newPertDiagram = new JMenuItem();
    newStateDiagram = new JMenuItem();
    newDistributionDiagram = new JMenuItem();
    newPackageDiagram = new JMenuItem();
    diagramPrint = new JMenuItem();
    diagramPrintPreview = new JMenuItem();

    //propertys
    propertyMenu = new JMenu();
    propertyNew = new JMenu();
    useCase = new JMenuItem();
    actor = new JMenuItem();
    unidirectional = new JMenuItem();
    Dependency = new JMenuItem();
    Generalization = new JMenuItem();
    classClass = new JMenuItem();
    noteClass = new JMenuItem();
    linkNote = new JMenuItem();
    interfaceClass = new JMenuItem();
    associationClass = new JMenuItem();
    aggregationClass = new JMenuItem();
    linkClass = new JMenuItem();
    dependencyClass = new JMenuItem();
    generalizationClass = new JMenuItem();
    containsClass = new JMenuItem();
    compositionClass = new JMenuItem();
    actorSequence = new JMenuItem("New Actor");
    objectSequence = new JMenuItem("New Object");
    messageSequence = new JMenuItem("Message");
    selfDelegationSequence = new JMenuItem("Self Delegation");
    returnSequence = new JMenuItem("Return");
    objectColaboration = new JMenuItem();
    actorCollaboration = new JMenuItem();
    connectionColaboration = new JMenuItem();
    selfColaboration = new JMenuItem();
    activityComponents = new JMenu();
    objectActivity = new JMenuItem();
    objActivity = new JMenuItem();
    connectionActivity = new JMenuItem();
    startActivity = new JMenuItem();
    endActivity = new JMenuItem();
    condictionActivity = new JMenuItem();
    objVActivity = new JMenuItem();
    statePert = new JMenuItem();
    connectionPert = new JMenuItem();
    objectState = new JMenuItem();
    connectionState = new JMenuItem();
    startState = new JMenuItem();
    endState = new JMenuItem();
    nodeDeployment = new JMenuItem();
    componentDeployment =  new JMenuItem();
    comrelDeployment = new JMenuItem();
    classPackage = new JMenuItem();
    packagePackage = new JMenuItem();
    connectionPackage = new JMenuItem();
    diagramsSeparator5 = new JSeparator();

    propertyItems = new JMenuItem[8];

    windowMenu = new JMenu();
    windowCascade = new JMenuItem();
    windowTile = new JMenuItem();
    windowSeparator = new JSeparator();

    windowFrames = new JMenuItem[30];

    helpMenu = new JMenu();
    helpAbout = new JMenuItem();
    helpApplication = new JMenuItem();

    treePane = new DynamicTree(this);

    jToolBar = new JToolBar();
    toolbarNew = new JButton();
    toolbarOpen = new JButton();
    toolbarSave = new JButton();
    toolbarSaveAll = new JButton();
    toolbarPrint = new JButton();
    toolbarPrintPreview = new JButton();
    toolbarUndo = new JButton();
    toolbarCut = new JButton();
    toolbarCopy = new JButton();
    toolbarPaste = new JButton();
    toolbarDelete = new JButton();
    toolbarAbout = new JButton();
    toolbarRedo = new JButton();
    toolbarProperties = new JButton();

    // Desktop holding one internal frame per open diagram. Its selected frame decides what the
    // menus, shortcuts and edit actions act on.
    jPane1 = new JDesktopPane();
    jPane1.setBackground(Color.gray);
    // Live drag mode repaints a frame's contents while it is moved, instead of dragging an
    // outline.
    jPane1.setDragMode(jPane1.LIVE_DRAG_MODE);

    // The shortcut column goes on the East side. Preferred and maximum sizes of 40 by 400 keep it
    // narrow, and FlowLayout wraps buttons to a new row once the 40-pixel width is full.
    jPanel1 = new JToolBar();
    getContentPane().add(jPanel1,"East");
    jPanel1.setPreferredSize(new Dimension(40,400));
    jPanel1.setMaximumSize(new Dimension(40,400));
    jPanel1.setLayout(new FlowLayout());
    jPanel1.setFloatable(false);

    //rename Dialog
    renameDialog = new JDialog(this,true);
    // Lays out the modal name dialog used for new projects and for new, renamed and pasted
    // diagrams.
    addJanelaRename();

    //shottcut
    shortcut = new JButton[11];

    //new diagram dialog
    newDialog = new JDialog(this,true);
    // Lays out the modal New... dialog, with one radio button per creatable diagram type.
    initNewDialog();

    jSplit = new JSplitPane();

    // Creates the buttons in order, so shortcut[k] is the k-th button added to the column.
    for (int k = 0; k < 11; k++)
    {
       shortcut[k] = new JButton();
       jPanel1.add(shortcut[k]);
    }

    // shorcut Action
    shortcut[0].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  // Finds the selected diagram by comparing its toString with each non-null
                  // project.diagrams entry; the first match wins. Unlike the other buttons, this
                  // one keeps the index and reads project.types[i] in each test. These buttons are
                  // visible only when updateShortcut found a project and a selected frame, which
                  // the lookup relies on.
                  String title = jPane1.getSelectedFrame().toString();
                  int i = -1;
                  for (int k = 0; k < project.diagrams.length; k++)
                  {
                     if ( project.diagrams[k] != null)
                     {
                        if ( project.diagrams[k].toString().equals(title) )
                        {
                           i = k;
                           break;
                        }
                     }
                  }

                  // The tests are separate ifs, but a diagram has one type, so one branch runs.
                  // The first tool is Class, Use Case, Object, Activity, State, Node or
                  // Package-Class, depending on the type. A sequence diagram has no handler method
                  // here and sets tool 0 on the frame directly.
                  if ( project.types[i] == CLASS )
                     ClassActionPerformed(e);
                  if (project.types[i] == USECASE)
                     novoCasoUso(e);
                  if (project.types[i] == COLABORATION)
                     objectColaborationActionPerformed(e);
                  if (project.types[i] == SEQUENCE)
                     ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(0);
                  if (project.types[i] == ACTIVITY)
                     objectActivityActionPerformed(e);
                  if (project.types[i] == PERT)
                     statePertActionPerformed(e);
                  if (project.types[i] == STATE)
                     objectStateActionPerformed(e);
                  if (project.types[i] == DEPLOYMENT)
                     novoCubo(e);
                  if (project.types[i] == PACKAGE)
                    classPackageAction(e);
               }
           });

     shortcut[1].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  // Same title lookup, but this listener stores the type itself. If no title
                  // matches, i stays -1, which equals no type constant, so no branch runs. Buttons
                  // 2 to 10 behave the same way.
                  String title = jPane1.getSelectedFrame().toString();
                  int i = -1;
                  for (int k = 0; k < project.diagrams.length; k++)
                  {
                     if ( project.diagrams[k] != null)
                     {
                        if ( project.diagrams[k].toString().equals(title) )
                        {
                           i = project.types[k];
                           break;
                        }
                     }
                  }

                  // Second tool of each type: Interface for class, Actor for use case and
                  // collaboration, tool 1 for sequence, horizontal synchronization for activity,
                  // the activity arrow for PERT, Start for state, Component for deployment, and
                  // Package for package diagrams.
                  if (i == CLASS)
                     interfaceClassActionPerformed(e);
                  if (i == USECASE)
                     novoActor(e);
                  if (i == COLABORATION)
                     actorColaborationActionPerformed(e);
                  if (i == SEQUENCE)
                     ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(1);
                  if (i == ACTIVITY)
                     objActivityActionPerformed(e);
                  if (i == PERT)
                     connectionPertActionPerformed(e);
                  if (i == STATE)
                     startStateActionPerformed(e);
                  if (i == DEPLOYMENT)
                     novoComponente(e);
                  if (i == PACKAGE)
                     packagePackageAction(e);
               }
           });
     shortcut[2].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {

                  String title = jPane1.getSelectedFrame().toString();
                  int i = -1 ;
                  for (int k = 0; k < project.diagrams.length; k++)
                  {
                     if ( project.diagrams[k] != null)
                     {
                        if ( project.diagrams[k].toString().equals(title))
                        {
                           i = project.types[k];
                           break;
                        }
                     }
                  }

                  // Third tool: Association, Message, Communicates, sequence tool 2, vertical
                  // synchronization, state End, the deployment communication link, and the package
                  // association (tool 3). PERT shows only two buttons, so it has no branch here.
                  if (i == CLASS)
                     associationClassActionPerformed(e);
                  if (i == COLABORATION)
                     connectionColaborationActionPerformed(e);
                  if (i == USECASE)
                     novaLigacao(e);
                  if (i == SEQUENCE)
                     ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(2);
                  if (i == ACTIVITY)
                     objVActivityActionPerformed(e);
                  if (i == STATE)
                     endStateActionPerformed(e);
                  if (i == DEPLOYMENT)
                     novoLink(e);
                  if (i == PACKAGE)
                     associationPackageAction(e);
               }
            });

      shortcut[3].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                   String title = jPane1.getSelectedFrame().toString();
                   int i = -1;
                   for (int k = 0; k < project.diagrams.length; k++)
                   {
                      if ( project.diagrams[k] != null)
                      {
                         if ( project.diagrams[k].toString().equals(title) )
                         {
                            i = project.types[k];
                            break;
                         }
                      }
                   }

                   // Fourth tool. There is no deployment or PERT branch, matching the three and
                   // two icons updateShortcut shows for those types. In a state diagram this
                   // button is Transition.
                   if (i == CLASS)
                      aggregationClassActionPerformed(e);
                   if (i  == COLABORATION)
                      selfColaborationActionPerformed(e);
                   if (i == USECASE)
                      ligacaoIncludes(e);
                   if (i  == SEQUENCE)
                      ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(3);
                   if (i == ACTIVITY)
                      startActivityActionPerformed(e);
                   if (i == STATE)
                      connectionStateActionPerformed(e);
                   if (i == PACKAGE)
                      interfacePackageAction(e);
                }
             });

       shortcut[4].addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e)
                 {
                   String title = jPane1.getSelectedFrame().toString();
                   int i = -1;
                   for (int k = 0; k < project.diagrams.length; k++)
                   {
                      if ( project.diagrams[k] != null)
                      {
                         if ( project.diagrams[k].toString().equals(title))
                         {
                            i = project.types[k];
                            break;
                         }
                      }
                   }

                   // Fifth tool. Only class, use case, sequence, activity and package diagrams
                   // show a fifth button: Realize, Extends, sequence tool 4, End and package
                   // Aggregation.
                   if (i == CLASS)
                      realizeClassActionPerformed(e);
                   if (i == USECASE)
                      ligacaoExtends(e);
                   if (i == SEQUENCE)
                      ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(4);
                   if (i == ACTIVITY)
                      endActivityActionPerformed(e);
                   if (i == PACKAGE)
                      aggregationPackageAction(e);
                 }
              });

        shortcut[5].addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
                     String title = jPane1.getSelectedFrame().toString();
                     int i = -1;
                     for (int k = 0; k < project.diagrams.length; k++)
                     {
                        if ( project.diagrams[k] != null)
                        {
                           if ( project.diagrams[k].toString().equals(title) )
                           {
                              i = project.types[k];
                              break;
                           }
                        }
                     }

                     // Sixth tool: class Link, activity Condition, sequence tool 5 (the
                     // asynchronous message icon), and package Realize.
                     if (i == CLASS)
                        dependencyClassActionPerformed(e);
                     if (i == ACTIVITY)
                        condictionActivityActionPerformed(e);
                     if (i == SEQUENCE)
                        ( (DiagramSequence)jPane1.getSelectedFrame()).setButton(5);
                     if (i == PACKAGE)
                       realizePackageAction(e);
                  }
               });

         shortcut[6].addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e)
                   {
                     String title = jPane1.getSelectedFrame().toString();
                     int i = -1;
                     for (int k = 0; k < project.diagrams.length; k++)
                     {
                        if ( project.diagrams[k] != null)
                        {
                           if ( project.diagrams[k].toString().equals(title) )
                           {
                              i = project.types[k];
                              break;
                           }
                        }
                     }

                     // Seventh tool: Generalization in a class diagram, Link in an activity
                     // diagram, and Link in a package diagram through tool code 6.
                     if (i == CLASS)
                        generalizationClassActionPerformed(e);
                     if (i == ACTIVITY)
                        connectionActivitActionPerformed(e);
                     if (i == PACKAGE)
                         dependencyPackageAction(e);
                   }
                });

          shortcut[7].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                       String title = jPane1.getSelectedFrame().toString();
                       int i = -1;
                       for (int k = 0; k < project.diagrams.length; k++)
                       {
                          if ( project.diagrams[k] != null)
                          {
                             if ( project.diagrams[k].toString().equals(title))
                             {
                                i = project.types[k];
                                break;
                             }
                          }
                       }

                       // Eighth tool: Composition in a class diagram, Generalization (code 7) in a
                       // package diagram.
                       if (i == CLASS)
                          compositionClassActionPerformed(e);
                       if (i == PACKAGE)
                          generalizationPackageAction(e);
                    }
                 });

           shortcut[8].addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e)
                     {
                        String  title = jPane1.getSelectedFrame().toString();

                       int i = -1;
                       for (int k = 0; k < project.diagrams.length; k++)
                       {
                          if ( project.diagrams[k] != null)
                          {
                             if ( project.diagrams[k].toString().equals(title) )
                             {
                                i = project.types[k];
                                break;
                             }
                          }
                       }

                        // Ninth tool: the class "Dependency" through
                        // interface2ClassActionPerformed, and package Composition (code 8).
                        if (i == CLASS)
                           interface2ClassActionPerformed(e);
                       if (i == PACKAGE)
                            compositionPackageAction(e);
                     }
                  });

            shortcut[9].addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e)
                      {
                        String  title = jPane1.getSelectedFrame().toString();

                        int i = -1;
                        for (int k = 0; k < project.diagrams.length; k++)
                        {
                           if ( project.diagrams[k] != null)
                           {
                              if ( project.diagrams[k].toString().equals(title) )
                              {
                                 i = project.types[k];
                                 break;
                              }
                           }
                        }

                        // Tenth tool: Note in a class diagram, and the package "Dependency"
                        // through interface2PackageAction (code 9).
                        if (i == CLASS)
                           noteActionPerformed(e);
                        if (i == PACKAGE)
                            interface2PackageAction(e);
                      }
                   });

             shortcut[10].addActionListener(new ActionListener() {
                       public void actionPerformed(ActionEvent e)
                       {
                          String  title = jPane1.getSelectedFrame().toString();
                          int i = -1;
                          for (int k = 0; k < project.diagrams.length; k++)
                          {
                             if ( project.diagrams[k] != null)
                             {
                                if ( project.diagrams[k].toString().equals(title) )
                                {
                                   i = project.types[k];
                                   break;
                                }
                             }
                          }

                          // Eleventh tool, shown only for class diagrams: Note Link, tool code 9
                          // of the class frame.
                          if (i == CLASS)
                             linkNoteActionPerformed(e);
                       }
                    });

     //Projecto File
    projectMenu.setText("Project");

    projectNew.setIcon(new ImageIcon(getClass().getResource("/Images/New16.gif")));
    // Ctrl+N. The toolbar New button calls the same handler.
    projectNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
    projectNew.setText("New");
    projectNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectNewActionPerformed(e);
      }
    });
    projectMenu.add(projectNew);

    projectOpen.setIcon(new ImageIcon(getClass().getResource("/Images/Open16.gif")));
    projectOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
    projectOpen.setText("Open");
    projectOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectOpenActionPerformed(e);
      }
    });
    projectMenu.add(projectOpen);

    projectClose.setText("       Close");
    projectClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectCloseActionPerformed(e);
      }
    });
    projectMenu.add(projectClose);

    projectMenu.add(projectSeparator1);

    projectSave.setIcon(new ImageIcon(getClass().getResource("/Images/Save16.gif")));
    projectSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
    projectSave.setText("Save");
    projectSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectSaveActionPerformed(e);
      }
    });
    projectMenu.add(projectSave);

    projectSaveAs.setIcon(new ImageIcon(getClass().getResource("/Images/SaveAs16.gif")));
    projectSaveAs.setText("Save As");
    projectSaveAs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectSaveAsActionPerformed(e);
      }
    });
    projectMenu.add(projectSaveAs);

    projectMenu.add(projectSeparator2);

    projectPrint.setIcon(new ImageIcon(getClass().getResource("/Images/Print16.gif")));
    projectPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
    projectPrint.setText("Print");
    projectPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPrint(e);
      }
    });
    // The whole-project print items start disabled. updateMenu enables them while a diagram frame
    // is selected and disables them otherwise.
    projectPrint.setEnabled(false);
    projectMenu.add(projectPrint);

    projectPrintPreview.setIcon(new ImageIcon(getClass().getResource("/Images/PrintPreview16.gif")));
    projectPrintPreview.setText("Print Preview");
    projectPrintPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPrintPreview(e);
      }
    });
    projectPrintPreview.setEnabled(false);
    projectMenu.add(projectPrintPreview);

    projectPageSetup.setIcon(new ImageIcon(getClass().getResource("/Images/PageSetup16.gif")));
    projectPageSetup.setText("Page Setup");
    projectPageSetup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pageSetupActionPerformed(e);
      }
    });
    projectMenu.add(projectPageSetup);

    projectMenu.add(projectSeparator3);

    // Alt+F4 calls fileExitActionPerformed, which ends the process without a prompt, as closing
    // the window does.
    projectExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));
    projectExit.setText("       Exit");
    projectExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileExitActionPerformed(e);
      }
    });
    projectMenu.add(projectExit);
    jMenuBar.add(projectMenu);

    //edit File
    editMenu.setText("Edit");

    editUndo.setIcon(new ImageIcon(getClass().getResource("/Images/Undo16.gif")));
    editUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
    editUndo.setText("Undo");
    editMenu.add(editUndo);
    editUndo.setEnabled(false);
    editRedo.setIcon(new ImageIcon(getClass().getResource("/Images/Redo16.gif")));
    editRedo.setText("Redo");
    editMenu.add(editRedo);
    editRedo.setEnabled(false);

    editMenu.add(editSeparator1);

    editCut.setIcon(new ImageIcon(getClass().getResource("/Images/Cut16.gif")));
    editCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
    editCut.setText("Cut");
    editCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cutActionPerformed(e);
      }
    });
    editMenu.add(editCut);

    editCopy.setIcon(new ImageIcon(getClass().getResource("/Images/Copy16.gif")));
    editCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
    editCopy.setText("Copy");
    editCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyActionPerformed(e);
      }
    });
    editMenu.add(editCopy);

    editPaste.setIcon(new ImageIcon(getClass().getResource("/Images/Paste16.gif")));
    editPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
    editPaste.setText("Paste");
    editPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pasteActionPerformed(e);
      }
    });
    editMenu.add(editPaste);

    editDelete.setIcon(new ImageIcon(getClass().getResource("/Images/Delete16.gif")));
    // The bare Delete key, with no modifier, deletes the selection of the active diagram.
    editDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    editDelete.setText("Delete");
    editDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteActionPerformed(e);
      }
    });
    editMenu.add(editDelete);

    editMenu.add(editSeparator2);

    editProperties.setIcon(new ImageIcon(getClass().getResource("/Images/Properties16.gif")));
    editProperties.setText("Properties");
    editProperties.setEnabled(false);
    editProperties.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        propertiesActionPerformed(e);
      }
    });
    editMenu.add(editProperties);
    jMenuBar.add(editMenu);

    //diagrams
    DiagramsMenu.setText("Diagrams");

    // One entry per creatable diagram type. Each handler opens the name dialog and adds a diagram
    // of that type. There is no entry for the PERT graph type.
    newDiagram.setText("New");
    newUseDiagram.setText("New Use Case Diagram");
    newUseDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newUseDiagramActionPerformed(e);
      }
    });
    newDiagram.add(newUseDiagram);

    newClassDiagram.setText("New Class Diagram");
    newClassDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newClassDiagramActionPerformed(e);
      }
    });
    newDiagram.add(newClassDiagram);

    newSequenceDiagram.setText("New Sequence Diagram");
    newSequenceDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newSequenceDiagramActionPerformed(e);
      }
    });
    newDiagram.add(newSequenceDiagram);

    newColaborationDiagram.setText("New Collaboration Diagram");
    newColaborationDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newColaborationActionPerformed(e);
      }
    });
    newDiagram.add(newColaborationDiagram);

    newPackageDiagram.setText("New Package Diagram");
    newPackageDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newPackageActionPerformed(e);
      }
    });
    newDiagram.add(newPackageDiagram);

    newActivityDiagram.setText("New Activity Diagram");
    newActivityDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newActivityActionPerformed(e);
      }
    });
    newDiagram.add(newActivityDiagram);

    newStateDiagram.setText("New State Diagram");
    newStateDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newStateActionPerformed(e);
      }
    });
    newDiagram.add(newStateDiagram);

    newPertDiagram.setText("New PERT/CPM Diagram");
    newPertDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newPertActionPerformed(e);
      }
    });
    newDiagram.add(newPertDiagram);

    newDistributionDiagram.setText("New Deployment Diagram");
    newDistributionDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newDistributionActionPerformed(e);
      }
    });
    newDiagram.add(newDistributionDiagram);
    DiagramsMenu.add(newDiagram);

    DiagramsMenu.add(renameDiagram);
    renameDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Passes the selected frame, which may be null; renameDiagramActionPerformed does nothing
        // when it is.
        renameDiagramActionPerformed( jPane1.getSelectedFrame() );
      }
    });

    DiagramsMenu.add(copyDiagram);
    copyDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyDiagramActionPerformed(e);
      }
    });

    DiagramsMenu.add(pasteDiagram);
    pasteDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pasteDiagramActionPerformed(e);
      }
    });

    DiagramsMenu.add(deleteDiagram);
    deleteDiagram.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteDiagramActionPerformed(e);
      }
    });

    DiagramsMenu.add(exportToFile);
    exportToFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportToFileAction(e);
      }
    });

    DiagramsMenu.add(diagramsSeparator0);

    // Print and preview of the selected diagram only. The Project menu items print every diagram
    // of the project.
    diagramPrint.setText("Print...");
    diagramPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        diagramPrintAction(e);
      }
    });
    DiagramsMenu.add(diagramPrint);

    diagramPrintPreview.setText("Print Preview");
    diagramPrintPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        diagramPrintPreviewAction(e);
      }
    });
    DiagramsMenu.add(diagramPrintPreview);

    jMenuBar.add(DiagramsMenu);

    //Properties

    propertyMenu.setText("Elements");
    // hide() and show(), used throughout, are the older equivalents of setVisible(false) and
    // setVisible(true) on these components.
    propertyNew.setText("New");
    useCase.setText("Use Case");
    useCase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         novoCasoUso(e);
      }
    });
    useCase.hide();
    propertyNew.add(useCase);

    actor.setText("Actor");
    actor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               novoActor(e);
            }
         });
    actor.hide();
    propertyNew.add(actor);

    unidirectional.setText("Communicates");
    unidirectional.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        novaLigacao(e);
      }
    });
    unidirectional.hide();
    propertyNew.add(unidirectional);

    Dependency.setText("Include");
    Dependency.hide();
    Dependency.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          ligacaoIncludes(e);
      }
    });
    propertyNew.add(Dependency);

    Generalization.setText("Extends");
    Generalization.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ligacaoExtends(e);
      }
    });
    Generalization.hide();
    propertyNew.add(Generalization);

    classClass.setText("Class");
    classClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ClassActionPerformed(e);
      }
    });
    classClass.hide();
    propertyNew.add(classClass);

    interfaceClass.setText("Interface");
    interfaceClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        interfaceClassActionPerformed(e);
      }
    });
    interfaceClass.hide();
    propertyNew.add(interfaceClass);

    associationClass.setText("Association");
    associationClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        associationClassActionPerformed(e);
      }
    });
    associationClass.hide();
    propertyNew.add(associationClass);

    aggregationClass.setText("Aggregation");
    aggregationClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        aggregationClassActionPerformed(e);
      }
    });
    aggregationClass.hide();
    propertyNew.add(aggregationClass);

    linkClass.setText("Realize");
    linkClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        realizeClassActionPerformed(e);
      }
    });
    linkClass.hide();
    propertyNew.add(linkClass);

    dependencyClass.setText("Link");
    dependencyClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dependencyClassActionPerformed(e);
      }
    });
    dependencyClass.hide();
    propertyNew.add(dependencyClass);

    generalizationClass.setText("Generalization");
    generalizationClass.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e)
           {
              generalizationClassActionPerformed(e);
           }
        });
    generalizationClass.hide();
    propertyNew.add(generalizationClass);

    containsClass.setText("Dependency");
    containsClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        interface2ClassActionPerformed(e);
      }
    });
    containsClass.hide();
    propertyNew.add(containsClass);
    compositionClass.setText("Composition");
    compositionClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              compositionClassActionPerformed(e);
            }
          });
    compositionClass.hide();
    propertyNew.add(compositionClass);

    noteClass.setText("Note");
    noteClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        noteActionPerformed(e);
      }
    });

    noteClass.hide();
    propertyNew.add(noteClass);

    linkNote.setText("Link Note");
    linkNote.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        linkNoteActionPerformed(e);
      }
    });

    linkNote.hide();
    propertyNew.add(linkNote);

    actorSequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Sequence items set the frame's tool number directly. For actor, object and message
          // they also switch the drawing panel to a crosshair cursor; self delegation and return
          // leave the cursor unchanged.
          DiagramSequence aux = ((DiagramSequence)jPane1.getSelectedFrame());
          aux.setButton(0);
          aux.panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }
    });
    actorSequence.hide();
    propertyNew.add(actorSequence);

    objectSequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          DiagramSequence aux = ((DiagramSequence)jPane1.getSelectedFrame());
          aux.setButton(1);
          aux.panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }
    });
    objectSequence.hide();
    propertyNew.add(objectSequence);

    messageSequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          DiagramSequence aux = ((DiagramSequence)jPane1.getSelectedFrame());
          aux.setButton(2);
          aux.panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }
    });
    messageSequence.hide();
    propertyNew.add(messageSequence);

    selfDelegationSequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((DiagramSequence)jPane1.getSelectedFrame()).setButton(3);
      }
    });
    selfDelegationSequence.hide();
    propertyNew.add(selfDelegationSequence);

    returnSequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((DiagramSequence)jPane1.getSelectedFrame()).setButton(4);
      }
    });
    returnSequence.hide();
    propertyNew.add(returnSequence);

    objectColaboration.setText("Object");
    objectColaboration.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objectColaborationActionPerformed(e);
      }
    });
    objectColaboration.hide();
    propertyNew.add(objectColaboration);

    actorCollaboration.setText("Actor");
    actorCollaboration.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actorColaborationActionPerformed(e);
      }
    });
    actorCollaboration.hide();
    propertyNew.add(actorCollaboration);

    connectionColaboration.setText("Message");
    connectionColaboration.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        connectionColaborationActionPerformed(e);
      }
    });
    connectionColaboration.hide();
    propertyNew.add(connectionColaboration);

    selfColaboration.setText("Self Delegation");
    selfColaboration.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selfColaborationActionPerformed(e);
      }
    });
    selfColaboration.hide();
    propertyNew.add(selfColaboration);

    objectActivity.setText("Activity");
    objectActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objectActivityActionPerformed(e);
      }
    });
    objectActivity.hide();
    propertyNew.add(objectActivity);

    objActivity.setText("H. Synchronization");
    objActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objActivityActionPerformed(e);
      }
    });
    objActivity.hide();
    propertyNew.add(objActivity);

    objVActivity.setText("V. Synchronization");
    objVActivity.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              objVActivityActionPerformed(e);
            }
          });
    objVActivity.hide();
    propertyNew.add(objVActivity);

    startActivity.setText("Start");
    startActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startActivityActionPerformed(e);
      }
    });
    startActivity.hide();
    propertyNew.add(startActivity);

    endActivity.setText("End");
    endActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        endActivityActionPerformed(e);
      }
    });
    endActivity.hide();
    propertyNew.add(endActivity);

    condictionActivity.setText("Condition");
    condictionActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        condictionActivityActionPerformed(e);
      }
    });
    condictionActivity.hide();
    propertyNew.add(condictionActivity);

    connectionActivity.setText("Link");
    connectionActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        connectionActivitActionPerformed(e);
      }
    });
    connectionActivity.hide();
    propertyNew.add(connectionActivity);

    statePert.setText("State");
    statePert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        statePertActionPerformed(e);
      }
    });
    statePert.hide();
    propertyNew.add(statePert);

    connectionPert.setText("Activity Arrow");
    connectionPert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        connectionPertActionPerformed(e);
      }
    });
    connectionPert.hide();
    propertyNew.add(connectionPert);

    objectState.setText("State");
    objectState.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        objectStateActionPerformed(e);
      }
    });
    objectState.hide();
    propertyNew.add(objectState);

    startState.setText("Start");
    startState.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startStateActionPerformed(e);
      }
    });
    startState.hide();
    propertyNew.add(startState);
    endState.setText("End");
    endState.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        endStateActionPerformed(e);
      }
    });
    endState.hide();
    propertyNew.add(endState);

    connectionState.setText("Transition");
    connectionState.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              connectionStateActionPerformed(e);
            }
          });
    connectionState.hide();
    propertyNew.add(connectionState);

    nodeDeployment.setText("Node");
    nodeDeployment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              novoCubo(e);
            }
          });
    nodeDeployment.hide();
    propertyNew.add(nodeDeployment);

    componentDeployment.setText("Component");
    componentDeployment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              novoComponente(e);
            }
          });
    componentDeployment.hide();
    propertyNew.add(componentDeployment);

    comrelDeployment.setText("Communication Relationships");
    comrelDeployment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              novoLink(e);
            }
          });
    comrelDeployment.hide();
    propertyNew.add(comrelDeployment);

    classPackage.setText("Class");
    classPackage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              classPackageAction(e);
            }
          });
    classPackage.hide();
    propertyNew.add(classPackage);

    packagePackage.setText("Package");
    packagePackage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              packagePackageAction(e);
            }
          });
    packagePackage.hide();
    propertyNew.add(packagePackage);

    connectionPackage.setText("Connection");
    connectionPackage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              associationPackageAction(e);
            }
          });
    connectionPackage.hide();
    propertyNew.add(connectionPackage);

    propertyMenu.add(propertyNew);
    propertyMenu.add(diagramsSeparator5);

    // Creates the eight property items, each hidden until updateMenu gives it a label.
    for (int k = 0; k < 8; k++)
    {
       propertyItems[k] = new JMenuItem();
       propertyMenu.add(propertyItems[k]);
       propertyItems[k].hide();
    }

    jMenuBar.add(propertyMenu);

    //Window
    windowMenu.setText("Window");

    windowCascade.setText("Cascade");
    windowCascade.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cascadeActionPerformed(e);
      }
    });
    windowMenu.add(windowCascade);

    windowTile.setText("Tile");
    windowTile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tileActionPerformed(e);
      }
    });
    windowMenu.add(windowTile);

    jMenuBar.add(windowMenu);

    //menu propertys
    propertyItems[0].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  // Item 0 is Rename for every type except PERT, where updateMenu labels it Edit
                  // Activity and it calls editActivityActionPerformed. The type comes from the
                  // same title lookup as the shortcuts. A title with no match leaves i at -1, so
                  // nothing runs.
                  String title = jPane1.getSelectedFrame().toString();
                  int i = -1;
                  for (int k = 0; k < project.diagrams.length; k++)
                  {
                     if ( project.diagrams[k] != null)
                     {
                        if ( project.diagrams[k].toString().equals(title))
                        {
                           i = project.types[k];
                           break;
                        }
                     }
                  }
                  if (i == CLASS)
                    renameClassActionPerformed(e);
                  if (i == USECASE)
                    renameUseCase(e);
                  if (i == COLABORATION)
                    renameColaboration(e);
                  if (i == SEQUENCE)
                    renameSequence(e);
                  if (i == ACTIVITY)
                    renameActivityActionPerformed(e);
                  if (i == PERT)
                     editActivityActionPerformed(e);
                  if (i == STATE)
                    renameStateActionPerformed(e);
                  if (i == DEPLOYMENT)
                     renameDeployment(e);
                  if (i == PACKAGE)
                     renamePackage(e);
               }
            });

    propertyItems[1].addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             String title = jPane1.getSelectedFrame().toString();
             int i = -1;
             for (int k = 0; k < project.diagrams.length; k++)
             {
                if ( project.diagrams[k] != null)
                {
                   if ( project.diagrams[k].toString().equals(title) )
                   {
                      i = project.types[k];
                      break;
                   }
                }
             }
             // Item 1 edits attributes for class, use case and sequence diagrams, edits messages
             // for collaboration, activity and state diagrams, and is Resize for deployment.
             if (i == CLASS)
               addAtributeClassActionPerformed(e);
             if (i == USECASE)
               atributeUseCase(e);
             if (i == SEQUENCE)
               atributeSequence(e);
             if (i == COLABORATION)
               addMessageColaboration(e);
             if (i == ACTIVITY)
               addMessageActivity(e);
             if (i == STATE)
               addMessageState(e);
             if (i == DEPLOYMENT)
               resizeDeployment(e);
          }
       });

    propertyItems[2].addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e)
       {
          String title = jPane1.getSelectedFrame().toString();
          int i = -1;
          for (int k = 0; k < project.diagrams.length; k++)
          {
             if ( project.diagrams[k] != null)
             {
                if ( project.diagrams[k].toString().equals(title))
                {
                   i = project.types[k];
                   break;
                }
             }
          }

          // Item 2 edits operations for class, use case and sequence diagrams and is Protocol for
          // deployment. Other types hide the item, so their branches are absent.
          if (i == CLASS)
             addMethodClassActionPerformed(e);
          if (i == USECASE)
             methodUseCase(e);
          if (i == SEQUENCE)
             methodSequence(e);
          if (i == DEPLOYMENT)
             protocolDeployment(e);
       }
    });


    propertyItems[3].addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {

                String title = jPane1.getSelectedFrame().toString();
                int i = -1;
                for (int k = 0; k < project.diagrams.length; k++)
                {
                   if ( project.diagrams[k] != null)
                   {
                      if ( project.diagrams[k].toString().equals(title) )
                      {
                         i = project.types[k];
                         break;
                      }
                   }
                }
                // Item 3 is "Properties" in a class diagram, which sets the clicked connection's
                // multiplicity, and "Multiplicity" in a deployment diagram.
                if (i == CLASS)
                     multiplicityClassActionPerformed(e);
                if (i == DEPLOYMENT)
                   multiplicityDeployment(e);
             }
          });

     propertyItems[4].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  String title = jPane1.getSelectedFrame().toString();
                  StringTokenizer t = new StringTokenizer(title,"[");
                  String aux = t.nextToken();

               }
            });

     propertyItems[5].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  String title = jPane1.getSelectedFrame().toString();
                  StringTokenizer t = new StringTokenizer(title,"[");
                  String aux = t.nextToken();

               }
            });

     propertyItems[6].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  String title = jPane1.getSelectedFrame().toString();
                  StringTokenizer t = new StringTokenizer(title,"[");
                  String aux = t.nextToken();

               }
            });

     propertyItems[7].addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e)
               {
                  String title = jPane1.getSelectedFrame().toString();
                  StringTokenizer t = new StringTokenizer(title,"[");
                  String aux = t.nextToken();

               }
            });


    //Help
    helpMenu.setText("Help");

    helpApplication.setText("on Application");
    helpApplication.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Shows the help viewer built when the field was initialized; the same instance is
          // reused on every request.
          applicationHelp.show();
        }
     });
    helpMenu.add(helpApplication);
    helpAbout.setIcon(new ImageIcon(getClass().getResource("/Images/About16.gif")));
    helpAbout.setText("About");
    helpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAboutActionPerformed(e);
      }
    });
    helpMenu.add(helpAbout);
    jMenuBar.add(helpMenu);

    this.setName("Owl");
    // Closing the main window goes straight to exitForm, which ends the process. Nothing is saved
    // on the way.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exitForm(e);
      }
    });


    // Gives the tree a preferred width of 200 pixels, which the split pane uses for its initial
    // divider.
    treePane.setPreferredSize(new Dimension(200, 72));

    //tool bar icons

    jToolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
    // The main toolbar is left-aligned and cannot be dragged out of the window.
    jToolBar.setFloatable(false);

    //new
    toolbarNew.setIcon(new ImageIcon(getClass().getResource("/Images/New24.gif")));
    toolbarNew.setToolTipText("New...");
    toolbarNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectNewActionPerformed(e);
      }
    });
    jToolBar.add(toolbarNew);

    //Open
    toolbarOpen.setIcon(new ImageIcon(getClass().getResource("/Images/Open24.gif")));
    toolbarOpen.setToolTipText("Open...");
    toolbarOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectOpenActionPerformed(e);
      }
    });
    jToolBar.add(toolbarOpen);

    //Save
    toolbarSave.setIcon(new ImageIcon(getClass().getResource("/Images/Save24.gif")));
    toolbarSave.setToolTipText("Save");
    toolbarSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectSaveActionPerformed(e);
      }
    });
    jToolBar.add(toolbarSave);

    //toolbarSaveAll
    toolbarSaveAll.setIcon(new ImageIcon(getClass().getResource("/Images/SaveAs24.gif")));
    // Despite its field name, this button is labelled Save As and runs the Save As handler.
    toolbarSaveAll.setToolTipText("Save As");
    toolbarSaveAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectSaveAsActionPerformed(e);
      }
    });
    jToolBar.add(toolbarSaveAll);

    //Print
    toolbarPrint.setIcon(new ImageIcon(getClass().getResource("/Images/Print24.gif")));
    toolbarPrint.setToolTipText("Print");
    toolbarPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // The toolbar Print button prints only the selected diagram, like Diagrams > Print, not
         // the whole project.
         diagramPrintAction(e);
      }
    });
    jToolBar.add(toolbarPrint);

    //PrintPreview

    toolbarPrintPreview.setIcon(new ImageIcon(getClass().getResource("/Images/PrintPreview24.gif")));
    toolbarPrintPreview.setToolTipText("Print Preview");
    toolbarPrintPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         diagramPrintPreviewAction(e);
      }
    });
    jToolBar.add(toolbarPrintPreview);
    //Undo

    toolbarUndo.setIcon(new ImageIcon(getClass().getResource("/Images/Undo24.gif")));
    toolbarUndo.setToolTipText("Undo");
    toolbarUndo.setEnabled(false);
    jToolBar.add(toolbarUndo);

    //Cut
    toolbarCut.setIcon(new ImageIcon(getClass().getResource("/Images/Cut24.gif")));
    toolbarCut.setToolTipText("Cut");
    toolbarCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cutActionPerformed(e);
      }
    });
    jToolBar.add(toolbarCut);

    //Copy
    toolbarCopy.setIcon(new ImageIcon(getClass().getResource("/Images/Copy24.gif")));
    toolbarCopy.setToolTipText("Copy");
    toolbarCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyActionPerformed(e);
      }
    });
    jToolBar.add(toolbarCopy);

    //Paste
    toolbarPaste.setIcon(new ImageIcon(getClass().getResource("/Images/Paste24.gif")));
    toolbarPaste.setToolTipText("Paste");
    toolbarPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pasteActionPerformed(e);
      }
    });
    jToolBar.add(toolbarPaste);

    //Delete

    toolbarDelete.setIcon(new ImageIcon(getClass().getResource("/Images/Delete24.gif")));
    toolbarDelete.setToolTipText("Delete");
    toolbarDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteActionPerformed(e);
      }
    });
    jToolBar.add(toolbarDelete);

    //About
    toolbarAbout.setIcon(new ImageIcon(getClass().getResource("/Images/About24.gif")));
    toolbarAbout.setToolTipText("About");
    toolbarAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAboutActionPerformed(e);
      }
    });
    jToolBar.add(toolbarAbout);

    //redo
    toolbarRedo.setIcon(new ImageIcon(getClass().getResource("/Images/Redo24.gif")));
    toolbarRedo.setToolTipText("Redo");
    toolbarRedo.setEnabled(false);
    jToolBar.add(toolbarRedo);

    //Properties

    toolbarProperties.setIcon(new ImageIcon(getClass().getResource("/Images/Properties24.gif")));
    toolbarProperties.setToolTipText("Properties");
    toolbarProperties.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        propertiesActionPerformed(e);
      }
    });
    jToolBar.add(toolbarProperties);
    jToolBar.setBorder(BorderFactory.createEtchedBorder());

    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // Final layout: toolbar north, tree/desktop split in the centre, status bar south, shortcut
    // column east.
    getContentPane().add(jToolBar, java.awt.BorderLayout.NORTH);

    jSplit.setRightComponent(jPane1);
    jSplit.setLeftComponent(treePane);

    getContentPane().add(jSplit, BorderLayout.CENTER);
    this.setJMenuBar(jMenuBar);
    sb = new StatusBar(jMenuBar);
    getContentPane().add(sb, BorderLayout.SOUTH);
    // Both run while project is still null, which hides every shortcut and disables Diagrams,
    // Elements and Window.
    updateShortcut();
    updateMenu();
 }

 //initialize menuItems
 public void updateMenu()
 {
    // Brings menu state in line with the project and the selected frame. Availability is set
    // first. Then, only if the selected frame's title changed since the last call, it sets which
    // element tools and property items are visible. It runs after project open, close and
    // creation, and after a package diagram is added.
    String title;

    // Without a project, Diagrams, Elements, Window and the project print items stay disabled.
    if (project == null)
    {
      projectPrint.setEnabled(false);
      projectPrintPreview.setEnabled(false);
      DiagramsMenu.setEnabled(false);
      propertyMenu.setEnabled(false);
      windowMenu.setEnabled(false);
      return;
    }                          else
    {
      DiagramsMenu.setEnabled(true);
      propertyMenu.setEnabled(true);
    }

    // Window is usable while at least one frame exists on the desktop, selected or not.
    if ( jPane1.getAllFrames().length == 0)
      windowMenu.setEnabled(false);
    else
      windowMenu.setEnabled(true);

    if (jPane1.getSelectedFrame() == null)
    {
      // Sets default menu.
      for (int i = 0; i < 8; i++)
      {
         propertyItems[i].hide();
      }

      anterior2 = "nenhum";
      renameDiagram.setEnabled(false);
      copyDiagram.setEnabled(false);
      pasteDiagram.setEnabled(false);
      deleteDiagram.setEnabled(false);
      // The Elements menu, enabled just above, is disabled again, since without a selected frame
      // it has nothing to act on.
      propertyMenu.setEnabled(false);
      diagramPrint.setEnabled(false);
      diagramPrintPreview.setEnabled(false);
      projectPrint.setEnabled(false);
      projectPrintPreview.setEnabled(false);
      exportToFile.setEnabled(false);
      return;
    }

    // From here a frame is selected. Its title is matched by toString against the project's
    // diagrams to find its index, and the first match wins.
    title = jPane1.getSelectedFrame().toString();

    int i = -1;
    propertyMenu.setEnabled(true);
    renameDiagram.setEnabled(true);
    copyDiagram.setEnabled(true);
    pasteDiagram.setEnabled(true);
    deleteDiagram.setEnabled(true);
    propertyMenu.setEnabled(true);
    diagramPrint.setEnabled(true);
    diagramPrintPreview.setEnabled(true);
    projectPrint.setEnabled(true);
    projectPrintPreview.setEnabled(true);
    exportToFile.setEnabled(true);

    for (int k = 0; k < project.diagrams.length; k++)
    {
       if ( project.diagrams[k] != null)
       {
          if ( project.diagrams[k].toString().equals(title))
          {
             i = k;
             break;
          }
       }
    }

    // The Elements menu is rebuilt only when the selected diagram changes; reselecting the same
    // title keeps it. connectionPackage is hidden first because only the package branch shows it.
    if (!title.equals(anterior2))
    {
      connectionPackage.hide();
      // Each type block shows its own tools, hides those of every other type, labels the property
      // items it uses, and clears and hides the rest. For a class diagram, items 0 to 3 read
      // Rename, Edit Attributs, Edit Operations and Properties, matching the class branches of
      // those items' listeners.
      if ( project.types[i] == CLASS )
      {
        classClass.show();
        noteClass.show();
        linkNote.show();
        interfaceClass.show();
        associationClass.show();
        aggregationClass.show();
        linkClass.show();
        dependencyClass.show();
        generalizationClass.show();
        containsClass.show();
        compositionClass.show();

        useCase.hide();
        actor.hide();
        unidirectional.hide();
        Dependency.hide();
        Generalization.hide();
        actorSequence.hide();
        objectSequence.hide();
        messageSequence.hide();
        selfDelegationSequence.hide();
        returnSequence.hide();
        objectColaboration.hide();
        actorCollaboration.hide();
        connectionColaboration.hide();
        selfColaboration.hide();
        activityComponents.hide();
        objectActivity.hide();
        objActivity.hide();
        connectionActivity.hide();
        startActivity.hide();
        endActivity.hide();
        condictionActivity.hide();
        objVActivity.hide();
        statePert.hide();
        connectionPert.hide();
        objectState.hide();
        connectionState.hide();
        startState.hide();
        endState.hide();
        nodeDeployment.hide();
        componentDeployment.hide();
        comrelDeployment.hide();
        classPackage.hide();
        packagePackage.hide();

        propertyItems[0].setText("Rename");
        propertyItems[0].show();
        propertyItems[1].setText("Edit Attributs");
        propertyItems[1].show();
        propertyItems[2].setText("Edit Operations");
        propertyItems[2].show();
        propertyItems[3].setText("Properties");
        propertyItems[3].show();
        for (int k =4; k<8; k++)
           {
             propertyItems[k].setText(null);
             propertyItems[k].hide();
           }
      }
     // Use case: the five use-case tools, with items 0 to 2 for Rename, attributes and operations.
     // The last two act on actors only.
     if ( project.types[i] == USECASE)
      {
        classClass.hide();
        noteClass.hide();
        linkNote.hide();
        interfaceClass.hide();
        associationClass.hide();
        aggregationClass.hide();
        linkClass.hide();
        dependencyClass.hide();
        generalizationClass.hide();
        containsClass.hide();
        compositionClass.hide();

        useCase.show();
        actor.show();
        unidirectional.show();
        Dependency.show();
        Generalization.show();
        actorSequence.hide();
        objectSequence.hide();
        messageSequence.hide();
        selfDelegationSequence.hide();
        returnSequence.hide();
        objectColaboration.hide();
        actorCollaboration.hide();
        connectionColaboration.hide();
        selfColaboration.hide();
        activityComponents.hide();
        objectActivity.hide();
        objActivity.hide();
        connectionActivity.hide();
        startActivity.hide();
        endActivity.hide();
        condictionActivity.hide();
        objVActivity.hide();
        statePert.hide();
        connectionPert.hide();
        objectState.hide();
        connectionState.hide();
        startState.hide();
        endState.hide();
        nodeDeployment.hide();
        componentDeployment.hide();
        comrelDeployment.hide();
        classPackage.hide();
        packagePackage.hide();

        propertyItems[0].setText("Rename");
        propertyItems[0].show();
        propertyItems[1].setText("Edit Attributes");
        propertyItems[1].show();
        propertyItems[2].setText("Edit Operations");
        propertyItems[2].show();
        for (int k =3; k<8; k++)
        {
           propertyItems[k].setText(null);
           propertyItems[k].hide();
        }
      }
      // Collaboration: object, actor, message and self-delegation tools; item 0 renames the
      // clicked object, and item 1 edits the clicked connection's message.
      if ( project.types[i] == COLABORATION )
       {
         classClass.hide();
         noteClass.hide();
         linkNote.hide();
         interfaceClass.hide();
         associationClass.hide();
         aggregationClass.hide();
         linkClass.hide();
         dependencyClass.hide();
         generalizationClass.hide();
         containsClass.hide();
         compositionClass.hide();
         useCase.hide();
         actor.hide();
         unidirectional.hide();
         Dependency.hide();
         Generalization.hide();
         actorSequence.hide();
         objectSequence.hide();
         messageSequence.hide();
         selfDelegationSequence.hide();
         returnSequence.hide();
         objectColaboration.show();
         actorCollaboration.show();
         connectionColaboration.show();
         selfColaboration.show();
         activityComponents.hide();
         objectActivity.hide();
         objActivity.hide();
         connectionActivity.hide();
         startActivity.hide();
         endActivity.hide();
         condictionActivity.hide();
         objVActivity.hide();
         statePert.hide();
         connectionPert.hide();
         objectState.hide();
         connectionState.hide();
         startState.hide();
         endState.hide();
         nodeDeployment.hide();
         componentDeployment.hide();
         comrelDeployment.hide();
         classPackage.hide();
         packagePackage.hide();

         propertyItems[0].setText("Rename");
         propertyItems[0].show();
         propertyItems[1].setText("Edit Message");
         propertyItems[1].show();

         for (int k = 2; k<8; k++)
         {
            propertyItems[k].setText(null);
            propertyItems[k].hide();
         }
      }

      // Sequence: the five sequence items, with items 0 to 2 for Rename, attributes and operation
      // of the selected object.
      if ( project.types[i] == SEQUENCE )
       {
         classClass.hide();
         noteClass.hide();
         linkNote.hide();
         interfaceClass.hide();
         associationClass.hide();
         aggregationClass.hide();
         linkClass.hide();
         dependencyClass.hide();
         generalizationClass.hide();
         containsClass.hide();
         compositionClass.hide();
         useCase.hide();
         actor.hide();
         unidirectional.hide();
         Dependency.hide();
         Generalization.hide();
         actorSequence.show();
         objectSequence.show();
         messageSequence.show();
         selfDelegationSequence.show();
         returnSequence.show();
         objectColaboration.hide();
         actorCollaboration.hide();
         connectionColaboration.hide();
         selfColaboration.hide();
         activityComponents.hide();
         objectActivity.hide();
         objActivity.hide();
         connectionActivity.hide();
         startActivity.hide();
         endActivity.hide();
         condictionActivity.hide();
         objVActivity.hide();
         statePert.hide();
         connectionPert.hide();
         objectState.hide();
         connectionState.hide();
         startState.hide();
         endState.hide();
         nodeDeployment.hide();
         componentDeployment.hide();
         comrelDeployment.hide();
         classPackage.hide();
         packagePackage.hide();

         propertyItems[0].setText("Rename");
         propertyItems[0].show();
         propertyItems[1].setText("Edit Attributes");
         propertyItems[1].show();
         propertyItems[2].setText("Edit Operation");
         propertyItems[2].show();

         for (int k = 3; k<8; k++)
         {
            propertyItems[k].setText(null);
            propertyItems[k].hide();
         }
      }

     if ( project.types[i] == ACTIVITY )
      {
        classClass.hide();
        noteClass.hide();
        linkNote.hide();
        interfaceClass.hide();
        associationClass.hide();
        aggregationClass.hide();
        linkClass.hide();
        dependencyClass.hide();
        generalizationClass.hide();
        containsClass.hide();
        compositionClass.hide();
        useCase.hide();
        actor.hide();
        unidirectional.hide();
        Dependency.hide();
        Generalization.hide();
        actorSequence.hide();
        objectSequence.hide();
        messageSequence.hide();
        selfDelegationSequence.hide();
        returnSequence.hide();
        objectColaboration.hide();
        actorCollaboration.hide();
        connectionColaboration.hide();
        selfColaboration.hide();
        activityComponents.show();
        objectActivity.show();
        objActivity.show();
        connectionActivity.show();
        startActivity.show();
        endActivity.show();
        condictionActivity.show();
        objVActivity.show();
        statePert.hide();
        connectionPert.hide();
        objectState.hide();
        connectionState.hide();
        startState.hide();
        endState.hide();
        nodeDeployment.hide();
        componentDeployment.hide();
        comrelDeployment.hide();
        classPackage.hide();
        packagePackage.hide();

        propertyItems[0].setText("Rename");
        propertyItems[0].show();
        propertyItems[1].setText("Edit Message");
        propertyItems[1].show();

        for (int k = 2; k<8; k++)
           {
              propertyItems[k].setText(null);
              propertyItems[k].hide();
           }
      }

     // PERT: state and activity-arrow tools. The single property item, Edit Activity, edits the
     // clicked connection's message.
     if ( project.types[i] == PERT )
      {
        classClass.hide();
        noteClass.hide();
        linkNote.hide();
        interfaceClass.hide();
        associationClass.hide();
        aggregationClass.hide();
        linkClass.hide();
        dependencyClass.hide();
        generalizationClass.hide();
        containsClass.hide();
        compositionClass.hide();
        useCase.hide();
        actor.hide();
        unidirectional.hide();
        Dependency.hide();
        Generalization.hide();
        actorSequence.hide();
        objectSequence.hide();
        messageSequence.hide();
        selfDelegationSequence.hide();
        returnSequence.hide();
        objectColaboration.hide();
        actorCollaboration.hide();
        connectionColaboration.hide();
        selfColaboration.hide();
        activityComponents.hide();
        objectActivity.hide();
        objActivity.hide();
        connectionActivity.hide();
        startActivity.hide();
        endActivity.hide();
        condictionActivity.hide();
        objVActivity.hide();
        statePert.show();
        connectionPert.show();
        objectState.hide();
        connectionState.hide();
        startState.hide();
        endState.hide();
        nodeDeployment.hide();
        componentDeployment.hide();
        comrelDeployment.hide();
        classPackage.hide();
        packagePackage.hide();

        propertyItems[0].setText("Edit Activity");
        propertyItems[0].show();

        for (int k = 1; k<8; k++)
        {
           propertyItems[k].setText(null);
           propertyItems[k].hide();
        }
      }

      // State: state, transition, start and end tools. Items 0 and 1 rename the clicked state and
      // edit the clicked transition's message.
      if ( project.types[i] == STATE )
      {
        classClass.hide();
        noteClass.hide();
        linkNote.hide();
        interfaceClass.hide();
        associationClass.hide();
        aggregationClass.hide();
        linkClass.hide();
        dependencyClass.hide();
        generalizationClass.hide();
        containsClass.hide();
        compositionClass.hide();
        useCase.hide();
        actor.hide();
        unidirectional.hide();
        Dependency.hide();
        Generalization.hide();
        actorSequence.hide();
        objectSequence.hide();
        messageSequence.hide();
        selfDelegationSequence.hide();
        returnSequence.hide();
        objectColaboration.hide();
        actorCollaboration.hide();
        connectionColaboration.hide();
        selfColaboration.hide();
        activityComponents.hide();
        objectActivity.hide();
        objActivity.hide();
        connectionActivity.hide();
        startActivity.hide();
        endActivity.hide();
        condictionActivity.hide();
        objVActivity.hide();
        statePert.hide();
        connectionPert.hide();
        objectState.show();
        connectionState.show();
        startState.show();
        endState.show();
        nodeDeployment.hide();
        componentDeployment.hide();
        comrelDeployment.hide();
        classPackage.hide();
        packagePackage.hide();

        propertyItems[0].setText("Rename");
        propertyItems[0].show();
        propertyItems[1].setText("EditMessage");
        propertyItems[1].show();
        for (int k = 2; k<8; k++)
        {
           propertyItems[k].setText(null);
           propertyItems[k].hide();
        }
      }
      // The PERT graph frame has no element tools.
      if ( project.types[i] == GRAF )
      {
        // Walks every component of the New submenu, so all tool items are hidden whatever type was
        // shown before. All eight property items are cleared too.
        for (int k = 0; k < propertyNew.getMenuComponentCount(); k++)
           propertyNew.getMenuComponent(k).hide();
        for (int k = 0; k<8; k++)
        {
           propertyItems[k].setText(null);
           propertyItems[k].hide();
        }
      }
      if ( project.types[i] == DEPLOYMENT )
      {
         classClass.hide();
         noteClass.hide();
         linkNote.hide();
         interfaceClass.hide();
         associationClass.hide();
         aggregationClass.hide();
         linkClass.hide();
         dependencyClass.hide();
         generalizationClass.hide();
         containsClass.hide();
         compositionClass.hide();
         useCase.hide();
         actor.hide();
         unidirectional.hide();
         Dependency.hide();
         Generalization.hide();
         actorSequence.hide();
         objectSequence.hide();
         messageSequence.hide();
         selfDelegationSequence.hide();
         returnSequence.hide();
         objectColaboration.hide();
         actorCollaboration.hide();
         connectionColaboration.hide();
         selfColaboration.hide();
         activityComponents.hide();
         objectActivity.hide();
         objActivity.hide();
         connectionActivity.hide();
         startActivity.hide();
         endActivity.hide();
         condictionActivity.hide();
         objVActivity.hide();
         statePert.hide();
         connectionPert.hide();
         objectState.hide();
         connectionState.hide();
         startState.hide();
         endState.hide();
         nodeDeployment.show();
         componentDeployment.show();
         comrelDeployment.show();
         classPackage.hide();
         packagePackage.hide();

         propertyItems[0].setText("Rename");
         propertyItems[0].show();
         propertyItems[1].setText("Resize");
         propertyItems[1].show();
         propertyItems[2].setText("Protocol");
         propertyItems[2].show();
         propertyItems[3].setText("Multiplicity");
         propertyItems[3].show();
         for (int k = 4; k<8; k++)
         {
            propertyItems[k].setText(null);
            propertyItems[k].hide();
         }
       }
      // Package: class, package and connection tools, and only Rename among the property items.
      if ( project.types[i] == PACKAGE )
       {
         classClass.hide();
         noteClass.hide();
         linkNote.hide();
         interfaceClass.hide();
         associationClass.hide();
         aggregationClass.hide();
         linkClass.hide();
         dependencyClass.hide();
         generalizationClass.hide();
         containsClass.hide();
         compositionClass.hide();
         useCase.hide();
         actor.hide();
         unidirectional.hide();
         Dependency.hide();
         Generalization.hide();
         actorSequence.hide();
         objectSequence.hide();
         messageSequence.hide();
         selfDelegationSequence.hide();
         returnSequence.hide();
         objectColaboration.hide();
         actorCollaboration.hide();
         connectionColaboration.hide();
         selfColaboration.hide();
         activityComponents.hide();
         objectActivity.hide();
         objActivity.hide();
         connectionActivity.hide();
         startActivity.hide();
         endActivity.hide();
         condictionActivity.hide();
         objVActivity.hide();
         statePert.hide();
         connectionPert.hide();
         objectState.hide();
         connectionState.hide();
         startState.hide();
         endState.hide();
         nodeDeployment.hide();
         componentDeployment.hide();
         comrelDeployment.hide();
         classPackage.show();
         packagePackage.show();
         connectionPackage.show();

         propertyItems[0].setText("Rename");
         propertyItems[0].show();

         for (int k = 1; k<8; k++)
         {
            propertyItems[k].setText(null);
            propertyItems[k].hide();
         }
       }
    }
    // Stored after every run with a selected frame, whether or not the block above was rebuilt.
    anterior2 = title;
 }

 //initialize shortcut
 public void updateShortcut()
 {
    //No Window
    if (project == null)
    {
      // With no project, all eleven buttons are hidden and lose their icons, and the method
      // returns before any diagram is looked up.
      for (int k = 0; k < 11; k++)
      {
        shortcut[k].hide();
        shortcut[k].setIcon(null);
      }
      return;
    }

   //no open Frame
   if (jPane1.getSelectedFrame() == null )
   {
      for (int k = 0; k < 11; k++)
      {
         shortcut[k].hide();
         shortcut[k].setIcon(null);
      }
      return;
   }

   // Finds the selected diagram's index by title, as updateMenu does. It then gives the first n
   // buttons the icons and tooltips of that type's tools and hides and clears the rest. n is 11
   // for class, 10 for package, 7 for activity, 6 for sequence, 5 for use case, 4 for
   // collaboration and state, 3 for deployment, 2 for PERT and 0 for the PERT graph.
   String title = jPane1.getSelectedFrame().toString();
   int i = -1;
   for (int k = 0; k < project.diagrams.length; k++)
   {
      if ( project.diagrams[k] != null)
      {
        if ( project.diagrams[k].toString().equals(title))
        {
          i = k;
          break;
        }
      }
   }

   // k advances after each button, so the order here must match the listener order in
   // initComponents. The class diagram fills all eleven positions, which leaves the trailing loop
   // with nothing to do.
   if ( project.types[i] == CLASS )
   {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/Class.gif") ));
      shortcut[k].setToolTipText("Class");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/INTERFACE.gif") ));
      shortcut[k].setToolTipText("Interface");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ASSOCIATION.gif") ));
      shortcut[k].setToolTipText("Association");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/AGGREGATION.gif") ));
      shortcut[k].setToolTipText("Aggregation");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/REALIZE.gif") ));
      shortcut[k].setToolTipText("Realize");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DEPENDENCY.gif") ));
      shortcut[k].setToolTipText("Link");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/GENERALIZATION.gif") ));
      shortcut[k].setToolTipText("Generalization");
      shortcut[k].show();
      k++;
      // DONTKNOW.gif is the Composition icon and CONTAINS.gif the Dependency icon, here and in the
      // package block.
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DONTKNOW.gif") ));
      shortcut[k].setToolTipText("Composition");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/CONTAINS.gif") ));
      shortcut[k].setToolTipText("Dependency");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/Note.gif") ));
      shortcut[k].setToolTipText("Note");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/LINKNOTE.gif") ));
      shortcut[k].setToolTipText("Note Link");
      shortcut[k].show();
      k++;
      for (; k < 11; k++)
      {
         shortcut[k].hide();
         shortcut[k].setIcon( null );
      }
   }

   if ( project.types[i] == USECASE )
   {
     int k;
     k = 0;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/USECASE.gif") ));
     shortcut[k].setToolTipText("Use Case");
     shortcut[k].show();
     k++;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ACTORICO.gif") ));
     shortcut[k].setToolTipText("Actor");
     shortcut[k].show();
     k++;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DEPENDENCY.gif") ));
     shortcut[k].setToolTipText("Cummunicates");
     shortcut[k].show();
     k++;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/INCLUDE.gif")) );
     shortcut[k].setToolTipText("Include Link");
     shortcut[k].show();
     k++;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/EXTENDS.gif") ));
     shortcut[k].setToolTipText("Extends Link");
     shortcut[k].show();
     k++;
     for (; k < 11; k++)
     {
       shortcut[k].setIcon( null );
       shortcut[k].hide();
     }
   }

   if ( project.types[i] == COLABORATION )
    {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/object.gif") ));
      shortcut[k].setToolTipText("Object");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ACTORICO.gif")));
      shortcut[k].setToolTipText("Actor");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ASSOCIATION.gif")) );
      shortcut[k].setToolTipText("Message");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/selfDelegation.gif")) );
      shortcut[k].setToolTipText("Self Delegation");
      shortcut[k].show();
      k++;
      for (; k < 11; k++)
      {
        shortcut[k].setIcon(null);
        shortcut[k].hide();
      }
    }

   if ( project.types[i] == SEQUENCE )
   {
      int k;
      k =0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ACTORICO.gif") ));
      shortcut[k].setToolTipText("Actor");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/object24.gif") ));
      shortcut[k].setToolTipText("Object");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/message24.gif") ));
      shortcut[k].setToolTipText("Message");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/selfMessage.gif") ));
      shortcut[k].setToolTipText("Self Delegation");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/messageReturn24.gif") ));
      shortcut[k].setToolTipText("Return");
      shortcut[k].show();
      k++;
      // This sixth sequence tool exists only in the shortcut column; the Elements menu lists five
      // sequence items.
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/assincrono.gif") ));
      shortcut[k].setToolTipText("Assinchron Message");
      shortcut[k].show();
      k++;
      for ( ; k < 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
   }

  if ( project.types[i] == ACTIVITY )
  {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ACTIVITY.gif") ));
      shortcut[k].setToolTipText("Activity");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/HSIN.gif") ));
      shortcut[k].setToolTipText("H. Synchronazation");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/VSIN.gif") ));
      shortcut[k].setToolTipText("V. Synchronazation");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/START.gif")));
      shortcut[k].setToolTipText("Start");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/END.gif") ));
      shortcut[k].setToolTipText("End");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/CONDITION.gif") ));
      shortcut[k].setToolTipText("Condition");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/REALIZE.gif") ));
      shortcut[k].setToolTipText("Link");
      shortcut[k].show();
      k++;
      for ( ; k < 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
   }

   if ( project.types[i] == PERT )
   {
     int k;
     k = 0;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/bola.gif") ));
     shortcut[k].setToolTipText("State");
     shortcut[k].show();
     k++;
     shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DEPENDENCY.gif")) );
     shortcut[k].setToolTipText("Activity Arrow");
     shortcut[k].show();
     k++;

     for (; k < 11; k++)
     {
        shortcut[k].setIcon(null);
        shortcut[k].hide();
     }
   }

   if ( project.types[i] == STATE )
   {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/STATE.gif") ));
      shortcut[k].setToolTipText("State");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/START.gif") ));
      shortcut[k].setToolTipText("Start");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/END.gif") ));
      shortcut[k].setToolTipText("End");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/REALIZE.gif") ));
      shortcut[k].setToolTipText("Transition");
      shortcut[k].show();
      k++;

      for (; k< 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
   }

   // The PERT graph frame has no element tools.
   if ( project.types[i] == GRAF )
   {
      for (int k = 0; k < 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
   }

   if ( project.types[i] == DEPLOYMENT )
   {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/CUBE.gif") ));
      shortcut[k].setToolTipText("Node");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/COMPONENT.gif") ));
      shortcut[k].setToolTipText("Component");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/LINK.gif") ));
      shortcut[k].setToolTipText("Communication Relationship");
      shortcut[k].show();
      k++;

      for (; k< 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
    }
    if ( project.types[i] == PACKAGE )
    {
      int k;
      k = 0;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/Class.gif") ));
      shortcut[k].setToolTipText("Class");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/package24.gif") ));
      shortcut[k].setToolTipText("Package");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/ASSOCIATION.gif") ));
      shortcut[k].setToolTipText("Association");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/INTERFACE.gif") ));
      shortcut[k].setToolTipText("Interface");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/AGGREGATION.gif") ));
      shortcut[k].setToolTipText("Aggregation");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/REALIZE.gif") ));
      shortcut[k].setToolTipText("Realize");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DEPENDENCY.gif") ));
      shortcut[k].setToolTipText("Link");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/GENERALIZATION.gif") ));
      shortcut[k].setToolTipText("Generalization");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/DONTKNOW.gif") ));
      shortcut[k].setToolTipText("Composition");
      shortcut[k].show();
      k++;
      shortcut[k].setIcon( new ImageIcon(getClass().getResource("/Images/CONTAINS.gif") ));
      shortcut[k].setToolTipText("Dependency");
      shortcut[k].show();
      k++;
      for (; k < 11; k++)
      {
         shortcut[k].setIcon(null);
         shortcut[k].hide();
      }
   }

   // Shows and repaints the window so newly set icons and hidden buttons take effect. The early
   // returns above skip this step.
   show();
   repaint();
 }

  /**
   * Lays out the shared modal name dialog, a text field above OK and Cancel at a fixed 200 by 100,
   * and wires its buttons. Callers open it with setVisible(true), which blocks until a button
   * hides it, and then read name and cancel.
   */
  private void addJanelaRename()
  {
    renameDialog.setResizable(false);
    renameDialog.setTitle("Diagram Name");
    renameDialog.setContentPane(renamePanel);
    stringRename.setColumns(18);
    stringRename.associateButton(okRename);
    renamePanel.setLayout(new GridLayout(2,1));
    renamePanel.add(cimaRename);
    renamePanel.add(baixoRename);
    cimaRename.add(stringRename);
    baixoRename.add(okRename);
    baixoRename.add(cancelRename);
    stringRename.selectAll();
    renameDialog.setSize(200,100);
    renameDialog.setVisible(false);

    //Action
    okRename.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e)
           {
              // OK stores the typed text and clears cancel; the blocked caller reads both once the
              // dialog closes.
              name = stringRename.getText();
              renameDialog.hide();
              cancel = false;
           }
        });

        cancelRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // Cancel sets name to null, which the creation and rename loops treat as "add
               // nothing". cancel becomes true for the callers that test it.
               cancel = true;
               name = null;
               renameDialog.hide();

            }
         });

        // Closing the dialog from its title bar counts as Cancel.
        renameDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
               cancelRename.doClick();
            }
         });

  }

  /**
   * Lays out the modal New... dialog at a fixed 200 by 300: a radio-button group built from news
   * in the centre, with OK and Cancel below it.
   */
  private void initNewDialog()
  {
    newDialog.setSize(200,300);
    newDialog.setTitle("New...");
    newDialog.setContentPane(panelNew);
    panelNew.setLayout(new BorderLayout());

    news[0] = "<html><b>Use Case Diagram</b></html>";
    news[1] = "<html><b>Class Diagram</b></html>";
    news[2] = "<html><b>Sequence Diagram</b></html>";
    news[3] = "<html><b>Collaboration Diagram</b></html>";
    news[4] = "<html><b>Activity Diagram</b></html>";
    news[5] = "<html><b>Pert/CPM Diagram</b></html>";
    news[6] = "<html><b>State Diagram</b></html>";
    news[7] = "<html><b>Deployment Diagram</b></html>";
    news[8] = "<html><b>Package Diagram</b></html>";

    newDiagrams= new JList(news);
    newDiagrams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    newDiagrams.setBackground(Color.lightGray);
    buttonGroup.add(okNew);
    buttonGroup.add(cancelNew);
    panelNew.add("South",buttonGroup);
    newDialog.setResizable(false);
    content = RadioButtonUtils.createRadioButtonGrouping(news, "New Diagram");
    newDialog.getContentPane().add("Center", content);
    okNew.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               // Takes the first selected label and compares it with the news entries. The
               // matching type's creation handler then asks for the diagram name. For example,
               // picking "Pert/CPM Diagram", which is news[5], calls newPertActionPerformed. The
               // dialog is hidden before the handler runs, so the name dialog opens on its own.
               String selectedTypes = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
               newDialog.hide();
               if ( selectedTypes.equals(news[0]))
                  newUseDiagramActionPerformed(e);
               else if ( selectedTypes.equals(news[1]))
                      newClassDiagramActionPerformed(e);
               else if ( selectedTypes.equals(news[2]))
                      newSequenceDiagramActionPerformed(e);
               else if ( selectedTypes.equals(news[3]))
                      newColaborationActionPerformed(e);
               else if (selectedTypes.equals(news[4]))
                   newActivityActionPerformed(e);
               else if ( selectedTypes.equals(news[7]))
                  newDistributionActionPerformed(e);
               else if ( selectedTypes.equals(news[5]))
                  newPertActionPerformed(e);
               else if ( selectedTypes.equals(news[6]))
                  newStateActionPerformed(e);
               else if ( selectedTypes.equals(news[8]))
                  newPackageActionPerformed(e);
             }
          });

          cancelNew.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e)
             {
                // Cancel only clears name; the cancel flag keeps whatever the name dialog last
                // left in it.
                name = null;
                newDialog.hide();

             }
          });
  }

   private void diagramPrintAction(ActionEvent e)
   {
      // Runs only when a frame is selected. Printing happens on a new thread, so the event thread
      // keeps handling events while the print dialog and job run. The frame is read again inside
      // the thread and kept in auxIFrame.
      if ( jPane1.getSelectedFrame() != null ) {
         new Thread( new Runnable() {
            public void run() {
               auxIFrame = jPane1.getSelectedFrame();
               printPages( getDiagramPrinter( auxIFrame ) );
            }
         }).start();
      }
   }

   /**
    * Prints the pages, with the print dialog first.
    */
   private void printPages(Pageable pages)
   {
      // PrintMonitor receives the whole Pageable, whether one diagram or the project book. A
      // PrinterException is reported in a message dialog with no parent window.
      PrintMonitor monitor = new PrintMonitor( pages );
      try {
         monitor.performPrint( true );
      }
      catch( PrinterException ex ) {
         JOptionPane.showMessageDialog( null, "Printing error:" + ex.getMessage() );
      }
   }

   private void pageSetupActionPerformed(ActionEvent e)
   {
      // pageDialog returns the original format unchanged when the user cancels, so pageFormat
      // stays as it was in that case.
      PrinterJob printJob = PrinterJob.getPrinterJob();
      pageFormat = printJob.pageDialog(pageFormat);
   }

   private void diagramPrintPreviewAction(ActionEvent e)
   {
      // Preview runs on the event thread and uses the same DiagramPrinter construction as
      // printing, so it shows the pages the printer would produce.
      if ( jPane1.getSelectedFrame() != null ) {
         auxIFrame = jPane1.getSelectedFrame();
         showPreview( getDiagramPrinter( auxIFrame ) );
      }
   }

   private void showPreview(Pageable pages)
   {
      // The preview sits in a modal 400 by 300 dialog, so this call returns only after the user
      // closes it.
      PrintPreviewer previewer = new PrintPreviewer( pages, 0 );
      JDialog previewDialog = new JDialog( this, true );
      previewDialog.setTitle("Print Preview");
      previewDialog.getContentPane().add( previewer );
      previewDialog.setSize( 400, 300 );
      previewDialog.setVisible( true );
   }

  // collaboration Methods

  private void renameColaboration(ActionEvent e)
  {
     // Renames the clicked object if there is one. A missing frame or no clicked object does
     // nothing. Messages are edited through item 1 instead.
     DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();

     if (aux != null)
     {
        if ( aux.objectClicked != null)
        {
           aux.objectClicked.rename();
        }
     }
  }

  // Sequence Methods

  private void renameSequence(ActionEvent e)
  {
     // Renames the selected object or the selected link only when exactly one of them is set. With
     // both set, or neither, nothing happens.
     DiagramSequence aux = (DiagramSequence)jPane1.getSelectedFrame();
     if (aux.selectedObject != null && aux.selectedLink == null )
       aux.selectedObject.rename();

     if (aux.selectedObject == null && aux.selectedLink != null)
       aux.selectedLink.rename();

  }

  //PackagesFunctions

  private void renamePackage(ActionEvent e)
  {
     // Both tests run, so with a class and a package both selected, each is renamed in turn, class
     // first.
     DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
     if (aux.selectedClass != null)
       aux.selectedClass.rename();
     if (aux.selectedPackage != null)
       aux.selectedPackage.rename();


  }

  /**
   * Attributes apply to the selected sequence object; with no object selected nothing happens.
   */
  private void atributeSequence(ActionEvent e)
  {
     DiagramSequence aux = (DiagramSequence)jPane1.getSelectedFrame();
     if (aux.selectedObject != null )
     {
       aux.selectedObject.addAtribute();
     }
  }

  private void methodSequence(ActionEvent e)
  {
     DiagramSequence aux = (DiagramSequence)jPane1.getSelectedFrame();
     if (aux.selectedObject != null )
     {
       aux.selectedObject.addMethod();
     }
  }

  /**
   * Edits the message of the clicked collaboration connection; clicked objects are ignored here.
   */
  private void addMessageColaboration(ActionEvent e)
  {
     DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();

     if (aux != null)
     {
        if ( aux.connectionClicked != null)
        {
           aux.connectionClicked.addMessage();
        }
     }
  }

  /**
   * Item 1 in an activity diagram edits the message of the clicked connection. Without one,
   * nothing happens.
   */
  private void addMessageActivity(ActionEvent e)
  {
    DiagramActivity aux = (DiagramActivity)jPane1.getSelectedFrame();

    if ( aux.connectionClicked != null)
    {
      aux.connectionClicked.addMessage();
    }
  }

  /**
   * Item 1 in a state diagram edits the clicked transition's message, the same way as for activity
   * diagrams.
   */
  private void addMessageState(ActionEvent e)
  {
    DiagramState aux = (DiagramState)jPane1.getSelectedFrame();

    if ( aux.connectionClicked != null)
    {
      aux.connectionClicked.addMessage();
    }
  }

  //Class Diagram Methods
  private void renameClassActionPerformed(ActionEvent e)
  {
     // Rename item for class diagrams. The clicked element may be a class or a note, told apart by
     // its toString.
     DiagramClass diagram = (DiagramClass)jPane1.getSelectedFrame();

     if (diagram.classClicked != null)
     {
        // The first nine characters are compared with "ClassView", which is nine letters long, so
        // this is a prefix test like the startsWith used for notes. Anything else that is not a
        // NoteView is ignored.
        if ( diagram.classClicked.toString().substring(0,9).equals("ClassView"))
          ((ClassView)diagram.classClicked).rename();
        else
           if ( diagram.classClicked.toString().startsWith("NoteView"))
              ((NoteView)diagram.classClicked).rename();
     }
  }

  /**
   * Renames the clicked activity-diagram object; with nothing clicked the item does nothing.
   */
  private void renameActivityActionPerformed(ActionEvent e)
  {
      DiagramActivity diagram = (DiagramActivity)jPane1.getSelectedFrame();

      if (diagram.objectClicked != null)
      {
          diagram.objectClicked.rename();
      }
  }

  /**
   * Renames the clicked state-diagram object; with nothing clicked the item does nothing.
   */
  private void renameStateActionPerformed(ActionEvent e)
  {
      DiagramState diagram = (DiagramState)jPane1.getSelectedFrame();

      if (diagram.objectClicked != null)
      {
          diagram.objectClicked.rename();
      }
  }

  /**
   * Edits the message of the clicked connection, which the Elements menu calls an Activity Arrow.
   * PERT states are not edited here.
   */
  private void editActivityActionPerformed(ActionEvent e)
  {
     DiagramPert diagram = (DiagramPert)jPane1.getSelectedFrame();

     if ( diagram.connectionClicked != null)
    {
      diagram.connectionClicked.addMessage();
    }
  }

  /**
   * Attributes apply only when the clicked element's toString starts with "ClassView". A clicked
   * note is left alone.
   */
  private void addAtributeClassActionPerformed(ActionEvent e)
  {
     DiagramClass diagram = (DiagramClass)jPane1.getSelectedFrame();

     if (diagram.classClicked != null)
     {
        if ( diagram.classClicked.toString().substring(0,9).equals("ClassView"))
        ((ClassView)diagram.classClicked).addAtribute();
     }
  }

  private void addMethodClassActionPerformed(ActionEvent e)
  {
     DiagramClass diagram = (DiagramClass)jPane1.getSelectedFrame();
     if (diagram.classClicked != null)
     {
        if ( diagram.classClicked.toString().substring(0,9).equals("ClassView"))
        ((ClassView)diagram.classClicked).addMethod();
     }
  }

  /**
   * Sets multiplicity on the clicked connection. A clicked class is ignored, and with nothing
   * clicked nothing happens.
   */
  private void multiplicityClassActionPerformed(ActionEvent e)
  {
     DiagramClass diagram = (DiagramClass)jPane1.getSelectedFrame();
     if ( diagram.connectionClicked != null)
     {
        diagram.connectionClicked.multiplicity();
     }
  }

  /**
   * Refreshes the shortcut column first and then the menus for the current selection.
   */
  private void jPane1ActionPerformed(ActionEvent e)
  {
    updateShortcut();
    updateMenu();
  }

  //Deployment Diagram Methods
  private void renameDistribution(ActionEvent e)
  {
     // Renames the selected modo_currSel and componente_currSel entries as they stand, without
     // first calling haSeleccao as renameDeployment does.
     DiagramDistribution diagram = (DiagramDistribution)jPane1.getSelectedFrame();

     if (diagram.modo_currSel != null)
     {
        diagram.modo_currSel.rename();
     }

     if (diagram.componente_currSel != null)
     {
        diagram.componente_currSel.rename();
     }
  }

  /**
   * Deployment tool codes passed to setBotao are node 0, component 1 and communication
   * relationship 2, as wired to the Node, Component and Communication Relationships items and
   * shortcuts.
   */
  private void novoCubo(ActionEvent e)
  {
    DiagramDistribution painel = (DiagramDistribution)jPane1.getSelectedFrame();
    painel.setBotao(0);
  }

  private void novoComponente(ActionEvent e)
  {
    DiagramDistribution painel = (DiagramDistribution)jPane1.getSelectedFrame();
    painel.setBotao(1);
  }

  private void novoLink(ActionEvent e)
  {
    DiagramDistribution painel = (DiagramDistribution)jPane1.getSelectedFrame();
    painel.setBotao(2);
  }

  //Packages
  private void classPackageAction(ActionEvent e)
  {
    // Package tool codes: package 0, class 1, interface 2, association 3, aggregation 4, realize
    // 5, link 6, generalization 7, composition 8, dependency 9. The Class menu item and first
    // shortcut send 1; the Package item and second shortcut send 0.
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(1);
  }

  private void packagePackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(0);
  }

  private void associationPackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(3);
  }

  private void interfacePackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(2);
  }

  private void aggregationPackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(4);
  }

  private void realizePackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(5);
  }

  private void dependencyPackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(6);
  }

  private void generalizationPackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(7);
  }

  private void compositionPackageAction(ActionEvent e)
  {
    DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
    aux.setButton(8);
  }

  private void interface2PackageAction(ActionEvent e)
  {
     DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
     aux.setButton(9);
  }                             

  //Use Case
  private void renameUseCase(ActionEvent e)
  {
     // Renames the clicked use-case element, actor or use case. With nothing clicked nothing
     // happens.
     DiagramUseCase diagram = (DiagramUseCase)jPane1.getSelectedFrame();

     if (diagram.classClicked != null)
     {
        diagram.classClicked.rename();
     }
  }

  /**
   * Attributes are edited only for actors. A clicked use case passes the null test but fails the
   * instanceof test, so nothing happens.
   */
  private void atributeUseCase(ActionEvent e)
  {
     DiagramUseCase diagram = (DiagramUseCase)jPane1.getSelectedFrame();

     if (diagram.classClicked != null)
     {
        if ( diagram.classClicked instanceof ActorView )
          ((ActorView)diagram.classClicked).addAtribute();
     }
  }

  private void methodUseCase(ActionEvent e)
  {
     DiagramUseCase diagram = (DiagramUseCase)jPane1.getSelectedFrame();

     if (diagram.classClicked != null)
     {
        if ( diagram.classClicked instanceof ActorView )
        ((ActorView)diagram.classClicked).addMethod();
     }
  }

  /**
   * Use-case tool codes for changeType: communicates 0, include 1, extends 2, actor 5, use case 6,
   * as sent by the five Elements items and the first five shortcuts.
   */
  private void novoCasoUso(ActionEvent e)
  {
    ((DiagramUseCase)jPane1.getSelectedFrame()).changeType(6);
  }

  private void novoActor(ActionEvent e)
  {
     ((DiagramUseCase)jPane1.getSelectedFrame()).changeType(5);
  }

  private void novaLigacao(ActionEvent e)
  {
     ((DiagramUseCase)jPane1.getSelectedFrame()).changeType(0);
  }

  private void ligacaoIncludes(ActionEvent e)
  {
    ((DiagramUseCase)jPane1.getSelectedFrame()).changeType(1);
  }

  private void ligacaoExtends(ActionEvent e)
  {
    ((DiagramUseCase)jPane1.getSelectedFrame()).changeType(2);
  }

  private void renameDeployment(ActionEvent e)
  {
     // Refreshes the selection fields through haSeleccao before renaming, as the other deployment
     // property handlers do.
     DiagramDistribution diagram = (DiagramDistribution)jPane1.getSelectedFrame();
     diagram.haSeleccao();

     // haSeleccao sets at most one of modo_currSel and componente_currSel.
     if (diagram.modo_currSel != null)
     {
        diagram.modo_currSel.rename();
     }

     if (diagram.componente_currSel != null )
     {
       diagram.componente_currSel.rename();
     }
  }

  private void resizeDeployment(ActionEvent e)
  {
     // Resize applies only to modo_currSel. A selected component or link is left alone.
     DiagramDistribution diagram = (DiagramDistribution)jPane1.getSelectedFrame();
     diagram.haSeleccao();

     if (diagram.modo_currSel != null)
     {
         diagram.modo_currSel.resize();
     }
  }

  private void protocolDeployment(ActionEvent e)
  {
     // Protocol applies to the selected link, ligacao_currSel. With no link selected nothing
     // happens.
     DiagramDistribution diagram = (DiagramDistribution)jPane1.getSelectedFrame();
     diagram.haSeleccao();

     if (diagram.ligacao_currSel != null)
     {
          diagram.ligacao_currSel.protocolo();
     }
  }

  /**
   * The Multiplicity item calls cardinalidade on the selected link. Nodes and components are
   * ignored.
   */
  private void multiplicityDeployment(ActionEvent e)
  {
     DiagramDistribution diagram = (DiagramDistribution)jPane1.getSelectedFrame();
     diagram.haSeleccao();

     if ( diagram.ligacao_currSel != null )
     {
       diagram.ligacao_currSel.cardinalidade();
     }
  }

  // Methods to colaborationframes

  private void objectColaborationActionPerformed(ActionEvent e)
  {
    ((DiagramCollaboration)jPane1.getSelectedFrame()).changeType(1);
  }

  /**
   * Collaboration tool codes: object 1, message 2, self delegation 3, actor 4.
   */
  private void actorColaborationActionPerformed(ActionEvent e)
  {
    ((DiagramCollaboration)jPane1.getSelectedFrame()).changeType(4);
  }

  private void connectionColaborationActionPerformed(ActionEvent e)
  {
    ((DiagramCollaboration)jPane1.getSelectedFrame()).changeType(2);
  }

  private void selfColaborationActionPerformed(ActionEvent e)
  {
    ((DiagramCollaboration)jPane1.getSelectedFrame()).changeType(3);
  }

  //methods to class frames

  private void interfaceClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(1);
  }

  /**
   * Class tool codes: association 0, interface 1, "Link" 2, "Dependency" 3, aggregation 4,
   * generalization 5, realize 6, class 7, composition 8, link note 9, note 10.
   */
  private void interface2ClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(3);
  }

  private void compositionClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(8);
  }

  private void associationClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(0);
  }

  private void dependencyClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(2);
  }

  private void aggregationClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(4);
  }

  private void realizeClassActionPerformed(ActionEvent e)
  {
    ((DiagramClass)jPane1.getSelectedFrame()).changeType(6);
  }

  private void generalizationClassActionPerformed(ActionEvent e)
  {
     ((DiagramClass)jPane1.getSelectedFrame()).changeType(5);
  }

  private void linkNoteActionPerformed(ActionEvent e)
  {
     ((DiagramClass)jPane1.getSelectedFrame()).changeType(9);
  }

  private void ClassActionPerformed(ActionEvent e)
  {
     ((DiagramClass)jPane1.getSelectedFrame()).changeType(7);
  }

  private void noteActionPerformed(ActionEvent e)
  {
     ((DiagramClass)jPane1.getSelectedFrame()).changeType(10);
  }

  //Diagrams Functions

  //Methods to create new Diagrams

  //-Activity DiagramFrame
  private void newActivityActionPerformed(ActionEvent e)
  {
    // Creating a diagram needs an open project; the Diagrams menu that leads here is disabled
    // without one. The loop reopens the name dialog until the name is unused. For example, if
    // "Activity Diagram" already exists and OK is pressed on the preset text, an error appears and
    // the dialog returns with that text. Typing "Activity Diagram 2" then adds it with type
    // ACTIVITY (4). Cancel leaves name null, which matches no title, so the loop ends and nothing
    // is added.
    stringRename.setText("Activity Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Activity Diagram");
    do{
       // Centres the dialog using the window and dialog sizes, in screen coordinates. With the
       // window at 0,0, as main places it, a 1280 by 800 window and the 200 by 100 dialog give
       // position 540, 350.
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);
       stringRename.requestFocus();
       // After OK this reads the same text the OK listener already stored. After Cancel, name
       // stays null.
       if (name != null)
         name = stringRename.getText();
       //verifyExistence
       repeated = false;
       // Duplicate check by getTitle against every non-null diagram. The match is exact and
       // case-sensitive, so "activity diagram" counts as a new name.
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }
       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
          {
             if (name != null)
                project.addDiagram(name,ACTIVITY);
          }
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  //-deployment Diagram

  private void newDistributionActionPerformed(ActionEvent e)
  {
    // Same name loop as new activity diagrams, adding a DEPLOYMENT (8) diagram. Cancel adds
    // nothing.
    stringRename.setText("Deployment Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Deployment Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name!=null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,DEPLOYMENT);
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  //-package Diagram
  private void newPackageActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a PACKAGE (9) diagram. Unlike its siblings, it refreshes menus and
    // shortcuts directly afterwards.
    stringRename.setText("Package Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Package Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);
       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

       //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,PACKAGE);
       }while (repeated);
       stringRename.setText("");
       updateMenu();
       updateShortcut();
       repaint();
       show();
  }

  //Activity Diagram
  private void objectActivityActionPerformed(ActionEvent e)
  {
      ((DiagramActivity)jPane1.getSelectedFrame()).changeType(1);
  }

  /**
   * Activity tool codes: activity 1, link 2, horizontal synchronization 3, start 4, end 5,
   * condition 6, vertical synchronization 7.
   */
  private void connectionActivitActionPerformed(ActionEvent e)
  {
      ((DiagramActivity)jPane1.getSelectedFrame()).changeType(2);
  }

  private void objActivityActionPerformed(ActionEvent e)
  {
      ((DiagramActivity)jPane1.getSelectedFrame()).changeType(3);
  }

  private void startActivityActionPerformed(ActionEvent e)
  {
     ((DiagramActivity)jPane1.getSelectedFrame()).changeType(4);
  }

  private void endActivityActionPerformed(ActionEvent e)
  {
     ((DiagramActivity)jPane1.getSelectedFrame()).changeType(5);
  }

  private void condictionActivityActionPerformed(ActionEvent e)
  {
     ((DiagramActivity)jPane1.getSelectedFrame()).changeType(6);
  }

  private void objVActivityActionPerformed(ActionEvent e)
  {
     ((DiagramActivity)jPane1.getSelectedFrame()).changeType(7);
  }

  //State
  private void newStateActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a STATE (7) diagram.
    stringRename.setText("State Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New State Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,STATE);
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  /**
   * State tool codes are state 1, transition 2, start 3 and end 4.
   */
  private void objectStateActionPerformed(ActionEvent e)
  {
      ((DiagramState)jPane1.getSelectedFrame()).changeType(1);
  }

  private void connectionStateActionPerformed(ActionEvent e)
  {
      ((DiagramState)jPane1.getSelectedFrame()).changeType(2);
  }

  private void startStateActionPerformed(ActionEvent e)
  {
     ((DiagramState)jPane1.getSelectedFrame()).changeType(3);
  }

  private void endStateActionPerformed(ActionEvent e)
  {
     ((DiagramState)jPane1.getSelectedFrame()).changeType(4);
  }

  //Pert/CPM
  private void newPertActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a PERT (5) diagram. The text field is not cleared here; the next
    // caller overwrites it with its own preset.
    stringRename.setText("PERT/CPM Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New PERT/CPM Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,PERT);

       }while (repeated);
       repaint();
       show();
  }

  /**
   * PERT tool codes: state 1, activity arrow 2.
   */
  private void statePertActionPerformed(ActionEvent e)
  {
      ((DiagramPert)jPane1.getSelectedFrame()).changeType(1);
  }

  private void connectionPertActionPerformed(ActionEvent e)
  {
      ((DiagramPert)jPane1.getSelectedFrame()).changeType(2);
  }

  private void classComponentsActionPerformed(ActionEvent e)
  {
  }

  //class Diagram
  private void newClassDiagramActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a CLASS (1) diagram.
    stringRename.setText("Class Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Class Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,CLASS);
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  // collaboration Diagram
  private void newColaborationActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a COLABORATION (2) diagram.
    stringRename.setText("Collaboration Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Collaboration Diagram");
    do
    {
      renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
      renameDialog.setVisible(true);
      stringRename.requestFocus();
      if (name != null)
         name = stringRename.getText();

      //verifyExistence
      repeated = false;

      for (int k = 0; k < project.diagrams.length; k++)
      {
         if ( project.diagrams[k] != null )
         {
           // Compares toString rather than getTitle, unlike the other creation handlers.
           if ( project.diagrams[k].toString().equals(name) )
           {
             repeated = true;
             break;
           }
         }
      }
      if (repeated)
      {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
      } else if (name != null)
                 project.addDiagram(name,COLABORATION);

     }while (repeated);

     stringRename.setText("");
     repaint();
     show();
  }

  // Special diagram Methods

  public void copyDiagramActionPerformed(ActionEvent e)
  {
    // The Copy Diagram item is enabled only while a frame is selected (see updateMenu). The copy
    // goes to project.diagramCopy, which paste reads.
    project.copyDiagram(jPane1.getSelectedFrame());
  }

  public void pasteDiagramActionPerformed(ActionEvent e)
  {
     // Does nothing until a diagram has been copied. The copied diagram's own name is offered
     // first. Keeping it collides with the original's title and triggers the duplicate error, so
     // the user must change it.
     if ( project.diagramCopy != null)
     {
    stringRename.setText(project.diagramCopy.toString());
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Diagram");
    do
    {
      renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
      renameDialog.setVisible(true);
      stringRename.requestFocus();
      if (name != null)
         name = stringRename.getText();

      //verifyExistence
      repeated = false;

      for (int k = 0; k < project.diagrams.length; k++)
      {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
      }
      if (repeated)
      {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
      }
     }while (repeated);
     // Paste tests cancel rather than name; after Cancel, cancel is true and name is null. The new
     // diagram is a copy of the copied one, under the new name.
     if (!cancel)
     {
       try {
         project.pasteDiagram(name);
       } catch (Exception ex) {
         JOptionPane.showMessageDialog(null,"Error pasting diagram","Error",JOptionPane.ERROR_MESSAGE);
       }
     }

     stringRename.setText("");
     repaint();
     show();
     }
  }

  public void deleteDiagramActionPerformed(ActionEvent e)
  {
    // Deletes by title through the tree, which matches diagrams by toString like the lookups
    // above. Requires a selected frame; the item is disabled otherwise.
    treePane.deleteDiagram(jPane1.getSelectedFrame().toString());
    show();
    repaint();
  }

  public void exportToFileAction(ActionEvent e)
  {
     // Exports the selected diagram's drawing panel as a JPEG. Nothing is written if the chooser
     // is cancelled. Any failure is reported to the user, leaving at most a partly written file.
     String path;
     File file ;
     fc.setDialogTitle("Export to...");
     //If the user confirme the operation
     int state = fc.showSaveDialog(this);
     if(state ==fc.APPROVE_OPTION)
     {
       file = fc.getSelectedFile();
       path = file.getPath();
       // The extension is appended unless the path already ends with ".jpg", and the test is
       // case-sensitive. So "plan" becomes "plan.jpg", "plan.jpg" is kept, and "plan.JPG" becomes
       // "plan.JPG.jpg".
       if(!path.endsWith(".jpg"))
           file = new File(path+".jpg");

        // create image
        JPanel panel;
        try
        {
          // Picks the panel by the frame's class. A frame that is none of the nine tested classes
          // is cast to DiagramUseCase.
          if (jPane1.getSelectedFrame() instanceof DiagramActivity)
          {
            DiagramActivity aux1 = (DiagramActivity)jPane1.getSelectedFrame();
            panel = aux1.getPanel();
          } else if (jPane1.getSelectedFrame() instanceof DiagramClass)
                 {
                   DiagramClass aux1 = (DiagramClass)jPane1.getSelectedFrame();
                   panel = aux1.getPanel();
                 }else if (jPane1.getSelectedFrame() instanceof DiagramCollaboration)
                         {
                           DiagramCollaboration aux1 = (DiagramCollaboration)jPane1.getSelectedFrame();
                           panel = aux1.getPanel();
                         } else if (jPane1.getSelectedFrame() instanceof DiagramDistribution)
                                {
                                   DiagramDistribution aux1 = (DiagramDistribution)jPane1.getSelectedFrame();
                                   panel = aux1.getPanel();
                                }   else if (jPane1.getSelectedFrame() instanceof DiagramPackages)
                                           {
                                              DiagramPackages aux1 = (DiagramPackages)jPane1.getSelectedFrame();
                                              panel = aux1.getPanel();
                                           }
                                           else if (jPane1.getSelectedFrame() instanceof DiagramPert)
                                               {
                                                 DiagramPert aux1 = (DiagramPert)jPane1.getSelectedFrame();
                                                 panel = aux1.getPanel();
                                               } else if (jPane1.getSelectedFrame() instanceof DiagramPertGraf)
                                                      {
                                                          DiagramPertGraf aux1 = (DiagramPertGraf)jPane1.getSelectedFrame();
                                                          panel = aux1.getPanel();
                                                      } else if (jPane1.getSelectedFrame() instanceof DiagramSequence)
                                                             {
                                                                DiagramSequence aux1 = (DiagramSequence)jPane1.getSelectedFrame();
                                                                panel = aux1.getPanel();
                                                             } else if (jPane1.getSelectedFrame() instanceof DiagramState)
                                                                    {
                                                                      DiagramState aux1 = (DiagramState)jPane1.getSelectedFrame();
                                                                      panel = aux1.getPanel();
                                                                   }  else
                                                                      {
                                                                         DiagramUseCase aux1 = (DiagramUseCase)jPane1.getSelectedFrame();
                                                                         panel = aux1.getPanel();
                                                                      }

             // The image takes the width and height PanelUtils reports for the panel. Any part of
             // the drawing beyond that size is clipped.
             PanelUtils utils = new PanelUtils(panel);

             BufferedImage bufferedImage =
               new BufferedImage(
                  utils.getWidth(),
                  utils.getHeight(),
                  BufferedImage.TYPE_INT_RGB);

             // Painting the panel into the image's Graphics renders the diagram off screen.
             // TYPE_INT_RGB has no alpha channel, which suits JPEG.
             Graphics graphics = bufferedImage.createGraphics();
             panel.paint(graphics);
             OutputStream out = new FileOutputStream(file);
             // Encodes the image as JPEG straight into the file stream.
             JPEGImageEncoder encoder =JPEGCodec.createJPEGEncoder(out);
             encoder.encode(bufferedImage);
             out.close();
         }    catch(Exception E)
              {
                // Any failure, including a write error, is printed to standard error and reported
                // to the user.
                E.printStackTrace();
                JOptionPane.showMessageDialog(null,"Error exporting diagram","Error",JOptionPane.ERROR_MESSAGE);
              }
      }
      // Sets the project chooser's title back to "Save", whether or not an export took place.
      fcProject.setDialogTitle("Save");
  }

  /**
   * Renames the given frame's diagram with the same reopen-until-unique loop as creation. A null
   * frame does nothing.
   */
  public void renameDiagramActionPerformed(JInternalFrame Choice)
  {
    if ( Choice != null)
    {
     int i = -1;
     boolean repeated = false;
     String title = Choice.toString();
     for (int k = 0; k < project.diagrams.length; k++)
     {
            if ( project.diagrams[k] != null)
            {
              if ( project.diagrams[k].toString().equals(title))
              {
                i = k;
                break;
              }
            }
     }
     renameDialog.setTitle("Rename Diagram");
     // The dialog starts with the diagram's current name, found at index i by the title lookup
     // above.
     stringRename.setText(project.diagrams[i].toString());
     stringRename.selectAll();
     repeated = false;
     do {
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           // A name counts as taken only if another diagram has it and it is not this diagram's
           // current name. Keeping "Main" unchanged renames "Main" to itself. Typing "Draft", held
           // by another diagram, shows the error and reopens the dialog.
           if ( project.diagrams[k].toString().equals(name) && !project.diagrams[i].toString().equals(name))
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.renameDiagram(i,name);

       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
    }
  }

  //Methods to Use Case Diagram
  private void newUseDiagramActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a USECASE (0) diagram.
    stringRename.setText("Use Case Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Use Case Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,USECASE);
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  //Methods to sequence Diagram
  private void newSequenceDiagramActionPerformed(ActionEvent e)
  {
    // Same name loop, adding a SEQUENCE (3) diagram.
    stringRename.setText("Sequence Diagram");
    stringRename.selectAll();
    boolean repeated = false;
    renameDialog.setTitle("New Sequence Diagram");
    do{
       renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
       renameDialog.setVisible(true);

       stringRename.requestFocus();
       if (name != null)
         name = stringRename.getText();

        //verifyExistence
       repeated = false;
       for (int k = 0; k < project.diagrams.length; k++)
       {
         if ( project.diagrams[k] != null )
         {
           if ( project.diagrams[k].getTitle().equals(name) )
           {
             repeated = true;
             break;
           }
         }
       }

       if (repeated)
       {
         JOptionPane.showMessageDialog(null,"Pre-Existent Name","error",JOptionPane.ERROR_MESSAGE);
       } else
           if (name != null)
               project.addDiagram(name,SEQUENCE);
       }while (repeated);
       stringRename.setText("");
       repaint();
       show();
  }

  /**
   * Asks for a file, appends ".xml" when it is missing, and saves the whole project there. With no
   * project, or if the chooser is cancelled, nothing happens.
   */
  private void projectSaveAsActionPerformed(ActionEvent e)
  {
    if (project == null)
      return;
    String path;
    File file;
    //If the user confirme the operation
    int state = fcProject.showSaveDialog(this);
    if(state ==fcProject.APPROVE_OPTION)
    {
       file = fcProject.getSelectedFile();
       path = file.getPath();
       // The test is case-sensitive: "model" becomes "model.xml" and "model.XML" becomes
       // "model.XML.xml".
       if(!path.endsWith(".xml"))
           file = new File(path+".xml");
       project.saveProject(file);
    }
  }

  /**
   * A project that has no file yet goes through Save As first. After that, Save writes to the file
   * the project already holds.
   */
  private void projectSaveActionPerformed(ActionEvent e)
  {
    if (project == null)
      return;
    if (! project.hasFile() )
    {
      projectSaveAsActionPerformed(e);
    }
    else
        project.saveProject();
  }

  /**
   * Prints every diagram of the project in one job, in the order of project.diagrams.
   */
  public void projectPrint(ActionEvent e)
  {
    // The book is built on the event thread before the worker starts, so only the print dialog and
    // the job run on the new thread.
    final Book book = getProjectBook();
    new Thread( new Runnable() {
       public void run() {
          printPages( book );
       }
    }).start();
  }

  public void projectPrintPreview(ActionEvent e)
  {
    showPreview( getProjectBook() );
  }

  /**
   * The pages of every diagram of the project, each diagram with its own page format. A Book hands
   * each printable the page's index in the whole book, so each page asks its diagram's printer for
   * the diagram's own page.
   */
  private Book getProjectBook()
  {
    // Diagrams are taken in array order, and null slots are skipped. For diagrams of 2 and 3
    // pages, book pages 0 to 4 are first-0, first-1, second-0, second-1, second-2. A diagram that
    // reports no pages adds nothing.
    Book book = new Book();
    for (int k = 0; k < project.diagrams.length; k++)
    {
       if ( project.diagrams[k] != null )
       {
          final DiagramPrinter printer = getDiagramPrinter( project.diagrams[k] );
          for (int p = 0; p < printer.getNumberOfPages(); p++)
          {
             // A final per-iteration copy, because the anonymous Printable may capture only final
             // locals.
             final int page = p;
             book.append( new Printable() {
                public int print(Graphics g, PageFormat pf, int pageIndex) {
                   return printer.print( g, pf, page );
                }
             }, printer.getPageFormat( page ) );
          }
       }
    }
    return book;
  }

  private void toolbarSaveAllActionPerformed(ActionEvent e)
  {
  }

  private void cascadeActionPerformed(ActionEvent e)
  {
    // Places frames diagonally in reverse array order, each 400 by 400. With three frames,
    // frames[2] goes to 0,0, frames[1] to 20,20 and frames[0] to 40,40.
    JInternalFrame[] frames = jPane1.getAllFrames();
    for (int k = 0; k < frames.length; k++)
    {
       frames[frames.length-k-1].setBounds(k*20,k*20,400,400);
    }
  }

  private void tileActionPerformed(ActionEvent e)
  {
     JInternalFrame[] frames = jPane1.getAllFrames();
     int frameCount = frames.length;
     if (frameCount == 0)
       return;
     // Grid size: rows starts as the integer square root and grows only if columns alone cannot
     // fit every frame. Five frames give 2 rows by 3 columns, leaving the last cell empty. Seven
     // frames give 3 by 3. On a 900 by 600 desktop, each of five frames is 300 by 300, filled row
     // by row.
     int rows = (int)Math.sqrt(frameCount);
     int cols = rows;
     if (rows * cols < frameCount)
     {
        cols++;
        if (rows * cols < frameCount)
        {
           rows++;
        }
     }

     Dimension size = jPane1.getSize();
     int w = size.width / cols;
     int h = size.height / rows;
     int x= 0;
     int y=0;
     for (int i = 0; i < rows; i++)
     {
        for (int j = 0; j < cols; j++)
        {
           if (i*cols+j < frameCount)
           {
             JInternalFrame v = frames[i*cols+j];
             // Iconified frames are restored before resizing. A vetoed restore is ignored, and the
             // frame is resized anyway.
             if (!v.isClosed() && v.isIcon())
             {
                try {
                       v.setIcon(false);
                     }
                   catch (PropertyVetoException ignored)
                   {}
             }
             // resizeFrame sets position and size together; integer division can leave a few
             // pixels unused at the right and bottom.
             jPane1.getDesktopManager().resizeFrame(v, x,y,w,h);
             x+=w;
          }
        }
        y+=h;
        x = 0;
     }
  }

  private void helpAboutActionPerformed(ActionEvent e)
  {
    // Shows the application name in a plain information dialog centred on this window.
    JOptionPane.showMessageDialog(this,"Owl","About",JOptionPane.INFORMATION_MESSAGE);
  }

  private void projectOpenActionPerformed(ActionEvent e)
  {
    File  file;
    //If the user confirme the operation
    int state = fcProject.showOpenDialog(this);
    // A cancelled chooser leaves the current project open and untouched.
    if(state ==fcProject.APPROVE_OPTION)
    {
       file = fcProject.getSelectedFile();
       // The open project's frames are disposed and the tree is cleared first, as New does.
       projectCloseActionPerformed(e);
       try{
         // A new empty-named project is registered with the tree before the file is read, and the
         // window title comes from the name the file supplies. If loading throws, the error is
         // shown and this partly loaded project stays current and in the tree.
         project = new Project("",this);
         treePane.addProject(project);
         project.loadProject(file);
         setTitle("Owl" + " - " + project.getName());
         treePane.actualiza();
       }catch(Exception exc)
         {
            JOptionPane.showMessageDialog(null,"Error reading file","Error",JOptionPane.ERROR_MESSAGE);
         }
       updateMenu();
       updateShortcut();
    }
  }

  public void projectCloseActionPerformed(ActionEvent e)
  {
     // project is cleared first, so the updateShortcut and updateMenu calls below take their
     // no-project branches.
     project = null;
     JInternalFrame[] frames = jPane1.getAllFrames();
     for (int k = 0; k< frames.length; k++)
        frames[k].dispose();
     treePane.closeProject();
     updateShortcut();
     updateMenu();
     setTitle("Owl");
     repaint();
     show();
  }

  /**
   * Asks for a project name with the shared dialog. After OK, it closes the open project and its
   * frames, creates the new one and adds it to the tree. Menus and shortcuts are refreshed either
   * way.
   */
  private void projectNewActionPerformed(ActionEvent e)
  {
    stringRename.setText("New Project");
    stringRename.selectAll();
    renameDialog.setTitle("New Project...");
    renameDialog.setLocation(getWidth()/2-renameDialog.getWidth()/2,getHeight()/2-renameDialog.getHeight()/2);
    renameDialog.setVisible(true);
    stringRename.requestFocus();
    if (name != null)
      name = stringRename.getText();
    // After OK, name holds the text and cancel is false. After Cancel or closing the dialog, name
    // is null and cancel is true, so the current project survives.
    if (name != null || !cancel)
    {
       projectCloseActionPerformed(e);
       project = new Project(name,this);
       treePane.addProject(project);
       setTitle("Owl" + " - " + name);
    }
    stringRename.setText("");
    updateMenu();
    updateShortcut();
    repaint();
    show();
  }

  /**
   * Deletes the current selection of the selected frame, dispatching on its class. Without a
   * selected frame nothing happens.
   */
  private void deleteActionPerformed(ActionEvent e)
  {
     if ( jPane1.getSelectedFrame() != null )
     {
       //Class Deletions
       if ( jPane1.getSelectedFrame() instanceof DiagramClass )
        {
          DiagramClass aux = (DiagramClass)jPane1.getSelectedFrame();
          if (aux.classClicked != null)
          {
            // Same nine-character prefix test as the rename handler; note views are matched with
            // startsWith.
            if ( aux.classClicked.toString().substring(0,9).equals("ClassView"))
              ((ClassView)aux.classClicked).delete();
            if ( aux.classClicked.toString().startsWith("NoteView"))
                  ((NoteView)aux.classClicked).delete();
          }
          if (aux.connectionClicked != null)
             aux.connectionClicked.delete();
          // Both selection fields are cleared after deleting, so a second Delete has nothing to
          // act on.
          aux.classClicked = null;
          aux.connectionClicked = null;
       }

       //UseCase Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramUseCase )
       {
         DiagramUseCase aux = (DiagramUseCase)jPane1.getSelectedFrame();
         if (aux.classClicked != null)
         {
            aux.classClicked.delete();
         }
         if (aux.connectionClicked != null)
            aux.connectionClicked.delete();
         aux.classClicked = null;
         aux.connectionClicked = null;
       }

       //Sequence Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramSequence )
       {
         ((DiagramSequence)jPane1.getSelectedFrame()).removerSeleccao();
       }

       //Colaboration Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramCollaboration )
       {
          DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();
            if (aux.objectClicked != null)
            {
              aux.objectClicked.delete();
            }
            if ( aux.connectionClicked != null)
               aux.connectionClicked.delete();
       }

       //Activity Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramActivity )
       {
          DiagramActivity aux = (DiagramActivity)jPane1.getSelectedFrame();
            if (aux.objectClicked != null)
            {
              aux.objectClicked.delete();
            }
            if ( aux.connectionClicked != null)
               aux.connectionClicked.delete();
       }

       //Pert Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramPert )
       {
          DiagramPert aux = (DiagramPert)jPane1.getSelectedFrame();
            if (aux.objectClicked != null)
            {
              aux.objectClicked.delete();
            }
            if ( aux.connectionClicked != null)
               aux.connectionClicked.delete();
       }

       //State Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramState )
       {
          DiagramState aux = (DiagramState)jPane1.getSelectedFrame();
            if (aux.objectClicked != null)
            {
              aux.objectClicked.delete();
            }
            if ( aux.connectionClicked != null)
               aux.connectionClicked.delete();
       }

       //Distribution Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramDistribution )
       {
         ((DiagramDistribution)jPane1.getSelectedFrame()).removerSeleccao();
       }

       //Package Delete
       if ( jPane1.getSelectedFrame() instanceof DiagramPackages )
       {
         DiagramPackages aux = (DiagramPackages)jPane1.getSelectedFrame();
            if (aux.selectedClass != null)
            {
              aux.selectedClass.delete();
            }
            if ( aux.selectedPackage != null)
               aux.selectedPackage.delete();
            if (aux.actualLink != null)
               aux.actualLink.delete();
            // After deleting the selected class, package and link, everything in the package
            // diagram is unselected.
            aux.unselectAll();
       }
     }
 }

  private void propertiesActionPerformed(ActionEvent e)
  {
  }

  /**
   * Copies the selection of the selected frame by its class. Most types call copy on the clicked
   * view. Sequence diagrams store the selected object's model and then call copyMethod. Deployment
   * leaves the selection to copyMethod. Package diagrams copy the model of the selected class and
   * of the selected package.
   */
  private void copyActionPerformed(ActionEvent e)
  {
     if ( jPane1.getSelectedFrame() != null)
     {
        //copies of Class Frames
        if (jPane1.getSelectedFrame() instanceof DiagramClass)
        {
           DiagramClass aux = (DiagramClass)jPane1.getSelectedFrame();
           if (aux.classClicked != null)
           {
              aux.classClicked.copy();
           }
        }

         //copies of Use Case Frames
         if (jPane1.getSelectedFrame() instanceof DiagramUseCase)
         {
            DiagramUseCase aux = (DiagramUseCase)jPane1.getSelectedFrame();
            if (aux.classClicked != null)
            {
               aux.classClicked.copy();
            }
         }

        //copies of Collaboration Frames
        if (jPane1.getSelectedFrame() instanceof DiagramCollaboration)
        {
          DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.copy();
          }
        }

        //copies of Sequence Frames
        if (jPane1.getSelectedFrame() instanceof DiagramSequence)
        {
          DiagramSequence dse = (DiagramSequence)jPane1.getSelectedFrame();
          if (dse.selectedObject != null)
          {
            // The object's model is handed to the frame before copyMethod runs.
            dse.setObjectCopied(dse.selectedObject.model);
            dse.copyMethod();
          }
        }    

        //copies of Activity Frames
        if (jPane1.getSelectedFrame() instanceof DiagramActivity)
        {
          DiagramActivity aux = (DiagramActivity)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.copy();
          }
        }

        //copies of State Frames
        if (jPane1.getSelectedFrame() instanceof DiagramState)
        {
          DiagramState aux = (DiagramState)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.copy();
          }
        }

        //copies of Deployment Frames
        if (jPane1.getSelectedFrame() instanceof DiagramDistribution)
        {
          DiagramDistribution dde = (DiagramDistribution)jPane1.getSelectedFrame();
          // Called with no selection test here; DiagramDistribution handles its own selection.
          dde.copyMethod();
        }

        //copies of Package Frames
        if (jPane1.getSelectedFrame() instanceof DiagramPackages)
        {
          DiagramPackages dk = (DiagramPackages)jPane1.getSelectedFrame();
          if ( dk.selectedClass != null)
          {
             dk.copyClass(dk.selectedClass.model);
          }
          if ( dk.selectedPackage != null)
          {
            dk.copyPackage(dk.selectedPackage.model);
          }
        }
     }
  }

  /**
   * Cut dispatches like copy. Class and use-case diagrams also clear classClicked, so later
   * actions do not reach the cut view.
   */
  private void cutActionPerformed(ActionEvent e)
  {
     if ( jPane1.getSelectedFrame() != null)
     {
        //cuts of Class Frames
        if (jPane1.getSelectedFrame() instanceof DiagramClass)
        {
           DiagramClass aux = (DiagramClass)jPane1.getSelectedFrame();
           if (aux.classClicked != null)
           {
              aux.classClicked.cut();
              aux.classClicked = null;
           }
        }

         //cuts of Use Case Frames
         if (jPane1.getSelectedFrame() instanceof DiagramUseCase)
         {
            DiagramUseCase aux = (DiagramUseCase)jPane1.getSelectedFrame();
            if (aux.classClicked != null)
            {
               aux.classClicked.cut();
               aux.classClicked = null;
            }
         }

        //cuts of Collaboration Frames
        if (jPane1.getSelectedFrame() instanceof DiagramCollaboration)
        {
          DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.cut();
          }
        }

        //cuts of Sequence Frames
        if (jPane1.getSelectedFrame() instanceof DiagramSequence)
        {
          DiagramSequence dse = (DiagramSequence)jPane1.getSelectedFrame();
          if (dse.selectedObject != null)
          {
            dse.selectedObject.cutMethod();
          }
        }

        //cuts of Activity Frames
        if (jPane1.getSelectedFrame() instanceof DiagramActivity)
        {
          DiagramActivity aux = (DiagramActivity)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.cut();
          }
        }

        //cuts of State Frames
        if (jPane1.getSelectedFrame() instanceof DiagramState)
        {
          DiagramState aux = (DiagramState)jPane1.getSelectedFrame();
          if (aux.objectClicked != null)
          {
            aux.objectClicked.cut();
          }
        }

        //cuts of Deployment Frames
        if (jPane1.getSelectedFrame() instanceof DiagramDistribution)
        {
          DiagramDistribution did = (DiagramDistribution)jPane1.getSelectedFrame();
          did.cutMethod();
        }

        //cuts of Package Frames
        if (jPane1.getSelectedFrame() instanceof DiagramPackages)
        {
          DiagramPackages dp = (DiagramPackages)jPane1.getSelectedFrame();
          if ( dp.selectedClass != null)
          {
             dp.selectedClass.cut();
          }
          if ( dp.selectedPackage != null)
          {
            dp.selectedPackage.cut();
          }
        }
     }
  }

  /**
   * Pastes into the selected frame according to its class. The arguments differ by type:
   * collaboration passes 0, sequence passes 1, deployment passes the frame itself, and package
   * diagrams pass 10 and 10.
   */
  private void pasteActionPerformed(ActionEvent e)
  {
    if ( jPane1.getSelectedFrame() != null )
    {
      //pastes into Class Frames
      if (jPane1.getSelectedFrame() instanceof DiagramClass)
      {
           DiagramClass aux = (DiagramClass)jPane1.getSelectedFrame();
           aux.pasteMethod();
      }

      //pastes into Use Case Frames
      if (jPane1.getSelectedFrame() instanceof DiagramUseCase)
      {
           DiagramUseCase duc = (DiagramUseCase)jPane1.getSelectedFrame();
           duc.pasteMethod();
      }

      //pastes into Collaboration Frames
      if (jPane1.getSelectedFrame() instanceof DiagramCollaboration)
      {
         DiagramCollaboration aux = (DiagramCollaboration)jPane1.getSelectedFrame();
         aux.pasteMethod(0);
      }

      //pastes into Sequence Frames
      if (jPane1.getSelectedFrame() instanceof DiagramSequence)
      {
         DiagramSequence daux = (DiagramSequence)jPane1.getSelectedFrame();
         daux.pasteMethod(1);
      }

      //pastes into Activity Frames
      if (jPane1.getSelectedFrame() instanceof DiagramActivity)
      {
         DiagramActivity aux = (DiagramActivity)jPane1.getSelectedFrame();
         aux.pasteMethod();
      }

      //pastes into State Frames
      if (jPane1.getSelectedFrame() instanceof DiagramState)
      {
         DiagramState aux = (DiagramState)jPane1.getSelectedFrame();
         aux.pasteMethod();
      }

      //pastes into Deployment Frames
      if (jPane1.getSelectedFrame() instanceof DiagramDistribution)
      {
         DiagramDistribution dd = (DiagramDistribution)jPane1.getSelectedFrame();
         dd.pasteMethod(dd);
      }

      //pastes into Package Frames
      if (jPane1.getSelectedFrame() instanceof DiagramPackages)
      {
         DiagramPackages pk = (DiagramPackages)jPane1.getSelectedFrame();
         pk.pasteMethod(10,10);
      }
    }
  }

  private void fileExitActionPerformed(ActionEvent evt)
  {
     // Ends the process with status 0 at once; open projects are not saved.
     System.exit(0);
  }

  /** Exit the Application */
  final void exitForm(WindowEvent evt) {
    // Window-close path, identical to Exit.
    System.exit(0);
  }

  //classes associated to filters
  private void addFilter()
  {
     // Called from the constructor, before initComponents. The image chooser gets the jpg filter
     // and the project chooser the xml filter.
     filterImage= new SimpleFilter("jpg","JPEG Image, *.jpg");
     filterProject = new SimpleFilter("xml","Owl Project");
     fc.addChoosableFileFilter(filterImage);
     fcProject.addChoosableFileFilter(filterProject);
  }

  /**
   * Wraps the frame's drawing panel in a DiagramPrinter using the current pageFormat, choosing the
   * panel by the frame's class. A frame of any other class yields null. Each branch also stores
   * the frame in that type's field.
   */
  public DiagramPrinter getDiagramPrinter(JInternalFrame iFrame) {
    DiagramPrinter printer = null;
    if ( iFrame instanceof DiagramActivity) {
       da = (DiagramActivity)iFrame;
       printer = new DiagramPrinter( da.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramClass) {
       dcl = (DiagramClass)iFrame;
       printer = new DiagramPrinter( dcl.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramCollaboration) {
       dco = (DiagramCollaboration)iFrame;
       printer = new DiagramPrinter( dco.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramPert) {
       dpe = (DiagramPert)iFrame;
       printer = new DiagramPrinter( dpe.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramPertGraf) {
       dpeg = (DiagramPertGraf)iFrame;
       printer = new DiagramPrinter( dpeg.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramSequence) {
       dse = (DiagramSequence)iFrame;
       printer = new DiagramPrinter( dse.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramState) {
       dst = (DiagramState)iFrame;
       printer = new DiagramPrinter( dst.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramUseCase) {
       duc = (DiagramUseCase)iFrame;
       printer = new DiagramPrinter( duc.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramDistribution ) {
       dd = (DiagramDistribution)iFrame;
       printer = new DiagramPrinter( dd.getPanel(), pageFormat );
    }
    else if ( iFrame instanceof DiagramPackages ) {
       dpk = (DiagramPackages)iFrame;
       printer = new DiagramPrinter( dpk.getPanel(), pageFormat );
    }
    return printer;
  }

    public static void main( String args[] ) {
       // Building the window runs initComponents. The size set below replaces the one pack chose,
       // filling the screen from its top-left corner.
       EasySoftware application = new EasySoftware();
       application.setSize( Toolkit.getDefaultToolkit().getScreenSize() );
       application.setLocation( 0,0 );
       application.show();
    }

  /**
   * Declared after main but created in initComponents along with the other New items. Its position
   * among the fields has no effect.
   */
  private JMenuItem newDistributionDiagram;
}
