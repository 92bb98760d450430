package com.brarolia.hypf.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brarolia.hypf.rxbus.RxBus;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("num", 1) > 1);
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            int count = Math.min(clip == null ? 1 : clip.getItemCount(), getIntent().getIntExtra("num", 1));
            for (int i = 0; i < count; i++) {
                Uri uri = clip == null ? data.getData() : clip.getItemAt(i).getUri();
                File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Files.copy(in, file.toPath());
                    images.add(new Image(file.getPath()));
                } catch (IOException e) {
                    break;
                }
            }
        }
        if (images.isEmpty()) {
            RxBus.getDefault().post(296, "");
        } else {
            RxBus.getDefault().post(getIntent().getIntExtra("rxBusCode", 0), images);
        }
        finish();
    }
}
