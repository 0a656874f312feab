/*
 * Builds a plain list of image file names from the media store and keeps the full paths in the
 * parallel paths list, so a tapped row maps back to its file. A tap forwards that path, plus the
 * incoming key_type and chat_session_key extras, to a preview screen started for a result. Only a
 * RESULT_OK from that preview makes this screen report RESULT_OK and close, so backing out of the
 * preview returns to the list.
 */
package com.brivazo.tt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选一张图: 列出媒体库里的图片 (最新的在前), 选中后交给 PreviewRadioActivity 预览确认;
 * 用途 (key_type) 和会话 (chat_session_key) 原样转交. 预览确认后一起关闭.
 */
public class PickPhotoActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Request code matched in onActivityResult to pick out the preview's result.
     */
    private static final int REQUEST_PREVIEW = 1;

    /**
     * Full file paths in display order. Index i matches row i of the adapter, so this list must be
     * filled before the adapter is built and must not be reordered afterward.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // Must run before names are built, because the adapter is created from a snapshot of
        // paths.
        loadImages();
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    private void loadImages() {
        // Only the DATA column is requested, so column index 0 below is the file path, and
        // DATE_MODIFIED DESC puts the most recently modified images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path, or whose file no longer exists, are skipped, so the list
                // can be shorter than the cursor.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PreviewRadioActivity.class);
        intent.putExtra("key_path", paths.get(position));
        // key_type defaults to 0 when the caller gave none, and chat_session_key may be null.
        intent.putExtra("key_type", getIntent().getIntExtra("key_type", 0));
        intent.putExtra("chat_session_key", getIntent().getStringExtra("chat_session_key"));
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled preview leaves this screen open.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
