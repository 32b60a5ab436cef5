/*
 * Builds the list from the app's music folder whenever its view is created, and plays a tapped
 * file through one MediaPlayer that it owns. The adapter reports taps through the OnSongItemClick
 * callback that this fragment installs. Each tap releases the previous player before starting a
 * new one, and onDestroyView releases the last one.
 */
package com.taldarel.mp3_download;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.mp3_download.Adapters.SongListAdapter;
import com.taldarel.mp3_download.Model.MusicList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the songs saved in the app's music folder and plays the tapped one.
 */
public class SongListFragment extends Fragment implements SongListAdapter.OnSongItemClick {

    public MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_song_list, container, false);
        File[] files = getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
        // listFiles returns the files in no set order, so sorting gives a name-ordered list, e.g.
        // One.mp3 before Two.mp3.
        Arrays.sort(files);
        List<MusicList> musicLists = new ArrayList<>();
        for (File file : files) {
            // Only a trailing .mp3 is cut, so "Blue.mp3" shows as "Blue" while any other file
            // keeps its full name.
            musicLists.add(new MusicList(file.getName().replaceFirst("\\.mp3$", ""), file.getPath()));
        }
        SongListAdapter songListAdapter = new SongListAdapter(musicLists, getContext());
        songListAdapter.songItemClick = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(songListAdapter);
        return recyclerView;
    }

    @Override
    public void songClick(String musicTitle, String musicPath) {
        if (mediaPlayer != null) {
            // Releasing first stops the old sound and frees its native player before the field is
            // overwritten.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            // prepare blocks until the file is read, so a bad file fails here with IOException and
            // shows a toast instead of playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
            Toast.makeText(getContext(), getString(R.string.playing, musicTitle), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), getString(R.string.failed, e.toString()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
