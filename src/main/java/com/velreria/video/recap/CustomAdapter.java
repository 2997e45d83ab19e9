/*
 * Header rows are recorded by their position at the moment they are added, so a header's mark
 * matches its list index only because items are only ever appended, never removed or inserted.
 * getItemViewType checks that set of positions. getView inflates the matching layout only when no
 * recycled view is offered, and always rewrites its text with the row's name.
 */
package com.velreria.video.recap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreria.video.recap.model.ProductResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * LinkActivity's list: keeps every product in the order added, so a row's position is its index
 * in the activity's list, and shows each by name as a link row or a section header row.
 */
public class CustomAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private ArrayList<ProductResponse> mData = new ArrayList<>();
    /**
     * Indices into mData that are headers; because rows are only appended, a recorded index never
     * shifts.
     */
    private Set<Integer> sectionHeader = new HashSet<>();
    private LayoutInflater mInflater;

    public CustomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(ProductResponse item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(ProductResponse item) {
        // The mark is taken before the append: with 3 rows already present, the header gets index
        // 3, which is the size before the add.
        sectionHeader.add(mData.size());
        addItem(item);
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ProductResponse getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per type because getViewTypeCount returns 2, so a header view is
        // never reused for a link row; the cast below needs each layout's root to be a TextView.
        if (convertView == null) {
            int layout = getItemViewType(position) == TYPE_SEPARATOR ? R.layout.link_header : R.layout.link_item;
            convertView = mInflater.inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getProductName());
        return convertView;
    }
}
