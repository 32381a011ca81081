/*
 * An image announcement dialog. On creation it loads a saved PNG named by setImageName from the
 * app's external files directory, sizes its window to the picture's aspect ratio and sends taps on
 * the click view to the base class's handleClick. setImageName must be called before show, because
 * onCreate reads the name.
 */
package com.weltaria.common.announcement.msvey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.ImageUtil;

import java.io.File;

public class AnnouncementImageDialog extends AnnouncementBaseDialog {

    private String imageName;
    public AnnouncementImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initImageDialog(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = context.getResources().getIdentifier("layout_announcement_image_dialog", "layout", context.getPackageName());
        setContentView( layoutId);
        setCancelable(false);

        File dirFile = context.getExternalFilesDir(null);
        // A name that was never set becomes "null.png" through string concatenation.
        File file = new File(dirFile, imageName + ".png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap  = BitmapFactory.decodeFile(file.getPath(), options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        // Width-to-height ratio rounded to two decimals; for example, a 1080x1440 picture gives
        // 0.75.
        double scale = ImageUtil.divide(imgWidth, imgHeight, 2);
        float scaleF = Double.valueOf(scale).floatValue();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Height in pixels reserved for the part of the layout beyond the picture, added on top of
        // the picture's height.
        int otherHeight = CommonUtil.dip2px(context,60);
        int dialogWidth = CommonUtil.dip2px(context,300);
        int dialogHeight = CommonUtil.dip2px(context,400);

        // Portrait: width is 83% of the screen and the picture height follows the ratio. For
        // example, a 1080 px screen and scale 0.75 give 896 px wide and 1194 px plus otherHeight
        // tall.
        if(width<=height && width > 0){
            dialogWidth = (int) (width * 0.83);
            dialogHeight = (int) (dialogWidth/scaleF) + otherHeight;
        }else if(height <= width && height > 0){
            dialogHeight = (int) (height * 0.83);
            dialogWidth = (int) ((dialogHeight - otherHeight)*scaleF);
        }
        // The clamps keep a very wide or tall picture from pushing the window past the screen.
        if(dialogWidth > width){
            dialogWidth = width;
        }
        if(dialogHeight > height){
            dialogHeight = height;
        }
        log("width:"+width+",height:"+height+",dialogWidth:"+dialogWidth+",dialogHeight:"+dialogHeight+",otherHeight:"+otherHeight);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.dimAmount = 0.8f;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);

        int closeId = context.getResources().getIdentifier("announcement_image", "id", context.getPackageName());
        int clickId = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());

        // The id named closeId is the one looked up as "announcement_image" and holds the picture
        // view.
        ImageView imageView = findViewById(closeId);
        imageView.setImageBitmap(bitmap);

        findViewById(clickId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        initImageDialog(context);
    }
}
