/*
 * Before each test, starts a local HTTP server that answers each path with a fixed JSON body. Each
 * path is then posted through SPDRequest.postNoLoading with one list-success callback and one
 * failure callback. Both callbacks append one string to a shared list, and post returns once that
 * list is not empty, so every assertion shows which callback fired and with what.
 */
package com.galvavik.android.common.http;

import static org.junit.Assert.assertEquals;

import com.galvavik.driver.AppTest;
import com.galvavik.driver.entity.task.TodayTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The envelope rules SPDRequest.contentHandle branches on, each reply served as written. */
public class SPDRequestTest extends AppTest {

    private HttpServer replies;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which post reads back through getAddress; 5
        // is the connection backlog.
        replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 5);
        replies.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Any other path, such as /noresult, gets a status of 1 and no result.
            String body = path.equals("/failed") ? "{\"status\":-1,\"msg\":[\"no\"],\"result\":[101,102]}"
                    : path.equals("/list") ? "{\"status\":1,\"msg\":[],\"result\":[{\"name\":\"a\"},{\"name\":\"b\"}]}"
                    : path.equals("/paged") ? "{\"status\":1,\"result\":{\"list\":[{\"name\":\"c\"}],\"page\":2,\"pageSize\":10,\"total\":11}}"
                    : path.equals("/nolist") ? "{\"status\":1,\"result\":{\"rows\":[]}}"
                    : path.equals("/other") ? "{\"status\":7,\"msg\":[\"busy\"],\"result\":null}"
                    : "{\"status\":1,\"msg\":[\"ok\"]}";
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
            ex.close();
        });
        replies.start();
    }

    @After
    public void stopServing() {
        replies.stop(0);
    }

    private List<Object> post(String path) throws Exception {
        got.clear();
        SPDRequest.postNoLoading("http://localhost:" + replies.getAddress().getPort() + path, null, TodayTask.class,
                new SPDResponse.ListSuccess<TodayTask>() {
                    @Override
                    public void listener(List<TodayTask> ts, int pageNo, int pageSize, int total) {
                        // Records the row count, the first row's name and the paging; a bare list
                        // reply gives 0/0/0, while a paged one gives its page, pageSize and total.
                        got.add(ts.size() + ":" + ts.get(0).getName() + ":" + pageNo + "/" + pageSize + "/" + total);
                    }
                }, new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msg) {
                        got.add(errorCode + "" + msg);
                    }
                });
        // Returns as soon as the first entry arrives, so matching a one-element list shows no
        // second callback had run by then.
        waitFor(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void repliesBecomeExactlyOneCallback() throws Exception {
        // A status of -1 passes the result on as error codes and adds a fixed message after the
        // reply's messages. A success with no list, or no result at all, fails with code -1. Any
        // other status fails with that status.
        assertEquals(Arrays.asList("[101, 102][no, 接口异常]"), post("/failed"));
        assertEquals(Arrays.asList("2:a:0/0/0"), post("/list"));
        assertEquals(Arrays.asList("1:c:2/10/11"), post("/paged"));
        assertEquals(Arrays.asList("[-1][接口异常]"), post("/nolist"));
        assertEquals(Arrays.asList("[7][busy]"), post("/other"));
        assertEquals(Arrays.asList("[-1][接口异常]"), post("/noresult"));
    }
}
