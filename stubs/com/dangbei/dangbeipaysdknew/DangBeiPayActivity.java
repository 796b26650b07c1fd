// Stand-in for the TV store's pay screen; the store's pay SDK is not part of this project.
// It finishes at once with RESULT_OK and the int extra "back": 2 (not paid) unless a test's own
// call to SetAnswer chooses another code (1 paid, 3 bad PID).
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    private static int answer = 2;

    public static void SetAnswer(int back) {
        answer = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("back", answer));
        finish();
    }
}
