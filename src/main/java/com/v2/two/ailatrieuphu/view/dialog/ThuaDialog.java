/*
 * Shows the lost-game dialog with the money won, and offers four actions: quit, play again, watch
 * a rewarded video, or save the score under a name. Ad loading starts in onCreate before the views
 * are wired. The gift button depends on a flag held by the hosting PlayActivity. A finished video
 * is reported back to the host through the WatchVideo callback. Scores are written to Firebase
 * Realtime Database.
 */
package com.v2.two.ailatrieuphu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.WatchVideo;
import com.v2.two.ailatrieuphu.model.XepHang;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;

import java.util.Calendar;

public class ThuaDialog extends Dialog implements View.OnClickListener, RewardedVideoAdListener {

    private TextView tvTien;
    private Button btnLuuDiem;
    private EditText edtLuuDiem;
    private ImageView btnGift;
    private Context context;
    private WatchVideo watchVideo;
    private String tien;
    /**
     * Starts false, so the first tap on the save button only reveals the name field; every later
     * tap tries to submit.
     */
    private boolean isLuuDiem;

    public ThuaDialog(Context context, String tien) {
        super(context);
        this.context = context;
        // The context must be a PlayActivity that also implements WatchVideo, because both casts
        // are made on it; any other context throws ClassCastException.
        watchVideo = (WatchVideo) context;
        this.tien = tien;
        isLuuDiem = false;
    }

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Root reference, taken when the dialog object is built; scores are written beneath it in
     * onClick.
     */
    private DatabaseReference mReference = FirebaseDatabase.getInstance().getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_thua_cuoc);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do nothing, so the player has to leave through one of the
        // buttons.
        setCanceledOnTouchOutside(false);

        // Loading begins as the dialog is created, so the video may already be ready when the gift
        // button is tapped.
        initAds();
        initDialog();
    }

    private void initAds() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.video_id), new AdRequest.Builder().build());
    }

    private void initDialog() {
        tvTien = findViewById(R.id.tv_tien);
        tvTien.setText(tien + " $");
        btnLuuDiem = findViewById(R.id.btn_luu_diem);
        edtLuuDiem = findViewById(R.id.edt_luu_diem);
        edtLuuDiem.setVisibility(View.GONE);
        // The host's gift flag decides whether the gift button shows at all.
        Boolean gift = ((PlayActivity) context).getGift();
        btnGift = findViewById(R.id.btn_gift);
        if (!gift) {
            btnGift.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnLuuDiem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                ((PlayActivity) context).finish();
                dismiss();
                break;
            case R.id.btn_ok:
                // Play again starts a fresh PlayActivity and then finishes the current one.
                Intent i = new Intent(context, PlayActivity.class);
                context.startActivity(i);
                ((PlayActivity) context).finish();
                dismiss();
                break;
            case R.id.btn_gift:
                ((PlayActivity) context).setGift(false);
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                break;
            case R.id.btn_luu_diem:
                if (!isLuuDiem) {
                    edtLuuDiem.setVisibility(View.VISIBLE);
                    btnLuuDiem.setText("OK");
                } else {
                    // With an empty name nothing is saved, and the form stays open for another
                    // try.
                    if(!edtLuuDiem.getText().toString().equals("")){
                        String tg = Calendar.getInstance().getTimeInMillis() + "";
                        // Dots are removed from the amount, so a value such as 1.000.000 is stored
                        // as 1000000.
                        XepHang xepHang = new XepHang(edtLuuDiem.getText().toString(), tien.replace(".",""));
                        // Each entry goes under ailatrieuphu/diemcao, keyed by the current time in
                        // milliseconds, so every save creates a new child.
                        mReference.child("ailatrieuphu").child("diemcao").child(tg).setValue(xepHang);
                        edtLuuDiem.setEnabled(false);
                        btnLuuDiem.setVisibility(View.GONE);

                    }
                }
                // Set after both branches, so only the first tap takes the reveal path.
                isLuuDiem = true;
                break;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new ad is requested after each close, so the video can be shown again later.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The host is told the reward was earned, and the dialog closes.
        watchVideo.watchVideo(true);
        dismiss();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
