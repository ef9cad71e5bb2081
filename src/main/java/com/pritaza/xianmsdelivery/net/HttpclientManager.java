/*
 * Sends form-encoded POST requests through OkHttp and hands the response text to a caller-supplied
 * ResultCallBack on the main thread. The public send methods wrap the callback in a Handler built
 * on the calling thread. The private helpers check that this is the main thread, put the JSON text
 * under the form field "jsonStr", and enqueue the call. OkHttp's background callbacks then post a
 * Message to that Handler: what 0 carries the body and what 1 carries the exception text. Cookies
 * from responses are kept in a CookieManager and reused by later calls on the same instance.
 */
package com.pritaza.xianmsdelivery.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class HttpclientManager {
	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static HttpclientManager mHttpclientManager = null;
	private Gson mGson = null;
	private OkHttpClient mOkHttpClient;
	@SuppressLint({ "NewApi", "TrulyRandom" })
	public HttpclientManager(){
		// The field starts null in a new object, so this branch runs on every construction.
		if(mOkHttpClient == null){
			mOkHttpClient = new OkHttpClient();
			// 三项超时均为 20 秒
			mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
			mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
			mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
			// Stores cookies set by responses, such as a session cookie, and sends them back on
			// later requests through this client.
			CookieManager cookieManager = new CookieManager();
			mOkHttpClient.setCookieHandler(cookieManager);
			try {
				// 使用系统默认的证书校验
				final SSLContext sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, null, new java.security.SecureRandom());
				mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
			} 
			catch (Exception e) {
			    e.printStackTrace();
			}
		}
		mGson = new Gson();
	}
	
	/**
	 * 请求网络(异步)   在UI线程中调用
	 * @param url 连接地址
	 * @param jsonParam json数据封装后的请求参数
	 * @param callback 响应回调函数
	 */
	private void _postAsyn(String url,JsonParam jsonParam,final ResultCallBack callback,final Handler handler) {
		// The Handler passed in must belong to the main looper for the callbacks to reach the UI
		// thread, so a call from any other thread fails before a request is built.
		if(Looper.myLooper() != Looper.getMainLooper()){
			throw new RuntimeException("_postAsyn()方法请在UI线程中调用");
		}
		// For example, a JsonParam becomes one JSON string, sent URL-encoded as jsonStr=... in the
		// POST body.
		String jsonStr = mGson.toJson(jsonParam);
		System.out.println("请求参数===>"+jsonStr);
		RequestBody formbody = new FormEncodingBuilder()
		.add("jsonStr", jsonStr)
		.build();
		Request.Builder requestBuilder = new Request.Builder()
		.url(url);
		requestBuilder.post(formbody);
		Request request = requestBuilder.build();
		// enqueue returns at once. The callbacks run on an OkHttp worker thread, so they only pass
		// results to the handler.
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure( Request failedRequest, IOException e) {
				// 失败同样交给handler，在UI线程中回调
				handler.sendMessage(android.os.Message.obtain(handler, 1, e.toString()));
			}
			@Override
			public void onResponse(Response response) throws IOException {
				// Reads the whole body into memory. OkHttp calls onResponse for any HTTP status,
				// so error-status bodies also go out as what 0.
				String responseBody = response.body().string();
				System.out.println("返回参数===>"+JsonUtil.prettyPrint(responseBody));
				android.os.Message msg = android.os.Message.obtain();
				msg.obj = responseBody;
				msg.what = 0;
				// what = 0 成功，what = 1 失败
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 请求网络(异步)   在UI线程中调用
	 * @param url 连接地址
	 * @param jsonStr json格式的请求参数
	 * @param callback 响应回调函数
	 */
	private void _postAsynByString(String url,String jsonStr,final ResultCallBack callback,final Handler handler) {
		// Same flow as _postAsyn, except the caller supplies JSON that is already serialized, so
		// Gson is not used.
		if(Looper.myLooper() != Looper.getMainLooper()){
			throw new RuntimeException("_postAsynByString()方法请在UI线程中调用");
		}
		System.out.println("请求参数===>"+jsonStr);
		RequestBody formbody = new FormEncodingBuilder()
		.add("jsonStr", jsonStr)
		.build();
		Request.Builder requestBuilder = new Request.Builder()
		.url(url);
		requestBuilder.post(formbody);
		Request request = requestBuilder.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure( Request failedRequest, IOException e) {
				handler.sendMessage(android.os.Message.obtain(handler, 1, e.toString()));
			}
			@Override
			public void onResponse(Response response) throws IOException {
				String responseBody = response.body().string();
				System.out.println("返回参数===>"+JsonUtil.prettyPrint(responseBody));
				android.os.Message msg = android.os.Message.obtain();
				msg.obj = responseBody;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}
	
    public static HttpclientManager getInstance() {
        if (mHttpclientManager == null){
        	mHttpclientManager = new HttpclientManager();
        }
        return mHttpclientManager;
    }
    /**
     * 请求网络(异步)   在UI线程中调用
     * @param url 连接地址
     * @param jsonParam json数据封装后的请求参数
     * @param callback 响应回调函数
     */
    @SuppressLint("HandlerLeak") 
	public void SendPostAsyn(String url,JsonParam jsonParam,final ResultCallBack callback) throws IOException {
    	// The Handler is created in the caller's thread, so both callbacks run on the main
    	// thread.
    	_postAsyn(url, jsonParam,callback,new Handler(){
    		@Override
    		public void handleMessage(android.os.Message msg) {
    			// Messages with any other what value are ignored.
    			switch (msg.what) {
				case 0:
					String responseBody = (String) msg.obj;
					callback.SccessCallBack(responseBody);
					break;
				case 1:
					callback.FaildCallBack((String) msg.obj);
					break;
				}
    			
    		}
    	});
    }
    
    /**
     * 请求网络(异步)   在UI线程中调用
     * @param url 连接地址
     * @param jsonStr json格式的请求参数
     * @param callback 响应回调函数
     */
    @SuppressLint("HandlerLeak") 
	public void SendPostAsynByString(String url,String jsonStr,final ResultCallBack callback) throws IOException {
    	// Uses the same Handler dispatch as SendPostAsyn: 0 goes to SccessCallBack with the raw
    	// body, 1 goes to FaildCallBack with the IOException's toString text.
    	_postAsynByString(url, jsonStr,callback,new Handler(){
    		@Override
    		public void handleMessage(android.os.Message msg) {
    			switch (msg.what) {
				case 0:
					String responseBody = (String) msg.obj;
					callback.SccessCallBack(responseBody);
					break;
				case 1:
					callback.FaildCallBack((String) msg.obj);
					break;
				}
    			
    		}
    	});
    }
    
    /**
     * UI响应回调函数
     *
     */
	public interface ResultCallBack{
		public void SccessCallBack(String msg);
		public void FaildCallBack(String msg);
	}

}
