/*
 * Builds URLs for the app's server, fetches them and answers package queries. buildUrl joins
 * Const.serverUrl, a caller's path and the query string from buildRequestParams; fetchUrl
 * downloads a URL with OkHttp and returns the body as text or null. fetchUrlQuietly wraps fetchUrl
 * so that no exception escapes.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import solmenia.app.translatez.application.MainApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils
{
    /**
     * Gives a query string of the app id, fixed os, device and app language values, the device's
     * default language, the installed versionName and the OS release; version stays "1.0" if the
     * package lookup fails.
     */
    private static String buildRequestParams()
    {
        Context context = MainApplication.getInstance().getApplicationContext();
        String appid = context.getPackageName();
        String os = "android";
        String device = "android";
        String applang = "en";
        String devlang = Locale.getDefault().getLanguage();
        String version = "1.0";
        String osversion = "" + Build.VERSION.RELEASE;

        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return String.format("appid=%s&os=%s&device=%s&applang=%s&devlang=%s&version=%s&osversion=%s",
                appid, os, device, applang, devlang, version, osversion);
    }

    public static String getPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = null;
        try {
            packageName =  pm.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return packageName.toString();
    }

    /**
     * The joining "&" means the path is expected to already open a query, e.g. "x?a=1" gives
     * serverUrl + "x?a=1&appid=...".
     */
    public static String buildUrl(String url)
    {
        return String.format("%s%s&%s", Const.serverUrl, url, buildRequestParams());
    }

    /**
     * The call runs synchronously on the calling thread. With returnResp true the body is returned
     * whatever the status; otherwise only a 200 response yields a body. Any failure in the call is
     * printed and gives null.
     */
    public static String fetchUrl(String url, boolean returnResp) throws MalformedURLException, IOException
    {
        String response = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try
        {
            Response responseRequest = client.newCall(request).execute();
            if (returnResp)
            {
                response = responseRequest.body().string();
            }
            else
            {
                if (responseRequest.code() == 200)
                    response = responseRequest.body().string();
            }
            responseRequest.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Only NameNotFoundException counts as not installed.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    public static String fetchUrlQuietly(String url)
    {
        try
        {
            return fetchUrl(url, false);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
