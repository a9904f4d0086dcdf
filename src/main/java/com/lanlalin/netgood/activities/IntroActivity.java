/*
 * Policy screen that the user must accept to move on. It builds one sentence from three string
 * resources, colours the middle part with the accent colour, and hooks the text to
 * PolicyTextListener and the accept button to AcceptPolicyListener, while Back does nothing.
 * Results from activities started through activityLauncher go to IntroResultCallback.
 */
package com.lanlalin.netgood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.client.main.ui.AcceptPolicyListener;
import app.client.main.ui.BaseActivity;
import app.client.main.ui.IntroResultCallback;
import app.client.main.ui.PolicyTextListener;

import com.lanlalin.netgood.R;

/**
 * Shows the terms and policy to the user and asks the user to accept them.
 */
public class IntroActivity extends BaseActivity {
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, and a field
     * initializer guarantees that.
     */
    public final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new IntroResultCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        String part1 = getString(R.string.policy_message);
        String part2 = getString(R.string.terms_of_service_privacy_policy);
        String part3 = getString(R.string.of_us);

        // Apply highlight color for policy link.
        String fullText = part1 + " " + part2 + " " + part3;
        SpannableString spannableString = new SpannableString(fullText);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.colorAccent));


        // The span covers exactly part2: it starts after part1 and the one space, so these offsets
        // must match how fullText is joined. For example, a 20-character part1 and a 30-character
        // part2 give a span from 21 to 51.
        int start = part1.length() + 1;
        int end = start + part2.length();
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView policyText = findViewById(R.id.lb_policy_announce);
        // BufferType.SPANNABLE keeps the colour span on the text as it is displayed.
        policyText.setText(spannableString, TextView.BufferType.SPANNABLE);
        policyText.setOnClickListener(new PolicyTextListener(this));

        findViewById(R.id.btn_accept).setOnClickListener(new AcceptPolicyListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back is disabled so that the policy has to be accepted.
    }
}
