/*
 * Submits a report. The trimmed reason must not be empty; then the ids from the launch intent and
 * the reason are posted through ForumApi. Every reply's text is toasted, and only ret 0 closes the
 * screen. A network or parse failure toasts the request-failed string.
 */
package com.dh090.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dh090.forum.R;
import com.dh090.forum.api.ForumApi;
import com.dh090.forum.common.QfResultCallback;
import com.dh090.forum.entity.SimpleReplyEntity;
import com.dh090.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class ReportActivity extends Activity implements View.OnClickListener {

    private EditText et_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        et_reason = findViewById(R.id.et_reason);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a reason of only spaces counts as empty and never reaches the
        // server.
        String reason = et_reason.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            Toast.makeText(this, "请填写举报理由", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        // Any id missing from the intent is sent as 0 rather than being rejected here.
        new ForumApi<SimpleReplyEntity>().requestReport(intent.getIntExtra("user_id", 0), intent.getIntExtra("belong_type", 0),
                intent.getIntExtra("type", 0), intent.getIntExtra("belong_id", 0), reason, new QfResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(ReportActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        // Unlike login, the reply text is toasted on success as well, before the
                        // screen closes.
                        Toast.makeText(ReportActivity.this, response.getText() + "", Toast.LENGTH_SHORT).show();
                        if (response.getRet() == 0) {
                            finish();
                        }
                    }
                });
    }
}
