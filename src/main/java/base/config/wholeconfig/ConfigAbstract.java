/*
 * Base for configuration items; the titled constructor registers each instance in
 * ConfigCommon.configHash under its class name, replacing any earlier instance of that class.
 */
package base.config.wholeconfig;

public class ConfigAbstract{
  public String sTitle = "配置";
  public String getTitle(){
    return this.getClass().getName()+ConfigCommon.sParse+sTitle;
  }

  /**
   * 对指定参数进行装载，（支持按功能装载）
   * @param aPara String[]：Configur配置名称
   */
  public void loadSelectConfig(String[] aPara){

  }

  public ConfigAbstract(){
  }

  public ConfigAbstract(String sTitle){
    this.sTitle = sTitle;
    ConfigCommon.configHash.put(this.getClass().getName(), this);
  }

}
