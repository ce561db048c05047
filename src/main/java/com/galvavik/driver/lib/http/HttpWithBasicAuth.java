/*
 * Implements Http on an Apache HttpClient supplied by the caller. Every request goes through
 * execute, which consumes the body of a failed response and then throws:
 * GalvavikCredentialsException for a 401 status, GalvavikException for any other non-200 status.
 * Callers therefore only receive successful responses. doHttpRequest parses the JSON body with a
 * parser, while doHttpPost and doHttpGet read it as UTF-8 text.
 */
package com.galvavik.driver.lib.http;

import com.galvavik.driver.lib.entity.GalvavikType;
import com.galvavik.driver.lib.exception.GalvavikCredentialsException;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikException;
import com.galvavik.driver.lib.exception.GalvavikParseException;
import com.galvavik.driver.lib.parsers.AbstractParser;
import com.galvavik.driver.lib.parsers.Parser;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;

/**
 * HttpClient transport of the older API; https goes through the JVM's default SSL context.
 */
public class HttpWithBasicAuth implements Http {

    private final DefaultHttpClient mHttpClient;

    public HttpWithBasicAuth(DefaultHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    public static DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // Ten seconds to connect and thirty seconds of silence while reading; exceeding either
        // makes the request fail with an IOException.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return new DefaultHttpClient(params);
    }

    @Override
    public HttpPost createHttpPost(String url, String form) {
        HttpPost post = new HttpPost(url);
        try {
            // A StringEntity with an explicit charset may throw UnsupportedEncodingException. It
            // is rethrown unchecked because UTF-8 is always supported, so callers of
            // createHttpPost face no checked exception.
            StringEntity entity = new StringEntity(form, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return post;
    }

    private HttpResponse execute(HttpRequestBase request) throws GalvavikCredentialsException, GalvavikException, IOException {
        HttpResponse response = mHttpClient.execute(request);
        int code = response.getStatusLine().getStatusCode();
        if (code == HttpStatus.SC_UNAUTHORIZED) {
            // Consuming the body before throwing releases the connection back to the client, so
            // later requests on the same client are not held up.
            response.getEntity().consumeContent();
            throw new GalvavikCredentialsException(response.getStatusLine().toString());
        }
        // Any status other than 200, including other 2xx codes such as 204, counts as a failure,
        // with the status line as the message.
        if (code != HttpStatus.SC_OK) {
            response.getEntity().consumeContent();
            throw new GalvavikException(response.getStatusLine().toString());
        }
        return response;
    }

    @Override
    public GalvavikType doHttpRequest(HttpRequestBase request, Parser<? extends GalvavikType> parser)
            throws JSONException, GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException {
        InputStream in = execute(request).getEntity().getContent();
        try {
            // A GalvavikErrorException from the parser is rewrapped as GalvavikException, so
            // callers handle one type. The stream is closed in finally whether parsing succeeds or
            // throws.
            return parser.parse(AbstractParser.createJsonArray(in));
        } catch (GalvavikErrorException e) {
            throw new GalvavikException(e.getMessage());
        } finally {
            in.close();
        }
    }

    @Override
    public String doHttpPost(String url, String form)
            throws GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException {
        return EntityUtils.toString(execute(createHttpPost(url, form)).getEntity(), "UTF-8");
    }

    @Override
    public String doHttpGet(String url, String query)
            throws GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException {
        // The query is appended after a '?' exactly as given, so it must already be URL-encoded;
        // an empty query still leaves a trailing '?'.
        return EntityUtils.toString(execute(new HttpGet(url + "?" + query)).getEntity(), "UTF-8");
    }
}
