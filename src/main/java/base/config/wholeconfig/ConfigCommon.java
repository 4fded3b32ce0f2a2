/*
 * Keeps a static registry of configuration objects plus shared helpers for syncing files across
 * several servers. Server rows come from the public config table and are split on semicolons into
 * URL, JNDI factory class, folder, user and password, then cached. Each remote helper builds a
 * JNDI context from a row's first two columns, looks up ConfigEJB, narrows and creates it, calls
 * one method and closes the context. The local helpers pick the row whose URL equals the
 * configured local URL to find the folder to list or retime.
 */
package base.config.wholeconfig;

import base.config.ConfItem;
import base.config.ConfObj;
import base.config.ManageConf;
import base.config.ejb.ConfigEJB;
import base.config.ejb.ConfigEJBHome;
import base.util.ExtString;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class ConfigCommon {
  /**
   * 所有Configur
   */
  public static Hashtable configHash = new Hashtable();
  /**
   * 分割字符串
   */
  public static final String sParse = "@#@";
  /**
   * EJB调用jndName
   */
  public static final String sConfigJndiName = "ConfigEJB";

  //本地FileConfig
  static {
    // Runs on class load; configHash must stay declared above this block, because FileConfig's
    // constructor puts itself into that table.
    new FileConfig("文件同步配置");
  }
  /**
   * Ejb服务器
   */
  public static String[][] aaEjbServer = null;//纵向为多条IP，横向连接字符串、FACTORY类


  /**
   * 功能：返回配置项目
   * @return Configur[]：Configur[]配置项。
   */
  public static ConfigSuper[] getAllConfig(){
    // Null, not an empty array, when nothing is registered; order follows Hashtable enumeration.
    ConfigSuper[] aConfig = null;
    int iLength = configHash.size();
    if(iLength > 0){
      aConfig = new ConfigSuper[iLength];
      Enumeration en = configHash.elements();
      for(int i=0;i<iLength;i++){
        aConfig[i]=(ConfigSuper)en.nextElement();
      }
    }
    return aConfig;
  }

  public static boolean receiveClient(String configSuper){
    boolean bReturn = true;
    String[][] aaEJB = getEjbServerInfo();
    //多机同步
    if(aaEJB != null){
      Properties prop = new Properties();
      InitialContext ctx = null;
      Object oTemp = null;
      ConfigEJBHome home = null;
      ConfigEJB config = null;
      try{
        for(int i = 0 ;i < aaEJB.length;i++){
          // One Properties object is reused, and both keys are overwritten for each row, so each
          // context gets only that row's factory and URL.
          prop.put(Context.INITIAL_CONTEXT_FACTORY, aaEJB[i][1]);
          prop.put(Context.PROVIDER_URL, aaEJB[i][0]);
          ctx = new InitialContext(prop);
          oTemp = ctx.lookup(sConfigJndiName);
          home = (ConfigEJBHome)PortableRemoteObject.narrow(
                    oTemp, ConfigEJBHome.class);
          config = home.create();
          config.receiveCommand(configSuper);
          ctx.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        bReturn = false;
        // The first failing server ends the loop, so later servers are not contacted, and the
        // caller gets a RuntimeException.
        throw new RuntimeException("多机同步失败：" + e.toString(), e);
      } finally {
        closeContext(ctx);
      }
    }
    return bReturn;
  }

  public static String[][] getFileInfo(String sTargetIP, String fileLocation){
    String[][] aaEJB = getEjbServerInfo();
    String sConnectionFactory = "";
    //多机同步
    if(aaEJB != null){
      for(int i = 0;i < aaEJB.length;i++){
        // Substring match, so a bare host picks up the full URL and factory of the row containing
        // it; the last matching row wins, and with no match the factory stays empty and the bare
        // host is used as the URL.
        if(aaEJB[i][0].indexOf(sTargetIP) != -1){
          sTargetIP = aaEJB[i][0];
          sConnectionFactory = aaEJB[i][1];
        }
      }
    }
    Properties prop = new Properties();
    InitialContext ctx = null;
    Object oTemp = null;
    ConfigEJBHome home = null;
    ConfigEJB config = null;
    try{
      prop.put(Context.INITIAL_CONTEXT_FACTORY, sConnectionFactory);
      prop.put(Context.PROVIDER_URL, sTargetIP);
      ctx = new InitialContext(prop);
      oTemp = ctx.lookup(sConfigJndiName);
      home = (ConfigEJBHome)PortableRemoteObject.narrow(
                    oTemp, ConfigEJBHome.class);
      config = home.create();
      return config.getFileInfo(fileLocation);
    } catch (Exception e) {
      // Any lookup or remote failure gives null, which FileConfig.isEquals treats as a target with
      // no files.
      return null;
    } finally {
      closeContext(ctx);
    }
  }

  /**
   * Accepts null and swallows close errors, so finally blocks can call it.
   */
  static void closeContext(Context ctx){
    try{
      if(ctx != null) ctx.close();
    }catch(Exception ex){
    }
  }

  public static String[][] getLocalFileInfo(){
    String[][] aaEJB = getEjbServerInfo();
    String fileLocation = "";
    //多机同步
    if(aaEJB != null){
      for(int i = 0;i < aaEJB.length;i++){
        // Exact URL match that rereads the local URL for each row; the last match wins, and with
        // no match the path is empty.
        if(aaEJB[i][0].equals(getLocalUrl())){
          fileLocation = aaEJB[i][2];
        }
      }
    }
    String[][] aaFileInfo = null;
    File fFolder = new File(fileLocation);
    Vector vTemp = new Vector();
    // listFiles gives null when the path is not a listable directory, leaving the result null.
    File[] aFile = fFolder.listFiles();
    String[] aTemp = null;
    if(aFile != null){
      for(int i = 0; i < aFile.length; i++){
        // Only regular files, not subfolders; each row is {name, last-modified millis, byte
        // length} as strings.
        if(aFile[i].isFile()){
          aTemp = new String[3];
          aTemp[0] = aFile[i].getName();
          aTemp[1] = aFile[i].lastModified()+"";
          aTemp[2] = aFile[i].length()+"";
          vTemp.add(aTemp);
        }
      }
    }
    if(vTemp.size() > 0){
      aaFileInfo = new String[vTemp.size()][];
      for(int i = 0; i < aaFileInfo.length; i++){
        aaFileInfo[i] = (String[])vTemp.get(i);
      }
    }

    return aaFileInfo;
  }

  /**
   * 功能：返回本地ejb应用地址
   *
   * @return String：返回本地ejb应用地址
   */
  public static String getLocalUrl(){
    ConfItem confItem = ManageConf.create().
        getParamFromPubXml("SystemConfig", "LOCALURL", "valid", null);

    return confItem.sPARAM_VALUE;
  }

  /**
   * 功能：返回本地ejb应用IP
   *
   * @return String：返回本地ejb应用IP(从Localurl中取)
   */
  public static String getLocalIP(){
    String sUrl = getLocalUrl();
    try{
        sUrl = sUrl.substring(sUrl.indexOf("//") + 2, sUrl.lastIndexOf(":"));
    }catch(Exception ex){
        sUrl = "";
    }
    finally{
        return sUrl;
    }
  }

  /**
   * 功能：返回本地ejb应用
   *
   * @return String：返回本地ejb应用
   */
  public static String[][] getEjbServerInfo(){
    if(aaEjbServer != null && aaEjbServer.length > 0){
      return aaEjbServer;
    }
    // The five-wide rows allocated below are replaced by ExtString.split's arrays, so the actual
    // row width follows the stored value.
    final int N_FIELDS = 3+2;
    final String sSplitStr=";";

    String[][] aaRet;
    ManageConf.create();
    ConfObj confObj = ManageConf.getConfObj("base.config.PubTabConf");

    if(confObj == null){
        return null;
    }
    // Missing configuration returns null without caching, so the next call tries again.
    ConfItem confItem[] = confObj.getGroupParams("EJB_SERVER", "INUSE", null);
    if(confItem==null || confItem.length<=0)
    {
        return null;
    }
    int nLen = confItem.length;
    aaRet = new String[nLen][N_FIELDS];
    for(int i=0;i<nLen;i++)
    {
        aaRet[i] = ExtString.split(confItem[i].sPARAM_VALUE,sSplitStr,"");
    }
    aaEjbServer = aaRet;
    return aaEjbServer;
  }

  /**
   * 功能：返回本地ejb应用文件存放位置
   *
   * @return String：返回本地ejb应用文件存放位置
   */
  public static String getLocalFileLocation(){
    String[][] aaEJB = getEjbServerInfo();
    //多机同步
    if(aaEJB != null){
      for(int i = 0;i < aaEJB.length;i++){
        // Unlike getLocalFileInfo, the first exact match is returned here; an empty string means
        // no match or no servers.
        if(aaEJB[i][0].equals(getLocalUrl())){
          return aaEJB[i][2];
        }
      }
    }
    return "";
  }

  /**
   * 功能：返回公共文件服务器应用地址
   *
   * @return String：返回公共文件服务器地址
   */
  public static String getFileServerURL(){
    ConfItem confItem = ManageConf.create().
    getParamFromPubTab("SYSTEM","FILESERVERURL", "INUSE",null);

    return confItem.sPARAM_VALUE;
  }

  /**
   * 功能：返回公共文件服务器应用IP
   *
   * @return String：返回公共文件服务器IP
   */
  public static String getFileServerIP(){
    String sUrl = getFileServerURL();
    try{
        sUrl = sUrl.substring(sUrl.indexOf("//") + 2, sUrl.lastIndexOf(":"));
    }catch(Exception ex){
        sUrl = "";
    }
    finally{
        return sUrl;
    }
  }

  /**
   * 功能：返回公共文件服务器应用文件存放位置
   *
   * @return String：返回公共文件服务器应用文件存放位置
   */
  public static String getFileServerLocation(){
    String[][] aaEJB = getEjbServerInfo();
    //多机同步
    if(aaEJB != null){
      for(int i = 0;i < aaEJB.length;i++){
        if(aaEJB[i][0].equals(getFileServerURL())){
          return aaEJB[i][2];
        }
      }
    }
    return "";
  }

  public static void updateLastModifyDate(String [][] aaFileInfo){
    String sFileLocation = getLocalFileLocation();
    if(aaFileInfo != null){
      for(int i = 0; i < aaFileInfo.length; i++){
        try{
          // The name is appended with no separator, so the folder value must end in one; a missing
          // file is skipped, and a bad row or time is printed before the loop goes on to the next
          // file.
          File fTemp = new File(sFileLocation+aaFileInfo[i][0]);
          if(fTemp.exists() && fTemp.isFile()){
            fTemp.setLastModified(Long.parseLong(aaFileInfo[i][1]));
          }
        }
        catch(Exception ex){
          System.out.println("bbb:"+ex.toString());
        }
      }
    }
  }

}
