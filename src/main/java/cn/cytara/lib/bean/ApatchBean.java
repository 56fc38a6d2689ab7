/*
 * Reply with an int code and one nested DataBean that carries an int fixCode and a String
 * downAddr. It has only getters and setters and no logic.
 */
package cn.cytara.lib.bean;

/** 热修复补丁信息 */
public class ApatchBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int fixCode;
        private String downAddr;

        public int getFixCode() { return fixCode; }
        public void setFixCode(int fixCode) { this.fixCode = fixCode; }
        public String getDownAddr() { return downAddr; }
        public void setDownAddr(String downAddr) { this.downAddr = downAddr; }
    }
}
