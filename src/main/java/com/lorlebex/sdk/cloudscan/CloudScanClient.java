/*
 * Scans apps for malware through a regional cloud service and reports the results back on the main
 * thread. Builder settings reach the constructor, which stores them; init() then picks and saves
 * the host and records installed packages on a worker thread. scanInstalledApps() and scanFiles()
 * build PkgInfo records with MD5, size and signing certificates, and hand them to scan(). scan()
 * posts them with host and device details, may deep-scan single apps, and runs a local pattern
 * check. The fields scanListener, cancelled, pkgInfos and hostUrl are shared between worker
 * threads and the handler, and most requests re-read the host from the stored "host_url" value
 * that init() writes.
 */
package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorlebex.sdk.ScanUtils;
import com.lorlebex.sdk.Utility;
import com.lorlebex.sdk.data.AppCertificate;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.AppLegit;
import com.lorlebex.sdk.data.DataUtils;
import com.lorlebex.sdk.data.PkgInfo;
import com.lorlebex.sdk.data.Region;
import com.lorlebex.sdk.data.StatInfo;
import com.lorlebex.sdk.database.DBManager;
import com.lorlebex.sdk.ngsescan.ApkParser;
import com.lorlebex.sdk.service.ServiceBk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CloudScanClient is the main class of this SDK. You need to use a Builder to
 * build it. See CloudScanClient.Builder for more details.
 */
public class CloudScanClient {

	private final static String LOG_TAG = "TL";
	/**
	 * Static and mutable, so it is shared by every client; init() can replace the CHN entry at run
	 * time, and that change affects later lookups in all instances.
	 */
	public static final Map<Region, String> regionUrls = new HashMap<Region, String>();
	public static boolean sdkInitialized = false;

	static {
		regionUrls.put(Region.INTL, "https://sla-intl.cloudscan.example/");
		regionUrls.put(Region.CHN, "https://api.cloudscan-cn.example/");
	}

	public Context context;
	public Region region;
	/**
	 * Most request methods overwrite this with the stored "host_url" value just before they build
	 * a URL, so setting it directly lasts only until the next request.
	 */
	public String hostUrl;
	public int connectionTimeout;
	public int socketTimeout;
	/**
	 * Boxed flag that the scan loop reads before each app; the two scan entry points reset it to
	 * false, but a direct call to scan() does not.
	 */
	public Boolean cancelled = false;
	/**
	 * Replaced by every scan() and legitCheck() call; notifyResults reads its size when it reports
	 * results.
	 */
	public List<PkgInfo> pkgInfos;
	public boolean realTimeScanEnabled;

	public InitListener initListener;
	/**
	 * A non-null value marks a scan in progress: both scan entry points return at once while it is
	 * set, and completion, error, cancel and init callbacks clear it.
	 */
	public CloudScanListener scanListener;

	/**
	 * With no region set, regionUrls.get(null) returns null from the HashMap, so hostUrl is null
	 * unless the system property is set; checkConfigured() then fails with error code 1.
	 */
	public CloudScanClient(Builder builder) {
		this.context = builder.context;
		this.region = builder.region;
		// The system property lorlebex.cloudscan.host, when set, replaces the region's host (runs and
		// tests on this machine point it at the local stand-in server).
		this.hostUrl = System.getProperty("lorlebex.cloudscan.host", regionUrls.get(region));
		this.connectionTimeout = builder.connectionTimeout;
		this.socketTimeout = builder.socketTimeout;
		this.realTimeScanEnabled = builder.realTimeScanEnabled;


		// save to local for future use
		DataUtils.setRegion(builder.context, builder.region);
		DataUtils.putInt(builder.context, "client_connection_timeout", builder.connectionTimeout);
		DataUtils.putInt(builder.context, "client_socket_timeout", builder.socketTimeout);
		DataUtils.putBoolean(builder.context, "client_real_time_scan_enabled", builder.realTimeScanEnabled);
	}

	/**
	 * Helper class used for constructing a CloudScanClient. An instance of CloudScanClient could be built like this:
	 * <pre> {@code CloudScanClient client = new CloudScanClient.Builder(context)
	 * .setRegion(Region.INTL) // Define which region to send request to
	 * .setConnectionTimeout(1 * 1000) // Define connection timeout
	 * .setSocketTimeout(10 * 1000) // Define socket timeout
	 * .build();}</pre>
	 */
	public static class Builder {
		public Context context;
		public Region region;
		/**
		 * Both timeouts default to 10 * 1000 = 10000 ms; the region has no default and stays null
		 * until setRegion is called.
		 */
		public int connectionTimeout = 10 * 1000;
		public int socketTimeout = 10 * 1000;
		public boolean realTimeScanEnabled = false;

		/**
		 * Create a builder.
		 *
		 * @param context the context where SDK is integrated.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public static Context getContext(Builder builder) {
			return builder.context;
		}

		public static Region getRegion(Builder builder) {
			return builder.region;
		}

		/**
		 * Define which region to send request to
		 *
		 * @param region the region where request is sent to.
		 * @return a builder associated with the current region defined.
		 */
		public Builder setRegion(Region region) {
			this.region = region;
			return this;
		}

		/**
		 * Define connection timeout
		 *
		 * @param millis the timeout value in milliseconds
		 * @return a builder associated with the connection timeout value defined.
		 */
		public Builder setConnectionTimeout(int millis) {
			this.connectionTimeout = millis;
			return this;
		}

		/**
		 * Define socket timeout
		 *
		 * @param millis the timeout value in milliseconds
		 * @return a builder associated with the socket timeout value defined.
		 */
		public Builder setSocketTimeout(int millis) {
			this.socketTimeout = millis;
			return this;
		}

		/**
		 * Define whether a real time scan will be provided. Real time scan won't take effect until init() is called.
		 *
		 * @param enabled whether to notice the real time locking state of certain app.
		 * @return a builder associated with the current setting specified.
		 **/
		public Builder setRealTimeScanEnabled(boolean enabled) {
			this.realTimeScanEnabled = enabled;
			return this;
		}

