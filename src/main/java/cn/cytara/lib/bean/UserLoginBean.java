/*
 * Login response holding a code, a msg and a DataBean with the account's id, token, profile
 * details and membership fields. All accessors are plain, with no validation, so whatever is
 * stored is exactly what was set. Any code that saves this object also saves the token inside it.
 */
package cn.cytara.lib.bean;

/** 登录用户信息（以 JSON 存入本地） */
public class UserLoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Account payload; its string fields stay null and its int fields stay 0 for any value that
     * was never set.
     */
    public static class DataBean {
        private int id;
        /**
         * The session token sits beside the profile fields in the same object and is stored or
         * sent wherever the object goes.
         */
        private String token;
        private String name;
        private String avatar;
        private String phone;
        private String email;
        private String sex;
        /**
         * brith is a string held as given, under this spelling; nothing here parses it as a date.
         */
        private String brith;
        private String address;
        /**
         * vipType and vipStatus are integers whose meanings are not defined here; both read 0 when
         * unset.
         */
        private int vipType;
        private int vipStatus;
        /**
         * The start and end of the membership are strings; comparing them with the current time is
         * left to callers.
         */
        private String vipstartTime;
        private String vipendTime;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getBrith() { return brith; }
        public void setBrith(String brith) { this.brith = brith; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public int getVipType() { return vipType; }
        public void setVipType(int vipType) { this.vipType = vipType; }
        public int getVipStatus() { return vipStatus; }
        public void setVipStatus(int vipStatus) { this.vipStatus = vipStatus; }
        public String getVipstartTime() { return vipstartTime; }
        public void setVipstartTime(String vipstartTime) { this.vipstartTime = vipstartTime; }
        public String getVipendTime() { return vipendTime; }
        public void setVipendTime(String vipendTime) { this.vipendTime = vipendTime; }
    }
}
