package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ma.ninerewardsdk.network.RetrofitClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the SDK's ad server (stubs/host): serves the ads listed in ads/ads.json by adId, with
 * the video and app files beside it at its own URLs, answers every report with success, and logs
 * each request. It listens on a free port of this machine, and the SDK's server setting points at it.
 */
public final class AdServer {
    private static final File ADS = new File("stubs/host/ads");
    /** Each request received, as "METHOD path body". */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static MockWebServer server;

    public static synchronized MockWebServer start() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String line = request.getMethod() + " " + request.getPath() + " " + request.getBody().clone().readUtf8();
                    System.out.println("AdServer: " + line);
                    LOG.add(line);
                    try {
                        return answer(request);
                    } catch (IOException e) {
                        return new MockResponse().setResponseCode(500);
                    }
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/").toString());
        }
        return server;
    }

    /** Whether a request for this path has come in. */
    public static boolean received(String path) {
        synchronized (LOG) {
            return LOG.stream().anyMatch(line -> line.split(" ")[1].startsWith(path));
        }
    }

    private static MockResponse answer(RecordedRequest request) throws IOException {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/files/")) {
            File file = new File(ADS, path.substring("/files/".length()));
            return file.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                    : new MockResponse().setResponseCode(404);
        }
        Object data = "ok";
        if (path.equals("/ad/config")) {
            JSONObject ad = JSON.parseObject(new String(Files.readAllBytes(new File(ADS, "ads.json").toPath())))
                    .getJSONObject(request.getRequestUrl().queryParameter("adId"));
            if (ad == null) {
                return new MockResponse().setResponseCode(404);
            }
            ad.put("videoUrl", server.url("/files/" + ad.remove("video")).toString());
            ad.put("appUrl", server.url("/files/" + ad.remove("app")).toString());
            ad.put("requestUid", UUID.randomUUID().toString());
            data = ad;
        }
        return new MockResponse().setBody(JSON.toJSONString(Map.of("code", 0, "msg", "success", "data", data)));
    }
}
