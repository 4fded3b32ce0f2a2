/*
 * Resolves configurable marker strings, such as the true/false flags, the city and county markers
 * and the parameter-valid status, by looking each one up in the TAGS group of the XML-backed
 * public configuration. It falls back to a built-in default when the lookup finds nothing. The
 * static initializer fetches the shared PubXmlConf once, ignores any failure, and creates a fresh
 * instance if it got none.
 */
package base.config;

/**
 * 通用的地市和区县标志符号管理器
 */


public class TagMgr {

  private static PubXmlConf pubXmlConf = null;

  /**
   * Status value passed on every TAGS lookup below.
   */
  private static String S_INUSE = "INUSE";

  static {
    try {
      pubXmlConf = (PubXmlConf) ManageConf.getConfObj("base.config.PubXmlConf");
    }
    catch (Exception ex) {

    }
    if (pubXmlConf == null) {
      pubXmlConf = new PubXmlConf();
    }
  }

  /**
   * 根据标识符拿相应标志名
   * @param sTag String
   * @param sDefault String
   * @return String
   */
  public static String getTags(String sTag, String sDefault) {
    ConfItem cf = pubXmlConf.getParamValue("TAGS", sTag, S_INUSE);
    if (cf == null) {
      return sDefault;
    }
    // An empty configured value counts as missing, so a TRUE_TAG set to "" still gives "T".
    if (cf.sPARAM_VALUE == null || cf.sPARAM_VALUE.length() == 0) {
      return sDefault;
    }
    return cf.sPARAM_VALUE;
  }
  
    /**
   * 统一返回真的标志
   * @return String
   */
  public static String getTrueTag() {
    return getTags("TRUE_TAG", "T");
  }

  /**
   * 统一返回假的标志
   * @return String
   */
  public static String getFalseTag() {
    return getTags("FALSE_TAG", "F");
  }

  /**
   * 地市的标志
   * @return String
   */
  public static String getCityTag() {
    return getTags("CITY_TAG", "CITY");
  }

  /**
   * 区县的标志
   * @return String
   */
  public static String getCountyTag() {
    return getTags("COUNTY_TAG", "COUNTY");
  }
  
  /**
   * 参数有效性标志
   * @return String
   */
  public static String getValidParamStsTag()
  {
      return getTags("PARAM_VALID_TAG", "INUSE");
  }

}
