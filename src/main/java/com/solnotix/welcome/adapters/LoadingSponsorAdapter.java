/*
 * Shows sponsor logos from an array of drawable ids as a grid whose cell size is set from the
 * image count. The constructor stores the parent size and a pair from getGridSpanParams in static
 * fields, and each new holder divides the width by the pair's first value and the height by its
 * second. Because the fields are static, the adapter built last decides the cell size for every
 * holder created afterwards, and a constructor must run before any holder is created.
 */
package com.solnotix.welcome.adapters;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

public class LoadingSponsorAdapter extends RecyclerView.Adapter<LoadingSponsorAdapter.SponsorGridViewHolder> {

    /**
     * Static so the static holder class can read them; every constructor call overwrites them.
     */
    private static int parentWidth = 0;
    private static int parentHeight = 0;
    private static Pair<Integer, Integer> gridSpanParams;

    private int[] imageResources;

    public LoadingSponsorAdapter(int width, int height, int[] imageResources) {
        parentHeight = height;
        parentWidth = width;
        this.imageResources = imageResources;
        gridSpanParams = getGridSpanParams(imageResources.length);
    }

    @Override
    public SponsorGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SponsorGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_loading_sponsor_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(SponsorGridViewHolder holder, final int position) {
        // The position indexes the array directly; getItemCount keeps it in range.
        holder.imageView.setImageResource(imageResources[position]);
        holder.imageView.setOnClickListener((View v) -> {});
    }

    @Override
    public int getItemCount() {
        return imageResources.length;
    }

    /**
     * Maps an image count to the divisors for width and height: 5 images in a 600 by 900 area give
     * (2, 3), so cells of 300 by 300. Counts of 0, 1 or above 6 fall to (1, 1), one cell the size
     * of the whole area.
     */
    private Pair<Integer,Integer> getGridSpanParams(int count) {
        Pair<Integer, Integer> pair;
        switch (count) {
            case 2:
                pair = new Pair<>(1, 2);
                break;
            case 3:
                pair = new Pair<>(1, 3);
                break;
            case 4:
                pair = new Pair<>(1, 4);
                break;
            case 5:
            case 6:
                pair = new Pair<>(2, 3);
                break;
            default:
                pair = new Pair<>(1, 1);
                break;
        }
        return pair;
    }

    static class SponsorGridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.loading_sponsor_image)
        ImageView imageView;

        public SponsorGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Integer division drops remainders, so a width of 601 split by 2 gives 300.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(parentWidth / LoadingSponsorAdapter.gridSpanParams.first, parentHeight / LoadingSponsorAdapter.gridSpanParams.second));
        }
    }
}
