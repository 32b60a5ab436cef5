/*
 * One search hit: Gson fills channel, title, thumbnail and full_link from JSON, or the constructor
 * builds one by hand.
 */
package com.taldarel.mp3_download.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The url argument goes into fullLink and iurl into thumbnail; channel is not set here, so it
     * stays null.
     */
    public Result(String title,String url,String iurl)
    {
        this.title=title;
        this.thumbnail=iurl;
        fullLink=url;
    }

    @SerializedName("channel")
    @Expose
    public String channel;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("thumbnail")
    @Expose

    public String thumbnail;

    @SerializedName("full_link")
    @Expose

    public String fullLink;

    public String getChannel() {
        return channel;
    }


    public String getTitle() {
        return title;
    }


}
