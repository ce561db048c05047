/*
 * Declares the transport of the older API. createHttpPost builds a form post. doHttpRequest runs a
 * prepared request and turns the JSON reply into an entity through the given parser. doHttpPost
 * and doHttpGet run a request built from a url plus a form or query and return the reply body as
 * text. Failures surface as the declared exceptions.
 */
package com.galvavik.driver.lib.http;

import com.galvavik.driver.lib.entity.GalvavikType;
import com.galvavik.driver.lib.exception.GalvavikCredentialsException;
import com.galvavik.driver.lib.exception.GalvavikException;
import com.galvavik.driver.lib.exception.GalvavikParseException;
import com.galvavik.driver.lib.parsers.Parser;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

import java.io.IOException;

/**
 * The older API's transport: form posts whose replies a parser reads, or whose text is returned.
 */
public interface Http {

    HttpPost createHttpPost(String url, String form);

    GalvavikType doHttpRequest(HttpRequestBase request, Parser<? extends GalvavikType> parser)
            throws JSONException, GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException;

    String doHttpPost(String url, String form)
            throws GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException;

    String doHttpGet(String url, String query)
            throws GalvavikCredentialsException, GalvavikParseException, GalvavikException, IOException;
}
