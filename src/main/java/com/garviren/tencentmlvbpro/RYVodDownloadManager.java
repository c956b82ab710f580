/*
 * Exposes video-on-demand download control to uni-app JavaScript as a module. init applies the
 * licence, can run a server auth check that sets isAuth, and obtains the shared data model and
 * download manager. Later calls start, stop, delete and look up downloads through that manager, by
 * URL or by appId plus fileId, and each fileId variant returns early unless isAuth is true.
 * Started tasks are remembered in maps keyed by URL or fileId so stop and delete can find them
 * again. One listener turns SDK events into JSON via the data model and pushes them through a
 * kept-alive callback. init must succeed before the other calls except encryptHexStringHls, since
 * the manager, data model and maps stay null until then.
 */
package com.garviren.tencentmlvbpro;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RYVodDownloadManager extends UniModule {

	private RYVodDownloadManagerDataModel dataModel;
	private TXVodDownloadManager mDownloadManager;
	private ITXVodDownloadListener mDownloadListener;
	private UniJSCallback mVodDownloadListenCallback;
	private String docPath;

	/**
	 * Tasks started by URL, keyed by the URL string; starting the same URL again replaces the
	 * earlier entry.
	 */
	private HashMap<String, TXVodDownloadMediaInfo> mediaInfoListWithUrl;
	/**
	 * Tasks started by fileId, keyed by fileId alone, so two downloads of one fileId at different
	 * qualities share one entry and the later one wins.
	 */
	private HashMap<String, TXVodDownloadMediaInfo> mediaInfoListWithFileId;
	private HashMap<String, TXVodDownloadMediaInfo> mediaInfoList;

	/**
	 * Read by startDownload, stopDownload, deleteDownloadMediaInfo and getDownloadMediaInfo, each
	 * of which answers with the unregistered-app message and returns when it is false.
	 */
	private Boolean isAuth = false;

	@UniJSMethod(uiThread = false)
	public void init(JSONObject options, UniJSCallback callback) {
		// Permissions are requested before any option is checked, so the request happens even when
		// init later fails on a missing parameter.
		checkPermission();

		if (options.containsKey("licence")) {
			JSONObject jsLicence = options.getJSONObject("licence");
			if (jsLicence.containsKey("url") && jsLicence.containsKey("key")) {
				String ltcenceUrl = jsLicence.getString("url");
				String key = jsLicence.getString("key");

				// The licence is set before the server check and the docPath check, so it stays
				// applied even if init returns early below.
				setLicenceUrl(ltcenceUrl, key);

				// Defaults to false when absent; getBooleanValue also reads a null value as false.
				Boolean isServerAuth = false;
				if (options.containsKey("isServerAuth")) {
					isServerAuth = options.getBooleanValue("isServerAuth");
				}

				if (isServerAuth) {
					if (options.containsKey("appId")) {
						String appId = options.getString("appId");

						String packageName = mWXSDKInstance.getContext().getPackageName();

						JSONObject params = new JSONObject();
						params.put("appId", appId);
						params.put("packageName", packageName);
						params.put("module", "mlvbpro");
						// The params carry appId, this app's package name and a fixed module tag;
						// the boolean checkAuth returns becomes isAuth.
						isAuth = RYMLVBProUtils.getInstance().checkAuth("/app/mlvbpro/auth", params);
					} else {
						callbackParam(callback, "启用isServerAuth设置时appId参数为必填");
						// Returning here leaves the data model, manager and maps as they were, so
						// a first init that stops here leaves them null.
						return;
					}
				} else {
					isAuth = false;
				}

				// The data model and download manager are singletons, so a second init reuses the
				// same instances while the three maps are replaced by empty ones, dropping earlier
				// task lookups.
				dataModel = RYVodDownloadManagerDataModel.getInstance();

				mediaInfoListWithUrl = new HashMap<String, TXVodDownloadMediaInfo>();
				mediaInfoListWithFileId = new HashMap<String, TXVodDownloadMediaInfo>();
				mediaInfoList = new HashMap<String, TXVodDownloadMediaInfo>();

				mDownloadManager = TXVodDownloadManager.getInstance();

				if (options.containsKey("docPath")) {
					docPath = options.getString("docPath");
					dataModel.setPath(docPath);
				} else {
					// On this return the manager and maps are already set, but the caller gets the
					// parameter error instead of success.
					callbackParam(callback, "docPath为必填项, 必须为plus.io.convertLocalFileSystemURL('_doc')的系统路径");
					return;
				}

				callbackSucc(callback);
			} else {
				callbackParam(callback, "licence的url和key参数为必填");
			}
		} else {
			callbackParam(callback, "licence参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void setDownloadListener(JSONObject options, UniJSCallback callback) {
		// The JS callback is stored and reused for every event, which is why each event uses
		// invokeAndKeepAlive instead of invoke; a later call to this method redirects all events
		// to the new callback.
		mVodDownloadListenCallback = callback;
		mDownloadListener = new ITXVodDownloadListener() {
			@Override
			public void onDownloadStart(TXVodDownloadMediaInfo mediaInfo) {
				// Each handler returns without output when the callback has been cleared by
				// removeDownloadListener or destroy.
				if (mVodDownloadListenCallback == null) {
					return;
				}

				// jsMediaInfo turns the SDK object into the JSON sent to JS; every event payload
				// carries it under mediaInfo.
				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				JSONObject result = new JSONObject();
				result.put("eventType", "onDownloadStart");
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);
			}

			@Override
			public void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo) {
				if (mVodDownloadListenCallback == null) {
					return;
				}

				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				JSONObject result = new JSONObject();
				result.put("eventType", "onDownloadProgress");
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);
			}

			@Override
			public void onDownloadStop(TXVodDownloadMediaInfo mediaInfo) {
				if (mVodDownloadListenCallback == null) {
					return;
				}

				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				JSONObject result = new JSONObject();
				result.put("eventType", "onDownloadStop");
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);
			}

			@Override
			public void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo) {
				if (mVodDownloadListenCallback == null) {
					return;
				}

				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				JSONObject result = new JSONObject();
				result.put("eventType", "onDownloadFinish");
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);
			}

			@Override
			public void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int errorCode, String reason) {
				if (mVodDownloadListenCallback == null) {
					return;
				}

				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				JSONObject result = new JSONObject();
				result.put("eventType", "onDownloadError");
				result.put("code", errorCode);
				result.put("msg", reason);
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);
			}

			@Override
			public int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String url, byte[] data) {
				if (mVodDownloadListenCallback == null) {
					return 0;
				}

				JSONObject jsMediaInfo = dataModel.jsMediaInfo(mediaInfo);

				String strData = null;
				try {
					strData = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				JSONObject result = new JSONObject();
				result.put("eventType", "hlsKeyVerify");
				result.put("url", url);
				result.put("data", strData);
				result.put("mediaInfo", jsMediaInfo);
				mVodDownloadListenCallback.invokeAndKeepAlive(result);

				return 0;
			}
		};

		// Setting the listener on the shared manager replaces any listener installed earlier.
		mDownloadManager.setListener(mDownloadListener);

		// The first message on the kept-alive callback is a status object without eventType, so JS
		// handlers can tell it apart from the events.
		JSONObject result = new JSONObject();
		result.put("status", true);
		mVodDownloadListenCallback.invokeAndKeepAlive(result);
	}

	@UniJSMethod(uiThread = false)
	public void removeDownloadListener(JSONObject options, UniJSCallback callback) {
		if (mVodDownloadListenCallback != null) {
			mVodDownloadListenCallback = null;
		}

		// The listener is detached from the manager before the field is cleared, so the SDK stops
		// calling the handlers.
		mDownloadManager.setListener(null);
		mDownloadListener = null;

		callbackSucc(callback);
	}

	@UniJSMethod(uiThread = false)
	public void destroy(JSONObject options, UniJSCallback callback) {
		// The listener is detached from the shared download manager first, so no event reaches
		// the cleared data model.
		if (mDownloadManager != null) {
			mDownloadManager.setListener(null);
		}
		mDownloadListener = null;
		mVodDownloadListenCallback = null;
		dataModel = null;
		mDownloadManager = null;
		mediaInfoListWithUrl = null;
		mediaInfoListWithFileId = null;
		mediaInfoList = null;

		callbackSucc(callback);
	}

	@UniJSMethod(uiThread = false)
	public void encryptHexStringHls(JSONObject options, UniJSCallback callback) {
		if (options.containsKey("originHexStr")) {
			String hexString = options.getString("originHexStr");

			// Uses the player's static getEncryptedPlayKey, so this method needs none of the state
			// that init sets up.
			String encryptHexString = TXVodPlayer.getEncryptedPlayKey(hexString);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("hexString", encryptHexString);

			callback.invoke(result);
		} else {
			callbackParam(callback, "originHexStr参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void startDownloadWithUrl(JSONObject options, UniJSCallback callback) {
		// Unlike startDownloadUrl, this variant requires username instead of defaulting it.
		if (options.containsKey("url") && options.containsKey("username")) {
			String url = options.getString("url");
			String username = options.getString("username");
			// -1 is passed when no resolution is given; otherwise getLongValue reads the value as
			// a long.
			long taskQuality = -1;
			if (options.containsKey("resolution")) {
				taskQuality = options.getLongValue("resolution");
			}

			// When the manager returns null nothing is stored, but the null is still passed to
			// jsMediaInfo and the reply keeps status true.
			TXVodDownloadMediaInfo downloadMediaInfo = mDownloadManager.startDownloadUrl(url, taskQuality, username);
			if (downloadMediaInfo != null) {
				mediaInfoListWithUrl.put(url, downloadMediaInfo);
			}

			JSONObject jsMediaInfo = dataModel.jsMediaInfo(downloadMediaInfo);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("mediaInfo", jsMediaInfo);

			callback.invoke(result);
		} else {
			callbackParam(callback, "url和username参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void startDownloadUrl(JSONObject options, UniJSCallback callback) {
		if (options.containsKey("url")) {
			String url = options.getString("url");
			long taskQuality = -1;
			if (options.containsKey("resolution")) {
				taskQuality = options.getLongValue("resolution");
			}
			// Without a username the task is filed under "default".
			String username = "default";
			if (options.containsKey("username")) {
				username = options.getString("username");
			}

			TXVodDownloadMediaInfo downloadMediaInfo = mDownloadManager.startDownloadUrl(url, taskQuality, username);
			if (downloadMediaInfo != null) {
				mediaInfoListWithUrl.put(url, downloadMediaInfo);
			}

			JSONObject jsMediaInfo = dataModel.jsMediaInfo(downloadMediaInfo);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("mediaInfo", jsMediaInfo);

			callback.invoke(result);
		} else {
			callbackParam(callback, "url参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void startDownload(JSONObject options, UniJSCallback callback) {
		// isAuth starts false and is set only by init: true only when isServerAuth was requested
		// and the server check passed, false otherwise.
		if (!isAuth) {
			callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
			return;
		}

		if (options.containsKey("appId") && options.containsKey("fileId")) {
			int appId = options.getIntValue("appId");
			String fileId = options.getString("fileId");

			// quality 0 is used when absent, and the data model maps it to the SDK's quality value
			// before the data source is built.
			int quality = 0;
			if (options.containsKey("quality")) {
				quality = options.getIntValue("quality");
			}

			int hyVodQuality = dataModel.hyVodQuality(quality);

			String pSign = null;
			if (options.containsKey("pSign")) {
				pSign = options.getString("pSign");
			}

			String username = null;
			if (options.containsKey("username")) {
				username = options.getString("username");
			}

			// pSign and username stay null when absent, and the token is set only when the caller
			// supplies one.
			TXVodDownloadDataSource downloadDataSource = new TXVodDownloadDataSource(appId, fileId, hyVodQuality, pSign, username);

			if (options.containsKey("token")) {
				downloadDataSource.setToken(options.getString("token"));
			}

			TXVodDownloadMediaInfo downloadMediaInfo = mDownloadManager.startDownload(downloadDataSource);
			if (downloadMediaInfo != null) {
				mediaInfoListWithFileId.put(fileId, downloadMediaInfo);
			}

			JSONObject jsMediaInfo = dataModel.jsMediaInfo(downloadMediaInfo);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("mediaInfo", jsMediaInfo);
			callback.invoke(result);
		} else {
			callbackParam(callback, "appId和fileId参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void stopDownloadWithUrl(JSONObject options, UniJSCallback callback) {
		if (options.containsKey("url")) {
			String url = options.getString("url");

			// The map entry is removed after the stop call, so a later lookup by this url finds
			// nothing.
			TXVodDownloadMediaInfo downloadMediaInfo = mediaInfoListWithUrl.get(url);
			mDownloadManager.stopDownload(downloadMediaInfo);
			mediaInfoListWithUrl.remove(url);

			callbackSucc(callback);
		} else {
			callbackParam(callback, "url参数为必填");
			return;
		}
	}

	@UniJSMethod(uiThread = false)
	public void stopDownload(JSONObject options, UniJSCallback callback) {
		if (!isAuth) {
			callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
			return;
		}

		if (options.containsKey("fileId")) {
			String fileId = options.getString("fileId");

			TXVodDownloadMediaInfo downloadMediaInfo = mediaInfoListWithFileId.get(fileId);
			// An unknown fileId is answered with a parameter error before the manager is touched.
			if (downloadMediaInfo == null) {
				callbackParam(callback, "fileId没有对应的下载信息");
				return;
			}

			mDownloadManager.stopDownload(downloadMediaInfo);
			mediaInfoListWithFileId.remove(fileId);

			callbackSucc(callback);
		} else {
			callbackParam(callback, "fileId参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void deleteDownloadMediaInfoWithUrl(JSONObject options, UniJSCallback callback) {
		if (options.containsKey("url")) {
			String url = options.getString("url");

			TXVodDownloadMediaInfo downloadMediaInfo = mediaInfoListWithUrl.get(url);
			if (downloadMediaInfo == null) {
				callbackParam(callback, "url没有对应的下载");
				return;
			}

			// The manager's boolean result is sent as status; the url entry stays in the map after
			// the delete.
			Boolean status = mDownloadManager.deleteDownloadMediaInfo(downloadMediaInfo);

			callbackSucc(callback, status);
		} else {
			callbackParam(callback, "url参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void deleteDownloadMediaInfo(JSONObject options, UniJSCallback callback) {
		if (!isAuth) {
			callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
			return;
		}

		if (options.containsKey("fileId")) {
			String fileId = options.getString("fileId");

			TXVodDownloadMediaInfo downloadMediaInfo = mediaInfoListWithFileId.get(fileId);
			if (downloadMediaInfo == null) {
				callbackParam(callback, "fileId没有对应的下载");
				return;
			}

			// As with the url variant, the fileId entry stays in the map and only the manager's
			// boolean result is reported.
			Boolean status = mDownloadManager.deleteDownloadMediaInfo(downloadMediaInfo);
			callbackSucc(callback, status);
		} else {
			callbackParam(callback, "fileId参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void getDownloadMediaInfoList(JSONObject options, UniJSCallback callback) {
		// Asks the manager directly rather than the local maps, so the list also covers tasks
		// whose map entries were removed or never made.
		List<TXVodDownloadMediaInfo> downloadMediaInfoList = mDownloadManager.getDownloadMediaInfoList();
		JSONArray jsMediaInfoList = dataModel.jsMediaInfoList(downloadMediaInfoList);

		JSONObject json = new JSONObject();
		json.put("status", true);
		json.put("mediaInfoList", jsMediaInfoList);
		callback.invoke(json);
	}

	@UniJSMethod(uiThread = false)
	public void getDownloadMediaInfoWithUrl(JSONObject options, UniJSCallback callback) {
		if (options.containsKey("url")) {
			String url = options.getString("url");
			long taskQuality = -1;
			if (options.containsKey("resolution")) {
				taskQuality = options.getLongValue("resolution");
			}
			// The default username is "default", as in startDownloadUrl, so a task started without
			// a username is found without one too.
			String username = "default";
			if (options.containsKey("username")) {
				username = options.getString("username");
			}

			// Looks up by url, quality and username through the manager, so it works without a map
			// entry.
			TXVodDownloadMediaInfo downloadMediaInfo = mDownloadManager.getDownloadMediaInfo(url, taskQuality, username);

			JSONObject jsMediaInfo = dataModel.jsMediaInfo(downloadMediaInfo);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("mediaInfo", jsMediaInfo);
			callback.invoke(result);
		} else {
			callbackParam(callback, "url参数为必填");
		}
	}

	@UniJSMethod(uiThread = false)
	public void getDownloadMediaInfo(JSONObject options, UniJSCallback callback) {
		if (!isAuth) {
			callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
			return;
		}

		if (options.containsKey("appId") && options.containsKey("fileId")) {
			int appId = options.getIntValue("appId");
			String fileId = options.getString("fileId");

			int quality = 0;
			if (options.containsKey("quality")) {
				quality = options.getIntValue("quality");
			}

			int hyVodQuality = dataModel.hyVodQuality(quality);

			// Here username defaults to an empty string, unlike the null used by startDownload.
			String username = "";
			if (options.containsKey("username")) {
				username = options.getString("username");
			}

			TXVodDownloadMediaInfo downloadMediaInfo = mDownloadManager.getDownloadMediaInfo(appId, fileId, hyVodQuality, username);

			JSONObject jsMediaInfo = dataModel.jsMediaInfo(downloadMediaInfo);

			JSONObject result = new JSONObject();
			result.put("status", true);
			result.put("mediaInfo", jsMediaInfo);
			callback.invoke(result);
		} else {
			callbackParam(callback, "appId和fileId参数为必填");
		}
	}

	/**
	 * On Android 6.0 and later, read and write storage permissions are requested together with
	 * request code 100 when either is missing; earlier versions grant them at install. The context
	 * is cast to Activity because requestPermissions needs one.
	 */
	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionList = new ArrayList<String>();
			if (ActivityCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (ActivityCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissionList.size() != 0) {
				ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), permissionList.toArray(new String[0]), 100);
			}
		}
	}

	private void setLicenceUrl(String licenceUrl, String key) {
		// Applied through the shared TXLiveBase instance with the module's context.
		TXLiveBase.getInstance().setLicence(mWXSDKInstance.getContext(), licenceUrl, key);
	}

	/**
	 * Parameter errors go out with code 110 and a message, and carry no status field.
	 */
	private void callbackParam(UniJSCallback callback, int code, String msg) {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("msg", msg);
		callback.invoke(result);
	}
	private void callbackParam(UniJSCallback callback, String msg) {
		callbackParam(callback, 110, msg);
	}

	/**
	 * isKeepAlive chooses invokeAndKeepAlive, which lets the same callback be called again, over
	 * invoke; the shorter overloads pass false, and the shortest also passes status true.
	 */
	private void callbackSucc(UniJSCallback callback, Boolean status, Boolean isKeepAlive) {
		JSONObject result = new JSONObject();
		result.put("status", status);
		if (isKeepAlive) {
			callback.invokeAndKeepAlive(result);
		} else {
			callback.invoke(result);
		}
	}
	private void callbackSucc(UniJSCallback callback, Boolean status) {
		callbackSucc(callback, status, false);
	}
	private void callbackSucc(UniJSCallback callback) {
		callbackSucc(callback, true, false);
	}

	/**
	 * Same shape as callbackParam, but the single-message overload uses code 911 instead of 110.
	 */
	private void callbackFail(UniJSCallback callback, int code, String msg) {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("msg", msg);
		callback.invoke(result);
	}
	private void callbackFail(UniJSCallback callback, String msg) {
		callbackFail(callback, 911, msg);
	}

}
