package com.calrofen.stickynotes.presentation.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.calrofen.stickynotes.presentation.login.LoginActivity;

import app.intent.BaseActivity;
import app.binding.ThankYouBinding;

import graphics.Insets;

import compat.WindowInsetsType;
import compat.ViewUtils;

public class ThankYouActivity extends BaseActivity {

    private void onCloseClicked(View view) {
        LoginActivity.launch(this);
        finish();
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.FALSE);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ThankYouActivity.class);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void applyWindowInsets() {
        ViewUtils.setInsetsListener(((ThankYouBinding) binding).rootLayout, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsType.Type.systemBars() | WindowInsetsType.Type.statusBars());
            insets.getInsets(WindowInsetsType.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewUtils.requestApplyInsets(((ThankYouBinding) binding).rootLayout);
    }

    @Override
    public String getScreenName() {
        return "thank_you";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ThankYouBinding) binding).closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public ThankYouBinding inflateBinding() {
        return ThankYouBinding.inflate(getLayoutInflater());
    }
}
