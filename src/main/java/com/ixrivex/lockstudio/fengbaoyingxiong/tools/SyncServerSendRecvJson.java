package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.ServerSendCommand;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to Constants.SERVER + path off the main thread and hands the reply, parsed into
 * ServerSendCommand (null when anything fails), to the HanderAction on the main thread.
 * dialogFlag 1 shows a loading dialog meanwhile (the context is then an Activity).
 */
public class SyncServerSendRecvJson extends AsyncTask<Map<String, String>, Void, ServerSendCommand> {

    Context context;
    String path;
    HanderAction handerAction;
    int dialogFlag;
    ProgressDialog dialog;

    public SyncServerSendRecvJson(Context context, String path, HanderAction handerAction, int dialogFlag) {
        this.context = context;
        this.path = path;
        this.handerAction = handerAction;
        this.dialogFlag = dialogFlag;
    }

    @Override
    protected void onPreExecute() {
        if (dialogFlag == 1) {
            dialog = ProgressDialog.show(context, null, "加载中...");
        }
        handerAction.onStart();
    }

    @Override
    protected ServerSendCommand doInBackground(Map<String, String>... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params[0].entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SERVER + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .fromJson(body.toString("UTF-8"), ServerSendCommand.class);
        } catch (Exception e) {
            Log.e("SyncServerSendRecvJson", path + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ServerSendCommand result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        handerAction.onMessage(result);
        handerAction.onEnd();
    }
}
