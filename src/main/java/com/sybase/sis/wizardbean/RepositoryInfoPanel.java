/*
 * Implements a wizard panel where the user chooses how the installer reaches its CIM repository:
 * connect to an existing one by host, port, user and password, use fixed local defaults, or create
 * a flat XML file repository. initialize builds a radio choice and, in GUI mode, swappable cards,
 * while choiceComponentStateChanged keeps _selectedName and _installMode in step. queryExit copies
 * the chosen values into the rep fields and then calls connectRepository, which passes a URL to
 * InstallTree. In silent runs, execute derives the choice from _installMode and connects without
 * prompting. At build time, build bundles support classes and the repository XML resource that
 * installFlatFile later copies to disk when no flat file exists yet.
 */
package com.sybase.sis.wizardbean;

import com.installshield.util.FileAttributes;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.sybase.sis.AWTMnemonicLibrary;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.resolvers.CIMResolver;
import com.sybase.sis.wizardbean.ui.GenericInputLine;
import com.sybase.sis.wizardbean.ui.LabelComponent;
import com.sybase.sis.wizardbean.ui.MultiLabelFieldForm;
import com.sybase.sis.wizardbean.ui.SwingChoiceComponent;
import com.sybase.sis.wizardbean.ui.UIConstants;

import java.awt.CardLayout;
import java.awt.Panel;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Category;

/**
 * This allows the user to either use the existing CIM repository or else
 * have one installed.
 *
 */
public class RepositoryInfoPanel extends ExtendedWizardPanel implements ChoiceComponentListener {
  private static final Category LOG = Category.getInstance(RepositoryInfoPanel.class.getName());

  /**
   * Default location of the repository XML; the $A(IS_HOME) expression is expanded by
   * resolveString in build, not here.
   */
  private String _xmlFile = "$A(IS_HOME)/classes/repository.xml";
  public static final String PROPERTIES_XMLFILE = "repositoryXmlFile";
  /**
   * Resource key shared by build, which stores the XML under it, and installFlatFile, which reads
   * it back at install time.
   */
  public static final String XML_RESOURCE = "repositoryXmlFile";

  protected SwingChoiceComponent _choiceComponent = null;

  protected MultiLabelFieldForm _remoteForm = null;
  protected MultiLabelFieldForm _localForm = null;

  /**
   * CardLayout container holding one card per choice, keyed by the same label strings as the radio
   * choices, so a selected label can be shown directly.
   */
  protected Panel _swappablePanel = null;
  protected CardLayout _cardLayout = null;
  protected JPanel _remotePanel = null;
  protected JPanel _localPanel = null;

  protected LabelComponent _connectionInfoTitle = null;

  protected Panel _subPanel = null;

  private boolean _doCIM = true; // false, if CIM needs to be shutoff

  /**
   * Holds one of the CHOICE_ label strings and is compared with equals throughout, so it must be
   * set from the same localized text as those labels.
   */
  protected String _selectedName = null;

  protected String _repURL = "";
  public static final String PROPERTY_URL = "repURL";

  protected String _repHostName = "localhost";
  public static final String PROPERTY_HOST_NAME = "repHostName";

  protected String _repPort = "7263";
  public static final String PROPERTY_PORT = "repPort";

  protected String _repUser = "dba";
  public static final String PROPERTY_USER = "repUser";

  protected String _repPass = "SQL";
  public static final String PROPERTY_PASS = "repPass";

  public static final String LOCAL_REPOSITORY_HOST = "localhost";
  public static final String LOCAL_REPOSITORY_PORT = "7263";
  public static final String LOCAL_REPOSITORY_LOGIN = "dba";
  public static final String LOCAL_REPOSITORY_PASS = "SQL";

  /**
   * Static and filled from the resource bundle in initialize or execute; every comparison against
   * _selectedName and every card name depends on these being assigned first.
   */
  protected static String CHOICE_CENTRAL_REPOSITORY = null;
  protected static String CHOICE_LOCAL_REPOSITORY = null;
  protected static String CHOICE_FILE_REPOSITORY = null;

