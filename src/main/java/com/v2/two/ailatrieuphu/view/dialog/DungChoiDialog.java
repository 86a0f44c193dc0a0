/*
 * Stop-the-game dialog that first asks the player to confirm quitting with the prize money, then
 * turns into a win screen with replay, home and save-score choices. isStop tracks which of the two
 * stages is shown, and isLuuDiem whether the name field has been revealed. Saving writes the name
 * and prize to the Firebase Realtime Database under ailatrieuphu/diemcao. The context must be a
 * PlayActivity, because the buttons cast it to finish that screen.
 */
package com.v2.two.ailatrieuphu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.model.XepHang;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;

import java.util.Calendar;

public class DungChoiDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvTien;
    private String tien;
    private ImageView imgYes,imgNo;
    private boolean isStop;
    private LinearLayout linearLuuDiem;
    private Button btnLuuDiem;
    private EditText edtLuuDiem;
    private DatabaseReference mReference;
    private boolean isLuuDiem;
    private TextView tvDialog;

    public DungChoiDialog(@NonNull Context context, String tien) {
        super(context);
        this.context = context;
        this.tien = tien;
        isStop = false;

        mReference = FirebaseDatabase.getInstance().getReference();
        isLuuDiem = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dung_cuoc_choi);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        initDialog();
    }

    private void initDialog() {
        tvTien = findViewById(R.id.tv_tien);
        tvTien.setText(tien+" $");
        imgNo = findViewById(R.id.btn_cancel);
        imgYes = findViewById(R.id.btn_ok);
        linearLuuDiem = findViewById(R.id.luu_diem);
        tvDialog = findViewById(R.id.tv_dialog);
        // The save-score row and name field stay hidden until the second stage.
        linearLuuDiem.setVisibility(View.GONE);
        btnLuuDiem = findViewById(R.id.btn_luu_diem);
        edtLuuDiem = findViewById(R.id.edt_luu_diem);
        edtLuuDiem.setVisibility(View.GONE);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        btnLuuDiem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                // In the win stage this button is home, so the game screen is closed as well; in
                // the first stage it only dismisses and play goes on.
                if (isStop){
                    ((PlayActivity)context).finish();
                }
                dismiss();
                break;
            case R.id.btn_luu_diem:
                // The first tap only reveals the name field and relabels the button; a later tap
                // with non-empty text saves.
                if (!isLuuDiem)
                {
                    edtLuuDiem.setVisibility(View.VISIBLE);
                    btnLuuDiem.setText("OK");
                }else {
                    if (!edtLuuDiem.getText().toString().equals("")){
                        // The current time in milliseconds is the child key, so each save gets its
                        // own entry.
                        String tg = ""+Calendar.getInstance().getTimeInMillis();
                        // Dots are stripped from the prize text, so "1.000" is stored as "1000".
                        XepHang xepHang = new XepHang(edtLuuDiem.getText().toString(),tien.replace(".",""));
                        mReference.child("ailatrieuphu").child("diemcao").child(tg).setValue(xepHang);

                        // The field and button are locked after one save, so the same score cannot
                        // be written twice from this dialog. An empty name writes nothing and
                        // leaves both usable.
                        edtLuuDiem.setEnabled(false);
                        btnLuuDiem.setVisibility(View.GONE);
                    }
                }
                isLuuDiem = true;

                break;
            case R.id.btn_ok:
                // Second stage: this button is replay, so a new PlayActivity is started before the
                // current one finishes.
                if (isStop){
                    Intent intent = new Intent(context, PlayActivity.class);
                    context.startActivity(intent);
                    ((PlayActivity)context).finish();
                    dismiss();
                }else {
                    // First stage confirmed: the dialog switches to the win stage in place instead
                    // of closing.
                    isStop = true;
                    tvDialog.setText("Thắng cuộc");
                    imgYes.setImageResource(R.drawable.replay_game);
                    imgNo.setImageResource(R.drawable.bt_home);
                    linearLuuDiem.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
