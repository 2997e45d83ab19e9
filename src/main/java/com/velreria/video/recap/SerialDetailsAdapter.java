/*
 * Binds episode names into grid cells, each showing the name and a fixed drawable image.
 */
package com.velreria.video.recap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velreria.video.recap.model.ProductResponse;

import java.util.List;

public class SerialDetailsAdapter extends RecyclerView.Adapter<SerialDetailsAdapter.ViewHolder> {
    /**
     * This is the caller's own list object, not a copy, so changes made through addSongList are
     * seen by the caller and the reverse.
     */
    private List<ProductResponse> songList;
    private Context mContext;
    private String imageUrl;

    public SerialDetailsAdapter(List<ProductResponse> serialList, Context mContext, String imageUrl) {
        this.songList = serialList;
        this.mContext = mContext;
        this.imageUrl = imageUrl;
    }

    /**
     * Replaces the contents in place without notifying, so the caller must call
     * notifyDataSetChanged. Passing the held list itself would empty it, because it is cleared
     * before the copy.
     */
    public void addSongList(List<ProductResponse> serialList) {
        songList.clear();
        songList.addAll(serialList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_details_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductResponse song = songList.get(position);
        // Removes every "AMP;" from the name before display, so "Tom &AMP; Jerry" shows as "Tom &
        // Jerry".
        holder.tvSongName.setText(song.getProductName().replace("AMP;", ""));
        Glide.with(mContext).load(R.drawable.mal).into(holder.ivAlbumCover);
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSongName;
        public ImageView ivAlbumCover;

        public ViewHolder(View v) {
            super(v);
            tvSongName = v.findViewById(R.id.serial_song_name);
            ivAlbumCover = v.findViewById(R.id.serial_album_cover);
        }
    }
}