  /**
   * One of the MODE_ constants below; it can arrive as a property before initialize and is then
   * updated by choiceComponentStateChanged.
   */
  protected int _installMode = MODE_USE_REP;
  public static final String PROPERTY_INSTALL_MODE = "installMode";
  public static final int MODE_USE_REP = 0;
  public static final int MODE_INSTALL_NEW_REP = 1;
  public static final int MODE_FILE_REPOSITORY = 2;
  /**
   * When this mode is set, queryEnter skips the panel, and a silent execute returns without
   * connecting.
   */
  public static final int MODE_ALREADY_CONNECTED = 3;

  protected boolean _allowLocalInstallation = true;
  public static final String PROPERTY_ALLOW_LOCAL_INSTALL = "allowLocalRepositoryInstallation";

  protected boolean _allowFlatfileInstallation = true;
  public static final String PROPERTY_ALLOW_FLATFILE_INSTALLATION = "allowFlatfileInstallation";


  /**
   * Sets the description from the current allow flags; both allow setters call updateDescription
   * again so the text stays in step with later changes.
   */
  public RepositoryInfoPanel() {

    // dynamically fix up the text in the top of this panel
    // using what field are visible
    updateDescription();
  }

  /**
   * The labels are assigned before super.initialize and before any component is built, because the
   * choices, cards and default selection are all keyed by these strings.
   */
  protected void initialize() {
    CHOICE_CENTRAL_REPOSITORY = SISResourceGetter.getString("repository_panel_existing_repository_label");
    CHOICE_LOCAL_REPOSITORY = SISResourceGetter.getString("repository_panel_new_repository_label");
    CHOICE_FILE_REPOSITORY = SISResourceGetter.getString("repository_panel_file_repository_label");

    super.initialize();

    // CIM can be shut off through a system property
    _doCIM = System.getProperty("SIS.CIM.Shutoff") == null;

    // choiceNames and hotkeys are parallel arrays; each optional choice appends to both so index i
    // of one matches index i of the other.
    String[] choiceNames = {CHOICE_CENTRAL_REPOSITORY};
    Character hotkeys[] = {new Character('e')};
    // Index of the radio button selected at start; it stays 0, the existing-repository choice,
    // unless a mode property selects another available option.
    int rowCount = 0;

    if (_allowLocalInstallation) { // allow local to be an option
      // honor an incoming property on installMode, also
      // note that array is previous setting which now needs
      // to be appended to
      if (_installMode == MODE_INSTALL_NEW_REP) {
        _selectedName = CHOICE_LOCAL_REPOSITORY;
        rowCount = 1;
      }
      // appendToArray returns a new array typed by the appended item, so the cast to String[]
      // holds because the item is a String.
      choiceNames = (String[])appendToArray (choiceNames, CHOICE_LOCAL_REPOSITORY);
      hotkeys = (Character[])appendToArray (hotkeys, new Character('n'));

    }

    // allow flat file to be an option
    if (_allowFlatfileInstallation) {
      // honor an incoming property on installMode, also
      // note that array is previous setting which now needs
      // to be appended to
      if (_installMode == MODE_FILE_REPOSITORY) {
        _selectedName = CHOICE_FILE_REPOSITORY;
        // Row index of the file choice: it goes after the choices offered before it.
        rowCount = choiceNames.length;
      }
      
      // For example, with both options allowed and mode MODE_FILE_REPOSITORY, choiceNames holds
      // two entries at that point, so rowCount becomes 2 and the third button starts selected.
      choiceNames = (String[])appendToArray (choiceNames, CHOICE_FILE_REPOSITORY);
      hotkeys = (Character[])appendToArray (hotkeys, new Character('f'));
    }

    // in case local or file was somehow set in conflict of availability (from properties),
    // just force central as a fall back
    if ((!_allowFlatfileInstallation && _installMode == MODE_FILE_REPOSITORY )||
        (!_allowLocalInstallation && _installMode == MODE_INSTALL_NEW_REP)|| 
         (_installMode == MODE_USE_REP) ) {
           // rowCount is left untouched here; in the disallowed cases it was never changed from 0,
           // so the selected row and the fallback name agree.
           _selectedName = CHOICE_CENTRAL_REPOSITORY;
    }

    // The int array gives the initially selected index, and this panel is registered as the
    // listener so user changes update _selectedName and _installMode.
    _choiceComponent = new SwingChoiceComponent(
        choiceNames, SwingChoiceComponent.TYPE_RADIO,
        new int[] {rowCount},
        hotkeys, this, !super.isConsoleInteraction());

    _choiceComponent.addChoiceComponentListener(this);

    _connectionInfoTitle =
        new LabelComponent(SISResourceGetter.getString("repository_panel_form_instructions"),
                           LabelComponent.ALIGNMENT_CENTER);

    // create the local and remote forms
    buildLocalForm();
    // buildRemoteForm reuses an existing form, while buildLocalForm always rebuilds, so the remote
    // entries survive repeated initialization.
    buildRemoteForm();

    _subPanel = new Panel();

    // Cards and separators exist only in GUI mode; in console mode _cardLayout and _swappablePanel
    // stay null and are never used.
    if (!isConsoleInteraction()) {
      _connectionInfoTitle.initSwingComponents();

      _choiceComponent.setColorScheme(UIConstants.SYB_FOREGROUND_COLOR,
                                      UIConstants.SYB_BACKGROUND_COLOR);

      _connectionInfoTitle.getSwingLabelComponent().setFont(UIConstants.SYB_HEADING_FONT);

      _subPanel.setLayout(new ColumnLayout(UIConstants.SYB_COLUMN_LAYOUT_SPACING));
      _subPanel.add(new JSeparator(JSeparator.HORIZONTAL),
                    ColumnConstraints.createHorizontalFill());

      _remotePanel = new JPanel();
      _localPanel = new JPanel();

      _remotePanel.add(_remoteForm);
      _localPanel.add(_localForm);

      _swappablePanel = new Panel();
      _cardLayout = new CardLayout();
      _swappablePanel.setLayout(_cardLayout);
      _swappablePanel.add(_remotePanel, CHOICE_CENTRAL_REPOSITORY);
      _swappablePanel.add(_localPanel, CHOICE_LOCAL_REPOSITORY);
      // The flat-file choice needs no connection details, so its card is an empty panel.
      _swappablePanel.add(new Panel(), CHOICE_FILE_REPOSITORY);
      // Shows the card for the preselected choice, so the visible form matches the radio button
      // chosen from rowCount.
      _cardLayout.show(_swappablePanel, _selectedName);

    }

    _subPanel.add(_choiceComponent, ColumnConstraints.createHorizontalFill());
    _subPanel.add(_connectionInfoTitle, ColumnConstraints.createHorizontalFill());

    if (!super.isConsoleInteraction())
      _subPanel.add(_swappablePanel, ColumnConstraints.createHorizontalFill());

    super.getContentPane().add(_subPanel);
  }

