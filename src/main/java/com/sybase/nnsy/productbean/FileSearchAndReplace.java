/*
 * Rewrites text files at install time, uninstall time or both by running a Perl5 substitution over
 * every line. performAction resolves the substitution and base directory, builds the glob filter,
 * has populateFileList gather target files into _files, then doSubstitutions rewrites each
 * gathered file in place. Files come either from the configured file list or from a recursive glob
 * search of the base directory.
 */
package com.sybase.nnsy.productbean;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.sybase.nnsy.resolvers.EscapeResolver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.oro.io.GlobFilenameFilter;
import org.apache.oro.text.MalformedCachePatternException;
import org.apache.oro.text.perl.Perl5Util;

public class FileSearchAndReplace extends ProductAction {

	public static final Category LOG = Category.getInstance(FileSearchAndReplace.class.getName());

	private static Perl5Util _perl = new Perl5Util();

	private String _dir = "$P(installLocation)";
	/**
	 * TRUE takes files from _filelist; FALSE searches _dir recursively with the glob in
	 * _filesregex.
	 */
	private int _usefilelist = TRUE;
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	private String[] _filelist = new String[0];
	/**
	 * Glob matched against file names: after the dot, the first char is c or s and the second is
	 * m, s or h, so "run.sh" and "data.csv" match.
	 */
	private String _filesregex = "*.[cs][msh]*";
	/**
	 * Perl5 substitution in s#pattern#replacement# form, applied to each line separately.
	 */
	private String _subregex = "s#string1#string2#";
	private GlobFilenameFilter _fileFilter;
	private Vector _files = new Vector();
	/**
	 * Compared by install and uninstall; INSTALL_UNINSTALL_TIME makes both of them run the action.
	 */
	private int _performWhen = INSTALL_TIME;

	public static final int INSTALL_TIME = 1;
	public static final int UNINSTALL_TIME = 2;
	public static final int INSTALL_UNINSTALL_TIME = 3;

	private void performAction() {
		// The resolved values are stored back into the fields, so later runs resolve the already
		// resolved strings.
		_subregex = resolveString(_subregex);
		_dir = resolveString(_dir);

		try {
			// A bad glob is logged and, when listing from the base directory, no files are
			// substituted.
			_fileFilter = new GlobFilenameFilter(_filesregex);
		} catch (MalformedCachePatternException e) {
			LOG.error("Bad Glob regex:" + _filesregex, e);
			if (_usefilelist == FALSE) {
				return;
			}
		}

		LOG.debug("Directory: " + _dir);
		populateFileList(_dir);
		doSubstitutions();
	}

	/**
	 * Each file is read whole into memory before being rewritten; a read error or bad pattern
	 * skips that file and leaves it unchanged.
	 */
	private void doSubstitutions() {
		Enumeration e = _files.elements();
		while (e.hasMoreElements()) {
			Vector newFile = new Vector();
			File curFile = (File) e.nextElement();
			try {
				BufferedReader reader = new BufferedReader(new FileReader(curFile));
				String line;
				while ((line = reader.readLine()) != null) {
					// As in Perl, without a g modifier only the first match on each line is
					// replaced.
					newFile.add(_perl.substitute(_subregex, line));
				}
				LOG.debug(curFile.toString() + " " + newFile);
				reader.close();
			} catch (IOException ex) {
				LOG.error("io error during substitutions", ex);
				continue;
			} catch (MalformedCachePatternException ex) {
				LOG.error("Bad Perl5 regex:" + _subregex, ex);
				continue;
			}

			try {
				// Opening the FileWriter truncates the file, which is why it happens only after
				// every line was read; println writes the platform's line separator.
				PrintWriter lw = new PrintWriter(new BufferedWriter(new FileWriter(curFile)));
				Enumeration enum1 = newFile.elements();
				while (enum1.hasMoreElements()) {
					lw.println((String) enum1.nextElement());
				}
				lw.close();
			} catch (IOException ioex) {
				LOG.error("io error writting substitutions out to file", ioex);
			}
		}
	}

	/**
	 * Recurses into subdirectories before adding this directory's matching files, so deeper files
	 * come first in _files.
	 */
	private void populateFileList(String topdir) {
		if (_usefilelist == FALSE) {
			LOG.debug("creating file list from basedir");
			File curDir = new File(topdir);
			String[] dirs = curDir.list();
			for (int i = 0; i < dirs.length; i++) {
				File f = new File(topdir + File.separator + dirs[i]);
				if (f.isDirectory()) {
					populateFileList(f.toString());
				}
			}
			String[] files = curDir.list(_fileFilter);
			for (int i = 0; i < files.length; i++) {
				File f = new File(topdir + File.separator + files[i]);
				// The glob can also match directory names; isFile keeps only regular files.
				if (f.isFile()) {
					_files.add(f);
				}
			}
		} else {
			LOG.debug("Using filelist");
			for (int i = 0; i < _filelist.length; i++) {
				// Each list entry is resolved at run time, so it may hold placeholders such as
				// $P(installLocation).
				String pathToFile = resolveString(_filelist[i]);
				LOG.debug("The Path to the file is:  " + pathToFile);
				File f = new File(pathToFile);
				if (f.isFile()) {
					_files.add(f);
				} else {
					LOG.debug("Not a valid file: " + pathToFile);
				}
			}
		}
	}

	public void install(ProductActionSupport s) {
		if ((_performWhen == INSTALL_TIME) || (_performWhen == INSTALL_UNINSTALL_TIME))
			performAction();
	}

	public void replace(ProductAction p, ProductActionSupport s) {
		// Replacement follows the same perform-when check as install.
		install(s);
	}

	public void uninstall(ProductActionSupport s) {
		if ((_performWhen == UNINSTALL_TIME) || (_performWhen == INSTALL_UNINSTALL_TIME))
			performAction();
	}

	public void build(ProductBuilderSupport bs) {
		// Bundles the oro and log4j packages and escape resolver support; a failure is printed and
		// logged rather than thrown.
		try {
			// expose package
			bs.putPackage("org.apache.oro", true);
			bs.putPackage("org.apache.log4j", true);
			EscapeResolver.addEscapeResolverSupport(bs);
		} catch (Exception e) {
			e.printStackTrace();
			bs.logEvent(this, "err", e);
		}
	}

	/* bean properties ------------ */
	public int getPerformActionOn() {
		return _performWhen;
	}

	public void setPerformActionOn(int performWhen) {
		_performWhen = performWhen;
	}

	public String getBaseDirectory() {
		return _dir;
	}

	public void setBaseDirectory(String dir) {
		_dir = dir;
	}

	public String getFileFilter() {
		return _filesregex;
	}

	public void setFileFilter(String filesregex) {
		_filesregex = filesregex;
	}

	public String getSubstitution() {
		return _subregex;
	}

	public void setSubstitution(String subregex) {
		_subregex = subregex;
	}

	public void setFileList(String[] list) {
		_filelist = list;
	}

	public String[] getFileList() {
		return _filelist;
	}

	public void setUseFileList(int usefilelist) {
		_usefilelist = usefilelist;
	}

	public int getUseFileList() {
		return _usefilelist;
	}

	static Class class$(String className) {

		try {
			// A ClassNotFoundException is turned into NoClassDefFoundError, so callers need not
			// catch a checked exception.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
