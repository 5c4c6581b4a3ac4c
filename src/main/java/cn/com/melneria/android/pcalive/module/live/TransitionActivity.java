/*
 * Shows a black screen with a loading dialog for 300 ms. It then opens LiveActivity with the same
 * "liveRoom" extra it received and finishes itself. If no room was passed, null is forwarded.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import cn.com.melneria.android.pcalive.model.LiveRoom;

public class TransitionActivity extends Activity {

    private LiveRoom liveRoom;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        Intent intent = getIntent();
        if(intent != null) {
            liveRoom = (LiveRoom) intent.getSerializableExtra("liveRoom");
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("loading");
        dialog.show();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent = new Intent(TransitionActivity.this, LiveActivity.class);
                intent.putExtra("liveRoom", liveRoom);
                startActivity(intent);
                finish();
                // Called after finish so that the switch to LiveActivity plays no animation.
                overridePendingTransition(0,0);
            }
        },300);
    }

}
