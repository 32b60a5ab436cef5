/*
 * Shows the song's title and owner from the fragment arguments, then resolves musicUrl to stream
 * info, requests the first audio stream with OkHttp and streams the body into the file, writing
 * the result or the error to status. The Rx chain is built and subscribed in onCreateView and kept
 * in download so that onDestroyView can dispose it. The file name is the title plus .mp3, which
 * SongListFragment strips off again when it lists the folder.
 */
package com.taldarel.mp3_download;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taldarel.mp3_download.utils.ExtractorHelper;

import java.io.File;
import java.io.IOException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Saves the first audio stream of musicUrl as "musicTitle.mp3" in the app's music folder.
 */
public class ConvertFragment extends Fragment {

    public TextView status;
    /**
     * Set in onCreateView, so it is non-null by the time onDestroyView runs.
     */
    public Disposable download;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_convert, container, false);
        Bundle bundle = getArguments();
        String musicTitle = bundle.getString("musicTitle");
        ((TextView) rootView.findViewById(R.id.convertTitle)).setText(musicTitle);
        ((TextView) rootView.findViewById(R.id.convertOwner)).setText(bundle.getString("musicOwner"));
        status = rootView.findViewById(R.id.convertStatus);
        // Okio.sink opens the file without appending, so a second download of the same title
        // replaces the earlier file.
        final File song = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC), musicTitle + ".mp3");

        // Nothing is fetched until subscribe; subscribeOn then runs the extractor call and the
        // blocking map step on an io thread.
        download = ExtractorHelper.getStreamInfo(bundle.getString("musicUrl"))
                .map(new Function<StreamInfo, File>() {
                    @Override
                    public File apply(StreamInfo info) throws IOException {
                        Request request = new Request.Builder().url(info.getAudioStreams().get(0).getUrl()).build();
                        // The response is closed on every path; a status outside 200 to 299
                        // becomes an IOException that the error consumer shows, e.g. "Failed:
                        // java.io.IOException: HTTP 404".
                        try (Response response = new OkHttpClient().newCall(request).execute()) {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            try (BufferedSink sink = Okio.buffer(Okio.sink(song))) {
                                sink.writeAll(response.body().source());
                            }
                        }
                        return song;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(getContext())))
                .subscribe(new Consumer<File>() {
                    // observeOn routes both results through the main executor, so these callbacks
                    // may write to the view.
                    @Override
                    public void accept(File file) {
                        status.setText(getString(R.string.saved, file.getPath()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        status.setText(getString(R.string.failed, error.toString()));
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        download.dispose();
    }
}
