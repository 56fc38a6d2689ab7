/*
 * One category node with id, name and parent_id. It is Serializable and every field is an int or a
 * String, so it can travel in an Intent or Bundle as is.
 */
package cn.cytara.lib.bean;

import java.io.Serializable;

/** 商品分类 */
public class CategoryBean implements Serializable {
    private int id;
    private String name;
    private int parent_id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getParent_id() { return parent_id; }
    public void setParent_id(int parent_id) { this.parent_id = parent_id; }
}
