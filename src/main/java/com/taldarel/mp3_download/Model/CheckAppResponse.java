/*
 * Gson maps the JSON keys named in each @SerializedName onto these public fields, and @Expose
 * includes them when Gson honours only exposed fields. Boxed types let a missing key stay null.
 */
package com.taldarel.mp3_download.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAppResponse {

    @SerializedName("error")
    @Expose
    public Boolean error;

    @SerializedName("appStatus")
    @Expose
    public Integer appStatus;

    @SerializedName("appVersion")
    @Expose
    public Integer appVersion;

    @SerializedName("alertMessage")
    @Expose
    public String alertMessage;

    @SerializedName("appLink")
    @Expose
    public String appLink;

    @SerializedName("youtubeAPILink1")
    @Expose
    public String youtubeAPILink1;

    @SerializedName("youtubeAPILink2")
    @Expose
    public String youtubeAPILink2;
}
