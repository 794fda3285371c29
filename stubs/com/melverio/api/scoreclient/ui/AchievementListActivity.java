// Stand-in for the maker's score-client library, which no registry serves: the screen that
// lists what Achievement.saveData stored in SharedPreferences "achievements" (a boolean
// per achievement name, unlocked or not, and an int count under name + "_count").
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class AchievementListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);

        Map<String, Object> all = new TreeMap<String, Object>(
                getSharedPreferences("achievements", MODE_PRIVATE).getAll());
        for (Map.Entry<String, Object> e : all.entrySet()) {
            if (!(e.getValue() instanceof Boolean)) {
                continue;
            }
            Object count = all.get(e.getKey() + "_count");
            String text = e.getKey() + ": " + ((Boolean) e.getValue() ? "unlocked" : "locked")
                    + " (" + (count instanceof Integer ? count : 0) + ")";
            addRow(list, text, pad);
        }
        if (list.getChildCount() == 0) {
            addRow(list, "No achievements yet", pad);
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void addRow(LinearLayout list, String text, int pad) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(18);
        row.setPadding(0, pad, 0, pad);
        list.addView(row);
    }
}