  /**
   * The form is created only once; its initial values come from the rep fields, so values set
   * through the setters before initialize appear as defaults.
   */
  protected void buildRemoteForm() {
    if (_remoteForm == null) {

      // Each line gets a label, a default value, a field size and a mnemonic letter; the password
      // line also takes a '*' mask character before its mnemonic.
      GenericInputLine fields[] = {
          new GenericInputLine(SISResourceGetter.getString("repository_panel_form_host_label"),
                               _repHostName,
                               GenericInputLine.FIELD_SIZE_MEDIUM,
                               'h',
                               this),
          new GenericInputLine(SISResourceGetter.getString("repository_panel_form_port_label"),
                               _repPort,
                               GenericInputLine.FIELD_SIZE_SMALL,
                               'o',
                               this),
          new GenericInputLine(SISResourceGetter.getString("repository_panel_form_user_label"),
                               _repUser,
                               GenericInputLine.FIELD_SIZE_MEDIUM,
                               'u',
                               this),
          new GenericInputLine(SISResourceGetter.getString("repository_panel_form_password_label"),
                               _repPass,
                               GenericInputLine.FIELD_SIZE_MEDIUM,
                               '*', // mask
                               'a',
                               this)
      };

      // queryExit reads the values back by the same localized label strings used here, so the
      // labels act as lookup keys.
      _remoteForm = new MultiLabelFieldForm(fields);
    }
  }

