/*
 * Collects string fields and file fields and turns them into an Apache HttpClient request body or
 * a readable query string. toHttpEntity builds a multipart body once any file field exists, and
 * otherwise a UTF-8 url-encoded form fed by toNameValuePairs. Both maps are raw and cast on read,
 * so keys and plain values must be Strings and file values FileWrappers, or a ClassCastException
 * follows.
 */
package net.garrevia.http;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    private static String charset = "UTF-8";
    protected ConcurrentHashMap params;
    protected ConcurrentHashMap fileParams;

    public HttpEntity toHttpEntity() {
        HttpEntity entity = null;
        if (!this.fileParams.isEmpty()) {
            MultipartEntity multipartEntity = new MultipartEntity();
            // In multipart mode all plain fields go in first, then the file parts.
            for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                multipartEntity.addPart((String) entry.getKey(), (String) entry
                        .getValue());
            }
            int currentIndex = 0;
            // isLast follows position in the map's iteration, and currentIndex also advances past
            // entries with no file, so which entry counts as last does not shift.
            int lastIndex = this.fileParams.entrySet().size() - 1;
            for (Map.Entry entry : (Set<Map.Entry>) this.fileParams.entrySet()) {
                FileWrapper file = (FileWrapper) entry.getValue();
                if (file.file != null) {
                    boolean isLast = currentIndex == lastIndex;
                    if (file.contentType != null)
                        multipartEntity.addPart((String) entry.getKey(),
                                file.getInputStream(), file.file,
                                file.contentType, isLast);
                    else {
                        multipartEntity
                                .addPart((String) entry.getKey(),
                                        file.getInputStream(), file.file, isLast);
                    }
                }
                currentIndex++;
            }
            entity = multipartEntity;
        } else {
            try {
                // If the charset is unsupported the exception is printed and null is returned.
                entity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * Order follows the map's iteration, not the order fields were added.
     */
    protected List toNameValuePairs() {
        List params = new LinkedList();
        for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
            params
                    .add(new BasicNameValuePair((String) entry.getKey(),
                            (String) entry.getValue()));
        }

        return params;
    }

    /**
     * Values are appended unencoded and file fields show as FILE: plain field a=1 and a file field
     * f give "a=1&f=FILE", in map order.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append((String) entry.getKey());
            result.append("=");
            result.append((String) entry.getValue());
        }

        for (Map.Entry entry : (Set<Map.Entry>) this.fileParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append((String) entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        return result.toString();
    }
}
