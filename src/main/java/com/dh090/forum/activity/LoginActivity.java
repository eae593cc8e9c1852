/*
 * Signs a user in. The button reads both fields and rejects an empty one with a toast, then posts
 * them through ForumApi. A reply with ret 0 stores the name in MyApplication and closes the
 * screen. Any other reply toasts its text, and a network or parse failure toasts the
 * request-failed string.
 */
package com.dh090.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dh090.forum.MyApplication;
import com.dh090.forum.R;
import com.dh090.forum.api.ForumApi;
import com.dh090.forum.common.QfResultCallback;
import com.dh090.forum.entity.SimpleReplyEntity;
import com.dh090.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // final because the anonymous callback captures it and stores it only after the server
        // accepts the login.
        final String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // Only null or zero-length counts as empty, so a password made of spaces still goes to the
        // server.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        new ForumApi<SimpleReplyEntity>().requestLogin(username, password, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(LoginActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    // Only this branch sets the name, so MyApplication.isLogin turns true only
                    // after a ret of 0.
                    MyApplication.getInstance().setUserName(username);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, response.getText() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
