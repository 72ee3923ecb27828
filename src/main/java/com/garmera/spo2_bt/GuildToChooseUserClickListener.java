package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

class GuildToChooseUserClickListener implements View.OnClickListener {
    final GuildActivity activity;

    GuildToChooseUserClickListener(GuildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks the guide seen and finishes this screen, then opens the user chooser.
        activity.setGuildShown();
        activity.finish();
        activity.startActivity(new Intent().setClass(activity, ChooseUserActivity.class));
    }
}
