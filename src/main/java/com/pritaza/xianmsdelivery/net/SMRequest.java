/*
 * Sends HTTP requests through one shared OkHttp client and hands each result back on the main
 * thread to an SMOnResponseListenter. The JSON entry points pack string key/value pairs into
 * nested objects ("pager" or "param", and "user") plus top-level extras. They post the result to a
 * fixed endpoint, either as a form field or, when file paths are given, as a multipart form. Each
 * call builds a Handler on the main looper; OkHttp's worker-thread callbacks post message 0 with
 * the body string or message 1 with the exception, and the handler passes these to onResponse or
 * onErrorResponse. The client is created lazily by the first request or by setCertificates, so
 * setCertificates must run before any request for its trust store to be used.
 */
package com.pritaza.xianmsdelivery.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pritaza.xianmsdelivery.util.JsonUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 * 
 */
public class SMRequest {

	/**
	 * Every JSON-building method posts here; only get and send(url, ...) use an address supplied
	 * by the caller.
	 */
	private static final String URL = "http://api.example/json";
	/**
	 * Created by whichever of initOkHttpClient or setCertificates runs first, then reused by every
	 * request, so timeouts, cookies and TLS settings carry across all calls.
	 */
	private static OkHttpClient mOkHttpClient = null;
	
	/**
	 * 请在UI线程中调用此方法
	 * @param url 要请求的网址
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 设置给回调接口的上下文
	 */
	public static void get(String url, SMOnResponseListenter listener, Context context) {
		// Forwards unchanged; send performs the main-thread check.
		send(url, listener, context);
	}

	/**
	 * Callers subclass this and implement onResponse, and may override onErrorResponse, which does
	 * nothing by default. Both run on the main thread because the request methods dispatch them
	 * through a main-looper Handler.
	 */
	public static abstract class SMOnResponseListenter{
		/**
		 * Overwritten by each request method before its call is queued, so a listener instance
		 * reused across requests holds the context of the latest one.
		 */
		protected Context context;

		public abstract void onResponse(String response);

		
		/**
		 * 获取请求的Context(上下文)，例如Activity作为Context传入，则此方放回的Context就是传入的Acitity
		 * @return 请求的上下文
		 */
		public Context getContext(){
			return this.context;
		}
		
		/**
		 * 设置请求的Context(上下文)，例如Activity作为Context传入
		 * @param context，上下文
		 */
		public void setContext(Context context){
			this.context = context;
		}
		
		public void onErrorResponse(Exception e) {
		}
	}
	
	
	/**
	 * 全部发送网络请求的入口；
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * 请求执行的顺序和调用的顺序无关;
	 * 该方法不带文件参数，如果要带文件，请使用下面那个方法
	 * 
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonPager 指定需要服务器返回哪一页数据
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 设置给回调接口的上下文
	 */
	public static void getListByPage(final String action, final String[][] jsonPager,
			final String[][] jsonUser, final SMOnResponseListenter listener,
			final Context context) {
		// Forwards with no files, no loading dialog and an empty jsonInfos array, so only action,
		// pager and user are sent.
		getListByPage(action, jsonPager, jsonUser, null, listener, context, false);
	}

	/**
	 * 全部发送网络请求的入口；
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * 请求执行的顺序和调用的顺序无关;
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonPager 指定需要服务器返回哪一页数据
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param filepath 如果有上传文件则指定文件路径，如果没有则为null
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 显示进度条及回调所用的上下文
	 * @param isLoading 是否添加进度条
	 * @param jsonInfos 可以传入多个[[,],[,],.....]参数
	 */
	public static void getListByPage(final String action, final String[][] jsonPager,
			final String[][] jsonUser, final String[] filepath, final SMOnResponseListenter listener,
			final Context context, final boolean isLoading, final String[][]... jsonInfos) {
		
		// The Handler below binds to the calling thread's looper, so this check guarantees that a
		// looper exists and that listener callbacks run on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("getListByPage()方法请在UI线程中调用");
		}
		if (isLoading) {
			// Both OkHttp callbacks hide the dialog before notifying the listener, so it is
			// dismissed on failure as well as on success.
			LoadingDialogUtil.showLoading(context);
		}