  /**
   * Built from the LOCAL_REPOSITORY_ constants rather than the rep fields, so it always shows the
   * same values regardless of properties.
   */
  protected void buildLocalForm() {
    GenericInputLine fields[] = {
        new GenericInputLine(SISResourceGetter.getString("repository_panel_form_host_label"),
                             LOCAL_REPOSITORY_HOST, GenericInputLine.FIELD_SIZE_MEDIUM),
        new GenericInputLine(SISResourceGetter.getString("repository_panel_form_port_label"),
                             LOCAL_REPOSITORY_PORT, GenericInputLine.FIELD_SIZE_SMALL),
        new GenericInputLine(SISResourceGetter.getString("repository_panel_form_user_label"),
                             LOCAL_REPOSITORY_LOGIN, GenericInputLine.FIELD_SIZE_MEDIUM),
        new GenericInputLine(SISResourceGetter.getString("repository_panel_form_password_label"),
                             LOCAL_REPOSITORY_PASS, GenericInputLine.FIELD_SIZE_MEDIUM,
                             '*' // mask
        )
    };

    // the local values are fixed, so they are shown read-only
    fields[0].lockInput(true);
    // Locking alone still draws the field frames; hiding the borders makes the entries look like
    // plain labels.
    fields[1].lockInput(true);
    fields[2].lockInput(true);
    fields[3].lockInput(true);
    fields[0].hideBorder(true);
    fields[1].hideBorder(true);
    fields[2].hideBorder(true);
    fields[3].hideBorder(true);

    _localForm = new MultiLabelFieldForm(fields);
  }

  /**
   * The UI path connects in queryExit; this method connects only when there is no user interface,
   * which is the silent case.
   */
  public void execute(WizardBeanEvent event) {
    super.execute(event);

    // without a user interface, the strings are read and the repository is connected here
    if (event.getUserInterface() == null) {
      // The labels are reloaded here because initialize, which normally sets them, may not have
      // run without a user interface.
      CHOICE_CENTRAL_REPOSITORY =
          SISResourceGetter.getString("repository_panel_existing_repository_label");

      CHOICE_LOCAL_REPOSITORY = SISResourceGetter.getString("repository_panel_new_repository_label");

      CHOICE_FILE_REPOSITORY = SISResourceGetter.getString("repository_panel_file_repository_label");

      LOG.info("running in silent mode");

      // if CIM is shutoff, skip the rest of the logic in this class that
      // attempts to connect, install flatfile, etc...
      _doCIM = System.getProperty("SIS.CIM.Shutoff") == null;

      // there is not point in trying to install new stuff if not allowed
      if (_installMode == MODE_INSTALL_NEW_REP) {
        if (!_allowLocalInstallation) {
          LOG.error("Cannot install a new repository if local installation is not allowed");
          // Exits the whole wizard with status 0 and a localized message instead of falling
          // through to a connection attempt.
          super.getWizard().exit(0, SISResourceGetter.getString("attempt_to_install_rep_without_permission"));
          return;
        }
        _selectedName = CHOICE_LOCAL_REPOSITORY;
        LOG.info("installing a new repository");
      }
      else if (_installMode == MODE_USE_REP) {
        _selectedName = CHOICE_CENTRAL_REPOSITORY;
        LOG.info("using a pre-installed repository");
      }
      else if (_installMode == MODE_FILE_REPOSITORY) {
        if (!_allowFlatfileInstallation) {
          LOG.error("Cannot install a new flat file local repository if flat file installation is not allowed");
          super.getWizard().exit(0, SISResourceGetter.getString("attempt_to_install_rep_without_permission"));
          return;
        }
        _selectedName = CHOICE_FILE_REPOSITORY;
        LOG.info("installing a flatfile repository");
      } else {
        // Any other mode, such as MODE_ALREADY_CONNECTED, leaves without connecting.
        return;
      }
      // The result is ignored; a failed silent connection is logged inside connectRepository, and
      // the dialog is suppressed there because there is no user interface.
      connectRepository(event);
    }

    return;
  }

