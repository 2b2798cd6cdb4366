/*
 * Shows an album list above a three-column photo grid. Both adapters read the shared directories
 * list, and currentDir picks which album the grid shows. MediaStoreHelper fills the albums through
 * a callback that receives this fragment. Tapping an album sets currentDir and refreshes the grid,
 * and tapping a photo hands its path to the host PhotoPickerActivity.
 */
package com.bradazo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradazo.PhotoPickerActivity;
import com.bradazo.entity.PhotoDirectory;
import com.bradazo.utils.MediaStoreHelper;
import com.bumptech.glide.Glide;
import com.calrero.bhb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos in a grid, by album (the album list above it); a tap picks a photo.
 */
public class PhotoPickerFragment extends Fragment {

    final List<PhotoDirectory> directories = new ArrayList<>();
    RecyclerView.Adapter<PhotoHolder> photoGridAdapter;
    BaseAdapter listAdapter;
    private ListView dirList;
    /**
     * Index into directories of the album on show; it is 0, the first entry, until an album is
     * tapped.
     */
    private int currentDir;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        dirList = (ListView) view.findViewById(R.id.photo_dirs);
        listAdapter = new DirAdapter();
        dirList.setAdapter(listAdapter);
        dirList.setOnItemClickListener((parent, v, position, id) -> {
            currentDir = position;
            photoGridAdapter.notifyDataSetChanged();
        });
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.photo_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        photoGridAdapter = new PhotoAdapter();
        grid.setAdapter(photoGridAdapter);
        // Called last, once both adapters exist; MediaStoreHelper runs the callback before
        // returning, so the albums arrive while onCreateView is still running.
        MediaStoreHelper.getPhotoDirs(getActivity(), new PhotosCallback(this));
        return view;
    }

    /** The album list shows at most four rows. */
    void adjustHeight() {
        // Each row counts as 48 dp. At density 2.0 that is 96 px, so six albums give 4 × 96 = 384
        // px and no albums give 0.
        int row = (int) (48 * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = dirList.getLayoutParams();
        lp.height = row * Math.min(4, directories.size());
        dirList.setLayoutParams(lp);
    }

    private List<String> photos() {
        // An out-of-range currentDir falls back to the last album: index 5 with three albums reads
        // index 2. No albums yields an empty list, so the grid shows nothing.
        return directories.isEmpty() ? new ArrayList<String>() : directories.get(Math.min(currentDir, directories.size() - 1)).photoPaths;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Square cells a third of the screen width, e.g. 360 px on a 1080 px screen, to match
            // the grid's three columns.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new PhotoHolder(image);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            String path = photos().get(position);
            Glide.with(PhotoPickerFragment.this).load(new File(path)).placeholder(R.drawable.df_picture).into(holder.image);
            // The host must be a PhotoPickerActivity, or the cast throws when a photo is tapped.
            holder.image.setOnClickListener(v -> ((PhotoPickerActivity) getActivity()).onPicked(path));
        }

        @Override
        public int getItemCount() {
            return photos().size();
        }
    }

    private class DirAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return directories.size();
        }

        @Override
        public PhotoDirectory getItem(int position) {
            return directories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoDirectory dir = directories.get(position);
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((android.widget.TextView) view).setText(dir.name + "（" + dir.photoPaths.size() + "）");
            return view;
        }
    }
}
