/*
 * Search reply: an error flag plus the list of Result hits.
 */
package com.taldarel.mp3_download.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTitle {

 @SerializedName("error")
 @Expose
 public Boolean error;
 /**
  * Stays null unless the JSON has a results key.
  */
 @SerializedName("results")
 @Expose
 public List<Result> results = null;

}
