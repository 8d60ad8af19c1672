/*
 * Runs the shared InstallTree's uninstall on the CIM repository, flushes it, resets the attributes
 * of a file-based repository through the wizard's file service, then deselects every feature in
 * the tree. build packages the lang classes and CIM support that this action needs at run time.
 */
package com.sybase.sis.wizardbean;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.SWFeature;

import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * This class is designed to uninstall from the CIM, all associated objects
 */
public class UninstallCIM extends WizardAction {
  
  private static final Category LOG = Category.getInstance(UninstallCIM.class.getName());
  
   public UninstallCIM() {
   }
   
   public void execute(WizardBeanEvent event) {
     try {
      //uninstall features in the repository
       InstallTree.getTree().uninstall();
       InstallTree.getTree().flush();
       
       //if the repository is a local file, reset its file attributes
       String fileURL = InstallTree.getTree().getRepositoryURL();
       if(fileURL.startsWith("file:")) {
         // Only the scheme prefix is stripped, so "file:/opt/repo.xml" becomes the path
         // "/opt/repo.xml".
         String repositoryFilePath = fileURL.substring("file:".length());
         FileService fileService = (FileService) getService("fileService");
         FileAttributes attributes = new FileAttributes();
         attributes.setAttributes(1 | 2);
         fileService.setFileAttributes(repositoryFilePath, attributes);
       } 
       
       Iterator iter = InstallTree.getTree().getAllFeatures();
       // Each feature the tree reports is deselected by its CIM name.
       while(iter.hasNext()) {
         String pid = ((SWFeature)iter.next()).getName();
         LOG.debug("Deselecting "+pid+"...");
         InstallTree.getTree().deselectFeature(pid);
       }
     } catch(Exception e) {
       LOG.error("Error making CIM repository changes", e);
     }
   }
   	
	public void build(WizardBuilderSupport support) {
		try {
			support.putPackage("com.sybase.sis.lang");
			InstallTree.addCIMSupport(support);
		} catch (Exception e) {
			// Build failures are logged and also reported to the builder's event log as "err".
			LOG.error("Error adding support for UninstallCIM", e);
			support.logEvent(this, "err", e.getMessage());
		}
	}
}
