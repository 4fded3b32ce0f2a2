/*
 * Pushes files from the public file server's folder to the other configured servers over FTP.
 * loadConfig acts only when the local host equals the file server host. For each server row whose
 * URL lacks the local host, doLoad gets that server's file list through ConfigCommon.getFileInfo
 * and uploads each local file that has no name and time match there. The local name/time list then
 * goes to that server's ConfigEJB.updateLastModifyDate.
 */
package base.config.wholeconfig;

import base.config.ejb.ConfigEJB;
import base.config.ejb.ConfigEJBHome;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.IOException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class FileConfig extends ConfigAbstract implements ConfigSuper{

  public FileConfig(String sTitle) {
    super(sTitle);
  }

   public void loadConfig() {
     String sLocalIP = ConfigCommon.getLocalIP();
     String[][] aaEJB = ConfigCommon.getEjbServerInfo();
     String sFileServerIP = ConfigCommon.getFileServerIP();
     String[][] aaFileInfo = null;
     try{
       //如果来自公共文件服务器
       if(sLocalIP.equals(sFileServerIP) && aaEJB != null){
         // Taken once before any upload, so every target receives the same list.
         aaFileInfo = ConfigCommon.getLocalFileInfo();
         for(int i = 0;i < aaEJB.length;i++){
           // Substring test, so the file server's own row is skipped.
           if(aaEJB[i][0].indexOf(sLocalIP) == -1){
             // The target's file times are set only when every upload to it went through.
             if(doLoad(aaEJB[i][0], aaEJB[i][2], aaEJB[i][3], aaEJB[i][4])){
               //固定文件最后修改时间
               updateLastModifyDate(aaEJB[i], aaFileInfo);
             }
           }
         }
       }
     }
     catch(Exception ex){
       // An exception here ends the loop, so the remaining servers are not handled in this run.
       System.out.println("上传文件错误："+ex.toString());
     }
  }

  private boolean doLoad(String sTargetIP, String fileLocation, String user, String password){
    // Reduces the URL to its host, which is used both for the file-list lookup and for the FTP
    // connection.
    sTargetIP = sTargetIP.substring(sTargetIP.indexOf("//") + 2, sTargetIP.lastIndexOf(":"));
    String[][] aaTargetFileInfo = ConfigCommon.getFileInfo(sTargetIP, fileLocation);
    String[][] aaLocalFileInfo = ConfigCommon.getLocalFileInfo();
    boolean bUploaded = true;
    if(aaLocalFileInfo != null){
      for(int i = 0; i < aaLocalFileInfo.length; i++){
        if(this.isEquals(aaLocalFileInfo[i], aaTargetFileInfo)){
          // The upload is the left operand, so every pending file is tried even after a failure;
          // with no local files the result is true.
          bUploaded = this.UploadFile(sTargetIP, user, password, fileLocation, aaLocalFileInfo[i][0]) && bUploaded;
        }
      }
    }
    return bUploaded;
  }

  private void updateLastModifyDate(String[] aEJB, String[][] aaFileInfo){
    Properties prop = new Properties();
    InitialContext ctx = null;
    Object oTemp = null;
    ConfigEJBHome home = null;
    ConfigEJB config = null;
    try{
      prop.put(Context.INITIAL_CONTEXT_FACTORY, aEJB[1]);
      prop.put(Context.PROVIDER_URL, aEJB[0]);
      ctx = new InitialContext(prop);
      oTemp = ctx.lookup(ConfigCommon.sConfigJndiName);
      home = (ConfigEJBHome) PortableRemoteObject.narrow(
        oTemp, ConfigEJBHome.class);
      config = home.create();
      config.updateLastModifyDate(aaFileInfo);
    } catch (Exception e) {
      // Only printed, so loadConfig goes on to the next server.
      System.out.println(e.toString());
    } finally {
      ConfigCommon.closeContext(ctx);
    }
  }

  private boolean isEquals(String[] aFileInfo, String[][] aaTargetFileInfo){
    if(aaTargetFileInfo != null){
      for(int i = 0; i < aaTargetFileInfo.length; i++){
        // False when the target has a file of the same name, ignoring case, whose time string
        // shares its first ten characters, e.g. 1234567890123 and 1234567890456; true means
        // upload. A null target list uploads everything, and a time shorter than ten characters
        // throws.
        if(aaTargetFileInfo[i][0].equalsIgnoreCase(aFileInfo[0]) &&
           aaTargetFileInfo[i][1].substring(0, 10).equals(aFileInfo[1].substring(0, 10))){
          return false;
        }
      }
    }
    return true;
  }

  private boolean UploadFile(String sTargetIP, String user, String password, String sTargetFileLocation, String sFileName){
    FTPClient ftp = null;
    try{
      ftp = new FTPClient(sTargetIP);
      ftp.login(user, password);
      // Passive, binary transfer into the target folder; the local path is the folder plus the
      // name, with no separator.
      ftp.setConnectMode(FTPConnectMode.PASV);
      ftp.setType(FTPTransferType.BINARY);
      ftp.chdir(sTargetFileLocation);
      ftp.put(ConfigCommon.getLocalFileLocation()+sFileName, sFileName);
      ftp.quit();
      // Reached only after both put and quit complete.
      return true;
    }
    catch(FTPException ex){
      System.out.println("上传文件错误11："+ex.toString());
    }
    catch(IOException ex){
      System.out.println("上传文件错误22："+ex.toString());
    }
    // A failed upload closes its connection too, and returns false.
    try{
      if(ftp != null && ftp.connected()) ftp.quit();
    }
    catch(Exception ex){
    }
    return false;
  }

}
