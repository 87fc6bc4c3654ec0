/*
 * Holds metadata for one app package and turns it into JSON for the scan service. Most fields are
 * filled by other code through plain setters. The certificate SHA-1 and certificate list are
 * filled by loadCertificates, which reads signing certificates from PackageManager, either for an
 * installed package name or for an APK file path. toJson runs that load lazily when certSha1 is
 * empty, while toPemJson only reads the list already stored, so a certificate load must run first
 * for its pem array to be non-empty.
 */
package com.lorlebex.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.lorlebex.sdk.cloudscan.PkgUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgInfo {
    public String hashKey;
    public String name;
    public String label;
    public int minSdk;
    public int targetSdk;
    public String apkPath;
    public long size;
    public String abi;
    public String category;
    public String origin;
    public String installer;
    public String referrer;
    public String vendor;
    public String permissions;
    public int versionCode;
    public String versionName;
    public boolean system;
    public String source;
    public String sha256;
    public String md5;
    public String certSha1;
    public String signature;
    public String alias;
    public String appId;
    public String packageLabel;
    public String installLocation;
    public String processName;
    public List<AppCertificate> certificates;
    public int deepScan;
    public int deepScanFinished;

    /**
     * Only the package name is set here; every other field keeps its Java default (null, 0 or
     * false) until a setter runs.
     */
    public PkgInfo(String name) {
        this.name = name;
    }

    /**
     * Get alias name
     *
     * @return alias name
     */
    public String getAlias() {
        // Reads the label field, which setAlias writes. getLabel and setLabel use the alias field
        // instead, so each getter pairs with the setter of the other name.
        return label;
    }

    /**
     * Get version code
     *
     * @return version code
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Get version name
     *
     * @return version name
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * Get system flag
     *
     * @return true for a system application, false otherwise
     */
    public boolean getSystem() {
        return system;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Stores the caller's list without copying. loadCertificates passes a new list each time it
     * gets a PackageInfo.
     */
    public void setCertificates(List<AppCertificate> certificates) {
        this.certificates = certificates;
    }

    public void setCertSha1(String s) {
        this.certSha1 = s;
    }

    public void setHashKey(String key) {
        this.hashKey = key;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public void setTargetSdk(int targetSdk) {
        this.targetSdk = targetSdk;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    /**
     * Same field as setSystemFlag; either setter changes what getSystem returns.
     */
    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setInstallLocation(String location) {
        this.installLocation = location;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setSystemFlag(boolean system) {
        this.system = system;
    }

    public String getCategory() {
        return category;
    }

    public void setLabel(String label) {
        this.alias = label;
    }

    public String getInstaller() {
        return installer;
    }

    public void setAlias(String alias) {
        this.label = alias;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Only setter for versionCode, which getVersionCode returns and toJson writes as version_code.
     */
    public void setVersionCodeValue(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<AppCertificate> getCertificates() {
        // Returns the stored list itself, so changes made by the caller show up in certsToJson.
        return certificates;
    }

    /**
     * Convert package info to JSON format
     *
     * @param fpt true to read certificates from the APK file at the apk path, false from the installed package
     * @return JSONObject returns the package's json object
     */
    public JSONObject toJson(Context context, boolean fpt) {
        // org.json's put with a null value removes the key, so a null name, md5, source,
        // version_name or cert_sha1 is absent from the output rather than written as null.
        JSONObject root = new JSONObject();
        try {
            root.put("name", this.name);
            root.put("md5", this.md5);
            // size is written as a long and version_code as an int; both are 0 when never set.
            root.put("size", this.size);
            root.put("source", this.source);
            root.put("version_code", this.versionCode);
            root.put("version_name", this.versionName);
            // Certificates are loaded only once: a non-empty certSha1 skips the PackageManager
            // lookup, and a load that fails leaves it null, so the next call tries again.
            if (certSha1 == null || "".equals(certSha1)) {
                loadCertificates(context, this, fpt);
            }
            root.put("cert_sha1", this.certSha1);
            // debug text, built but never logged
            StringBuilder sb = new StringBuilder();
            sb.append(",").append(root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Convert PkgInfo to PemInfo's format in JSON
     *
     * @return JSONObject structure with pem infos in JSON
     */
    public JSONObject toPemJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("appid", getName());
            root.put("md5", getMd5());
            // Uses the stored certificate list as it is; unlike toJson, this never loads
            // certificates.
            root.put("pem", certsToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    private JSONArray certsToJson() {
        JSONArray array = new JSONArray();
        // Returns an empty array when certificates is null; loadCertificates stores its list in
        // this object.
        if (this.certificates == null) {
            return array;
        }
        // One JSON entry per certificate, in the order the package's signatures were listed.
        for (AppCertificate cert : this.certificates) {
            array.put(cert.toJson());
        }
        return array;
    }

    /**
     * Fills certSha1 and the certificate list on the given object. With several signers the last
     * one processed wins for certSha1.
     * Every failure is logged and swallowed.
     */
    public static void loadCertificates(Context ctx, PkgInfo pkgInfo, boolean fpt) {
        PackageInfo packageInfo = null;
        String name = pkgInfo.getName();
        List<AppCertificate> certList = new ArrayList<AppCertificate>();
        try {
            // One X.509 factory is reused for every signature of the package.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            PackageManager pm = ctx.getPackageManager();
            // With fpt false, an installed package is looked up by name; with fpt true, the APK
            // file at apkPath is parsed, and it need not be installed.
            if (!fpt) {
                packageInfo = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES);
            } else {
                String apkPath = pkgInfo.getApkPath();
                packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            }
            // A null PackageInfo leaves certSha1 and certificates unchanged.
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                // Each Signature holds one certificate's encoded bytes, which generateCertificate
                // parses. A CertificateException here ends the whole load.
                for (Signature signature : signatures) {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                    AppCertificate appCert = new AppCertificate();
                    appCert.setIssuer(c.getIssuerDN().toString());
                    // Validity dates are stored in seconds because getTime is in milliseconds, so
                    // 1,500,000 ms becomes 1500.
                    appCert.setNotBefore(c.getNotBefore().getTime() / 1000);
                    appCert.setNotAfter(c.getNotAfter().getTime() / 1000);
                    // Serial number as lowercase hex without leading zeros, so 255 becomes ff.
                    appCert.setSerialNumber(c.getSerialNumber().toString(16));
                    certList.add(appCert);
                    // SHA-1 is taken over the whole DER-encoded certificate and hex-encoded by
                    // PkgUtils.bytesToHex.
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    md.update(c.getEncoded());
                    pkgInfo.setCertSha1(PkgUtils.bytesToHex(md.digest()));
                }
                // The list is stored only after every signature has parsed. An exception mid-loop
                // leaves certificates as it was, though certSha1 may already hold an earlier
                // signer's hash.
                pkgInfo.setCertificates(certList);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only on the installed-package path, when no package has that name.
            Log.e("TL", "Package name not found");
        } catch (CertificateException e2) {
            Log.e("TL", "certificate error");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public String getCertSha1() {
        return this.certSha1;
    }

    public String getHashKey() {
        return hashKey;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public int getTargetSdk() {
        return targetSdk;
    }

    public String getAbi() {
        return abi;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getVendor() {
        return vendor;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getSha256() {
        return sha256;
    }

    public String getMd5() {
        return md5;
    }

    public String getSignature() {
        return signature;
    }

    public String getName() {
        return name;
    }

    /**
     * Read by loadCertificates when fpt is true.
     */
    public String getApkPath() {
        return apkPath;
    }

    public long getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public String getProcessName() {
        return processName;
    }

    public String getLabel() {
        return alias;
    }

    /**
     * The server asked for a deep scan of this apk (1) or not (0), as stored in the database.
     */
    public void setDeepScan(int deepScan) {
        this.deepScan = deepScan;
    }

    /**
     * 1 once a deep-scan verdict has been stored for this apk.
     */
    public void setDeepScanFinished(int deepScanFinished) {
        this.deepScanFinished = deepScanFinished;
    }

}
