/*
 * Declares the backend's two GET calls for Retrofit and keeps one shared instance of them; each
 * call takes its full url from the caller through @Url.
 */
package com.taldarel.mp3_download;

import com.taldarel.mp3_download.Model.CheckAppResponse;
import com.taldarel.mp3_download.Model.SearchTitle;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The backend's calls. applicationService is built once, by whichever screen needs it first.
 */
public class SearchAPI {

    public static ApplicationService applicationService;

    public interface ApplicationService {

        @GET
        Call<SearchTitle> getSearchResult(@Url String url);

        @GET
        Call<CheckAppResponse> checkApp(@Url String url);
    }
}
