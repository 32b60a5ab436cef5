/*
 * Fragment that searches for the text passed in its arguments and lists the results. It first
 * calls a Retrofit service at the first link argument. If that service reports an error or the
 * call fails, it scrapes the YouTube results page with Jsoup on a background thread instead. The
 * main thread polls that thread with a Handler. The results list is shared: the thread fills it
 * and the adapter reads it. The Retrofit service is kept in the static
 * SearchAPI.applicationService and built only once.
 */
package com.taldarel.mp3_download;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.mp3_download.Adapters.SearchResultAdapter;
import com.taldarel.mp3_download.Model.Result;
import com.taldarel.mp3_download.Model.SearchTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchResultFragment extends Fragment {

    public RecyclerView recyclerView;
    public SearchResultAdapter searchResultAdapter;
    public ContentLoadingProgressBar progressBar;
    public String baseURL1;
    /**
     * Shared between the scraping thread and the UI; it is cleared at the start of each fallback
     * run.
     */
    public List<Result> results ;

    public SearchResultFragment() {
        // Required empty public constructor
        results = new ArrayList<>();
    }

    // Fallback: scrapes the YouTube results page, then shows what was collected once that is done,
    // at the earliest after a fixed delay
    public final void getSearchResultFromSecondAPI(final String query) {
        // The scrape runs on its own thread because Android throws NetworkOnMainThreadException
        // for network calls on the main thread.
        Thread getSearchContent = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated fallbacks from stacking old results onto new ones.
                results.clear();
                try {
                    // The query is sent as the search_query parameter, along with a fixed
                    // user-agent string.
                    Document document = Jsoup.connect("https://www.youtube.com/results").data("search_query",query).userAgent("Mozilla/5.9 (AppleWebKit/540.36 (KHTML, like Gecko) Chrome/69.0.3498.102 Mobile Safari/539.37").get();
                    // Selects the title links that carry a title attribute, skipping any whose
                    // href contains "&list=".
                    Elements elements = document.select(".yt-lockup-title > a[title]:not([href*=&list=])");
                    for (Element element: elements
                    ) {
                        results.add(new Result(element.attr("title"), "https://youtube.com" + element.attr("href"),"https://i.ytimg.com/vi/" + element.attr("href").replace("/watch?v=", "" )+"/hqdefault.jpg"));
                    }
                } catch (IOException e) {
                    // On an I/O error the list keeps whatever was added before it, which is
                    // nothing if the connection failed, so an empty list is shown.
                    e.printStackTrace();
                }
            }
        });

        getSearchContent.start();

        // After 5000 ms the list is shown once the scraping thread has finished; while it runs, this
        // waits again. The adapter gets the same list object the thread fills, not a copy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecks every 500 ms. If the thread ends at 6.2 s, the list appears at the 6.5
                // s check.
                if (getSearchContent.isAlive()) {
                    new Handler().postDelayed(this, 500);
                    return;
                }
                searchResultAdapter = new SearchResultAdapter(getContext(), results);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(searchResultAdapter);
                searchResultAdapter.notifyDataSetChanged();
                progressBar.hide();
            }
        }, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        recyclerView = rootView.findViewById(R.id.searchResultRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Without arguments no search is started and the progress bar keeps showing.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String searchText = bundle.getString("searchText");
            baseURL1 = bundle.getString("youtubeApiLink1");
            String baseURL2 = bundle.getString("youtubeApiLink2");
            // Built only on first use; later instances reuse this client and base URL even if
            // their own link argument differs.
            if (SearchAPI.applicationService == null) {
                // 120-second connect and read timeouts allow a slow search before onFailure
                // triggers the fallback.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .build();
                // Retrofit requires this base URL to end with "/", or build() throws.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseURL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
                SearchAPI.applicationService = retrofit.create(SearchAPI.ApplicationService.class);
            }

            // Uri.encode escapes the query, so "lo fi" becomes "lo%20fi". enqueue runs the call
            // asynchronously and delivers callbacks on the main thread.
            SearchAPI.applicationService.getSearchResult(baseURL1+"search.php?q="+Uri.encode(searchText)).enqueue(new Callback<SearchTitle>() {
                @Override
                public void onResponse(Call<SearchTitle> call, Response<SearchTitle> response) {
                    SearchTitle searchTitle = response.body();
                    // The body is only read after this check; when the response is unsuccessful
                    // nothing happens and the progress bar stays.
                    if(response.raw().isSuccessful()){
                        if(!searchTitle.error) {
                            searchResultAdapter = new SearchResultAdapter(getContext(), searchTitle.results);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(searchResultAdapter);
                            searchResultAdapter.notifyDataSetChanged();
                            progressBar.hide();
                        }
                        else if(searchTitle.error) {
                            // A successful response that sets the error flag falls back to
                            // scraping.
                            getSearchResultFromSecondAPI(searchText);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SearchTitle> call, Throwable t) {
                    // Network errors and bodies that cannot be parsed both end up here and fall
                    // back to scraping.
                    getSearchResultFromSecondAPI(searchText);
                }
            });
        }
        return rootView;
    }
}