  /**
   * Returning false keeps the wizard on this panel; otherwise the result of the connection attempt
   * decides whether the user may move on.
   */
  public boolean queryExit(WizardBeanEvent event) {
    // if the automator shutoff this panel, just continue
    if (_doCIM == false)
      return true;

    if( super.isConsoleInteraction()) {
      // first interact with only the selected elements (the form part will not appear if either
      // local or flat file was selected).
      if (_selectedName.equals(CHOICE_CENTRAL_REPOSITORY)) {
        _connectionInfoTitle.consoleInteraction();
        // In console mode only the existing-repository choice prompts for host, port, user and
        // password; the other two choices need no input.
        _remoteForm.consoleInteraction();
      }
    }
    else { // in gui mode
      int[] selected = _choiceComponent.getSelectedIndexes();
      // An empty selection blocks leaving the panel and shows a localized error dialog.
      if( selected.length == 0) {
        JOptionPane.showMessageDialog(null, SISResourceGetter.getString("repository_panel_error_dialog_message"));
        return false;
      }
    }

    // Values are copied into the rep fields before connecting because connectRepository builds its
    // URL from those fields, not from the form.
    if (_selectedName.equals(CHOICE_CENTRAL_REPOSITORY)) {
      setRepHostName(_remoteForm.getValue(SISResourceGetter.getString("repository_panel_form_host_label")));
      setRepPort(_remoteForm.getValue(SISResourceGetter.getString("repository_panel_form_port_label")));
      setRepUser(_remoteForm.getValue(SISResourceGetter.getString("repository_panel_form_user_label")));
      setRepPass(_remoteForm.getValue(SISResourceGetter.getString("repository_panel_form_password_label")));
    }
    else if (_selectedName.equals(CHOICE_LOCAL_REPOSITORY)) {
      setRepHostName(LOCAL_REPOSITORY_HOST);
      setRepPort(LOCAL_REPOSITORY_PORT);
      setRepUser(LOCAL_REPOSITORY_LOGIN);
      setRepPass(LOCAL_REPOSITORY_PASS);
    }
    return connectRepository(event);
  }

  /**
   * Returns false only when the existing-repository connection throws; the local choice matches
   * neither branch and returns true without connecting here.
   */
  private boolean connectRepository(WizardBeanEvent event) {
    // if the automator shutoff this panel, just continue
    if (_doCIM == false)
      return true;

    if (_selectedName.equals(CHOICE_CENTRAL_REPOSITORY)) {

      String s = null;

      if (_repHostName.startsWith("file:")) {
        s = _repHostName;
      }
      else {
        // For example, host db1 with port 7263 gives jdbc:sybase:Tds:db1:7263; a host value that
        // already starts with file: is passed through unchanged as a flat-file URL.
        s = "jdbc:sybase:Tds:" + _repHostName + ":" + _repPort;
      }

      LOG.info("Attempting connection to " + s + " as " +
               _repUser);

      try {
        InstallTree.getTree().initializeCIMRepository(s, _repUser, _repPass);
      }
      catch (Exception e) {
        String msg = SISResourceGetter.getFormatted("connect_repository_error",
                                                    new Object[] {e.toString()});
        LOG.error(msg, e);

        // connectRepository is called from both execute and queryExit, so the
        // dialog is only shown when there is a user interface
        if (!isConsoleInteraction() && event.getUserInterface() != null)
        {
          JOptionPane.showMessageDialog(
                         super.getContentPane(),
                         msg);

        }
        // Returning false makes queryExit keep the user on the panel so the details can be
        // corrected.
        return false;
      }
    }

    else if (_selectedName.equals(CHOICE_FILE_REPOSITORY)) {
      //nothing to connect, installFlatFile will handle things
      installFlatFile();
    }

    return true;
  }