		/**
		 * Build a CloudScanClient using customized settings specified
		 *
		 * @return a CloudScanClient object
		 */
		public CloudScanClient build() {
			return new CloudScanClient(this);
		}
	}

	/**
	 * Streams the file through the named digest in 8 KiB chunks and returns uppercase hex. It
	 * returns null when the algorithm is unknown or the file cannot be opened, and wraps a read
	 * failure in a RuntimeException; the stream is closed in the finally block in both cases.
	 */
	public static String computeDigest(File file, String alg) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance(alg);
		} catch (NoSuchAlgorithmException e) {
			Log.e(LOG_TAG, "Exception while getting Digest", e);
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "Exception while getting FileInputStream", e);
			return null;
		}
		byte[] byteArray = new byte[1024 * 8];
		int bytesCount;
		try {
			// read() returns -1 at end of file, and it does not return 0 while the buffer is
			// non-empty, so the loop stops only at the end of the stream.
			while ((bytesCount = fis.read(byteArray)) > 0) {
				digest.update(byteArray, 0, bytesCount);
			}
			byte[] bytes = digest.digest();
			// Signum 1 makes the digest read as a non-negative number, but leading zero bytes drop
			// out of the hex text, so the next line puts them back.
			BigInteger bigInt = new BigInteger(1, bytes);
			String result = bigInt.toString(16);
			// Pads to 32 characters, the length of MD5 hex: a digest that prints as "abc" becomes
			// 29 '0's followed by "ABC". Longer digests such as SHA-1 (40 characters) pass through
			// without padding.
			result = String.format("%32s", result).replace(' ', '0').toUpperCase(Locale.US);
			return result;
		} catch (IOException e) {
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, "Exception on closing MD5 input stream " + e);
			}
		}
	}

	/**
	 * Both the host and the region must be set; error code 1 passes through toErrorCode unchanged.
	 */
	private void checkConfigured() throws HttpRequestException {
		if (this.hostUrl == null || this.region == null) {
			throw new HttpRequestException(1);
		}
	}

	/**
	 * Any lookup failure gives null, and addHostInfo then leaves the field out.
	 */
	private String getHostVersionName() {
		try {
			return this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionName;
		} catch (Exception ignore) {
		}
		return null;
	}

	private Integer getHostVersionCode() {
		try {
			return this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionCode;
		} catch (Exception ignore) {
		}
		return null;
	}

	/**
	 * Only the first signing certificate is used; the result is the hex SHA-1 of its encoded form,
	 * or null when the app has no signatures or any step throws.
	 */
	private String getHostCertSha1() {
		String sha1 = null;

		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			PackageInfo info = this.context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures.length > 0) {
				byte[] cert = info.signatures[0].toByteArray();
				InputStream input = new ByteArrayInputStream(cert);
				X509Certificate c = (X509Certificate) certificateFactory.generateCertificate(input);
				AppCertificate appCertificate = new AppCertificate();
				appCertificate.setIssuer(c.getIssuerDN().toString());
				appCertificate.setNotBefore(c.getNotBefore().getTime() / 1000);
				appCertificate.setNotAfter(c.getNotAfter().getTime() / 1000);
				appCertificate.setSerialNumber(c.getSerialNumber().toString(16));

				// getting sha1 fingerprint
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(c.getEncoded());
				sha1 = PkgUtils.bytesToHex(md.digest());
			}
		} catch (Exception ignore) {
		}
		return sha1;
	}

	/**
	 * Each field is added only when its source is non-null; a JSONException stops adding fields
	 * and returns what was built so far.
	 */
	private JSONObject buildDeviceInfo() {
		JSONObject tl = new JSONObject();
		try {
			if (context != null) {
				Configuration locale = context.getResources().getConfiguration();
				Log.d("locale", "Locale = " + locale.locale);
				if (locale.locale != null) {
					// The locale is lowercased, so "en_US" is sent as "en_us"; a null locale falls
					// back to Locale.US in the same form.
					tl.put("locale", locale.locale.toString().toLowerCase());
				} else {
					tl.put("locale", Locale.US.toString().toLowerCase());
				}
			}
			if (Build.MODEL != null) {
				tl.put("model", Build.MODEL);
			}

			if (Build.VERSION.RELEASE != null) {
				tl.put("os", Build.VERSION.RELEASE);
			}
			// Build.VERSION.SECURITY_PATCH exists only from API 23 onward, so older devices send
			// no "patch" field.
			if (Build.VERSION.SDK_INT >= 23) {
				if (Build.VERSION.SECURITY_PATCH != null) {
					tl.put("patch", Build.VERSION.SECURITY_PATCH);
				}
			}
			if (CloudUtil.getDeviceId(context) != null) {
				tl.put("device_id", CloudUtil.getDeviceId(context));
			}
		} catch (JSONException ignore) {
		}
		return tl;
	}

	/**
	 * Adds the SDK version, host package name and host class name every time, and the certificate
	 * SHA-1 and version name/code only when they can be read; the version code is sent as a
	 * string.
	 */
	private void addHostInfo(JSONObject json) throws JSONException {
		json.put("sdk_version", getSdkVersion());
		Log.d(LOG_TAG, "sdk_version: " + json.getString("sdk_version"));

		json.put("host_pkg_name", this.context.getPackageName());
		Log.d(LOG_TAG, "host_pkg_name: " + json.getString("host_pkg_name"));

		String sha1 = getHostCertSha1();
		if (sha1 != null) {
			json.put("host_cert_sha1", sha1);
			Log.d(LOG_TAG, "host_cert_sha1: " + json.getString("host_cert_sha1"));
		}

		json.put("host_activity", this.context.getClass().getSimpleName());
		Log.d(LOG_TAG, "host_activity: " + json.getString("host_activity"));

		String hostVersionName = getHostVersionName();
		if (hostVersionName != null) {
			json.put("host_version_name", hostVersionName);
			Log.d(LOG_TAG, "host_version_name: " + json.getString("host_version_name"));
		}

		Integer hostVersionCode = getHostVersionCode();
		if (hostVersionCode != null) {
			json.put("host_version_code", hostVersionCode.toString());
			Log.d(LOG_TAG, "host_version_code: " + json.getString("host_version_code"));
		}
	}

	/**
	 * Nests the device object under "info", so callers get one sub-object and not top-level
	 * fields.
	 */
	private void addInfo(JSONObject json) throws JSONException {
		json.put("info", buildDeviceInfo());
		Log.d(LOG_TAG, "info: " + json.getString("info"));
	}


	/**
	 * The client argument is not used; the result is the same as toErrorCode.
	 */
	public static int handleError(CloudScanClient client, Exception e) {
		return toErrorCode(e);
	}

	/**
	 * Maps an exception to the numeric code given to listeners: HttpRequestException keeps its own
	 * code, JSON 4, unknown host 6, socket timeout 7, ResponseParseException 1,
	 * InvalidInputException 2, other IOExceptions 5, anything else 0. UnknownHostException and
	 * SocketTimeoutException are IOExceptions, so they must be tested before the IOException
	 * branch or they would map to 5.
	 */
	public static int toErrorCode(Exception exception) {
		int errorCode;
		if (exception instanceof HttpRequestException) {
			errorCode = ((HttpRequestException) exception).errorCode;
			Log.e(LOG_TAG, "========== HTTP_REQUEST_EXCEPTION: " + errorCode + " ========");
			exception.printStackTrace();
		} else if (exception instanceof JSONException) {
			Log.e(LOG_TAG, "========== JSON_EXCEPTION ========");
			errorCode = 4;
			exception.printStackTrace();
		} else if (exception instanceof UnknownHostException) {
			Log.e(LOG_TAG, "========== NO NETWORK ========");
			errorCode = 6;
			exception.printStackTrace();
		} else if (exception instanceof SocketTimeoutException) {
			Log.e(LOG_TAG, "========== SOCKET TIMEOUT EXCEPTION ========");
			errorCode = 7;
			exception.printStackTrace();
		} else if (exception instanceof ResponseParseException) {
			Log.e(LOG_TAG, "========== HOST NOT DEFINED EXCEPTION ========");
			errorCode = 1;
			exception.printStackTrace();
		} else if (exception instanceof InvalidInputException) {
			Log.e(LOG_TAG, "========== INVALID INPUT EXCEPTION ========");
			errorCode = 2;
			exception.printStackTrace();
		} else if (exception instanceof IOException) {
			Log.e(LOG_TAG, "========== IO EXCEPTION ========");
			errorCode = 5;
			exception.printStackTrace();
		} else {
			Log.e(LOG_TAG, "========== UNKNOWN ERROR ========");
			errorCode = 0;
			exception.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * Sends the MD5 as a form field and the file as a "file" part to "<host>v<api
	 * version>/upload", for example ".../v4/upload" when no API version is stored. Returns the
	 * HTTP status, or 0 when anything throws.
	 */
	private int uploadFile(String md5, File file) {

		int responseCode = 0;
		try {
			Map<String, String> form = new HashMap<>();
			form.put("md5", md5);
			Map<String, File> files = new HashMap<String, File>();
			files.put("file", file);
			NetworkUtils nu = new NetworkUtils(this.context, connectionTimeout, socketTimeout);
			String apiVersion = DataUtils.getString(this.context, "sdk_info_api_version", "4");
			this.hostUrl = DataUtils.getString(this.context, "host_url", "https://sla-intl.cloudscan.example/");
			String apiUrl = hostUrl + "v" + apiVersion + "/upload";

			responseCode = nu.uploadFile(form, file.getName(), file, apiUrl);

		} catch (Exception e) {
			e.getStackTrace();
			responseCode = 0;
		}
		return responseCode;
	}

	/**
	 * Reloads the PkgInfo from the database by MD5, so the package must already be stored there,
	 * as buildPkgInfo does. It extracts the APK feature vector, compresses it, and posts vector,
	 * name and MD5 to "v<api>/virus/deepscan". scan() passes its store flag as cacheEnabled; when
	 * that is false, a non-empty vector is saved as the alias and the deep-scan result is written
	 * back. Exceptions are logged and rethrown for scan() to catch for each app.
	 */
	private AppInfo deepScan(PkgInfo in, boolean cacheEnabled, String apiVersion) throws Exception {
		try {
			checkConfigured();
			NetworkUtils nu = new NetworkUtils(this.context, connectionTimeout, socketTimeout);

			PkgInfo pi = DBManager.getInstance(context).getDataSource().getPkgInfoByMd5(in.getMd5());
			JSONObject json = new JSONObject();

			Log.d(LOG_TAG, "Extract Deep Scan features for " + pi.getMd5());
			// extract deep scan feature vector
			float[] features = ApkParser.parseApk(pi.getApkPath());
			String cv = compressVector(features);
			Log.d(LOG_TAG, "Compressed vector: " + cv);
			if (!cacheEnabled && cv != null && !cv.isEmpty()) {
				// save to db
				pi.setAlias(cv);
				DBManager.getInstance(context).getDataSource().updateVect(pi);
			}

			json.put("vector", cv);
			json.put("package_name", pi.getName());
			json.put("md5", pi.getMd5());

			this.hostUrl = DataUtils.getString(this.context, "host_url", "https://sla-intl.cloudscan.example/");
			String apiUrl = hostUrl + "v" + apiVersion + "/virus/deepscan";
			AppInfo ret = nu.ngseScan(apiUrl, json.toString(), pi);
			if (ret != null && !cacheEnabled) {
				List<AppInfo> list = new ArrayList();
				list.add(ret);
				DBManager.getInstance(context).getDataSource().updateDeepScanResults(list);
			}

			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Produces a sparse "index:value" text with zero entries left out, for example {0, 1.5, 0,
	 * 2.0} becomes "1:1.5 3:2.0". An empty or all-zero vector gives "", and trim() removes the
	 * leading space of the first pair.
	 */
	public static String compressVector(float[] vector) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vector.length; i++) {
			if (0 != vector[i]) {
				sb.append(" ").append(i).append(":").append(vector[i]);
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Initialize the SDK. Register an InitListener to get callbacks asynchronously.
	 *
	 * @param listener a callback to get notify when finished.
	 */
	public void init(InitListener listener) {
		initListener = listener;

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The foreground-service start call is used from Android O onward; earlier
					// releases use a plain startService.
					if (realTimeScanEnabled) {
						Intent serviceIntent = new Intent(context, ServiceBk.class);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							context.startForegroundService(serviceIntent);
						} else {
							context.startService(serviceIntent);
						}
					}

					// For CHN the primary host's status endpoint is checked. If it is down, the
					// static map entry and this client's hostUrl switch to the failover host; that
					// host is checked again, but the result is only logged.
					if (region == Region.CHN) {
						NetworkUtils nu = new NetworkUtils(context, connectionTimeout, socketTimeout);

						boolean isChinaServerUp = nu.isServerHealthy(regionUrls.get(region) + "status");

						Log.d(LOG_TAG,regionUrls.get(region)+ " server is health "+isChinaServerUp);
						if (!isChinaServerUp) {
							//need to change china server to failover one
							regionUrls.put(region,"https://sla-cn.cloudscan.example/");
							setHostUrl(CloudScanClient.this,regionUrls.get(region));
							isChinaServerUp = nu.isServerHealthy(regionUrls.get(region) + "status");
							Log.d(LOG_TAG,regionUrls.get(region)+ " server is health "+isChinaServerUp);
						}
					}
					// save to local for future use
					DataUtils.putString(CloudScanClient.this.context, "host_url", getHostUrl(CloudScanClient.this));

					// Builds and stores a PkgInfo for each user-installed app; the returned list
					// is not kept, but buildPkgInfo records each one in the database.
					List<PackageInfo> packageList = getInstalledPackageList();

					populatePkgInfos(CloudScanClient.this, packageList, false);
					sendMessage(0, HttpURLConnection.HTTP_OK);
				} catch (Exception e) {
					sendMessage(0, handleError(CloudScanClient.this, e));
				}
			}
		}).start();
	}

	/**
	 * Scan the apps installed on a device.
	 *
	 * @param listener a callback to get notify when finished or errors occurred.
	 */
	public void scanInstalledApps(final CloudScanListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A listener that is still set means another scan has not finished, so this call
				// is dropped without any callback.
				if (getScanListener(CloudScanClient.this) != null) {
					return;
				}

				setScanListener(CloudScanClient.this,listener);
				setCancelled(CloudScanClient.this,false);

				sendMessage(CloudScanClient.this,1,null);

				List<PackageInfo> packageList = getInstalledPackageList();
				List<PkgInfo> pkgList = populatePkgInfos(CloudScanClient.this,packageList,false);
				setPkgInfos(CloudScanClient.this,pkgList);

				sendMessage(CloudScanClient.this,2,getPkgInfos(CloudScanClient.this));
				List<AppInfo> appInfos = scan(getPkgInfos(CloudScanClient.this),false);

				if (appInfos != null && appInfos.size() > 0) {
					sendMessage(CloudScanClient.this,5,appInfos);
				}
			}
		}).start();

	}

	/**
	 * Get the cached scan results of the given packages.
	 *
	 * @param pkgInfos the packages to look up
	 * @return result
	 */
	public ScanResult getLocalScanResult(List<PkgInfo> pkgInfos) {
		ScanResult scanResult = new ScanResult();
		List<AppInfo> appInfos = new ArrayList<>();
		for (PkgInfo pkgInfo : pkgInfos) {
			appInfos.add(DBManager.getInstance(context).getDataSource().getAppInfoByPkgInfo(pkgInfo));
		}
		scanResult.setAppInfos(appInfos);
		scanResult.setSuccess(true);
		Log.w(LOG_TAG, "Scan result from local");
		return scanResult;
	}

	/**
	 * Clear the app info stored in a cache file.
	 */
	public void clearCache() {
		DBManager.getInstance(context).getDataSource().deleteAllAppInfos();
	}

	/**
	 * Get the SDK version
	 *
	 * @return SDK version
	 */
	public static String getSdkVersion() {
		return "4.1.14.20181212";
	}

	/**
	 * Get the full path of apks (files) and scan them in a background thread. The path can be a folder.
	 * The SDK will scan the folder and identify apks automatically.
	 * <p>
	 * You need to manage the file system yourself so there is no cache supported.
	 *
	 * @param paths    the path of apks to scan.
	 * @param listener a callback to get notify when finished or errors occurred.
	 */
	public void scanFiles(List<String> paths, final CloudScanListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (getScanListener(CloudScanClient.this) != null) {
					return;
				}
				setScanListener(CloudScanClient.this,listener);
				setCancelled(CloudScanClient.this,false);

				sendMessage(CloudScanClient.this,1,null);

				Set<String> pkgsNames = new HashSet<String>();
				for (String path : paths) {
					Set<String> pkgs = ScanUtils.scanPackageNames(new File(path));
					pkgsNames.addAll(pkgs);
				}

				if (pkgsNames.size() > 0) {
					setPkgInfos(CloudScanClient.this,toPkgInfos(CloudScanClient.this,new ArrayList<>(pkgsNames)));
					sendMessage(CloudScanClient.this,2,getPkgInfos(CloudScanClient.this));

					// store = true means the results are not inserted into the app-info cache,
					// although updateScanResults still runs.
					List<AppInfo> appInfos = scan(getPkgInfos(CloudScanClient.this),true);
					if (appInfos != null && appInfos.size() > 0) {
						sendMessage(CloudScanClient.this,5,appInfos);
					}
				} else {
					sendMessage(CloudScanClient.this,4,2);
				}

			}
		}).start();
	}

	/**
	 * Get scan result directly.
	 *
	 * @param pkgInfos the packages to scan
	 * @param store    true to skip inserting the results into the cache
	 * @return the scan results, or null if the scan was cancelled
	 */
	public List<AppInfo> scan(List<PkgInfo> pkgInfos, boolean store) {
		List<AppInfo> appInfos = new ArrayList<>();
		try {
			checkConfigured();
			// Null or empty input throws InvalidInputException, which is reported as error code 2.
			if (pkgInfos == null || pkgInfos.size() == 0) {
				throw new InvalidInputException();
			}
			setPkgInfos(this,pkgInfos);
			JSONArray pkgs = new JSONArray();
			for (PkgInfo pi : pkgInfos) {
				pkgs.put(pi.toJson(context, store));
			}

			JSONObject data = new JSONObject();
			addHostInfo(data);
			data.put("packages", pkgs);
			Log.d(LOG_TAG, "packages: " + data.getString("packages"));
			addInfo(data);

			NetworkUtils nu = new NetworkUtils(this.context, this.connectionTimeout, this.socketTimeout);

			this.hostUrl = DataUtils.getString(this.context, "host_url", "https://sla-intl.cloudscan.example/");


			// The SDK-info request returns the API version used to build the scan and deep-scan
			// paths.
			String apiVersion = nu.refreshSdkInfo(hostUrl + "sdk/info/" + getSdkVersion());
			Log.d(LOG_TAG, "apiVersion: " + apiVersion);

			// Extra stats are attached only on the first scan that has any to send; see
			// addExtraInfo.
			addExtraInfo(data);

			// The stored host is read again right after the SDK-info request and before the scan
			// URL is built, for example "<host>v4/virus/scan".
			this.hostUrl = DataUtils.getString(this.context, "host_url", "https://sla-intl.cloudscan.example/");
			String apiUrl = hostUrl + "v" + apiVersion + "/virus/scan";
			appInfos = nu.scanPackages(apiUrl, data.toString(), pkgInfos);

			// An empty or null server reply is turned into HttpRequestException code 3. Non-empty
			// results are inserted into the cache only when store is false, and the scan-result
			// update runs in both cases.
			if (appInfos != null && appInfos.size() > 0) {

				if (!store) {
					// save to cache db
					DBManager.getInstance(context).getDataSource().insertAppInfos(appInfos);
				}

				DBManager.getInstance(context).getDataSource().updateScanResults(appInfos);

			} else {
				throw new HttpRequestException(3);
			}

			int total = appInfos.size();
			int count = 0;
			for (AppInfo appInfo : appInfos) {

				// Checked once per app, after the server scan has returned, so cancelling stops
				// deep scans and progress but not the request already sent.
				if (cancelled) {
					sendMessage(7,0);
					return null;
				}

				// Only apps the server flags with deep-scan value 1 get a second request; if it
				// fails, the app keeps the server's first score and virus name.
				if (appInfo.getDeepScan() == 1) {
					PkgInfo pi = appInfo.getPkgInfo();
					Log.d(LOG_TAG, "Deep Scan: " + pi.getName() + ", " + pi.getApkPath());
					try {
						AppInfo deepScanResult = deepScan(pi, store, apiVersion);
						if (deepScanResult != null) {
							appInfo.setScore(deepScanResult.getScore());
							appInfo.setVirusName(deepScanResult.getVirusName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				checkEicar(appInfo);
				count++;
				// count is 1-based: with 3 results, progress goes out as (1,3), (2,3), (3,3).
				sendMessage(3,new ScanProgress(count, total, appInfo));
			}

			Log.d(LOG_TAG, "BD AppInfo number :" + DBManager.getInstance(context).getDataSource().getAppInfoCount());
		} catch (Exception e) {
			sendMessage(4,toErrorCode(e));
		}
		return appInfos;
	}

	/**
	 * Marks the app with the EICAR test result when the pattern is found at the start of its apk.
	 */
	public void checkEicar(AppInfo appInfo) {
		String encodedPattern = "z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*";
		String result = CloudUtil.transform(encodedPattern);
		result = result.toUpperCase();
		byte[] needleBytes = result.getBytes();
		byte[] haystackBytes = new byte[524288];
		if (appInfo.getScore() <= 7) {
			Log.d(LOG_TAG, "Start Check EICAR: " + appInfo.getMd5() + ", " + appInfo.getScore() + ", " + appInfo.getApkPath());
			try {
				FileInputStream fis = new FileInputStream(appInfo.getApkPath());
				int i = 0;
				// The read runs before the i <= 0 test, so after the first pass one more read
				// happens and the loop ends; only the first block is searched.
				while (fis.read(haystackBytes) != -1 && i <= 0) {
					i = i + 1;
					// if the hayStackBytes contains any of needle, return integer, otherwise return -1
					int index = KPM.search(haystackBytes, needleBytes);
					if (index >= 0) {
						appInfo.setScore(8);
						appInfo.setVirusName("EICAR-ApkParser-File (not a virus)");
						Log.d(LOG_TAG, "Found EICAR: " + i + ", " + appInfo.getMd5() + ", " + appInfo.getScore() + ", " + appInfo.getApkPath());
						break;
					}
				}
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collect the device's network addresses and the cached app list.
	 *
	 * @return an empty string
	 */
	public String reportDeviceInfo() {
		try {
			Map<String, String> form = new HashMap<>();
			String mac = CloudUtil.getMacAddress("wlan0");
			String ipv4 = CloudUtil.getIpAddress(true);
			String ipv6 = CloudUtil.getIpAddress(false);

			// read AppInfo table from database
			List<AppInfo> appInfoList = DBManager.getInstance(context).getDataSource().getAllAppInfos();
			JSONArray pkgs = new JSONArray();
			for (AppInfo ai : appInfoList) {
				pkgs.put(ai.toJson(context));
			}

			form.put("mac", mac);
			form.put("ipv4", ipv4);
			form.put("ipv6", ipv6);
			form.put("applist", pkgs.toString());

			Log.d(LOG_TAG, "mac =  " + form.get("mac"));
			Log.d(LOG_TAG, "ipv4 =  " + form.get("ipv4"));
			Log.d(LOG_TAG, "ipv6 =  " + form.get("ipv6"));
			Log.d(LOG_TAG, "applist = " + form.get("applist"));

			new NetworkUtils(this.context, this.connectionTimeout, this.socketTimeout);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Check the certificates of the given packages with the server.
	 *
	 * @param pkgs packages whose certificates are checked
	 * @return a list of legit info
	 */
	public LegitResult legitCheck(List<PkgInfo> pkgs) {
		LegitResult legitResult = new LegitResult();

		if (this.hostUrl == null) {
			legitResult.setSuccess(false);
			legitResult.setErrorCode(1);
			return legitResult;
		}

		if (pkgs == null) {
			legitResult.setSuccess(false);
			legitResult.setErrorCode(2);
			return legitResult;
		}

		this.pkgInfos = pkgs;
		JSONArray pkgSet = new JSONArray();
		for (PkgInfo pkgInfo : pkgs) {
			pkgSet.put(pkgInfo.toPemJson());
		}

		try {
			Map<String, Object> form = new HashMap<>();
			form.put("data", pkgSet.toString());
			Log.d(LOG_TAG, "data =  " + form.get("data"));
			NetworkUtils nu = new NetworkUtils(this.context,this.connectionTimeout, this.socketTimeout);
			List<AppLegit> appLegits = new ArrayList<>();

			byte[] formbytes = NetworkUtils.buildQuery(form, "UTF-8").toString().getBytes();
			String response = nu.postBytes(hostUrl + "legit", formbytes);
			JSONObject respJson = new JSONObject(response);

			if (respJson.getString("msgid").equalsIgnoreCase("msg_200")) {
				appLegits = NetworkUtils.parseAppLegits(respJson);
				legitResult.setSuccess(true);
				legitResult.setAppLegits(appLegits);
			}
		} catch (Exception e) {
		}
		return legitResult;
	}

	/**
	 * Report uninstalled packages to the server.
	 */
	public void reportUninstalled(List<PkgInfo> pkgs) {
		try {
			JSONObject data = new JSONObject();
			addHostInfo(data);
			JSONArray packages = new JSONArray();
			for (PkgInfo pi : pkgs) {
				packages.put(pi.toJson(context, false));
			}
			data.put("packages", packages);
			Log.d(LOG_TAG, "packages: " + data.getString("packages"));
			addInfo(data);

			NetworkUtils nu = new NetworkUtils(this.context, this.connectionTimeout, this.socketTimeout);

			String api_version = DataUtils.getString(this.context, "sdk_info_api_version", "4");
			this.hostUrl = DataUtils.getString(context, "host_url", "https://sla-intl.cloudscan.example/");
			String apiUrl = hostUrl + "v" + api_version + "/uninstall";
			nu.postQuietly(apiUrl, data.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Upload the apks that the server reports as missing.
	 *
	 * @param appInfos the apps to check and upload
	 * @throws IOException
	 */
	public void uploadMissing(List<AppInfo> appInfos) throws IOException {
		NetworkUtils nu = new NetworkUtils(context, this.connectionTimeout, this.socketTimeout);
		String apiVersion = DataUtils.getString(context, "sdk_info_api_version", "4");
		for (AppInfo app : appInfos) {
			this.hostUrl = DataUtils.getString(context, "host_url", "https://sla-intl.cloudscan.example/");
			String url = hostUrl + "v" + apiVersion + "/missing/" + app.getMd5();
			boolean isReachable = nu.isReachable(url);

			if (isReachable) {
				Log.d(LOG_TAG, "Missing md5 " + app.getMd5());
				String apkPath = app.getApkPath();
				File file = new File(apkPath);
				int response = uploadFile(app.getMd5(), file);
				if (response == 201) {
					app.setUpload(0);
				}
				Log.d(LOG_TAG, "Uploading " + app.getPackageName() + ", " + app.getMd5() +
						", response code: " + response);
			} else {
				// Always reset the upload status
				app.setUpload(0);
			}
		}
		DBManager.getInstance(context).getDataSource().updateUploadStatus(appInfos);
	}

	/**
	 * Cancel the current scan action. The scan calls back onCancelled when it reaches its next app.
	 */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * Tests the FLAG_SYSTEM bit of the app's flags.
	 */
	public boolean isSystemApp(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Online, an APK path already stored with an MD5 returns the stored PkgInfo at once, without
	 * hashing the file again. Otherwise it computes MD5 and size and fills in the certificates and
	 * source. Each path that does not return early inserts the result, even one with a null path
	 * that carries only the name.
	 */
	public PkgInfo buildPkgInfo(String pkgName, String path, boolean offline) {
		Log.d(LOG_TAG, "=> populating pkgInfo ..." + path);
		PkgInfo pkgInfo = new PkgInfo(pkgName);
		if (path != null) {

			String md5 = DBManager.getInstance(context).getDataSource().getMd5ByApkPath(path);

			if (!Utility.isEmpty(md5) && !offline) {
				return DBManager.getInstance(context).getDataSource().getPkgInfoByMd5(md5);
			}

			File file = new File(path);
			pkgInfo.setMd5(computeDigest(file, "MD5"));
			pkgInfo.setSize(file.length());
			pkgInfo.setApkPath(path);

			try {
				if (!offline) {
					// The value stored through setSystem is PkgUtils.isInstalled for the package;
					// offline builds and lookup failures store false.
					pkgInfo.setSystem(PkgUtils.isInstalled(context, pkgName));
				} else {
					pkgInfo.setSystem(false);
				}
			} catch (Exception e) {
				pkgInfo.setSystem(false);
				Log.w(LOG_TAG, "App is not installed");
			}

			// get certificates
			fillCertificates(pkgInfo, offline);


			try {
				if (!offline) {
					// Online builds always record the same fixed source string, and offline builds
					// record an empty string.
					String storeName = context.getPackageManager().getInstallerPackageName(pkgName);
					pkgInfo.setSource("com.android.vending"); // a Google Play Store
				} else {
					pkgInfo.setSource("");
				}
			} catch (Exception ex) {
				Log.w(LOG_TAG, "Exception while apk have not been installed on device");
			}
		}
		DBManager.getInstance(context).getDataSource().insertPkgInfo(pkgInfo);
		return pkgInfo;
	}

	/**
	 * Reads signatures from the installed package online, or from the APK archive offline. It also
	 * copies the package name from that info, so an offline build with an empty name gets the
	 * archive's real name, along with the version. Timestamps go from milliseconds to seconds
	 * (1234567 ms becomes 1234) and serials become hex. Each signature overwrites the cert SHA-1,
	 * so the last one wins. Any failure keeps the certificates gathered so far, and the list is
	 * always set.
	 */
	private void fillCertificates(PkgInfo pkgInfo, boolean offline) {
		String pkgName = pkgInfo.getName();
		List<AppCertificate> appCertificates = new ArrayList<>();
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			PackageManager pm = context.getPackageManager();

			PackageInfo packageInfo = null;
			if (!offline) {
				packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			} else {
				packageInfo = pm.getPackageArchiveInfo(pkgInfo.getApkPath(), PackageManager.GET_SIGNATURES);
			}

			if (packageInfo != null) {
				pkgInfo.setName(packageInfo.packageName);

				pkgInfo.setVersionCodeValue(packageInfo.versionCode);
				pkgInfo.setVersionName(packageInfo.versionName);

				Signature[] signatures = packageInfo.signatures;
				for (Signature signature : signatures) {
					byte[] cert = signature.toByteArray();
					InputStream input = new ByteArrayInputStream(cert);
					X509Certificate c = (X509Certificate) certificateFactory.generateCertificate(input);
					AppCertificate appCertificate = new AppCertificate();
					appCertificate.setIssuer(c.getIssuerDN().toString());
					appCertificate.setNotBefore(c.getNotBefore().getTime() / 1000);
					appCertificate.setNotAfter(c.getNotAfter().getTime() / 1000);
					appCertificate.setSerialNumber(c.getSerialNumber().toString(16));
					appCertificates.add(appCertificate);

					// getting sha1 fingerprint
					MessageDigest md = MessageDigest.getInstance("SHA1");
					md.update(c.getEncoded());
					String sha1Fingerprint = PkgUtils.bytesToHex(md.digest());
					pkgInfo.setCertSha1(sha1Fingerprint);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "Package name not found");
		} catch (CertificateException e) {
			Log.e(LOG_TAG, "certificate error");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pkgInfo.setCertificates(appCertificates);
	}

	public void setCacheLimit(int limit) {
		DBManager.getInstance(context).getDataSource().setMaxAppInfoCount(limit);
	}

	/**
	 * Sends the stored comma-separated stat fields at most once per install; "a,b" is split into
	 * ["a","b"]. The sent flag is set only when at least one stat came back, so an empty result is
	 * tried again on the next scan.
	 */
	private void addExtraInfo(JSONObject jsonObject) throws JSONException {
		boolean extraInfoSent = DataUtils.getBoolean(context, "extra_info_sent", false);
		if (extraInfoSent) return;

		String fieldsStr = DataUtils.getString(context, "extra_info_field", "");
		if (Utility.isEmpty(fieldsStr)) {
			return;
		}
		String[] fields = fieldsStr.split(",");
		List<StatInfo> statInfos = CloudUtil.getStatInfos(context, fields);
		if (statInfos.size() > 0) {
			JSONObject json = new JSONObject();
			for (StatInfo statInfo : statInfos) {
				json.put(statInfo.getKey(), statInfo.getValue());
			}
			// only send out once
			jsonObject.put("extra_info", json);
			Log.d(LOG_TAG, "extra_info: " + jsonObject.getString("extra_info"));
			DataUtils.putBoolean(context, "extra_info_sent", true);
		}
	}

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread in the order it
	 * was posted. Message codes: 0 init result, 1 onFinished, 2 results, 3 progress, 4 scan error,
	 * 5 scan complete, 7 cancel.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					// The message object is a boxed Integer here and in case 4; any other object
					// type would fail the cast.
					int responseCode = (int) msg.obj;
					if (responseCode == HttpURLConnection.HTTP_OK)
						onInitSuccess(CloudScanClient.this);
					else
						onInitError(CloudScanClient.this,responseCode);
					break;
				case 1:
					notifyFinished(CloudScanClient.this);
					break;
				case 2:
					notifyResults(CloudScanClient.this,(List) msg.obj);
					break;
				case 3:
					ScanProgress scanProgress = (ScanProgress) msg.obj;
					notifyProgress(CloudScanClient.this, ScanProgress.getIndex(scanProgress),scanProgress.total,ScanProgress.getInfo(scanProgress));
					break;
				case 4:
					int errorCode = (int) msg.obj;
					notifyScanError(CloudScanClient.this,errorCode);
					break;
				case 5:
					List<AppInfo> scanList = (List<AppInfo>) msg.obj;
					notifyScanComplete(CloudScanClient.this,scanList);
					break;
				case 7:
					handleCancel(CloudScanClient.this);
					break;
				default:
					break;
			}
			return;
		}
	};

	/**
	 * Acts only while cancelled is still true. It clears the listener so a new scan can start, and
	 * the flag stays true until the next scan entry resets it.
	 */
	public static boolean handleCancel(CloudScanClient client) {
		if (client.cancelled) {
			if(getScanListener(client)!= null) {
				getScanListener(client).onCancelled();
				setScanListener(client,null);
			}
			return true;
		}
		return false;
	}

	public static void onInitSuccess(CloudScanClient client) {
		// Cleared before the callback, which may start a scan whose thread sets its listener.
		client.scanListener = null;
		if (client.initListener != null) {
			client.initListener.onInitSuccess();
		}
	}

	/**
	 * Unlike onInitSuccess, this clears the listener after the callback has run.
	 */
	public static void onInitError(CloudScanClient client,int code) {
		if (client.initListener != null) {
			client.initListener.onInitError(code);
		}
		client.scanListener = null;
	}

	public static void notifyFinished(CloudScanClient client) {
		if (client.scanListener != null) {
			client.scanListener.onFinished();
		}
	}

	/**
	 * The count comes from client.pkgInfos, read when the message is handled, so pkgInfos must be
	 * non-null by then; both scan entry points set it before posting message 2.
	 */
	public static void notifyResults(CloudScanClient client, List results) {
		if (client.scanListener != null) {
			client.scanListener.onResults(client.pkgInfos.size(), results);
		}
	}

	public static void notifyProgress(CloudScanClient client, int index, int total, AppInfo appInfo) {
		if (client.scanListener != null) {
			client.scanListener.onProgress(index, total, appInfo);
		}
	}

	/**
	 * Clearing the listener ends the in-progress state, so the next scanInstalledApps or scanFiles
	 * call is accepted.
	 */
	public static void notifyScanError(CloudScanClient client, int code) {
		if (client.scanListener != null) {
			client.scanListener.onScanError(code);
		}
		client.scanListener = null;
	}

	public static void notifyScanComplete(CloudScanClient client, List<AppInfo> appInfos) {
		if (client.scanListener != null) {
			client.scanListener.onScanComplete(appInfos);
		}
		client.scanListener = null;
	}

	/**
	 * Posts to the main-thread handler, so worker threads never call listeners directly.
	 */
	private void sendMessage(int i, Object info) {
		Message message = new Message();
		message.what = i;
		message.obj = info;
		handler.sendMessage(message);
	}

	public static void sendMessage(CloudScanClient client, int i, Object info) {
		client.sendMessage(i,info);
	}

	/**
	 * Skips the host app itself and builds each remaining package online from its publicSourceDir;
	 * fromFile is not read.
	 */
	public static List<PkgInfo> populatePkgInfos(CloudScanClient client, List<PackageInfo> packageList, boolean fromFile) {
		List<PkgInfo> pkgInfos = new ArrayList<>();
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo packageInfo = packageList.get(i);
			if (packageInfo.packageName.equals(client.context.getPackageName())) {
				//ignore
			} else {
				PkgInfo pkgInfo = client.buildPkgInfo(packageInfo.packageName, packageInfo.applicationInfo.publicSourceDir, false);
				pkgInfos.add(pkgInfo);
			}
		}
		return pkgInfos;
	}

	/**
	 * Leaves out null entries, packages without applicationInfo and system apps; a
	 * RuntimeException from the package manager gives an empty list.
	 */
	private List<PackageInfo> getInstalledPackageList() {

		// filter out system apps
		List<PackageInfo> filtered = new ArrayList<PackageInfo>();
		try {
			for (PackageInfo pkg : this.context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)) {
				if (pkg != null && pkg.applicationInfo != null) {
					if (!isSystemApp(pkg)) {
						filtered.add(pkg);
					}
				}
			}
			Log.d(LOG_TAG, "=> Total installed packages: " + filtered.size());
			return filtered;
		} catch (RuntimeException e) {
			return new ArrayList<PackageInfo>();
		}
	}

	/**
	 * Each string is used as an APK path with an empty package name and offline = true, so the
	 * name comes from the archive in fillCertificates.
	 */
	public static List toPkgInfos(CloudScanClient client, List<String> pkgsNames) {
		List<PkgInfo> pkgInfos = new ArrayList<>();
		for(String pkgName : pkgsNames) {
			PkgInfo pkgInfo = client.buildPkgInfo("",pkgName,true);
			pkgInfos.add(pkgInfo);
		}
		return pkgInfos;
	}

	public static List getPkgInfos(CloudScanClient client) {
		return client.pkgInfos;
	}

	public static List setPkgInfos(CloudScanClient client,List pkgInfos) {
		client.pkgInfos = pkgInfos;
		return client.pkgInfos;
	}

	public static CloudScanListener setScanListener(CloudScanClient client,CloudScanListener listener) {
		client.scanListener = listener;
		return client.scanListener;
	}

	public static CloudScanListener getScanListener(CloudScanClient client) {
		return client.scanListener;
	}

	public static Boolean setCancelled(CloudScanClient client, Boolean value) {
		client.cancelled = value;
		return client.cancelled;
	}

	public static Context getContext(CloudScanClient client) {
		return client.context;
	}

	public static Region getRegion(CloudScanClient client) {
		return client.region;
	}

	public static String getHostUrl(CloudScanClient client) {
		return client.hostUrl;
	}

	public static String setHostUrl(CloudScanClient client, String value) {
		client.hostUrl = value;
		return client.hostUrl;
	}

	/**
	 * Returns the live static map, so changes made through it affect every client.
	 */
	public static Map getRegionUrls() {
		return regionUrls;
	}

	public static final class ScanProgress {
		/**
		 * 1-based position of the app in the result list, paired with total for progress
		 * callbacks.
		 */
		public int index;
		public int total;
		public AppInfo info;

		public ScanProgress(int index, int total, AppInfo info) {
			this.index = index;
			this.total = total;
			this.info = info;
		}

		public static int getIndex(ScanProgress scanProgress) {
			return scanProgress.index;
		}
		public static AppInfo getInfo(ScanProgress scanProgress) {
			return scanProgress.info;
		}
	}
}
