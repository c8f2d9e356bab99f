/*
 * Supplies grid cells for video statuses from a list of StatusItem entries shared with the owning
 * VideosFragment. Each cell shows the item's thumbnail bitmap through Glide with a cross-fade. A
 * click hands the cell's position back to the fragment's openVideo. removeItem changes that same
 * list and then asks the grid to redraw, so positions stay aligned with the list.
 */
package com.obmeza.statusdownloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obmeza.statusdownloader.Fragment.VideosFragment;

import java.util.List;

public class VideoThumbnailAdapter extends BaseAdapter {
    List<StatusItem> items;
    private final Context context;
    private LayoutInflater inflater;
    int thumbnailSize;
    VideosFragment fragment;

    public VideoThumbnailAdapter(Context context, List<StatusItem> items, VideosFragment fragment) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.fragment = fragment;
        // Converted once from 178 dp through the fragment's own converter and kept for the
        // adapter's lifetime.
        thumbnailSize = fragment.dpToPx(178);
    }

    public void removeItem(int position) {
        // Removing by index shifts every later item down by one, so notifyDataSetChanged is needed
        // for visible cells to rebind to their new positions.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different item after a removal.
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){
        ViewHolder holder;
        // Recycled views already carry their ViewHolder in the tag, so inflation and view lookups
        // happen only for fresh cells.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_video_item, null);
            holder = new ViewHolder();
            holder.imagePreview = convertView.findViewById(R.id.image_preview);
            holder.mainLayout = convertView.findViewById(R.id.rl_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(items.get(position).getThumbnail()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imagePreview);
        // The listener is replaced on every bind so a recycled cell reports its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openVideo(position);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        ImageView imagePreview;
        RelativeLayout mainLayout;
    }
}
