/*
 * Binds the list it was given without copying it, so changes the caller makes to that list appear
 * once the caller notifies the adapter. Each cell reuses SerialDetailsAdapter's ViewHolder and the
 * serial_details_list_item layout: the name goes into tvSongName and the image into ivAlbumCover.
 */
package com.velreria.video.recap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velreria.video.recap.model.ProductResponse;

import java.util.List;

/**
 * The serial grid: each cell shows a serial's name and its cover from the serial's image url.
 */
public class SerialAdapter extends RecyclerView.Adapter<SerialDetailsAdapter.ViewHolder> {
    private List<ProductResponse> serialList;
    private Context mContext;

    public SerialAdapter(List<ProductResponse> serialList, Context mContext) {
        this.serialList = serialList;
        this.mContext = mContext;
    }

    @Override
    public SerialDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_details_list_item, parent, false);
        return new SerialDetailsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SerialDetailsAdapter.ViewHolder holder, int position) {
        ProductResponse serial = serialList.get(position);
        holder.tvSongName.setText(serial.getProductName());
        // Glide is bound to mContext, the context given at construction, not to the cell's own
        // context.
        Glide.with(mContext).load(serial.getProductImageUrl()).into(holder.ivAlbumCover);
    }

    @Override
    public int getItemCount() {
        return serialList.size();
    }
}