		// 处理网络请求返回后更新UI
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 成功
					String responseStr = (String) msg.obj;
					listener.onResponse(responseStr);
					break;
				case 1:// 失败
					Exception e = (Exception) msg.obj;
					listener.onErrorResponse(e);
					break;
				}
			}
		};

		// The context is set before the call is queued, so getContext already returns it inside
		// onResponse or onErrorResponse.
		if(listener!=null){
			listener.setContext(context);
		}
		
		// Must precede newCall below, since mOkHttpClient stays null until the first
		// initialisation.
		initOkHttpClient();
		Request.Builder requestBuilder = new Request.Builder().url(URL);
		
		// 准备请求的数据
		// json中的pager
		JSONObject pagejson = new JSONObject();
		if(jsonPager != null){
			// Index 0 of each inner array is the key and index 1 is the value; e.g.
			// {{"page","2"},{"rows","10"}} gives {"page":"2","rows":"10"}. An inner array shorter
			// than two throws, and the broad catch turns that into an error message while the loop
			// carries on.
			for ( String[] jsonInfo : jsonPager) {
				try {
					pagejson.put(jsonInfo[0], jsonInfo[1]);
				} catch (Exception e) {
					// Building continues after posting, so the request is still sent and the
					// listener can receive onErrorResponse followed later by onResponse.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}
		// json中的user
		JSONObject userjson = new JSONObject();
		if(jsonUser != null){
			for ( String[] jsonInfo : jsonUser) {
				try {
					userjson.put(jsonInfo[0], jsonInfo[1]);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}
		// 准备json
		JSONObject json = new JSONObject();
		try {
			// With Android's JSONObject, putting a null value removes the mapping, so a null
			// action leaves the key out of the body instead of failing.
			json.put("action", action);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		try {
			json.put("pager", pagejson);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		try {
			json.put("user", userjson);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		// json中的jsonInfo
		if(jsonInfos.length > 0){
			// Extra pairs go at the top level beside action, pager and user. Because put
			// overwrites, a pair keyed "user" replaces the nested user object.
			for (int i=0; i<jsonInfos.length; i++) {
				for( String[] jsonInfo : jsonInfos[i]){
					try {
						json.put(jsonInfo[0], jsonInfo[1]);
					} catch (JSONException e) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = e;
						handler.sendMessage(msg);
					}
				}
			}
		}
		// The same string becomes the request body and is reused in the log output of both
		// callbacks.
		final String rep = json.toString();
		RequestBody requestBody;
		// An empty array counts as no files: the body is a plain form with the single field
		// jsonStr.
		if (filepath == null || filepath.length == 0) {
			// 在post请求中拼进数据
			requestBody = new FormEncodingBuilder().add("jsonStr", rep).build();
		} else {
			// In multipart mode the JSON travels in a field named data rather than jsonStr, which
			// the server side must accept.
			MultipartBuilder mbbuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			mbbuilder.addFormDataPart("data", rep);
			int j = 0;
			for (String strpath : filepath) {
				File upfile = new File(strpath);
				// Parts are named in array order, so two paths give files0 and files1, each with
				// its file name and a wildcard media type.
				mbbuilder.addFormDataPart("files" + j, upfile.getName(), RequestBody.create(MediaType.parse("*/*"), upfile));
				j++;
			}
			requestBody = mbbuilder.build();
		}
		requestBuilder.post(requestBody);
		final Request request = requestBuilder.build();

		// enqueue returns immediately and OkHttp runs the call on its own threads, which is why
		// completion order across calls need not match call order.
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				if (isLoading) {
					LoadingDialogUtil.hideLoading(context);
				}

				Log.d("onFailure", action + ":" + JsonUtil.prettyPrint(rep)
						+ " => " + e + ":" + e.getMessage());

				// With a null listener nothing is posted and the handler never runs.
				if (listener != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (isLoading) {
					LoadingDialogUtil.hideLoading(context);
				}

				// OkHttp calls onResponse for any HTTP reply, including non-2xx status codes, so
				// an error page arrives here as a success string. string() reads the whole body
				// into memory and may be called only once.
				String responseStr = response.body().string();
				Log.d("onResponse", action + ":" + " 请求=> "
						+ JsonUtil.prettyPrint(rep));
				Log.d("onResponse", action + ":" + " 返回=> "
						+ JsonUtil.prettyPrint(responseStr));

				if (listener != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = responseStr;
					handler.sendMessage(msg);
				}
			}

		});

	}

	/**
	 * 发送网络请求;
	 * 该方法不阻塞当前线程;
	 * @param url 要请求的网址
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 设置给回调接口的上下文
	 */
	public static void send(final String url, final SMOnResponseListenter listener,
			final Context context) {

		// Same requirement as above: the Handler must attach to the main looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("SMRequest.send()方法请在UI线程中调用");
		}

		// 处理网络请求返回后更新UI
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 成功
					String responseStr = (String) msg.obj;
					listener.onResponse(responseStr);
					break;
				case 1:// 失败
					Exception e = (Exception) msg.obj;
					listener.onErrorResponse(e);
					break;
				}
			}

		};
		
		if(listener!=null){
			listener.setContext(context);
		}

		initOkHttpClient();

		// A plain GET with no body. Unlike the JSON methods, this path shows no loading dialog.
		final Request request = new Request.Builder().url(url).build();

		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				if (listener != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				
				// The raw body is logged together with the URL, without pretty-printing.
				String responseStr = response.body().string();
				Log.d("onResponse", url + ":" + " => "
						+ responseStr);

				if (listener != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = responseStr;
					handler.sendMessage(msg);
				}
			}

		});

	}
	/**
	 * 全部发送网络请求的入口;
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonParam 特殊的json请求参数，例如：{“merchant_id”：“098765”}等。此处是String[][]
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 显示进度条及回调所用的上下文
	 * @param isLoading 是否添加进度条
	 */
	public static void send(final String action, final String[][] jsonParam,
			final String[][] jsonUser, final SMOnResponseListenter listener,
			final Context context, final boolean isLoading) {
		// Forwards with no files and no extra pairs.
		send(action, jsonParam, jsonUser, null, listener, context, isLoading);
	}
	/**
	 * 全部发送网络请求的入口;
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonParam 特殊的json请求参数，例如：{“merchant_id”：“098765”}等。此处是String[][]
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 设置给回调接口的上下文
	 * @param jsonInfos 更多json请求参数，例如：{“merchant_id”：“098765”}等
	 */
	public static void send(final String action, final String[][] jsonParam, final String[][] jsonUser,
			final SMOnResponseListenter listener, final Context context, final String[][]... jsonInfos){
		// Forwards with no files and no loading dialog; the extra pairs pass through as given.
		send(action, jsonParam, jsonUser, null, listener, context, false, jsonInfos);
	}

	/**
	 * 全部发送网络请求的入口;
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonParam 特殊的json请求参数，例如：{“merchant_id”：“098765”}等
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param filepath 如果有上传文件则指定文件路径，如果没有则为null
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 显示进度条及回调所用的上下文
	 * @param isLoading 是否添加进度条
	 * @param jsonInfos 更多json请求参数，例如：{“merchant_id”：“098765”}等
	 */
	public static void send(final String action, final String[][] jsonParam, final String[][] jsonUser, 
			final String[] filepath, final SMOnResponseListenter listener, final Context context, 
			final boolean isLoading, final String[][]... jsonInfos){
		// Supplies null for jsonPager; the final overload reads only the other arguments.
		send(action, jsonParam, jsonUser, filepath, null, listener, context, isLoading, jsonInfos);
	}
	/**
	 * 全部发送网络请求的入口;
	 * 方法不会阻塞UI线程，请在UI线程中调用;
	 * @param action 指定服务器哪个处理器处理请求
	 * @param jsonParam 特殊的json请求参数，例如：{“merchant_id”：“098765”}等
	 * @param jsonUser 指定服务器那个用户处理请求
	 * @param filepath 如果有上传文件则指定文件路径，如果没有则为null
	 * @param jsonPager 当前未使用
	 * @param listener 网络请求返回后执行的回调接口
	 * @param context 显示进度条及回调所用的上下文
	 * @param isLoading 是否添加进度条
	 * @param jsonInfos 更多json请求参数，例如：{“merchant_id”：“098765”}等
	 */
	public static void send(final String action, final String[][] jsonParam, final String[][] jsonUser, final String[] filepath,
			final JSONObject jsonPager, final SMOnResponseListenter listener,
			final Context context, final boolean isLoading, final String[][]... jsonInfos) {
		// Identical flow to getListByPage, except that jsonParam is nested under "param" instead
		// of "pager".
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("SMRequest.send()方法请在UI线程中调用");
		}
		if (isLoading) {
			LoadingDialogUtil.showLoading(context);
		}

		// 处理网络请求返回后更新UI
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

					case 0:// 成功
						String responseStr = (String) msg.obj;
						listener.onResponse(responseStr);
						break;
					case 1:// 失败
						Exception e = (Exception) msg.obj;
						listener.onErrorResponse(e);
						break;

				}
			}
		};
		
		if(listener!=null){
			// Set before queuing, so callbacks can use getContext.
			listener.setContext(context);
		}

		initOkHttpClient();
		Request.Builder requestBuilder = new Request.Builder().url(URL);
		
		// 准备请求的数据
		// json中的param
		JSONObject paramjson = new JSONObject();
		if(jsonParam != null){
			for ( String[] jsonInfo : jsonParam) {
				try {
					// Pairs are read the same way as in getListByPage: index 0 is the key and
					// index 1 the value, and failures are posted while building continues.
					paramjson.put(jsonInfo[0], jsonInfo[1]);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}
		// json中的user
		JSONObject userjson = new JSONObject();
		if(jsonUser != null){
			for ( String[] jsonInfo : jsonUser) {
				try {
					userjson.put(jsonInfo[0], jsonInfo[1]);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}
		// 准备json
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		try {
			// The server is expected to find the caller's specific parameters here, e.g.
			// {"param":{"merchant_id":"098765"}}.
			json.put("param", paramjson);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		try {
			json.put("user", userjson);
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
		// json中的jsonInfo
		if(jsonInfos.length > 0){
			// Top-level extras can overwrite action, param or user if they reuse those keys.
			for (int i=0; i<jsonInfos.length; i++) {
				for( String[] jsonInfo : jsonInfos[i]){
					try {
						json.put(jsonInfo[0], jsonInfo[1]);
					} catch (JSONException e) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = e;
						handler.sendMessage(msg);
					}
				}
			}
		}
		final String rep = json.toString();
		RequestBody requestBody ;
		// Without files the body is form field jsonStr; with files it becomes multipart with data
		// plus files0, files1 and so on.
		if (filepath == null || filepath.length == 0) {
			// 在post请求中拼进数据
			requestBody = new FormEncodingBuilder().add("jsonStr", rep).build();
		} else {
			MultipartBuilder mbbuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			mbbuilder.addFormDataPart("data", rep);
			int j = 0;
			for (String strpath : filepath) {
				File upfile = new File(strpath);
				mbbuilder.addFormDataPart("files" + j, upfile.getName(),
						RequestBody.create(MediaType.parse("*/*"), upfile));
				j++;
			}
			requestBody = mbbuilder.build();
		}
		requestBuilder.post(requestBody);
		final Request request = requestBuilder.build();

		// The callbacks below mirror getListByPage: hide the dialog, log, then post message 1 or 0
		// to the handler.
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request failedRequest, IOException e) {
				if (isLoading) {
					LoadingDialogUtil.hideLoading(context);
				}

				Log.d("onFailure", action + ":" + JsonUtil.prettyPrint(rep)
						+ " => " + e + ":" + e.getMessage());

				if (listener != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (isLoading) {
					LoadingDialogUtil.hideLoading(context);
				}

				// Read before logging so that the same string is logged and delivered; non-2xx
				// replies also take this path.
				String responseStr = response.body().string();
				
				Log.d("onResponse", action + ":" + " 请求=> "
						+ JsonUtil.prettyPrint(rep));
				Log.d("onResponse", action + ":" + " 返回=> "
						+ JsonUtil.prettyPrint(responseStr));

				if (listener != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = responseStr;
					handler.sendMessage(msg);
				}
			}

		});
	}
	
	/**
	 * 自定义OkHttpClient：第一次请求时创建，之后所有请求共用
	 */
	private static void initOkHttpClient() {
		// Runs only when no client exists yet, so the settings below are applied once and ignored
		// if setCertificates built the client first.
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS);
			mOkHttpClient.setReadTimeout(20L, TimeUnit.SECONDS);
			mOkHttpClient.setWriteTimeout(20L, TimeUnit.SECONDS);
			// The in-memory CookieManager lasts as long as the client, so cookies from one
			// response go out on later requests to the same host.
			mOkHttpClient.setCookieHandler(new CookieManager());
			// 使用系统信任的证书校验服务器证书链
			try {
				final TrustManagerFactory trustManagerFactory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the platform's default trusted certificate
				// authorities.
				trustManagerFactory.init((KeyStore) null);
				final SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, trustManagerFactory.getTrustManagers(), new java.security.SecureRandom());
				mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
				// 校验证书中的主机名
				mOkHttpClient.setHostnameVerifier(OkHostnameVerifier.INSTANCE);
			} catch (Exception e) {
				// On failure the client keeps OkHttp's default TLS settings; the exception is only
				// printed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置网络请求的SSL证书，准备网络请求
	 * 
	 * @param certificates
	 *            网络请求的Https 证书字节流
	 */
	@SuppressLint({ "NewApi", "TrulyRandom" })
	public static void setCertificates(InputStream... certificates) {

		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// load(null) starts an empty keystore, so only the supplied certificates end up
			// trusted.
			keyStore.load(null);
			int index = 0;
			for (InputStream certificate : certificates) {

				// Aliases "0", "1", ... follow argument order and are unique, so no entry
				// overwrites another.
				String certificateAlias = Integer.toString(index++);

				// A stream that fails to parse throws to the outer catch, which leaves
				// mOkHttpClient unchanged.
				keyStore.setCertificateEntry(certificateAlias,
						certificateFactory.generateCertificate(certificate));

				if (certificate != null) {
					try {
						certificate.close();
					} catch (IOException e) {
					}
				}
			}

			SSLContext sslContext = SSLContext.getInstance("TLS");

			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());

			// The trust managers accept only chains that end at the certificates in keyStore, not
			// the system authorities.
			trustManagerFactory.init(keyStore);
			sslContext.init(null, trustManagerFactory.getTrustManagers(),
					new SecureRandom());

			// 只有尚未创建客户端时才使用这些证书
			if (mOkHttpClient == null) {
				// Unlike the client from initOkHttpClient, this one trusts only the supplied
				// certificates; if a client already exists, the work above is discarded.
				mOkHttpClient = new OkHttpClient();
				mOkHttpClient.setConnectTimeout(20L, TimeUnit.SECONDS);
				mOkHttpClient.setReadTimeout(20L, TimeUnit.SECONDS);
				mOkHttpClient.setWriteTimeout(20L, TimeUnit.SECONDS);
				mOkHttpClient.setCookieHandler(new CookieManager());
				mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());

			}
		} catch (Exception  e) {
			// Any failure is only printed, and later requests then use initOkHttpClient's
			// system-trust client.
			e.printStackTrace();
		}
	}

}
