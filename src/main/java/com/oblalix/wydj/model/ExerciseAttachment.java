/*
 * Holds one attachment row: its own sequence number, the number of the exercise it belongs to and
 * the file address, with plain getters and setters and no checks.
 */
package com.oblalix.wydj.model;

/**
 * 某个任务下的附件
 * @ClassName:  ExerciseAttachment
 */
public class ExerciseAttachment {
    /**
     * 序号
     */
    private int actf_id;
    /**
     * 实训编号
     */
    private int aid;
    /**
     * 附件地址
     */
    private String actf_FileUrl;
    public int getActf_id() {
        return actf_id;
    }
    public void setActf_id(int actf_id) {
        this.actf_id = actf_id;
    }
    public int getAid() {
        return aid;
    }
    /**
     * aid links the attachment to its exercise; it reads 0 when never set.
     */
    public void setAid(int aid) {
        this.aid = aid;
    }
    public String getActf_FileUrl() {
        return actf_FileUrl;
    }
    public void setActf_FileUrl(String actf_FileUrl) {
        this.actf_FileUrl = actf_FileUrl;
    }
   
}
