package com.sybase.sis.wizardbean;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.cim.InstallTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

//***********************************************************************
//Find and try to start Repository
//***********************************************************************


public class FindRepositoryInfo extends WizardAction {

	public static final org.apache.log4j.Category LOG = org.apache.log4j.Category.getInstance(FindRepositoryInfo.class );

	public static final String LOOK_FOR_FLATFILE = "lookForFlatfile";
	public static final String SYBMAG_PROPS = "sybmag.props";
	private static WizardServices _ws = null;
	private String _reposStartCommand = "";
	private String _repHost = "localhost";
	private String _repPort = "7263";
	private String _repPassword = "SQL";
	private java.sql.Driver _driver = null;
	private String _url = null;
	private boolean _foundAM = false;
	private boolean _isAWT = true;
	private boolean _wasSuccess = false;
	private boolean _useFlatfile = false;
	private boolean _wasFlatfile = false;
	private File _amFile = null;
	private Wizard _wizard = null;
	// whether readProperties also reads host and port
	private boolean _readHostPortAgain = true;

	/**
	 * The order is fixed: Agent Manager, then the properties file, then a ping, then a restart or
	 * a user prompt, then a flatfile check, and finally a connection only on success. A failure to
	 * load the driver is only logged, so later calls to _driver throw NullPointerException, which
	 * pingRepository catches.
	 */
	public void execute( WizardBeanEvent event ) {
		boolean propsFound = false;
		_wizard = event.getWizard();
		_ws = _wizard.getServices();

		if ( ! ( _wizard.getUI() instanceof com.installshield.wizard.awt.AWTWizardUI ) )
			_isAWT = false;

		try {
			_driver = (java.sql.Driver)Class.forName( "com.sybase.jdbc2.jdbc.SybDriver").newInstance();
		}
		catch ( Exception e ) { 
			LOG.error( e.getLocalizedMessage(), e );
		}


		// See if AgentManager is there and get infos
		// OR
		// find and read sybmag.props  (props)
		if ( findAgentManager() ) {
			_foundAM = true;
		}
		else {
			// Can't find/parse AgentManager
			LOG.warn("AgentManager down. Find Properties file");
			if ( findAMProperties() ) {
				LOG.debug("Properties file found");
				_foundAM = readProperties( _amFile );
				propsFound = true;
			}
		}

		// Try to connect Repository and
		// start if local and not connected
		if ( _foundAM ) {
			LOG.debug("foundAM");
			if ( pingRepository() ) {
				_wasSuccess = true;
				LOG.debug("Connection succeeded");
			}
			else {
				LOG.debug("Repository down. Trying to restart.");
				// Keep props state only if the properties file was already read
				_foundAM = propsFound;
				// Only read properties if not done before
				if ( findAMProperties() && !propsFound ) {
					LOG.debug("Properties file found:" + _amFile );
					// only read start and password here
					_readHostPortAgain = false;
					_foundAM = readProperties( _amFile );
					propsFound = true;
				}

				else if ( !_foundAM ) {
					LOG.debug("Properties file not found");
					//set was success to false
					_wasSuccess = false;
				}

				if ( reposIsLocal() && _foundAM ) {
					if ( startRepository() ) {
						LOG.debug("Repository restarted");
						_wasSuccess = true;
					}
					else {
						LOG.debug("Can't start repos. Need to Start by hand");
						showOptionPane("failure_starting_repository");
					}

				}
				else if ( _foundAM ){
					LOG.debug("Repository is remote. Start by hand");
					showOptionPane("repository_not_local");
				}
			}
		}
		// If No AM
		// try to reconnect with defaults
		// (if not successful earlier)
		else if ( !wasSuccessful() ){
			LOG.debug("No AM info.Last try to connect to Repos with defaults");
			if ( !pingRepository() ) {
				LOG.debug("No repos data found.");
			}
			else {
				_wasSuccess = true;
				LOG.debug("Connection succeeded");
			}
		}

		// check for a local flatfile repository if flatfile lookup
		// is enabled and nothing else succeeded
		if ( !wasSuccessful() && _useFlatfile ) {
			// The first 5 characters are dropped to strip the "file:" prefix. For example,
			// "file:/opt/repo" gives "/opt/repo".
			String dir = RepositoryInfoPanel.getFlatRepositoryURL(_ws).substring(5);
			if ( ( new File(dir) ).exists() ) {
				LOG.debug("Found local flatfile repository at: " + dir);
				_wasSuccess = true;
				_wasFlatfile = true;
				_url = RepositoryInfoPanel.getFlatRepositoryURL(_ws);
			}

		}

		if ( wasSuccessful() ) {
			connectRepository();
		}
	}

