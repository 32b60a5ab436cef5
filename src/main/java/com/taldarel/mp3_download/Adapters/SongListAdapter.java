/*
 * Lists MusicList entries by title, and reports a tapped entry's title and path through the
 * OnSongItemClick callback. The adapter reads the list it was given at bind time. songItemClick
 * has no setter here, so callers assign the public field directly. They must do so before any card
 * is tapped.
 */
package com.taldarel.mp3_download.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.mp3_download.Model.MusicList;
import com.taldarel.mp3_download.R;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter {

  public List<MusicList> musicLists;
  public Context mContext;

  /**
   * Stays null until a caller assigns it; a tap while it is null throws NullPointerException in
   * onClick.
   */
  public OnSongItemClick songItemClick;

  public SongListAdapter(List<MusicList> musicLists, Context mContext) {
    this.musicLists = musicLists;
    this.mContext = mContext;
  }

  public class SongListViewHolder extends RecyclerView.ViewHolder {
    private ImageView songImage;
    public TextView songTitle;
    public CardView listItemCardview;

    public SongListViewHolder(@NonNull View itemView) {
      super(itemView);
      songImage = itemView.findViewById(R.id.songImage);
      songTitle = itemView.findViewById(R.id.songTitle);
      listItemCardview = itemView.findViewById(R.id.listItemCardview);
    }
  }

  @Override
  public int getItemCount() {
    return musicLists.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.single_list_item, parent, false);
    return new SongListAdapter.SongListViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SongListViewHolder songListViewHolder = (SongListViewHolder) holder;
    // Final so the listener can capture this position's entry.
    final MusicList list = musicLists.get(position);
    songListViewHolder.songTitle.setText(list.getMusicTitle());
    songListViewHolder.listItemCardview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the entry's fields directly, not through the getter used for the title text.
        songItemClick.songClick(list.musicTitle, list.musicPath);
      }
    });
  }

  /**
   * Callback through which the hosting code learns which song was tapped.
   */
  public interface OnSongItemClick{
    void songClick(String musicTitle, String musicPath);
  }

}
