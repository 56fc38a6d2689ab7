/*
 * Holds a stateCode, rather than the code used by most sibling holders, plus a nested DataBean
 * that carries one integer online value.
 */
package cn.cytara.lib.bean;

/** 启动服务返回：online 决定打开哪个首页 */
public class StartAppBean {
    private int stateCode;
    private DataBean data;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * online reads 0 when unset, so an absent value cannot be told apart from an explicit 0.
         */
        private int online;

        public int getOnline() { return online; }
        public void setOnline(int online) { this.online = online; }
    }
}
