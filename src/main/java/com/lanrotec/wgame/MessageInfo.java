package com.lanrotec.wgame;

/**
 * What the loading overlay shows for a game: its title, icon and background picture.
 */
public class MessageInfo {
    public String title;
    public String iconUrl;
    public String backgroundUrl;

    public MessageInfo(String title, String iconUrl, String backgroundUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
    }
}
