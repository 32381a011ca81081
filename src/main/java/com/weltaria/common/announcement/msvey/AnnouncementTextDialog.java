/*
 * A text announcement dialog. On creation it sizes its window from the screen, then fills a title
 * and an HTML body from the response given through setResponse. The body's link spans are replaced
 * by spans that open the link in an external activity and draw without an underline. The title is
 * hidden when it is empty, and taps on the click view go to the base class's handleClick.
 */
package com.weltaria.common.announcement.msvey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.common.announcement.net.AnnouncementGetInfoResponse;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.utils.Logger;

public class AnnouncementTextDialog extends AnnouncementBaseDialog {
    public AnnouncementTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initTextDialog(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = context.getResources().getIdentifier("layout_announcement_text_dialog", "layout", context.getPackageName());

        setContentView(layoutId);
        setCancelable(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int dialogWidth = CommonUtil.dip2px(context,300);
        int dialogHeight = CommonUtil.dip2px(context,400);

        // Portrait uses a fixed 3:4 shape: a 1080 px wide screen gives 896 px wide and 896/0.75 =
        // 1194 px tall.
        float scale = 0.75f;
        if(width<=height && width > 0){
            dialogWidth = (int) (displayMetrics.widthPixels * 0.83);
            dialogHeight = (int) (dialogWidth/scale);
        }else if(height <= width && height > 0){
            dialogHeight = (int) (displayMetrics.heightPixels * 0.83);
            dialogWidth = (int) (dialogHeight * 1.27f);
        }
        // The clamps stop the computed size from exceeding the screen, for example 1194 px tall on
        // a screen shorter than that.
        if(dialogHeight > height){
            dialogHeight = height;
        }
        if(dialogWidth > width){
            dialogWidth = width;
        }
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.dimAmount = 0.8f;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);

        int titleId = context.getResources().getIdentifier("announcement_title", "id", context.getPackageName());
        int contentId = context.getResources().getIdentifier("announcement_content", "id", context.getPackageName());
        int clickId = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());

        TextView titleTv = findViewById(titleId);
        TextView contentTv = findViewById(contentId);


        AnnouncementGetInfoResponse response = getResponse();
        // Without a response both strings stay empty, so the body shows nothing and the title view
        // is hidden below.
        String titleStr = "";
        String contentStr = "";
        if(response != null){
            titleStr = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            contentStr = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }
        // The HTML parse turns anchor tags into URLSpans, which makeLinksClickable then finds and
        // replaces.
        Spanned html = Html.fromHtml(contentStr);
        titleTv.setText(titleStr);
        contentTv.setText(html);
        // Must run after setText, because it reads the text back from the view.
        makeLinksClickable(context,contentTv);
        if(TextUtils.isEmpty(titleStr)){
            titleTv.setVisibility(View.GONE);
        }
        findViewById(clickId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    /**
     * Sets LinkMovementMethod so touches reach the clickable spans. It then copies the text,
     * clears every span from the copy and adds back one UrlClickableSpan over each original
     * URLSpan's range. As a result, other HTML styling spans are dropped from the copy. Text that
     * is not Spannable gets only the movement method.
     */
    public void makeLinksClickable(Context context, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                UrlClickableSpan clickableSpan = new UrlClickableSpan(url.getURL(), context);
                // The start and end positions come from the original text, and they are valid in
                // the copy because the copy has the same characters.
                style.setSpan(clickableSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * A link span that keeps its URL and a context so a tap can start a view intent.
     */
    private static class UrlClickableSpan extends ClickableSpan {
        private String url;
        private Context context;

        UrlClickableSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 验证是否有能响应该Intent的Activity
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                safedkStartActivity(context,intent);
            }
        }

        /**
         * 去掉下划线
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the paint's link color and turns off the underline that ClickableSpan draws by
            // default.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        /**
         * Logs a fixed marker line before starting the activity, and returns without starting
         * anything for a null intent.
         */
        public static void safedkStartActivity(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first show triggers onCreate, where everything is built, so setResponse must be
        // called before show.
        super.onCreate(savedInstanceState);
        Context context = getContext();
        initTextDialog(context);
    }

}
