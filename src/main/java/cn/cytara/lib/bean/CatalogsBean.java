/*
 * One catalog entry with id, title, video address, duration text, vip, stuNum and a play flag,
 * each with plain accessors.
 */
package cn.cytara.lib.bean;

/** 课程目录项（play 为本地播放状态） */
public class CatalogsBean {
    private int id;
    private String title;
    private String videoAdrr;
    /**
     * Duration is kept as text, so it must be parsed before any arithmetic.
     */
    private String duration;
    private int vip;
    private int stuNum;
    /**
     * False for each new entry until setPlay changes it; nothing else in this class touches it.
     */
    private boolean play;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVideoAdrr() { return videoAdrr; }
    public void setVideoAdrr(String videoAdrr) { this.videoAdrr = videoAdrr; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public int getStuNum() { return stuNum; }
    public void setStuNum(int stuNum) { this.stuNum = stuNum; }
    public boolean isPlay() { return play; }
    public void setPlay(boolean play) { this.play = play; }
}
