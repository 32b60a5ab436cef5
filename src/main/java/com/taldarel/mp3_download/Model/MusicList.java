/*
 * Pairs a music title with its path, with a getter only for the title.
 */
package com.taldarel.mp3_download.Model;

public class MusicList {

    public MusicList(String musicTitle, String musicPath) {
        this.musicTitle = musicTitle;
        this.musicPath = musicPath;
    }

    public String musicTitle;
    public String musicPath;

    public String getMusicTitle() {
        return musicTitle;
    }
}
