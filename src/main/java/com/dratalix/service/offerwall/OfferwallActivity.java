/*
 * Shows a remote offer-wall page inside this activity and hands every link tapped in it to other
 * activities. onCreate builds the layout and installs a WebViewClient that routes each clicked URL
 * through isMarketUrl, canResolveUrl and openUrlExternally. It then points the web view at the
 * formatted offer-wall URL and starts loadTask, which fetches the same URL on a background thread
 * and on the UI thread either shows the error text or renders the returned HTML. onDestroy cancels
 * that task. The static sendInstallReport is independent of the activity: it fires one background
 * request and records success as a boolean in shared preferences.
 */
package com.dratalix.service.offerwall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.service.autoupdate.PVService;
import com.mopub.mobileads.MraidBrowser;
import com.mopub.mobileads.R;
import com.mopub.mobileads.util.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Activity that shows the offer wall in a web view.
 *
 */
public class OfferwallActivity extends Activity {

    /**
     * Templates filled positionally by String.format, so each argument list must match the number
     * and order of the %s slots.
     */
    private static String offerwallUrl  = "http://www.adhost.example/wall/service?api=getofferwall&uid=%s&pn=%s&lo=%s";
    private static String pointsUrl = "http://www.adhost.example/wall/service?api=fetchpoints&uid=%s&pn=%s";
    private static String buyGoodUrl = "http://www.adhost.example/wall/service?api=buygood&uid=%s&pn=%s&gid=%s";
    private static String sendMissionUrl = "http://www.adhost.example/wall/service?api=sendmission&uid=%s&pn=%s&mid=%s";

    /**
     * Eight %s slots; the five campaign values are passed through Uri.encode before filling, the
     * first three are not.
     */
    private static String newInstallUrl = "http://www.adhost.example/wall/service?api=newinstall&uid=%s&pn=%s&lo=%s&source=%s&medium=%s&term=%s&content=%s&campaign=%s";

    private WebView webView;

    private ProgressBar progressBar;

    private TextView errorText;

