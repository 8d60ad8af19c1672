package com.sybase.sis.resolvers;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.sybase.sis.cim.CIMObjects;
import com.sybase.sis.cim.InstallTree;

import org.apache.log4j.Category;

/**
 * Resolve a setting from the CIM repository of the install tree.
 * Arguments: &lt;ElementName&gt;,&lt;ourSetting&gt;
 */
public class SettingResolver extends StringResolverMethod {

    /**    the logger object */
    private static final Category LOG = Category
        .getInstance(SettingResolver.class.getName());

    /**
     * Returns the name of the string resolver
     *
     * @return The value of the string resolver
     */
    public String getName() {
        return "SETTING";
    }
    
    /**
     * Provides the implementation of the Resolver's product code.
     *
     * @param args
     *            arguments
     * @return a string
     */
    public String invoke( String[] args ) {
       String thisItem = null;
       String thisSetting = null;

       // Unlike CIMResolver, this one returns "" and not " " on missing arguments.
       String rc = "";
       if (args.length < 2) {
          LOG.error("Missing parameters to resolver");
          return rc;
       }
       thisItem = args[0];
       thisSetting = args[1];
       // The tree's repository is fetched before the try, so a failure there propagates out of
       // invoke.
       CIMObjects obj = new CIMObjects(InstallTree.getTree().getRepository());
       String s = null;
       try {
          // args[0] is passed directly as the element identifier, with no install-tree lookup. Any
          // arguments past index 1 are ignored.
          s= obj.getSetting(thisItem,thisSetting);
       } catch (Exception e) {
          LOG.error("Error looking up setting " + thisSetting,e);
       }
       LOG.debug(thisSetting + " for " + thisItem + " translated to " + s);
       // A missing setting or a failed lookup both resolve to the empty string.
       if (s == null) 
          s = "";
       return s;
    }

    /**
     * Used by wizard builders to add the dependencies for
     * this string resolver
     * @param builder  the wizard builder
     * @exception Exception  any setup exception
     */
    public static void addSettingResolverSupport(
        WizardBuilderSupport builder)
        throws Exception {

       builder.putStringResolverMethod(new StringResolverMethodDef(
             "com.sybase.sis.resolvers.SettingResolver",
             3));
       moreSupport(builder);
    }

    public static void addSettingResolverSupport(
          ServiceBuilderSupport sbs) throws Exception {
       sbs.putStringResolverMethod(new StringResolverMethodDef(
          "com.sybase.sis.resolvers.SettingResolver", 3));
       moreSupport(sbs);       
    }

    /**
     * Bundles this resolver, log4j and the CIM support classes into the archive, for both the
     * wizard and service builders.
     */
    private static void moreSupport(ArchiveBuilderSupport abs) throws Exception {
       abs.putClass("com.sybase.sis.resolvers.SettingResolver");
       abs.putPackage("org.apache.log4j",true);
       InstallTree.addCIMSupport(abs);
    }
    
    /**
     * Wrapper method provided for backward compatibility purposes.
     * @param arg arguments
     * @return replacement string for the wizard
     * @exception StringResolverException any exception thrown will be a StringResolverException
     */
    public String invokeWithValidation(
        String arg[ ])
        throws StringResolverException {
        return invoke(arg);
    }   // for backward compatibility

}
