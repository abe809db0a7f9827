/*
 * Stand-in for the NIM UI kit (the kit is not served): finds a team by its id and opens its chat.
 */
package com.netease.nim.uikit.business.team.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * The search reads only the local TeamDataCache, so a team the user has not joined shows as not
 * found, and a hit opens its chat at once; the kit's search asks the server instead.
 */
public class AdvancedTeamSearchActivity extends AppCompatActivity {

    private EditText searchEdit;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索群组");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        searchEdit = new EditText(this);
        searchEdit.setHint("请输入群号");
        root.addView(searchEdit);
        Button searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(v -> search());
        root.addView(searchButton);
        resultText = new TextView(this);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        resultText.setPadding(0, padding, 0, padding);
        root.addView(resultText);
        setContentView(root);
    }

    /** Shows the team with the typed id; tapping it opens its chat. */
    private void search() {
        final String teamId = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(teamId)) {
            resultText.setText("请输入群号");
            resultText.setOnClickListener(null);
            return;
        }
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team == null) {
            resultText.setText("未找到该群");
            resultText.setOnClickListener(null);
            return;
        }
        resultText.setText(TextUtils.isEmpty(team.getName()) ? team.getId() : team.getName());
        resultText.setOnClickListener(v -> NimUIKit.startTeamSession(this, teamId, null, null));
    }
}
