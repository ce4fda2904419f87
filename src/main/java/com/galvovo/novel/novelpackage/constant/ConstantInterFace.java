package com.galvovo.novel.novelpackage.constant;

/**
 * Static interface settings: the API domain, its port, the image host and page sizes. domainPort
 * starts at the default of 80 and changes only through setDomainPort. getDomainDefaultPort always
 * returns 80.
 */
public class ConstantInterFace {

    private static String INTERFACE_DOMAIN="http://novel.example";//连接接口域名
    private static int domainDefaultPort=80;//接口访问端口
    private static int domainPort=domainDefaultPort;//接口访问端口
    private static String IMAGESTART="http://pt.novel.example";//图片域名
    public static int pageSize=20;
    public static int categoriesListPageSize=20;

    public static int getDomainDefaultPort() {
        return domainDefaultPort;
    }

    public static void setDomainPort(int domainPort) {
        ConstantInterFace.domainPort = domainPort;
    }

}
