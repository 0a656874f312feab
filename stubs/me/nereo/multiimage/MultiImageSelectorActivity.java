/*
 * Stand-in for nereo's MultiImageSelector (me.nereo.multiimage), which no registry serves and
 * which reads the device's media store and camera: only what the app uses. It lists the image
 * files (jpg, jpeg, png, gif, webp, bmp) of one folder, newest first: the Java system property
 * "stub.images.dir", else the public Pictures folder. In multi mode the user ticks up to
 * EXTRA_SELECT_COUNT of them and taps Done; in single mode a tap picks one. The chosen absolute
 * paths, in the order picked, come back as the string list extra EXTRA_RESULT with RESULT_OK.
 * There is no camera, so EXTRA_SHOW_CAMERA is read but adds nothing.
 */
package me.nereo.multiimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * onCreate reads the limit (9 when absent) and the mode (multi when absent), lists the folder once
 * and shows the file names in a plain ListView whose positions match the images list, with the
 * Done button above it. In multi mode a tap toggles that path in selected; a tap past the limit is
 * unchecked again with a toast, so with a limit of 0 nothing can be ticked. updateDone labels the
 * button with the count, e.g. Done (2/9), and disables it while nothing is chosen.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final String PROPERTY = "stub.images.dir";

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final ArrayList<String> selected = new ArrayList<>();
    private List<File> images;
    private int maxCount;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        final boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        images = listImages();

        List<String> names = new ArrayList<>();
        for (File f : images) {
            names.add(f.getName());
        }
        final ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getAbsolutePath();
                if (!multi) {
                    selected.clear();
                    selected.add(path);
                    done();
                } else if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this,
                            String.format(Locale.US, "You can choose at most %d images", maxCount),
                            Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                updateDone();
            }
        });

        doneButton = new Button(this);
        doneButton.setId(android.R.id.button1);
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        updateDone();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void updateDone() {
        doneButton.setText(String.format(Locale.US, "Done (%d/%d)", selected.size(), maxCount));
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void done() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private static List<File> listImages() {
        String setting = System.getProperty(PROPERTY);
        File folder = setting != null && !setting.isEmpty() ? new File(setting)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> found = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                if (f.isFile() && dot > 0 && IMAGE_TYPES.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    found.add(f);
                }
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }
}
