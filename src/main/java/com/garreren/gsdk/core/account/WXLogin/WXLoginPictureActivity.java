/*
 * Shows a login QR-code bitmap full screen and waits for the scan result. NewIntent parks the
 * bitmap in a static field that onCreate later reads, so it must be called before the activity
 * starts. onCreate starts WXLoginManager.PollLoginStatus, whose callback closes the screen and
 * forwards the result to FinishCurrentLogin. Pressing back instead reports a Cancelled result
 * through the same call.
 */
package com.garreren.gsdk.core.account.WXLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreren.gsdk.core.R;

public class WXLoginPictureActivity extends Activity {

    private ImageView ivQRCode;
    /**
     * Static because the Intent built by NewIntent carries no extras; the last bitmap passed in
     * stays referenced here after the activity closes.
     */
    private static Bitmap picturebitmap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login_picture);

        ivQRCode = (ImageView)findViewById(R.id.ivQRCode);
        ivQRCode.setImageBitmap(picturebitmap);

        // 提示文字着色
        TextView txtView = (TextView)findViewById(R.id.textView2);
        String oldtxt = txtView.getText().toString();
        SpannableStringBuilder spannableTxt = new SpannableStringBuilder(oldtxt);
        ForegroundColorSpan textCol0 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan textCol1 = new ForegroundColorSpan(0xff00ddff);
        ForegroundColorSpan textCol2 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan textCol3 = new ForegroundColorSpan(0xff00ddff);

        // 分段改变颜色
        spannableTxt.setSpan(textCol0, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTxt.setSpan(textCol1,7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableTxt.setSpan(textCol2,11, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableTxt.setSpan(textCol3,13, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 回写
        txtView.setText(spannableTxt);
        txtView.setVisibility(View.INVISIBLE);


        WXLoginManager.PollLoginStatus(this, new IWXLoginHandler() {
            @Override
            public void CallBack(WXLoginResultInfo info) {
                WXLoginPictureActivity.this.finish();
                WXLoginManager.FinishCurrentLogin(info);
            }
        });
    }

    public static Intent NewIntent(Context context, Bitmap bitmap) {
        Intent intent = new Intent(context, WXLoginPictureActivity.class);
        picturebitmap = bitmap;
        return intent;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first calls cleanPollTimer, then closes the screen and reports Cancelled;
                // the key still falls through to super.onKeyDown afterwards.
                WXLoginManager.cleanPollTimer();
                this.finish();
                WXLoginResultInfo info = new WXLoginResultInfo();
                info.Status = WXLoginResultStatus.Cancelled;
                WXLoginManager.FinishCurrentLogin(info);

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