	private void connectRepository() {
		// _url is only preset by a flatfile result. Otherwise it is built from host and port, for
		// example jdbc:sybase:Tds:localhost:7263.
		if ( _url == null )
			_url = "jdbc:sybase:Tds:" + getRepHost() + ":" + getRepPort();

		// Initialize the CIM repository
		try {
			InstallTree.getTree().initializeCIMRepository( _url, "DBA", getRepPass() );
		}
		catch ( Exception e ) {
			String errMsg = com.sybase.sis.lang.SISResourceGetter.getFormatted("connect_repository_error", new Object[]{ e.toString() });
			LOG.error(errMsg, e);
		}
	}
	// ***********************************************
	// read in sybmag.props
	// and get repos props here
	// ***********************************************
	private boolean readProperties( File props ) {
		boolean success = false;
		try {
			FileReader fr = new FileReader( props );
			BufferedReader br = new BufferedReader( fr );
			String line;
			int propsRead = 0;

			while ( ( line = br.readLine() ) != null ) {
				if ( propsRead < 4 ) {

					LOG.debug("Line:" + line);
					if ( line.toLowerCase().indexOf("repos.start") > -1 ) {
						propsRead++;
						setRepStart( secondToken(line) );
					}
					// Password
					else if ( line.toLowerCase().indexOf("repos.password") > -1 ) {
						propsRead++;
						setRepPass( secondToken(line) );
					}
					// Only read host and port unless disabled
					if ( _readHostPortAgain ) {
						// Host
						if ( line.toLowerCase().indexOf("repos.host") > -1 ) {
							propsRead++;
							setRepHost( secondToken(line) );
						}
						// Port
						else if ( line.toLowerCase().indexOf("repos.port") > -1 ) {
							propsRead++;
							setRepPort( secondToken(line) );
						}
					}
				}
				else
					break;

			}
			fr.close();
			success = true;
		}
		catch ( Exception e ) {
			LOG.debug( e.getLocalizedMessage(), e );

		}
		return success;
	}

	/**
	 * Returns the text after the first '='. Any further '=' splits the value, so only the part
	 * before the next '=' is kept. A line with no value throws NoSuchElementException.
	 */
	private String secondToken(String line) {
		StringTokenizer st = new StringTokenizer( line,"=");
		st.nextToken();
		return st.nextToken();
	}

	private boolean reposIsLocal() {

		boolean local = false;

		String hostName = "";
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch ( UnknownHostException e ) {
			LOG.error(e.getLocalizedMessage(), e );
		}

		// Treated as local if the host is "localhost" or matches this machine's host name,
		// ignoring case. If name lookup fails, only "localhost" counts as local.
		if ( getRepHost().equalsIgnoreCase("localhost") ||
			getRepHost().equalsIgnoreCase( hostName ) )
			local = true;

		return local;
	}

	//********************************************************
	// run the repository start command and wait for it to come up
	//********************************************************
	private boolean startRepository() {
		boolean success = false;
		try {

			// The process is started and not waited on. Readiness is judged only by pings.
			Runtime.getRuntime().exec( getRepStart() );
			// Wait a little
			int count = 0;
			int sleepTime = 10000; // 10 seconds
			int sleeps = 5;	// times to ping

			// Pings up to 5 times, 10 seconds apart, so this can block for up to about 50 seconds.
			while ( count < sleeps && !success ) {
				Thread.currentThread().sleep( sleepTime );
				success = pingRepository();
				count++;
			}

		}
		catch ( Exception e ) {
			LOG.debug( e.getLocalizedMessage(), e );
		}

		return success;
	}

	
	private boolean findAMProperties() {
		boolean success = false;
		// 1. Look in default install Dir
		String defLoc = _ws.resolveString("$P(agentManager.installLocation)");
		_amFile = new File( defLoc + File.separator + SYBMAG_PROPS ); // sybmag.props

		if ( _amFile.exists() ) {
			LOG.debug("Found props file in Agentmanager install dir");
			success = true;

		}
		else {
			LOG.debug("Browse through directories in $P(installLocation)");
			// 2. Look for the props file in root dir
			String rootLoc = _ws.resolveString("$P(installLocation)");
			LOG.debug("RootDir:" + rootLoc );
			File root = new File( rootLoc );
			// Falls back to a recursive search under the install root. The search records what it
			// finds in _foundAM, which also changes the caller's state.
			if (!( root == null ) && ( root.exists() && root.isDirectory() ) ) {
				searchPropsFile( root );
				success = _foundAM;
			}

		}
		return success;
	}

	/**
	 * Depth-first search that stops at the first sybmag.props, matched ignoring case. A directory
	 * that cannot be listed is skipped.
	 */
	private void searchPropsFile( File dir ) {

		if ( !_foundAM ) {

			File[] files = dir.listFiles();
			// unreadable directories yield no listing
			if ( files == null )
				return;
			for ( int i = 0 ; i < files.length && !_foundAM; i++ ) {
				if ( files[i].getName().equalsIgnoreCase( SYBMAG_PROPS ) ){
					_foundAM = true;
					_amFile = files[i].getAbsoluteFile();
					LOG.debug("Found:" + _amFile );
				}

				if ( files[i].isDirectory() )
					searchPropsFile( files[i] );
			}
		}
	}

