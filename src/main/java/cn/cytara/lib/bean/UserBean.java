/*
 * Profile record holding an id, name, avatar, sign, a QQ contact, a user type, a home address
 * string, a unit price and an address.
 */
package cn.cytara.lib.bean;

/** 用户资料：设计师、讲师、商品发布者 */
public class UserBean {
    private int id;
    private String name;
    private String avatar;
    private String sign;
    /**
     * The QQ contact is kept as a string; nothing here checks its format.
     */
    private String onlineQQ;
    /**
     * The user type is a string rather than a numeric code; which values it takes is not defined
     * in this class.
     */
    private String userType;
    private String userHome;
    /**
     * The unit price is a string, so any arithmetic on it requires the caller to parse it first.
     */
    private String unitPrice;
    private String address;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getOnlineQQ() { return onlineQQ; }
    public void setOnlineQQ(String onlineQQ) { this.onlineQQ = onlineQQ; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getUserHome() { return userHome; }
    public void setUserHome(String userHome) { this.userHome = userHome; }
    public String getUnitPrice() { return unitPrice; }
    public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
