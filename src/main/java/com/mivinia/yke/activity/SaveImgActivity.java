/*
 * Shows the image at the "url" intent extra in a zoomable view, and on the save button copies it
 * into the SD card folder "YK/image/" as a JPEG. The image is taken from Fresco's main disk cache,
 * decoded and re-encoded, so nothing is downloaded again, and the save does nothing if the image
 * is not in that cache. After a successful write, the file is inserted into the media store and a
 * media scan is requested. The file name uses a timestamp taken once in onCreate.
 */
package com.mivinia.yke.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivinia.yke.R;
import com.mivinia.yke.view.TitleView;
import com.mivinia.yke.view.ZoomableDraweeView;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImgActivity extends BaseActivity implements View.OnClickListener {
    protected TitleView titleView;
    protected ZoomableDraweeView saveImg;
    protected TextView save;

    private SimpleDateFormat formatter;
    private Date curDate;
    private String url;
    private FileOutputStream out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_save_img);
        // The activity must be started with a "url" string extra; it is used both for display and
        // as the disk cache key when saving.
        url=getIntent().getExtras().getString("url");
        formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fixed when the screen opens, so every save from this screen produces the same file name.
        curDate=new Date(System.currentTimeMillis());//获取当前时间
        File file = new File(UtilSDCard.getSDCardPath() + "YK/image/");
        file.mkdirs();
        initView();
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.save:
             // The lookup wraps the url in a SimpleCacheKey and asks the main disk cache for the
             // stored file.
             FileBinaryResource cachedResource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(new SimpleCacheKey(url));
             // Null means the image is not in the disk cache yet, and the click then does nothing.
             if (cachedResource != null) {
                 File cachedFile = cachedResource.getFile();
                 Bitmap bitmap= BitmapFactory.decodeFile(cachedFile.getPath());
                 // The name follows the pattern "ydyk_yyyy-MM-dd HH:mm:ss.jpg" under the SD card
                 // image folder.
                 String fileName = UtilSDCard.getSDCardPath() + "YK/image/ydyk_" +formatter.format(curDate) + ".jpg";
                 try {
                     out = new FileOutputStream(fileName);
                     // Re-encodes as JPEG at quality 100 whatever format the cached file had;
                     // compress returns false if encoding fails.
                     boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                     if (saved) {

                         UtilToast.show(SaveImgActivity.this, "保存图片成功");

                         // The scan intent carries the content URI returned by the media store
                         // insert.
                         Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                         intent.setData(exportToGallery(fileName));
                         sendBroadcast(intent);
                         out.flush();
                         out.close();
                         // The screen closes only after a successful save; on failure it stays
                         // open so the user can retry.
                         finish();

                     }else {
                         UtilToast.show(SaveImgActivity.this, "保存图片失败");
                         out.close();
                     }

                 } catch (IOException e) {
                     e.printStackTrace();
                     UtilToast.show(SaveImgActivity.this, "保存图片失败");
                 }
             }
             break;
     }
    }
    private void initView(){
        titleView= (TitleView) findViewById(R.id.save_title_view);
        initTitleView(this,titleView,"保存图片", TitleView.Type.LEFT_BACK);
        saveImg= (ZoomableDraweeView) findViewById(R.id.save_img);
        saveImg.setImageURI(Uri.parse(url));
        save= (TextView) findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    // Registers the saved image in the media store and asks the scanner to pick it up
    private Uri exportToGallery(String filename) {
        // Capacity 2 matches the two values stored: MIME type and file path.
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, filename);
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + filename)));
        return uri;
    }

}
