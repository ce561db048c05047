package com.galvavik.driver.lib.entity;

/**
 * 今日任务数: tasks to do, doing and done, with the upgrade offered alongside.
 */
public class TaskAmount implements GalvavikType {

    private int state;
    private String msg;
    private int todo;
    private int doing;
    private int done;
    private String url;
    private String v;
    /**
     * Lines of text for the upgrade offer; the array is stored and returned as given, not copied,
     * so a caller changing it changes this object.
     */
    private String[] desc;

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTodo() {
        return todo;
    }

    public void setTodo(int todo) {
        this.todo = todo;
    }

    public int getDoing() {
        return doing;
    }

    public void setDoing(int doing) {
        this.doing = doing;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getDesc() {
        return desc;
    }

    public void setDesc(String[] desc) {
        this.desc = desc;
    }
}
