/*
 * Response holder for a list of promoted entries, each with a cover image address, a link address
 * and an integer recomend value.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 首页广告位 */
public class RecommendListsBean {
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * One entry; the meaning of the recomend value is not defined in this class.
     */
    public static class DataBean {
        private String cover;
        private String url;
        private int recomend;

        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public int getRecomend() { return recomend; }
        public void setRecomend(int recomend) { this.recomend = recomend; }
    }
}
