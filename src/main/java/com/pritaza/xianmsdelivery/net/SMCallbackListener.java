/*
 * Turns SMRequest results into success or failure calls. onResponse parses the text as a JSON
 * object. A "code" of 0 passes the object to the subclass's onSuccess; any other code sends its
 * "info" text to onFailure and then the whole object to onFailure2. Empty or non-JSON text, and
 * transport exceptions from onErrorResponse, end in onFailure with a readable message, which by
 * default is shown as a long Toast using the base class's context.
 */
package com.pritaza.xianmsdelivery.net;

import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SMCallbackListener extends SMRequest.SMOnResponseListenter{

    @Override
    public void onErrorResponse(Exception error) {
        if(error instanceof UnknownHostException){
            onFailure(1, "请检查手机网络，是否已打开");
        }else if(error instanceof SocketTimeoutException){
            onFailure(1, "链接超时");
        }else if(error instanceof ConnectException){
            onFailure(1, "请检查网络设置");
        }else{
            onFailure(1, error.getMessage() );
        }

    }

    public void onFailure( int stateCode, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    public void onFailure2(JSONObject jo ) {

    }
    @Override
    public void onResponse(String response) {
        if (response == null || "".equals(response)) {
            onFailure(1, "响应文本为空");
        } else{
            try {
                JSONObject jo = new JSONObject(response);
                // If "code" is missing or not numeric, getInt throws JSONException, which leads to
                // the format-error failure below.
                int code = jo.getInt("code");
                if (code == 0) {
                    onSuccess(jo);
                }else {
                    onFailure(1,jo.getString("info"));
                    onFailure2(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(1, "响应数据格式错误");
            }
        }
    }
    public abstract void onSuccess(JSONObject jo);
}
