/*
 * Shows search results as cards with a thumbnail, a title and a channel name, and opens a
 * ConvertFragment when a card's download button is tapped. onCreateViewHolder inflates a row and
 * caches its views in SearchResultViewHolder. onBindViewHolder reads the Result at that position,
 * loads its thumbnail with Glide and sets the texts. It then wires the button to pass the result's
 * title, channel and full link to the new fragment.
 */
package com.taldarel.mp3_download.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.taldarel.mp3_download.ConvertFragment;
import com.taldarel.mp3_download.Model.Result;
import com.taldarel.mp3_download.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter{


    public Context mContext;
    /**
     * Holds the same list object the caller passed in, not a copy, so changes to that list show up
     * after the next notify call.
     */
    public List<Result> mResults;

    public SearchResultAdapter(Context mContext, List<Result> mUploads) {
        this.mContext = mContext;
        this.mResults = mUploads;
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMusicTitle;
        public TextView tvMusicOwner;
        public MaterialButton btDownload;
        public ImageView thumbnail;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMusicTitle = itemView.findViewById(R.id.musicTitle);
            tvMusicOwner = itemView.findViewById(R.id.musicOwner);
            MaterialCardView cardView = itemView.findViewById(R.id.cardview);
            btDownload = itemView.findViewById(R.id.btDownload);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView adds the row to the parent itself;
        // parent is still passed so the row's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_search_item, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SearchResultViewHolder.
        SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;

        // Declared final so the click listener below can capture the result for this position.
        final Result result = mResults.get(position);

        // Loads the thumbnail URL as a bitmap into the row's ImageView. Glide's request is tied to
        // mContext.
        Glide
                .with(mContext)
                .asBitmap()
                .load(result.thumbnail)
                .into(searchResultViewHolder.thumbnail);

        searchResultViewHolder.tvMusicTitle.setText(result.getTitle());
        searchResultViewHolder.tvMusicOwner.setText(result.getChannel());

        searchResultViewHolder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =  new ConvertFragment();
                Bundle args = new Bundle();
                args.putString("musicTitle", result.title);
                args.putString("musicOwner", result.channel);
                args.putString("musicUrl", result.fullLink);
                fragment.setArguments(args);
                // The cast needs the button's context to be an AppCompatActivity; any other
                // context throws ClassCastException.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                // addToBackStack lets Back return to the results list after the fragment in
                // R.id.container is replaced.
                activity.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();

            }
        });
    }

}
