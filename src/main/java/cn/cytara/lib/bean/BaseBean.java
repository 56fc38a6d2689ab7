/*
 * Holds a single nested DataBean of five String settings behind plain getters and setters; there
 * is no code field, unlike most replies in this package.
 */
package cn.cytara.lib.bean;

/** 基础配置：appKey 与图片地址前后缀 */
public class BaseBean {
    /**
     * Null if the reply has no data object, so check it before calling getData().getAppKey().
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String appKey;
        private String baseImagesUrl;
        private String middleImgSuffix;
        private String smallImgSuffix;
        private String bbsCover;

        public String getAppKey() { return appKey; }
        public void setAppKey(String appKey) { this.appKey = appKey; }
        public String getBaseImagesUrl() { return baseImagesUrl; }
        public void setBaseImagesUrl(String baseImagesUrl) { this.baseImagesUrl = baseImagesUrl; }
        public String getMiddleImgSuffix() { return middleImgSuffix; }
        public void setMiddleImgSuffix(String middleImgSuffix) { this.middleImgSuffix = middleImgSuffix; }
        public String getSmallImgSuffix() { return smallImgSuffix; }
        public void setSmallImgSuffix(String smallImgSuffix) { this.smallImgSuffix = smallImgSuffix; }
        public String getBbsCover() { return bbsCover; }
        public void setBbsCover(String bbsCover) { this.bbsCover = bbsCover; }
    }
}