  /**
   * Returning false tells the wizard to skip the panel, which happens both when already connected
   * and when the flat-file mode is preset.
   */
  public boolean queryEnter(WizardBeanEvent event) {
    // check to see if panel should even display    
    if (_installMode == MODE_FILE_REPOSITORY)
      usingFlatfile();

    if (_installMode == MODE_ALREADY_CONNECTED) {
      LOG.info("Skipping prompting, we are already connected to repository");
      return false;
    }

    if (_installMode == MODE_FILE_REPOSITORY) {
      LOG.info("Skipping prompting, just use flatfile");
        // Creates or reuses the flat file and initializes the repository here, since the panel is
        // skipped and queryExit will not run.
        installFlatFile();
      return false;
    }
    

    // if made it here this panel is wanted by the
    // wizard so continue on
    getWizard().setTitle(getTitle());
    // Reached only for the existing-repository and local modes, which still need the user's
    // choice.
    return true;
  }

  /**
   * Each component creates its own UI before mnemonics are registered, so the registration can
   * find the finished components.
   */
  public void createUI( WizardBeanEvent event ) {
    super.createUI(event);
    _remoteForm.createComponentUI();
    _localForm.createComponentUI();
    _connectionInfoTitle.createComponentUI();
    _choiceComponent.createComponentUI();

    // provide mnemonic keys for all components
    AWTMnemonicLibrary.registerAllComponents(this);
  }

  /**
   * Runs while the installer is being assembled: it bundles the classes and packages the panel
   * needs, then stores the repository XML as a resource under XML_RESOURCE.
   */
  public void build( WizardBuilderSupport support ){
    InputStream is = null;
    String xmlFile = resolveString(getRepositoryXmlFile());

    try {
      support.putPackage("com.sybase.sis.wizardbean.ui");
      support.putClass("com.sybase.sis.wizardbean.PropertyInspector");
      support.putPackage("com.sybase.sis.lang");
      support.putClass("com.sybase.sis.AWTMnemonicLibrary");
      support.putClass("com.sybase.sis.TypedKeyInfo");
      // Listeners used in ChoiceComponent
      support.putClass("com.sybase.sis.wizardbean.ChoiceComponentListenerAdapter");

      InstallTree.addCIMSupport(support);
      CIMResolver.addCIMResolverSupport(support);
      // http: and file: values are opened as URLs; any other value is treated as a local path and
      // checked for existence and readability first.
      if (xmlFile.startsWith("http:") || xmlFile.startsWith("file:")) {
        URL url = new URL(xmlFile);
        is = url.openStream();
        if (xmlFile.endsWith(".zip")) {
          ZipInputStream zis = new ZipInputStream(is);
          // Only the first zip entry is used as the resource; an empty archive leaves ze null, and
          // the exception from ze.getName() is handled by the catch below.
          ZipEntry ze = zis.getNextEntry();
          LOG.debug("extracting " + ze.getName() + " from " + xmlFile);
          is = zis;
        }
      }
      else {
        File f = new File(xmlFile);
        // A missing or unreadable file is reported through logEvent and leaves is unassigned, so
        // the later putResource call receives no opened stream.
        if (!f.exists()) {
          support.logEvent(this, "err", "File " + xmlFile + " does not exist");
        }
        else if (!f.canRead()) {
          support.logEvent(this, "err", "File " + xmlFile + " cannot be read.");
        }
        else {
          is = new FileInputStream(xmlFile);
        }
      }

      support.putResource(is, XML_RESOURCE);
    }
    catch (Exception e) {
      LOG.error(e.toString(), e);
      support.logEvent(this, "err", "Unable to import resource " + xmlFile + ". " + e);
      TTYDisplay.print(e.getMessage());
    }
  }