    /**
     * Kept in a field so onDestroy can cancel a fetch still in flight.
     */
    private AsyncTask<Void, Void, String> loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.offerwall_main);
        webView = (WebView) findViewById(R.id.mywebview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errorText   = (TextView)findViewById(R.id.loaderror_text);

        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL itself, so a market link
                // with no installed handler is simply dropped.
                if(isMarketUrl(url) && canResolveUrl(url) == false){
                    return true;
                }

                // Every other URL, market or not, leaves this web view and goes to an external
                // activity.
                openUrlExternally(url);

                return true;
            }

        });

        // Load offerwall data
        webView.loadUrl(String.format(offerwallUrl, PVService.getDeviceIdHash(this), getPackageName(), PVService.getMyLocal(this, false)));

        if(loadTask == null){
            loadTask = new AsyncTask<Void, Void, String>(){
                @Override
                protected String doInBackground(Void... args) {
                    String content = null;
                    HttpURLConnection conn = null;
                    try {
                        // The URL values are read again here, on the background thread, from the
                        // same sources used for loadUrl above.
                        conn = (HttpURLConnection) new URL(String.format(offerwallUrl, PVService.getDeviceIdHash(OfferwallActivity.this), getPackageName(), PVService.getMyLocal(OfferwallActivity.this, false))).openConnection();
                        InputStream   inputStream   = conn.getInputStream();
                        content = readStream(inputStream).toString();
                        // An empty body, or one whose first character is "0", becomes null, which
                        // onPostExecute shows as the error text; for example a body of "0\n" fails
                        // this check.
                        if(TextUtils.isEmpty(content) || content.startsWith("0")){
                            content = null;
                        }
                        // If readStream throws, this close is skipped, but the finally block still
                        // disconnects.
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(conn != null){
                            conn.disconnect();
                        }
                    }
                    return content;

                }

                @Override
                protected void onPostExecute(String content) {
                    super.onPostExecute(content);
                    if(progressBar != null){
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if(TextUtils.isEmpty(content)){
                        if(errorText != null){
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(webView != null){
                            // A null base URL makes the web view use about:blank as the page's
                            // base.
                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            loadTask.execute();
        }
    }

    private boolean isMarketUrl(String url){
        return url.startsWith("market://");
    }
    /**
     * True when at least one activity answers an ACTION_VIEW intent for the URL; an empty query
     * result logs a warning and returns false.
     */
    private boolean canResolveUrl(String url){
        boolean canResolveMarketIntent = true;
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(marketIntent, 0);
        if (resolveInfos.size() > 0) {
            canResolveMarketIntent = true;
        } else {
            canResolveMarketIntent = false;
            LogHelper.w("Offerwall", "Could not handle market action: " + url
                    + ". Perhaps you're running in the emulator, which does not "
                    + "have the Android Market?");
        }
        return canResolveMarketIntent;
    }

    /*
     * Launches an Activity outside of the application.
     */
    private void openUrlExternally(String url) {
        // A null or empty URL is replaced so Uri.parse and the intent always get a value.
        if (url == null || url.equals("")) {
            url = "about:blank";
        }

        LogHelper.d("Offerwall", "Final URI to show in browser: " + url);
        Uri uri = Uri.parse(url);

        // NEW_TASK starts the target in its own task rather than on top of this activity's stack.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(browserIntent);
        }
        catch (ActivityNotFoundException e) {
            // Somehow the device was able to handle the VIEW intent, but can't
            // find anything to display the URL.
            // We'll pass the URL to our internal Browser instead.
            final Intent browserIntentInternal = new Intent(this, MraidBrowser.class);
            // MraidBrowser reads the address from the "extra_url" extra.
            browserIntentInternal.putExtra("extra_url", url);
            browserIntentInternal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                OfferwallActivity.this.startActivity(browserIntentInternal);
            }
            catch (ActivityNotFoundException ee) {
                // Not even the internal Browser Activity was found. This probably
                // means it is not declared in the AndroidManifest.xml.
                LogHelper.w("Offerwall", "Could not handle intent action: " + browserIntentInternal.getAction()
                       + ". Perhaps you forgot to declare com.mopub.mobileads.MraidBrowser in your "
                       + "Android manifest file.");
            }
        }
    }

    @Override
    protected void onDestroy() {
        try{
            // cancel(true) may interrupt the background thread; any exception here is swallowed so
            // super.onDestroy always runs.
            if(loadTask != null){
                loadTask.cancel(true);
            }
        }catch(Exception e){}
        super.onDestroy();
    }

    /* -------------------------- Report install operation ---------------------------- */
    public static void sendInstallReport(Context context, final String source, final String medium, final String term, final String content, final String campaign, final String sharedPreferenceName, final String sharedPreferenceKey){
        // A weak reference lets the caller's context be collected while the request runs; if it is
        // gone, the request is still sent but no flag is written.
        final WeakReference<Context> contextReference = new WeakReference<Context>(context);
        new AsyncTask<String, Void, Void>(){
            @Override
            protected Void doInBackground(String... args) {
                String deviceId     = args[0];
                String packageName  = args[1];
                String myLocal      = args[2];
                HttpURLConnection conn = null;
                try {
                    // getInputStream sends the request and waits for the response; the body is
                    // closed unread.
                    conn = (HttpURLConnection) new URL(String.format(newInstallUrl, deviceId, packageName, myLocal, Uri.encode(source), Uri.encode(medium), Uri.encode(term), Uri.encode(content), Uri.encode(campaign))).openConnection();
                    conn.getInputStream().close();

                    // The flag is written only after the request returned without an exception, so
                    // a failed report leaves it unset for a caller to check.
                    Context c = contextReference.get();
                    if(c != null){
                        SharedPreferences config = c.getSharedPreferences(sharedPreferenceName, 0);
                        SharedPreferences.Editor ed = config.edit();
                        ed.putBoolean(sharedPreferenceKey, true);
                        // commit writes synchronously, which is acceptable here because this runs
                        // off the UI thread.
                        ed.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(conn != null){
                        conn.disconnect();
                    }
                }
                return null;
            }
        }.execute(PVService.getDeviceIdHash(context), context.getPackageName(), PVService.getMyLocal(context, false));
    }

    /* -------------------------- Utilities operations ---------------------------- */
    private static StringBuffer readStream(InputStream stream) throws IOException {
        if (stream != null) {
            BufferedReader br =
                new BufferedReader(new InputStreamReader(stream));
            StringBuffer  data = new StringBuffer();
            String         line = null;
            while ((line = br.readLine()) != null) {
                data.append(line).append('\n');
            }
            stream.close();
            return data;
        }
        return null;
    }

}
