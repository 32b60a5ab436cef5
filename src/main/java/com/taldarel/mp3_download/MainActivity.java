/*
 * Sets up two buttons that swap fragments into the container and, at creation, makes one
 * asynchronous check call to the backend. A successful answer without an error stores the two
 * search links in fields and enables the search button; an error answer shows an alert with its
 * message and link instead. Each search click then copies the current text and both links into the
 * arguments of a new SearchResultFragment.
 */
package com.taldarel.mp3_download;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taldarel.mp3_download.Model.CheckAppResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the backend whether the app may run and which search links to use; searching stays off
 * until it answers without error.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Written together just before search is enabled, and read again at every click.
     */
    public String youtubeAPILink1;
    public String youtubeAPILink2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText searchText = findViewById(R.id.searchText);
        final Button btSearch = findViewById(R.id.btSearch);

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches replace the container without a back stack entry, so Back does not step
                // through earlier searches.
                Fragment fragment = new SearchResultFragment();
                Bundle args = new Bundle();
                args.putString("searchText", searchText.getText().toString());
                args.putString("youtubeApiLink1", youtubeAPILink1);
                args.putString("youtubeApiLink2", youtubeAPILink2);
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        });
        findViewById(R.id.btSongs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This transaction joins the back stack, so Back from the songs list restores what
                // the container showed before.
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, new SongListFragment()).commit();
            }
        });

        // The service is a shared static, so it is built at most once while it stays set, with
        // backend_url as its base.
        if (SearchAPI.applicationService == null) {
            SearchAPI.applicationService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.backend_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SearchAPI.ApplicationService.class);
        }
        // checkApp takes a whole url through @Url, here the base plus check.php; enqueue runs the
        // call in the background and Retrofit delivers the callback on the main thread.
        SearchAPI.applicationService.checkApp(getString(R.string.backend_url) + "check.php").enqueue(new Callback<CheckAppResponse>() {
            @Override
            public void onResponse(Call<CheckAppResponse> call, Response<CheckAppResponse> response) {
                CheckAppResponse check = response.body();
                if (response.raw().isSuccessful()) {
                    // For an error answer the alert shows alertMessage and appLink on two lines,
                    // and the links stay unset.
                    if (check.error) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(check.alertMessage + "\n" + check.appLink)
                                .show();
                    } else {
                        youtubeAPILink1 = check.youtubeAPILink1;
                        youtubeAPILink2 = check.youtubeAPILink2;
                        btSearch.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckAppResponse> call, Throwable t) {

            }
        });
    }
}
