/*
 * Grid adapter for a small set of photos. An ItemEntity with a null bitmap stands for an "add
 * photo" tile. addData keeps at most one such placeholder, always at the end, and stops at
 * limitSize entries. The delete button removes one entry and appends a placeholder if none is
 * left. The items list is the caller's own list, and getData returns that same live list.
 */
package com.galvavik.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.entity.ItemEntity;
import com.galvavik.driver.util.Common;

import java.util.ArrayList;

public class GridViewPicsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ItemEntity> items = new ArrayList<ItemEntity>();
    private LayoutInflater mLayoutInflater;
    private int logoWidth;
    /**
     * Counts photos and the placeholder together. With the default of 4, the grid holds either
     * four photos, or up to three photos plus the add tile.
     */
    private int limitSize = 4;

    public GridViewPicsAdapter(Context context, ArrayList<ItemEntity> lists) {
        this.mContext = context;
        this.items = lists;
        // The context must be an Activity for the cast. Each cell is the screen width minus
        // Common.dip2px(context, 52), halved, so two square cells fit per row. For example, a
        // width of 1080 with 156 from dip2px gives cells of 462.
        logoWidth = (AndroidUtils.getScreenWidth((Activity) context) - Common.dip2px(context, 52)) / 2;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_gridview, null);
            vHolder.delete = (ImageView) convertView.findViewById(R.id.gridview_item_delete);
            vHolder.logo = (ImageView) convertView.findViewById(R.id.gridview_item_logo);
            // The size and scale type are set only when a cell is first inflated. Recycled cells
            // keep them.
            ViewGroup.LayoutParams layoutParams = vHolder.logo.getLayoutParams();
            layoutParams.height = logoWidth;
            layoutParams.width = logoWidth;
            vHolder.logo.setLayoutParams(layoutParams);
            vHolder.logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        Bitmap bitmap = items.get(position).bitmap;
        // A placeholder entry is drawn as the add tile, with no delete button.
        if (bitmap == null) {
            vHolder.delete.setVisibility(View.GONE);
            vHolder.logo.setImageResource(R.drawable.photo_add);
        } else {
            vHolder.delete.setVisibility(View.VISIBLE);
            vHolder.logo.setImageBitmap(bitmap);
        }
        // The listener is set again on every bind so it captures the current position.
        // notifyDataSetChanged rebinds all cells after each removal, which keeps the positions
        // correct.
        vHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.remove(position);
                // For example, with four photos at a limit of 4 and no placeholder, deleting one
                // leaves three, and the add tile is appended to make four again.
                if (!isHasNull()) {
                    items.add(new ItemEntity());
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addData(ItemEntity ent) {

        // A placeholder is appended without any limit check or removal of an existing placeholder.
        if (ent.bitmap == null) {

            items.add(ent);
            notifyDataSetChanged();
        } else {

            // drop the trailing "add photo" placeholder before appending
            int size = items.size();
            if (size > 0 && items.get(size - 1).bitmap == null) {
                items.remove(size - 1);
            }

            // For example, with a limit of 4 and items [p1, p2, add]: the add tile is dropped, p3
            // is appended (3 entries), and a new add tile follows (4 entries). Adding to [p1, p2,
            // p3, add] leaves four photos and no add tile. At four photos, the new entry is
            // dropped without notice.
            if (items.size() < limitSize) {
                items.add(ent);
                if (items.size() < limitSize) {
                    items.add(new ItemEntity());
                }
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Looks for a placeholder anywhere in the list, not only at the end.
     */
    private boolean isHasNull() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).bitmap == null) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ItemEntity> getData() {
        return items;
    }

    class ViewHolder {
        ImageView logo;
        ImageView delete;
    }
}
