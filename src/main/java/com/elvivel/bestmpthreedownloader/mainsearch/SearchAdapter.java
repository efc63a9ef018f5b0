/*
 * Supplies the search list's rows from SearchActivity.dataparse, reading that list on each call
 * instead of keeping a copy. For each row it formats the duration in milliseconds as mm:ss and the
 * size in bytes as MB. It also writes the artwork and stream URLs into text views, and the
 * activity reads i_url back when the row is tapped. Artwork loads asynchronously through Picasso
 * with CircleTransform, and inflated views are reused through a ViewHolderItem kept in the view's
 * tag.
 */
package com.elvivel.bestmpthreedownloader.mainsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivel.bestmpthreedownloader.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class SearchAdapter extends BaseAdapter {
    private SearchActivity main;
    public SearchAdapter(SearchActivity activity)
    {
        this.main = activity;

    }

    @Override
    public int getCount() {
        return main.dataparse.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model; callers get data from dataparse by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderItem viewHolder;

        if(convertView == null)
        {
            LayoutInflater vi = (LayoutInflater)main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_on, null);
            viewHolder = new ViewHolderItem();
            viewHolder.title = convertView.findViewById(R.id.i_title);
            viewHolder.duration = convertView.findViewById(R.id.i_duration);
            viewHolder.original_content_size = convertView.findViewById(R.id.i_size);
            viewHolder.artwork_url = convertView.findViewById(R.id.i_imgs);
            viewHolder.stream_url = convertView.findViewById(R.id.i_url);
            viewHolder.image = convertView.findViewById(R.id.i_image);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolderItem)convertView.getTag();
        }
        // For 245000 ms: 245000/60000 = 4 and 245000/1000 % 60 = 5, giving "04:05". Minutes are
        // not wrapped into hours, so 90 minutes shows "90:00". A non-numeric duration throws
        // NumberFormatException.
        long durationms = Long.parseLong(main.dataparse.get(position).duration);
        String durationpost = String.format("%02d:%02d", durationms / 60000, durationms / 1000 % 60);

        // Bytes are divided by 1048576 and shown with up to two decimals: 3670016 gives "3.5" and
        // 5242880 gives "5".
        DecimalFormat df = new DecimalFormat("##.##");
        String sizepost = df.format(Double.parseDouble(main.dataparse.get(position).original_content_size) / 1048576);


        viewHolder.title.setText(main.dataparse.get(position).title);
        viewHolder.artwork_url.setText(main.dataparse.get(position).artwork_url);
        viewHolder.stream_url.setText(main.dataparse.get(position).stream_url);
        viewHolder.duration.setText(durationpost);
        viewHolder.original_content_size.setText(sizepost+" MB");

        Picasso.with(main)
                .load(main.dataparse.get(position).artwork_url)
                .transform(new CircleTransform())
                .into(viewHolder.image);

        return convertView;
    }

    /**
     * Created once per inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolderItem
    {
        TextView title;
        TextView duration;
        TextView original_content_size;
        ImageView image;
        TextView artwork_url;
        TextView stream_url;

    }



}
