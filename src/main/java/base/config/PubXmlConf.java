/*
 * Reads configuration items from an XML file found through the class loader, making one ConfItem
 * for each item element under each group element, with the group's code and name plus the item's
 * own attributes. The file name is a single static value shared by every instance, and setFileName
 * changes it only when the class loader can find the new name. reloadConf collects the items into
 * a local list and assigns aGroupItem only after the whole file has been read. A missing or
 * malformed file therefore leaves aGroupItem as it was and returns a failing ReturnInfo.
 */
package base.config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 本地XML配置: 读取ClassPath中的配置文件(默认PubXmlConf.xml),
 * 每个group元素下的item元素为一个配置项
 */
public class PubXmlConf extends ConfObj {

    private static String sFileName = "PubXmlConf.xml";

    public PubXmlConf() {
        super();
    }

    /**
     * 设置配置文件名, ClassPath中没有该文件时返回false, 原文件名不变
     */
    public static boolean setFileName(String sName) {
        if (sName == null || PubXmlConf.class.getClassLoader().getResource(sName) == null) {
            return false;
        }
        sFileName = sName;
        return true;
    }

    public ReturnInfo reloadConf() {
        URL urlFile = PubXmlConf.class.getClassLoader().getResource(sFileName);
        if (urlFile == null) {
            ManageConf.writeLog(ManageConf.S_LOG_ERR, "Config file " + sFileName + " not found");
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_XML_NOTFOUND, "Config file not found", sFileName);
        }
        List lItems = new ArrayList();
        try {
            // The stream is closed in the finally block even when parsing throws, and the
            // exception then reaches the outer catch.
            InputStream isFile = urlFile.openStream();
            NodeList nlGroup;
            try {
                nlGroup = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(isFile)
                        .getElementsByTagName("group");
            } finally {
                isFile.close();
            }
            for (int i = 0; i < nlGroup.getLength(); i++) {
                Element elGroup = (Element) nlGroup.item(i);
                NodeList nlItem = elGroup.getElementsByTagName("item");
                for (int j = 0; j < nlItem.getLength(); j++) {
                    Element elItem = (Element) nlItem.item(j);
                    // Per DOM, getAttribute gives an empty string, not null, for an attribute the
                    // element lacks.
                    lItems.add(new ConfItem(elGroup.getAttribute("code"), elItem.getAttribute("code"),
                            elGroup.getAttribute("name"), elItem.getAttribute("value"),
                            elItem.getAttribute("name"), elItem.getAttribute("memo"),
                            elItem.getAttribute("status"), elItem.getAttribute("begin"),
                            elItem.getAttribute("end")));
                }
            }
        } catch (Exception ex) {
            ManageConf.writeLog(ManageConf.S_LOG_ERR, "Config file " + sFileName + " is not well formed:" + ex.toString());
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_XML_FORM, "Config file is not well formed", ex.toString());
        }
        aGroupItem = (ConfItem[]) lItems.toArray(new ConfItem[0]);
        return new ReturnInfo(true, 0, "", "");
    }
}