  /**
   * The event item is the label text of the chosen button, so it maps back to a mode by comparing
   * it with the CHOICE_ strings.
   */
  public void choiceComponentStateChanged(ChoiceComponentEvent e) {
    _selectedName = e.getItem();
    // If central repository, we need to enter a hostname, etc.
    if (_selectedName.equals(CHOICE_CENTRAL_REPOSITORY)) {
      LOG.debug("use existing repository");
      _installMode = MODE_USE_REP;
    }
    else if (_selectedName.equals(CHOICE_LOCAL_REPOSITORY)) {
      LOG.debug("install new repository");
      _installMode = MODE_INSTALL_NEW_REP;
    }
    else if (_selectedName.equals(CHOICE_FILE_REPOSITORY)) {
      LOG.debug("use flatfile repository");
      _installMode = MODE_FILE_REPOSITORY;
    }

    // show the card matching the selection in gui mode
    if( !super.isConsoleInteraction()) {
      _cardLayout.show(_swappablePanel, _selectedName);
      // validate is needed so the container lays out again after the visible card changes.
      super.getContentPane().validate();
    }
  }

  public String getRepositoryXmlFile() {
    return _xmlFile;
  }

  public void setRepositoryXmlFile(String xmlFile) {
    _xmlFile = xmlFile;
  }

  /**
   * Builds the same URL as connectRepository, so a file: host is returned as is and any other host
   * yields the jdbc:sybase:Tds form.
   */
  public String getRepURL() {
    if (getRepHostName().startsWith("file:")) {
      return getRepHostName();
    }
    return "jdbc:sybase:Tds:" + this.getRepHostName() + ":" + this.getRepPort();
  }

  /**
   * For example, jdbc:sybase:Tds:db1:7263 splits on colons into jdbc, sybase, Tds, db1 and 7263,
   * setting host db1 and port 7263; with fewer than five tokens, nextToken throws
   * NoSuchElementException, and other strings are ignored.
   */
  public void setRepURL(String s) {
    // only jdbc URLs are parsed; host and port are taken from them

    if (s.startsWith("jdbc")) {
      StringTokenizer st = new StringTokenizer(s, ":");
      String hostAndPort = "";
      // read through the first 3 elements of the URL
      for (int i = 0; i < 3; i++) {
        st.nextToken();
      }
      // read the next 2 tokens as hostname and port, respectively
      setRepHostName(st.nextToken());
      setRepPort(st.nextToken());
    }

  }

  public String getRepHostName() {
    return _repHostName;
  }

  public String getRepPort() {
    return _repPort;
  }

  public String getRepUser() {
    return _repUser;
  }

  public String getRepPass() {
    return _repPass;
  }

  public void setRepHostName(String s) {
    _repHostName = s;
  }

  public void setRepPort(String s) {
    _repPort = s;
  }

  public void setRepUser(String s) {
    _repUser = s;
  }

  public void setRepPass(String s) {
    _repPass = s;
  }

  public void setInstallMode(int installMode) {
    _installMode = installMode;
  }

  public int getInstallMode() {
    return _installMode;
  }

  public void setAllowLocalRepositoryInstallation (boolean allowLocalRepositoryInstallation) {
    _allowLocalInstallation = allowLocalRepositoryInstallation;
    updateDescription();
  }

  public boolean getAllowLocalRepositoryInstallation() {
    return _allowLocalInstallation;
  }

  public void setAllowFlatfileInstallation(boolean b) {
    _allowFlatfileInstallation = b;
    updateDescription();
  }

