// Stand-in for the ImageSelector library's picker: a grid of the image files in the config's folder
// (under the external storage directory), drawn by the config's ImageLoader; a tap returns that
// file's path to the caller.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageConfig config = (ImageConfig) getIntent().getSerializableExtra("config");
        // Only image files lying directly in this folder are listed, matched by name, where the
        // library lists the media store's images and uses this path for taken photos.
        File[] files = new File(Environment.getExternalStorageDirectory(), config.filePath)
                .listFiles((dir, name) -> name.matches("(?i).+\\.(jpe?g|png|gif|bmp|webp)"));
        final List<String> paths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        Collections.sort(paths);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new AbsListView.LayoutParams(side, side));
                }
                config.loader.displayImage(ImageSelectorActivity.this, getItem(position), image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT,
                    new ArrayList<>(Collections.singletonList(paths.get(position)))));
            finish();
        });
        setContentView(grid);
    }
}
