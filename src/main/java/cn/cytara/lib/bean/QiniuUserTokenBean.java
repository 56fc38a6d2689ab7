/*
 * Holds one upload token string, which stays null until set.
 */
package cn.cytara.lib.bean;

/** 七牛上传凭证 */
public class QiniuUserTokenBean {
    private String uptoken;

    public String getUptoken() { return uptoken; }
    public void setUptoken(String uptoken) { this.uptoken = uptoken; }
}
