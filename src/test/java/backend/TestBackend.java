/*
 * A JUnit rule that gives each test its own HTTP server. Before the test it makes a temporary data
 * folder, serves that folder on a free port and points Backend.PROPERTY at the server's loopback
 * address. After the test it stops the server, clears the property and deletes the folder, in that
 * order. Tests place the server's answers with file and write. They use await to run the
 * Robolectric main looper until work from other threads has landed.
 */
package backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lib.request.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for one test: it serves a fresh data folder, and the backend.url setting
 * points the app at it until the test ends.
 */
public class TestBackend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public File data;
    public HttpServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = folder.newFolder("data");
        // Port 0 lets the system choose a free port, which is then read back through getAddress to
        // build the property.
        server = BackendServer.start(data, 0);
        System.setProperty(Backend.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    protected void after() {
        // A delay of 0 closes any open exchanges at once rather than waiting for them.
        server.stop(0);
        System.clearProperty(Backend.PROPERTY);
        folder.delete();
    }

    /** The file at this path below the data folder, its folders made. */
    public File file(String path) {
        File f = new File(data, path);
        // Missing parent folders are made first, so a nested path such as config/x/1.json can be
        // written in one call.
        f.getParentFile().mkdirs();
        return f;
    }

    public File write(String path, byte[] bytes) throws IOException {
        return Files.write(file(path).toPath(), bytes).toFile();
    }

    public File write(String path, String text) throws IOException {
        return write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper while answers from other threads arrive, until done holds (15 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling the main looper lets callbacks posted to it from worker threads run, and the
            // sleep gives those threads time. Each turn takes about 40 ms, and the loop ends at
            // the 15 s deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