	// **********************************************
	// Try to connect to repository via host & port
	// ($P repository props or AM provided info)
	// We will also use filebased repositories
	// **********************************************
	private boolean pingRepository() {
		boolean success = false;
		java.sql.Connection con = null;

		String hostValue = getRepHost();

		try {

			// Handle flatfile repositories
			if ( hostValue.startsWith( "file:" ) ) {
				String dirName = hostValue.substring(5);
				if (  ( new File( dirName ) ).exists() ) {
					_url = hostValue;
					return true;
				}
			}


			// the server is up if a connection can be made
			Properties props = new Properties();
			props.put("user", "DBA");
			props.put("password", getRepPass() );
			// Success only means a connection object was returned. The connection is never closed
			// here.
			if ( ( con = _driver.connect("jdbc:sybase:Tds:" + getRepHost() +
				":" + getRepPort(), props ) ) != null ){
				success = true;
			}

		}
		catch ( Exception e ) {
			LOG.warn("Repository is down");
		}

		return success;

	}


	// **************************************
	// pick up info from AgentManager
	// ************************************
	private boolean findAgentManager() {
		boolean success = false; // return value
		boolean connected = false; // connection intermediate
		String reposURL = "";	// check for repos url
		java.sql.ResultSet rs = null;	// result get repos URL
		java.sql.Connection con = null; //check for connect
		String am_user = "sybmag";
		String am_value = "AM_PASSWORD_PLACEHOLDER";


		Properties props = new Properties();
		props.put("user", am_user );
		props.put("password", am_value );

		// 1.
		// RECONNECT to AgentManager
		try {
			// connect to the Agent Manager on port 8411
			con = _driver.connect("jdbc:sybase:Tds:localhost:8411", props );
			connected = true;
		}
		catch( Exception e ) {
			LOG.warn( "Agent Manager is down. Can't connect to it." );
		}

		// read value
		if ( connected ) {


			try {
				rs = con.createStatement().executeQuery("GETREPOSITORYURL");
				rs.next();
				reposURL = rs.getString( 1 ).trim();

			}
			catch( SQLException sqle ) {
				connected = false;
				LOG.warn( "Agent Manager is outdated. Needs to be upgraded." );
			}

			// ***************************************
			// FOUND AM REPOSITORY URL
			// ***************************************
			if ( connected ) {
				LOG.debug("AM says the reposURL is:" + reposURL);

				// handle repository on server (catch jdbc connect string)
				if ( reposURL.toLowerCase().startsWith("jdbc") ) {
					StringTokenizer st = new StringTokenizer(reposURL, ":");
					String hName = "";

					// Skips "jdbc", "sybase" and "Tds", then takes host and port. For example,
					// jdbc:sybase:Tds:myhost:7263 gives myhost and 7263. A shorter URL throws
					// NoSuchElementException.
					for ( int i = 0; i < 3;i++)
						st.nextToken();

					setRepHost( st.nextToken() );
					setRepPort( st.nextToken() );

					success = true;
				
				}
				// handle filebased repositories
				else if ( reposURL.startsWith("file:") ){
					_wasFlatfile = true;
					setRepHost( reposURL );
					success = true;
				}
			}
		}
		return success;
	}


	// *****************************
	// Show error info and ask whether to exit
	// *****************************
	private void showOptionPane( String infoKey ) {
		String info = com.sybase.sis.lang.SISResourceGetter.getString(infoKey);
		String errorTitle = com.sybase.sis.lang.SISResourceGetter.getString("exit_header");
		boolean exit = false;

		// ask the user whether to exit
		if ( _isAWT ) {
			int result = JOptionPane.showConfirmDialog( null, info, errorTitle, JOptionPane.YES_NO_OPTION );
			if( result == JOptionPane.YES_OPTION )
				exit = true;

		}
		else {				
				String yes  = com.sybase.sis.lang.SISResourceGetter.getString( "yes" );
		
				String enteredVal = TTYDisplay.queryValue( 
					info, 
					yes, 
					new String[]{
						com.sybase.sis.lang.SISResourceGetter.getString( "yes" ),
						com.sybase.sis.lang.SISResourceGetter.getString( "no" )
					}, 
					"" 
					);
				if (  enteredVal.equals( yes ) )
					exit = true;
		}
		
		if( exit ){
			LOG.debug("Exit now");
			System.exit(0);
		}
		else
			_wasSuccess = false;

	}

	// ********************************
	// GETTER/SETTER
	// ******************************** 	
	private String getRepHost() {
		return _repHost;
	}

	private void setRepHost( String s ) {
		_repHost = s;
	}

	private String getRepPort() {
		return _repPort;
	}

	private void setRepPort( String s ) {
		_repPort = s;
	}

	private String getRepPass() {
		return _repPassword;
	}

	private void setRepPass( String pass ) {
		_repPassword = pass;
	}

	private void setRepStart( String repStart ) {
		_reposStartCommand = repStart;
	}

	private String getRepStart() {
		return _reposStartCommand;
	}

	// ********************************
	// external pub getter/setter
	// ******************************** 
	public boolean foundAgentManager() {
		return _foundAM;
	}

	public boolean wasSuccessful() { 
		return _wasSuccess;
	}

	public void setLookForFlatfile( boolean useFlatfile ) {
		_useFlatfile  = useFlatfile;
	}

	public boolean getLookForFlatfile() {
		return _useFlatfile;
	}

	public boolean useFlatFile() {
		return _wasFlatfile;
	}



}
