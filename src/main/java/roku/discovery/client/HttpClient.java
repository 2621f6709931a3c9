/*
 * Base for the ECP clients. Its execute method turns a Request into a blocking OkHttp call with
 * 3-second connect, read and write timeouts. The response text then goes to a parser, or is
 * wrapped raw in a Result when no parser is given. Network errors are printed and leave the text
 * null, so the parser decides what an empty answer becomes.
 */
package roku.discovery.client;

import android.util.Log;

import roku.discovery.client.parser.ResponseParser;
import roku.discovery.client.result.Result;
import roku.discovery.request.HttpMethod;
import roku.discovery.request.Request;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Call;

public abstract class HttpClient {

    public Result execute(Request req, ResponseParser parser) {
        Log.i("BCHttpRequest url:", req.getUrl());
        Result result = null;
        String responseText = null;
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(req.getUrl());
        // The body is built every time, as an empty string when the request has none, but only
        // POST uses it.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,
                req.getBody() == null ? "" : req.getBody());
        // an unsupported method sends nothing; the parser still gets a null response
        boolean sendRequest = true;
        if (req.getMethod() == HttpMethod.POST) {
            builder.method("POST", requestBody);
        } else if (req.getMethod() == HttpMethod.GET) {
            // GET is sent with a null body, because OkHttp rejects a body on GET.
            builder.method("GET", null);
        } else {
            sendRequest = false;
        }

        if (sendRequest) {
            okhttp3.Request request = builder.build();
            // A new OkHttpClient is built for each call, so no connections are shared between
            // calls.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(3000, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(3000, TimeUnit.MILLISECONDS);
            OkHttpClient client = clientBuilder.build();
            Call call;
            try {
                call = client.newCall(request);
                Response response = call.execute();
                // HTTP status is not checked, so the body of an error response reaches the parser
                // as though it were data.
                responseText = response.body().string();
                Log.i("BCHttpRequest response:", responseText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parser != null) {
            result = parser.parse(responseText);
        } else {
            // Without a parser, data holds the raw text, or null if the request failed or was
            // never sent.
            result = new Result();
            result.data = responseText;
        }
        return result;
    }
}
