/*
 * Holds one entry of the fetched list. Gson fills its private fields by matching JSON keys to
 * field names, so renaming a field changes which key it reads. MainActivity uses linkFirst to
 * decide whether a button opens a URL directly or the detail screen.
 */
package com.taltara.guide.info;

public class Message {

    private String name;

    private String linkFirst;

    private String linkImage;

    private String text;

    private String linkTwoScreen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkFirst() {
        return linkFirst;
    }

    public void setLinkFirst(String linkFirst) {
        this.linkFirst = linkFirst;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLinkTwoScreen() {
        return linkTwoScreen;
    }

    public void setLinkTwoScreen(String linkTwoScreen) {
        this.linkTwoScreen = linkTwoScreen;
    }
}
