/*
 * Holds connection settings for the CIM repository as plain bean properties. ProductXML reads the
 * host, port, user and password through the product service, using bean id "repInfo" and the
 * PROPERTIES_ constants as property names.
 */
package com.sybase.sis.productbean;

import com.installshield.product.ProductAction;

public class RepositoryInfo extends ProductAction 
{
    private String _repURL = null;
    public static final String PROPERTIES_REP_URL = "repURL";
    private String _repHost = null;
    public static final String PROPERTIES_REP_HOST = "repHost";
    private String _repPort = null;
    public static final String PROPERTIES_REP_PORT = "repPort";
    private String _repUser = null;
    public static final String PROPERTIES_REP_USER = "repUser";
    private String _repPassword = null;
    /**
     * The property name is "repPass", matching getRepPass and setRepPass rather than the field
     * name.
     */
    public static final String PROPERTIES_REP_PASSWORD = "repPass";

    public String getRepURL(){
        return _repURL;
    } 
    public void setRepURL(String repURL){
        _repURL = repURL;
    } 
    public String getRepHost(){
        return _repHost;
    } 
    public void setRepHost(String repHost){
        _repHost = repHost;
    } 
    public String getRepPort(){
        return _repPort;
    } 
    public void setRepPort(String repPort){
        _repPort = repPort;
    } 
    public String getRepUser(){
        return _repUser;
    } 
    public void setRepUser(String repUser){
        _repUser = repUser;
    } 
    public String getRepPass(){
        return _repPassword;
    } 
    public void setRepPass(String repPass){
        _repPassword = repPass;
    }
    
}