  public boolean getAllowFlatfileInstallation() {
    return _allowFlatfileInstallation ;
  }

  /**
   * Storing the file: URL in the host field makes connectRepository and getRepURL treat the
   * repository as a flat file.
   */
  public void usingFlatfile() {
    _repHostName = getFlatRepositoryURL();
  }

  /**
   * Copies the bundled XML to the flat-file location only when that file is missing, then
   * initializes the repository from it with no user or password.
   */
  private void installFlatFile() {
    usingFlatfile();
    LOG.info("Using flatfile repository: " + _repHostName);

    try {
      // substring(5) removes the five-character file: prefix that getFlatRepositoryURL always
      // adds, leaving a plain filesystem path.
      String s = getFlatRepositoryURL().substring(5);
      File f = new File(s);
      if (!f.exists()) {
        File fdir = f.getParentFile();
        // Any missing parent directories are created so that createNewFile and the output stream
        // can open the target.
        if (!fdir.exists())
          fdir.mkdirs();
        f.createNewFile();
        InputStream is = getResource(XML_RESOURCE).openStream();
        FileOutputStream os = new FileOutputStream(f);
        byte[] b = new byte[10000];
        int cnt = 0;
        // Copies in chunks of up to 10000 bytes, writing only the cnt bytes actually read on each
        // pass until read returns -1.
        while ( (cnt = is.read(b)) != -1) {
          os.write(b, 0, cnt);
        }
        os.flush();
        os.close();
        // set the attributes of the repository file
        FileService file = (FileService)getService("fileService");
        FileAttributes fa = new FileAttributes();
        // The attribute value combines two flags by bitwise or and is applied through the wizard
        // file service to the new file.
        fa.setAttributes(1 | 2);
        file.setFileAttributes(s, fa);
      }
      else {
        LOG.info("Using existing flatfile repository " + f);
      }
      InstallTree.getTree().initializeCIMRepository(getFlatRepositoryURL(), null, null);
    }
    catch (Exception e) {
      LOG.error("Error initializing flat file repository", e);
    }
  }

  private String getFlatRepositoryURL() {
    return getFlatRepositoryURL(getWizard().getServices());
  }

  /**
   * Static so that code with only a WizardServices handle can compute the same location; for
   * example, when os.name is Linux, the $D(home) branch is used and the result is file: followed
   * by that directory, the .sybase folder and CIMRepository.xml.
   */
  public static String getFlatRepositoryURL(WizardServices services) {
    String sh = null;
    String os = System.getProperty("os.name");
    if (os.startsWith("Win")) {
      sh = services.resolveString("$D(os_main)");
    }
    else {
      sh = services.resolveString("$D(home)");
    }

    return "file:" + sh + File.separator + ".sybase" + File.separator +
        "CIMRepository.xml";

  }

  /**
   * The new array's element type is the runtime class of item, so a null item throws
   * NullPointerException and existing elements of another type cause ArrayStoreException; for
   * example, {"a"} plus "b" gives a two-element String[].
   */
  public Object appendToArray (Object[] array, Object item) {
    Object[] newArray = (Object[])Array.newInstance( item.getClass(), array.length +1);

    for (int i=0; i<array.length; i++) {
      newArray[i] = array[i];
    }

    newArray[newArray.length-1] = item;

    return newArray;
  }

  /**
   * Builds a chain of $L resource expressions, one per enabled option, and hands them to
   * setDescription unresolved, so the wizard expands them when the text is shown.
   */
  protected void updateDescription() {
    String desc = "$L(com.sybase.sis.lang.SISResourceBundle,repository_panel_instructions_base)";

    if (_allowLocalInstallation)
      desc += "$L(com.sybase.sis.lang.SISResourceBundle,repository_panel_instructions_plus_asa)";

    if (_allowFlatfileInstallation)
      desc += "$L(com.sybase.sis.lang.SISResourceBundle,repository_panel_instructions_plus_flatfile)";

    // update the description
    super.setDescription(desc);
  }
}
