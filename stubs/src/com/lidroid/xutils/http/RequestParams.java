// Stand-in for xUtils 2 RequestParams: body fields, sent form-urlencoded in UTF-8.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> body = new ArrayList<>();

    /**
     * Only form fields are kept; xUtils 2 RequestParams also takes query parameters, headers and
     * files.
     */
    public void addBodyParameter(String name, String value) {
        body.add(new BasicNameValuePair(name, value));
    }

    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(body, StandardCharsets.UTF_8);
    }
}
