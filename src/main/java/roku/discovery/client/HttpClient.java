package roku.discovery.client;

import android.util.Log;

import roku.discovery.client.parser.ResponseParser;
import roku.discovery.client.result.Result2;
import roku.discovery.request.HttpMethod;
import roku.discovery.request.Request;

import java.util.concurrent.TimeUnit;

import k.a0;
import k.b0;
import k.v;
import k.x;
import k.z;

public abstract class HttpClient {

    /**
     * Never throws. On any send or read failure responseText stays null. A parser then receives
     * null, or the result carries null data.
     */
    public Result2 execute(Request req, ResponseParser parser) {
        Log.i("BCHttpRequest url:", req.getUrl());
        Result2 result = null;
        String responseText = null;
        final v MEDIA_TYPE_JSON = v.c("application/json; charset=utf-8");
        a0.a builder = new a0.a();
        builder.d(req.getUrl());
        // A null body becomes "" so the body can always be created, even for GET.
        b0 requestBody = b0.create(MEDIA_TYPE_JSON,
                req.getBody() == null ? "" : req.getBody());
        // an unsupported method sends nothing; the parser still gets a null response
        boolean sendRequest = true;
        if (req.getMethod() == HttpMethod.POST) {
            builder.c("POST", requestBody);
        } else if (req.getMethod() == HttpMethod.GET) {
            builder.c("GET", null);
        } else {
            sendRequest = false;
        }

        if (sendRequest) {
            a0 request = builder.a();
            x.b_2 clientBuilder = new x.b_2();
            // Every timeout here is 3000 ms, matching the SSDP receive timeout.
            clientBuilder.b(3000, TimeUnit.MILLISECONDS);
            clientBuilder.z = k.g0.c_2.d("timeout", 3000, TimeUnit.MILLISECONDS);
            clientBuilder.A = k.g0.c_2.d("timeout", 3000, TimeUnit.MILLISECONDS);
            x client = new x(clientBuilder);
            k.e_2 call;
            try {
                call = client.a(request);
                z response = (z) call;
                responseText = response.b().g_3.string();
                Log.i("BCHttpRequest response:", responseText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a parser, the raw response text, possibly null, is returned as data.
        if (parser != null) {
            result = parser.parse(responseText);
        } else {
            result = new Result2();
            result.data = responseText;
        }
        return result;
    }
}
