package com.ixrilia.slaughter.bean;

/**
 * A message pushed to the user: id, title and text.
 */
public class PushMessage {
    private String id;
    private String title;
    private String content;

    public PushMessage(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
