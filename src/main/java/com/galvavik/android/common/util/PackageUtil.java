/*
 * Reads metadata from APK archive files that need not be installed, and checks whether a package
 * name is among the installed packages. getAppSnippet parses the archive with PackageManager and
 * points the parsed ApplicationInfo's source paths at the archive file. It then loads the icon
 * through a Resources object built by reflection over AssetManager. The label, icon, package name
 * and version are returned together in an AppSnippet.
 */
package com.galvavik.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class PackageUtil {
	/**
	 * Plain holder for the display fields of one archive, filled by getAppSnippet.
	 */
	public static class AppSnippet {

		public CharSequence label;
		public Drawable icon;

		public String packageName;
		public String versionName;
		public int versionCode;

		public AppSnippet(CharSequence label, Drawable icon, String packageName, String versionName, int versionCode) {
			this.label = label;
			this.icon = icon;
			this.packageName = packageName;
			this.versionName = versionName;
			this.versionCode = versionCode;
		}
	}

	/**
	 * Only the archive's path is used, so the URI should name a local file; the result is null
	 * when PackageManager cannot parse the archive.
	 */
	public static ApplicationInfo getApplicationInfo(Context context, Uri packageURI) {
		final String archiveFilePath = packageURI.getPath();
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
		return info != null ? info.applicationInfo : null;
	}

	/**
	 * Linear scan comparing names case-insensitively; pkgName must be non-null, since
	 * equalsIgnoreCase is called on it.
	 */
	public static boolean isPackageAlreadyInstalled(Activity context, String pkgName) {
		List<PackageInfo> installedList = context.getPackageManager().getInstalledPackages(8192);
		int installedListSize = installedList.size();
		for (int i = 0; i < installedListSize; i++) {
			PackageInfo tmp = installedList.get(i);
			if (pkgName.equalsIgnoreCase(tmp.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result is null either when the archive cannot be parsed or when no icon could be loaded,
	 * so a caller gets a snippet with an icon or nothing.
	 */
	public static AppSnippet getAppSnippet(Context pContext, Uri packageURI) {

		AppSnippet snippet = null;
		final String archiveFilePath = packageURI.getPath();

		PackageManager pm = pContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo sappInfo = info.applicationInfo;
			// The archive's own resources give its label.
			sappInfo.sourceDir = archiveFilePath;
			sappInfo.publicSourceDir = archiveFilePath;

			String appName = pm.getApplicationLabel(sappInfo).toString();
			String packageName = sappInfo.packageName;
			String versionName = info.versionName;
			int versionCode = info.versionCode;
			// The icon is read through a separate Resources instance built over the archive file,
			// not through the PackageManager.
			Drawable icon = getUninstallAPKIcon(pContext, info, archiveFilePath);
			if (icon != null) {
				snippet = new AppSnippet(appName, icon, packageName, versionName, versionCode);
			}
		}
		return snippet;
	}

	// Builds Resources for an APK file through the hidden AssetManager.addAssetPath
	private static Resources getResources(Context context, String apkPath) throws Exception {
		// An empty AssetManager is created with its no-argument constructor, and addAssetPath then
		// loads the APK's resource table into it.
		String PATH_AssetManager = "android.content.res.AssetManager";
		Class<?> assetMagCls = Class.forName(PATH_AssetManager);
		Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
		Object assetMag = assetMagCt.newInstance((Object[]) null);
		Class<?>[] typeArgs = new Class[1];
		typeArgs[0] = String.class;
		Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
		Object[] valueArgs = new Object[1];
		valueArgs[0] = apkPath;
		assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
		// Display metrics and configuration are taken from the caller's context, so the archive's
		// resources resolve for the current screen and locale.
		Resources res = context.getResources();
		typeArgs = new Class[3];
		typeArgs[0] = assetMag.getClass();
		typeArgs[1] = res.getDisplayMetrics().getClass();
		typeArgs[2] = res.getConfiguration().getClass();
		// The constructor is looked up with the runtime classes of the three arguments, so their
		// types must match its declared parameters exactly.
		Constructor<Resources> resCt = Resources.class.getConstructor(typeArgs);
		valueArgs = new Object[3];
		valueArgs[0] = assetMag;
		valueArgs[1] = res.getDisplayMetrics();
		valueArgs[2] = res.getConfiguration();
		res = (Resources) resCt.newInstance(valueArgs);
		return res;
	}

	/**
	 * Any failure, whether in reflection or in a missing drawable id, is swallowed and yields
	 * null, which in turn makes getAppSnippet return null.
	 */
	private static Drawable getUninstallAPKIcon(Context context, PackageInfo info, String apkPath) {
		Drawable drawable = null;
		try {
			Resources res = getResources(context, apkPath);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				drawable = res.getDrawable(appInfo.icon);
			}

		} catch (Exception e) {
		}

		return drawable;
	}

}
