/*
 * Gets a local image file for an ImageView. startCamera or startAlbum records the ImageView and
 * launches a picker, and onActivityResult turns the returned photo into a path. When getCrop() has
 * crop set, that path goes to the system crop activity with a fresh output file, and the crop
 * result comes back through onActivityResult under REQUEST_CROP. The fields imageView and outFile
 * carry state from launch to result, so a second start before a result replaces them. Album
 * results with no file path are copied into the camera directory.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图片的 Fragment：拍照或从相册选图，按 getCrop() 裁剪，最后把本地文件路径交给 resultPhotoPath。
 * 新文件都放在 getCameraAbsolutePath() 目录下。
 */
public abstract class AppPictureFragment extends AppFragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * differ so each result maps back to its step.
     */
    private static final int REQUEST_CAMERA = 0x3A01;
    private static final int REQUEST_ALBUM = 0x3A02;
    private static final int REQUEST_CROP = 0x3A03;

    /** 发起请求的 ImageView。 */
    private ImageView imageView;
    /** 拍照或裁剪的输出文件。 */
    private File outFile;

    /**
     * Directory for each new file made by newFile; it is created on demand, so it need not exist
     * beforehand.
     */
    protected abstract String getCameraAbsolutePath();

    /**
     * Receives the ImageView recorded at launch and the final path: the camera photo, the album
     * file or the crop output.
     */
    protected abstract void resultPhotoPath(ImageView imageView, String path);

    /**
     * The default Crop leaves crop false, so images go straight to resultPhotoPath unless a
     * subclass overrides this; it is called again on each result.
     */
    protected Crop getCrop() {
        return new Crop();
    }

    /**
     * outFile is made before launch because the camera writes into it through EXTRA_OUTPUT; the
     * returned intent is not read for camera results.
     */
    protected void startCamera(ImageView imageView) {
        this.imageView = imageView;
        outFile = newFile();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile)), REQUEST_CAMERA);
    }

    protected void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here and leave imageView and outFile unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            String path = null;
            // A crop result needs no further step, since the crop output went to the outFile set
            // just before the crop was launched.
            if (requestCode == REQUEST_CROP) {
                resultPhotoPath(imageView, outFile.getPath());
                return;
            } else if (requestCode == REQUEST_CAMERA) {
                path = outFile.getPath();
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                // The album result is used only when the intent carries a uri; otherwise path
                // stays null and nothing is reported.
                path = albumPath(data.getData());
            }
            if (path == null) {
                return;
            }
            if (getCrop().crop) {
                // A new output file for the crop, so the source image at path is not written over.
                outFile = newFile();
                startActivityForResult(new Intent("com.android.camera.action.CROP")
                        .setDataAndType(Uri.fromFile(new File(path)), "image/*")
                        .putExtra("crop", "true")
                        .putExtra("return-data", false)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile)), REQUEST_CROP);
            } else {
                resultPhotoPath(imageView, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 相册返回的 uri 对应的文件路径；查不到路径时复制成新文件。 */
    private String albumPath(Uri uri) throws Exception {
        String path = null;
        try {
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query gave no DATA value or threw, so the stream is copied into a new file in the
        // camera directory and that file's path is returned.
        if (path == null) {
            File file = newFile();
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            path = file.getPath();
        }
        return path;
    }

    private File newFile() {
        File dir = new File(getCameraAbsolutePath());
        // The mkdirs result is ignored; if the directory cannot be made, the failure shows up when
        // the file is written.
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    /**
     * 是否裁剪选到的图片。
     */
    public static class Crop {
        /**
         * False by default; setCrop returns this for chaining, and the outer class reads the field
         * directly.
         */
        private boolean crop;

        public Crop() {
        }

        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }
    }
}
