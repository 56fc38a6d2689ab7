/*
 * Membership plan response: a code, then a DataBean with a banner image address and a list of
 * VipsBean plans. Each plan carries an icon, a title, a colour string, a float price and a select
 * flag.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 会员充值方案 */
public class VipBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Payload. The banner and the plan list are set independently, and either may be null.
     */
    public static class DataBean {
        private String banner;
        private List<VipsBean> vips;

        public String getBanner() { return banner; }
        public void setBanner(String banner) { this.banner = banner; }
        public List<VipsBean> getVips() { return vips; }
        public void setVips(List<VipsBean> vips) { this.vips = vips; }

        /**
         * One plan entry displayed as a choice.
         */
        public static class VipsBean {
            private String ico;
            private String title;
            /**
             * The colour is a string held as given; parsing it into a colour value is left to the
             * caller.
             */
            private String color;
            private float price;
            /**
             * select is mutable and defaults to false. Nothing here keeps only one plan selected,
             * so a single-choice list must clear the other plans itself.
             */
            private boolean select;

            public String getIco() { return ico; }
            public void setIco(String ico) { this.ico = ico; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
            public float getPrice() { return price; }
            public void setPrice(float price) { this.price = price; }
            public boolean isSelect() { return select; }
            public void setSelect(boolean select) { this.select = select; }
        }
    }
}
