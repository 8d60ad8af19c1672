package com.installshield.extras.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.file.FileService;

import org.apache.log4j.Category;

/**
 * FileSystemManipulation provide a simple way to manipulate the filesystem.
 *  
 * <ul>
 * <li>Copies a file or directory to a new location.</li>
 * <li>Moves a file or directory to a new location.</li>
 * <li>Deletes files (including directories and their subdirectories and files.</li>
 * <li>Action for Install or Uninstall
 * </ul>
 */
public class FileSystemManipulation extends ProductAction {
    public static final Category LOG = Category.getInstance(FileSystemManipulation.class.getName());
    
    public static final int COPY = 0;
    
    public static final int MOVE = 1;
    
    public static final int DELETE = 2;
    
    public static final int INSTALL = 0;
    
    public static final int UNINSTALL = 1;
    
    private String target = ""; //installer variable where the file will go
    
    private String source = ""; //installer variable where the file comes from
    
    private int action = 0; // 0:Copy, 1:Move, 2:Delete
    
    private int runtime = 0; // 0:Install, 1:Uninstall
    
    private FileService fs;

    public FileSystemManipulation() {

    }

    /**
     * Runs only when runtime is INSTALL; an UNINSTALL action waits for uninstall.
     */
    public void install(ProductActionSupport ctx) throws ProductException {
        if(runtime == INSTALL)
            doAction(source, target, action);
    }

    /**
     * Replacing an older version repeats the install step and ignores the old action.
     */
    public void replace(ProductAction oldAction, ProductActionSupport ctx) throws ProductException {
        install(ctx);
    }

    /**
     * Variables are resolved before the absolute-path check, because a variable can expand to an
     * absolute path.
     */
    private void doAction(String from, String to, int action) {
        //we need to resolve the variable names in the destination location
        to = resolveString(to);

        //we need to resolve the variable names in the sources in case these are
        //variable names as well
        from = resolveString(from);

        //relative paths are taken from the install location
        if(!FileUtils.isAbsolute(from)) {
            String installLoc = getParentComponent().getAbsoluteInstallLocation();
            installLoc = FileUtils.appendSeparator(installLoc);
            from = installLoc + from;
        }

        // An empty target is left empty rather than turned into the install location, since delete
        // ignores it and build rejects it for copy and move.
        if(to.equals("") == false && FileUtils.isAbsolute(to) == false) {
            //relative paths are taken from the install location
            String installLoc = getParentComponent().getAbsoluteInstallLocation();
            installLoc = FileUtils.appendSeparator(installLoc);

            //result is our absolute installation location followed by the target name
            to = installLoc + to;
        }

        //find the type of the action the user want to apply
        try {
            // The service is looked up on every run; copy and delete read this field, so it must
            // be set before either is called.
            fs = (FileService) getService("fileService");
            if(action == COPY) {
                // A missing source is not an error: the action logs at debug level and returns
                // without touching the target.
                if( !fs.fileExists( from ) ) {
                    LOG.debug(from + " does not exist on file system to copy");
                    return; //do nothing if the source doesn't exist
                }
                LOG.debug("Copying  "+from + " to " + to);
                copy(from,to);
            }else if(action == DELETE) {
                // file may just not exist!
                if( !fs.fileExists( from ) ) {
                    LOG.debug(from + " does not exist on file system to delete");
                    return; //do nothing if the source doesn't exist
                }
                LOG.debug("Deleting "+from);
                delete(from);
            }else if(action == MOVE) {
                if( !fs.fileExists( from ) ) {
                    LOG.debug(from + " does not exist on file system to move");
                    return; //do nothing if the source doesn't exist
                }
                LOG.debug("Moving "+from + " to " + to);
                // Move is a copy followed by a delete; a failed copy is logged and the source is
                // kept.
                if(copy(from,to))
                    delete(from);
            }else{
                // Action values outside 0 to 2 fall through here and do nothing.
                LOG.debug("No action specified");
            }
        } catch(Exception e) {
            LOG.error(e);
        }
    }

    private boolean copy(String from, String to) {
        try {
            // Directories are copied or deleted recursively through the service; plain files use
            // the single-file calls.
            if(fs.isDirectory(from))
                fs.copyDirectory(from, to, true, true);
            else
                fs.copyFile(from, to, true);
            return true;
        } catch (Exception e) {
            // Errors are logged here and not rethrown; the result tells the caller whether the
            // copy succeeded.
            LOG.debug("could not copy " + from + " to " + to);
            LOG.error(e);
            return false;
        }
    }
    
    private void delete(String where) {
        try {
            if(fs.isDirectory(where))
                fs.deleteDirectory(where, false, true);
            else
                fs.deleteFile(where);
        } catch (Exception e) {
            LOG.debug("could not delete " + where);
            LOG.error(e);
        }
    }
    
    public void uninstall(ProductActionSupport ctx) {
        // An uninstall-time action runs the configured operation itself; otherwise uninstall
        // undoes an install-time copy or move by deleting the target.
        if(runtime == UNINSTALL)
            doAction(source, target, action);
        else{
            //remove what was copied or moved at install time; a delete
            //action leaves nothing to clean up
            if(action != DELETE) {
                //we need to resolve the variable names in the destination location
                target = resolveString(target);
        
                // An empty target resolves to the install location itself, which is then deleted
                // if it exists.
                if(!FileUtils.isAbsolute(target)) {
                    String installLoc = getParentComponent().getAbsoluteInstallLocation();
                    installLoc = FileUtils.appendSeparator(installLoc);
                    target = installLoc + target;
                }

                try {
                    fs = (FileService) getService("fileService");
                    if(fs.fileExists(target)) {
                        delete(target);
                    }
                } catch (Exception e) {
                    LOG.debug("could not delete " + target);
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Executed at build time, this method allows extensions of ProductAction to
     * participate in the bundling process.
     *
     * @param ctx A <code>ProductBuilderSupport</code> instance.
     */
    public void build(ProductBuilderSupport ctx) {
        //bundle the logging package used at runtime
        try{
            // Log4j classes are used at runtime, so they are packed into the installer; a failure
            // here only prints a trace.
            ctx.putPackage("org.apache.log4j", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // An empty source cancels the build for every action; an empty target cancels it only for
        // copy and move.
        if(source.equals("")){
            ctx.logEvent(this, "err", "Source field can not be empty");
            ctx.setBuildCanceled(true);
        }

        if(target.equals("")){
            if(action==MOVE || action == COPY) {
                ctx.logEvent(this, "err", "Target field can not be empty with selected Action");
                ctx.setBuildCanceled(true);
            }
        }
        
        // The file service must be bundled because every runtime path looks it up by this name.
        ctx.putRequiredService("fileService");
    }

    //getters/setters
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Values other than COPY, MOVE or DELETE are accepted but lead to no operation.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public int getRuntime() {
        return runtime;
    }

    /**
     * Any int is stored; only INSTALL and UNINSTALL cause anything to run.
     */
    public void setRuntime(int runit) {
        runtime = runit;
    }
}
