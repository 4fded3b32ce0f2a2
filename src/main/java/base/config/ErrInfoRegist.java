/*
 * Defines this configuration module's error codes, 131000 to 131009, and its language and module
 * name. init() registers the texts and severity for all of them except I_ERR_NORMAL with
 * ErrorInfo; the code must run once before ErrorInfo can describe these codes.
 */
package base.config;

import base.business_public.ErrorInfo;

public class ErrInfoRegist {
    /** 一般错误 */
    protected static final int I_ERR_NORMAL = 131000;

    /** 配置数据库读取失败，联系管理员 */
    protected static final int I_ERR_READ_TAB_FAIL = 131001;

    /** 配置数据库无数据 */
    protected static final int I_ERR_READ_TAB_NULL = 131002;

    /** 配置XML文件未找到 */
    protected static final int I_ERR_XML_NOTFOUND = 131003;

    /** 配置XML文件格式不对 */
    protected static final int I_ERR_XML_FORM = 131004;

    /** 配置文件或配置文件中的配置项目没有找到 */
    protected static final int I_ERR_CONF_FILE_NOTFOUND = 131005;

    /** 配置类重新加载 */
    protected static final int I_ERR_RELOAD_CLASS = 131006;

    /** 重载方法时输入参数异常 */
    protected static final int I_ERR_PARAMS = 131007;

    /** 加载类失败 */
    protected static final int I_ERR_CLASS_LOAD = 131008;

    /** 没有取得元数据中的相关信息 */
    protected static final int I_ERR_NOT_META = 131009;

    /** 语言 */
    protected static final String S_LANGUAGE_TYPE = "zh_CN";

    /** 业务模块名称 */
    private static final String S_MODULE_NAME = "基础配置模块";

    /**
     * 初始化错误代码,注册本模块的错误信息.
     */
    protected static void init() {
        // Arguments go in the order code, module name, message for the user, technical cause,
        // remedy steps, language, then severity.
        ErrorInfo.registError(
                ErrInfoRegist.I_ERR_READ_TAB_FAIL, ErrInfoRegist.S_MODULE_NAME,
                "读取配置失败,请联系技术人员!","读取配置表PARAMS_TAB失败",
                "1.检查数据库库是否正常;2.检查数据表是否存在 3.查看后台日志表", ErrInfoRegist.S_LANGUAGE_TYPE,"FATAL");
        // Read failure and empty table are both registered as FATAL, as is I_ERR_NOT_META below;
        // the remaining codes are ERROR.
        ErrorInfo.registError(
                ErrInfoRegist.I_ERR_READ_TAB_NULL, ErrInfoRegist.S_MODULE_NAME,
                "配置信息为空,请联系技术人员!","读取配置表PARAMS_TAB失败,表为空",
                "请执行元数据脚本", ErrInfoRegist.S_LANGUAGE_TYPE,"FATAL");
        // Both XML codes name PubXmlConf.xml, which must be reachable on the classpath.
        ErrorInfo.registError(
                ErrInfoRegist.I_ERR_XML_NOTFOUND,
                ErrInfoRegist.S_MODULE_NAME, "读取本地配置失败,请联系技术人员!","应用服务器的配置文件PubXmlConf.xml文件找不到或文件格式不对!",
                "1.检查存放路径,确保在ClassPath中指定;2.检查XML文件是否是格式良好", ErrInfoRegist.S_LANGUAGE_TYPE,"ERROR");
        ErrorInfo.registError(
                ErrInfoRegist.I_ERR_XML_FORM,
                ErrInfoRegist.S_MODULE_NAME, "读取本地配置失败,请联系技术人员!","配置文件PubXmlConf.xml文件格式不对,请检查",
                "检查XML文件是否是格式良好", ErrInfoRegist.S_LANGUAGE_TYPE,"ERROR");
        ErrorInfo.registError(
                ErrInfoRegist.I_ERR_CONF_FILE_NOTFOUND,
                ErrInfoRegist.S_MODULE_NAME, "加载配置失败","配置模块初始化失败,没有传递模块名称",
                "检查CONFIG业务日志和代码", ErrInfoRegist.S_LANGUAGE_TYPE,"ERROR");
        // From here the language is the literal "zh_CN", the same value as S_LANGUAGE_TYPE;
        // changing the constant would not change these four entries.
        ErrorInfo.registError(ErrInfoRegist.I_ERR_RELOAD_CLASS, ErrInfoRegist.S_MODULE_NAME, "更新配置失败,可能会影响您的部分业务,请联系技术人员", "配置类重载失败,详细请看日志", "1.是否要加载的配置类没有配置在PubXmlConf.xml文件中;2.检查系统的classpath路径下是否有PubXmlConf.xml文件,若没有请检查其他目录并移动到classpath指向的目录;3.如果你是不通过XML文件加载自己的配置类,请检查你是否调用了regToConfMana方法注册了配置类", "zh_CN","ERROR");
        ErrorInfo.registError(ErrInfoRegist.I_ERR_PARAMS, ErrInfoRegist.S_MODULE_NAME, "加载配置失败", "配置模块初始化失败,没有传递模块名称和类名称", "检查CONFIG业务日志和代码", "zh_CN","ERROR");
        ErrorInfo.registError(ErrInfoRegist.I_ERR_CLASS_LOAD, ErrInfoRegist.S_MODULE_NAME, "加载配置失败", "配置类加载失败", "检查CONFIG业务日志和代码", "zh_CN","ERROR");
        ErrorInfo.registError(ErrInfoRegist.I_ERR_NOT_META, ErrInfoRegist.S_MODULE_NAME, "加载配置失败", "配置文件PubXmlConf.xml文件配置内容错误", "检查该文件是否存在一组SystemConfig的配置参数", "zh_CN","FATAL");
    }
}
