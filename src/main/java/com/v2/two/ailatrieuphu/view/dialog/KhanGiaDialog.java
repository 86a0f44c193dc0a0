/*
 * Ask-the-audience lifeline dialog that shows four percentage bars after a two second wait. The
 * split is drawn once in initDialog: the answer at chooseCase (1-based, A to D) normally gets the
 * largest share, and the other three share the rest in list order. The OK button closes it.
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

public class KhanGiaDialog extends Dialog implements View.OnClickListener {

    private TextView textViewA, textViewB, textViewC, textViewD;
    /**
     * Kept in A to D order so chooseCase - 1 picks the favoured answer's view.
     */
    List<TextView> listTextView = new ArrayList<>();
    private Context context;
    private int chooseCase;
    private ProgressBar progressBar;
    private ImageView imageViewA, imageViewB, imageViewC, imageViewD;
    List<ImageView> listImageView = new ArrayList<>();


    public KhanGiaDialog(@NonNull Context context, int chooseCase) {
        super(context);
        this.context = context;
        this.chooseCase = chooseCase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_khan_gia);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initDialog();
    }

    private void initDialog() {
        textViewA = findViewById(R.id.tv_percent_a);
        textViewB = findViewById(R.id.tv_percent_b);
        textViewC = findViewById(R.id.tv_percent_c);
        textViewD = findViewById(R.id.tv_percent_d);
        progressBar = findViewById(R.id.progress);
        listTextView.add(textViewA);
        listTextView.add(textViewB);
        listTextView.add(textViewC);
        listTextView.add(textViewD);

        imageViewA = findViewById(R.id.imgA);
        imageViewB = findViewById(R.id.imgB);
        imageViewC = findViewById(R.id.imgC);
        imageViewD = findViewById(R.id.imgD);
        listImageView.add(imageViewA);
        listImageView.add(imageViewB);
        listImageView.add(imageViewC);
        listImageView.add(imageViewD);

        //setCauTraloi
        Random random = new Random();
        int nam = random.nextInt(7);//chỉ khi nam = 5 thì đáp án chooseCase có thể không được nhiều phần trăm nhất.
        // Normal case: the favoured answer gets 40 to 69, and the rest is split so the four always
        // sum to 100. percentCon stays at least 1 before each nextInt, since every draw is below
        // its bound.
        int percentA = random.nextInt(30) + 40;
        int percentCon = 100 - percentA;
        int percentB = random.nextInt(percentCon);
        percentCon = percentCon - percentB;
        int percentC = random.nextInt(percentCon);
        int percentD = percentCon - percentC;
        // Only on a 5 out of 0 to 6, the favoured answer gets 0 to 49 and may no longer lead.
        // Example: A=30 leaves 70, B=45 leaves 25, C=10, D=15.
        if (nam == 5) {
            percentA = random.nextInt(50);
            percentCon = 100 - percentA;
            percentB = random.nextInt(percentCon);
            percentCon = percentCon - percentB;
            percentC = random.nextInt(percentCon);
            percentD = percentCon - percentC;
        }
        // This order is the order the remaining three views take once the favoured one is removed.
        final List<Integer> list = new ArrayList<>();
        list.add(percentB);
        list.add(percentC);
        list.add(percentD);
        final int finalA = percentA;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listTextView.get(chooseCase - 1).setText(finalA + "%");

                // Bar height is percent times 10 plus 5, so 50% gives 505.
                listImageView.get(chooseCase - 1).getLayoutParams().height = finalA*1000/100+5;
                // Removing the favoured view from both lists lets the loop fill the other three
                // with B, C, D in turn; with chooseCase 2 the views for A, C, D get those values.
                listTextView.remove(chooseCase - 1);
                listImageView.remove(chooseCase - 1);

                for (int i = 0; i < listTextView.size(); i++) {
                    listTextView.get(i).setText(list.get(i) + "%");
                    listImageView.get(i).getLayoutParams().height = list.get(i)*1000/100 + 5;

                }
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}
