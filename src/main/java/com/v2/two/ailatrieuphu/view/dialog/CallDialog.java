/*
 * Phone-a-friend lifeline dialog: each of six caller buttons puts that caller's name in the header
 * and, after a two second wait with a spinner, shows a suggested answer letter. chooseCase is the
 * 1-based index of the answer the hint usually favours, 1 to 4 for A to D. The OK button closes
 * the dialog.
 */
package com.v2.two.ailatrieuphu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.v2.two.ailatrieuphu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ProgressBar progressBar;
    private ImageView btn1, btn2, btn3, btn4, btn5, btn6;
    private TextView textView,tvNameCall;
    /**
     * Must be 1 to 4, since it indexes the four-letter list after subtracting one.
     */
    private int chooseCase;

    public CallDialog(@NonNull Context context, int chooseCase) {
        super(context);
        this.context = context;
        this.chooseCase = chooseCase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_dialog);
        // Transparent window background so only the layout's own frame shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, so only OK dismisses.
        setCanceledOnTouchOutside(false);

        initDialog();
    }

    private void initDialog() {
        textView = findViewById(R.id.tv_call_result);
        btn1 = findViewById(R.id.btn_call_1);
        btn2 = findViewById(R.id.btn_call_2);
        btn3 = findViewById(R.id.btn_call_3);
        btn4 = findViewById(R.id.btn_call_4);
        btn5 = findViewById(R.id.btn_call_5);
        btn6 = findViewById(R.id.btn_call_6);
        tvNameCall = findViewById(R.id.tv_name_call);
        progressBar = findViewById(R.id.progress);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        // The spinner stays hidden until a caller is chosen.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_1:
                tvNameCall.setText("Câu trả lời của thầy Park là: ");
                setCauTraLoi();
                break;
            case R.id.btn_call_2:
                tvNameCall.setText("Câu trả lời của Quang Hải là: ");
                setCauTraLoi();
                break;
            case R.id.btn_call_3:
                tvNameCall.setText("Câu trả lời của Văn Đức là: ");
                setCauTraLoi();
                break;
            case R.id.btn_call_4:
                tvNameCall.setText("Câu trả lời của Công Phượng là: ");
                setCauTraLoi();
                break;
            case R.id.btn_call_5:
                tvNameCall.setText("Câu trả lời của Đình Trọng là: ");
                setCauTraLoi();
                break;
            case R.id.btn_call_6:
                tvNameCall.setText("Câu trả lời của Duy Mạnh là: ");
                setCauTraLoi();
                break;
            case R.id.btn_ok:
                dismiss();
                break;
        }
    }

    /**
     * A fresh list is built on each call, so removing a letter for a wrong hint never carries over
     * to the next caller tapped.
     */
    private void setCauTraLoi() {
        //chọn random câu trả lời
        progressBar.setVisibility(View.VISIBLE);
// Chọn ngẫu nhiên 1 đáp án.
        final List<String> list = new ArrayList<>();
        list.add("A");
        list.add("B");
        list.add("C");
        list.add("D");
        // The Handler is created on the UI thread, so the delayed runnable can update views
        // directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int nam = random.nextInt(7);// chỉ khi nam = 5 mới lấy một đáp án khác ngẫu nhiên, còn lại lấy đáp án chooseCase.
                // nextInt(7) gives 0 to 6, so the hint names chooseCase with a 6 in 7 chance.
                // Example: chooseCase 3 normally shows C; on a 5, C is removed and one of A, B, D
                // is picked, each with a 1 in 3 chance.
                if (nam==5) {
                    list.remove(chooseCase -1);
                    int i = random.nextInt(list.size());
                    textView.setText(list.get(i));
                }else {
                    textView.setText(list.get(chooseCase - 1));
                }
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
