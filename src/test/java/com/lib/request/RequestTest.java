/*
 * Tests Request's jobs against the local server. Covered are versioned config lists in plain,
 * zipped and encrypted form; downloads with progress, a shared cache and HTTP errors; preview zips
 * unpacked into views; and SVG decoding through Glide. Lists live under config/type/version in the
 * data folder, and downloads under the path of their URL, which the tests expect the backend.url
 * server to answer. Callbacks are recorded so the test thread can read them while waiting in
 * await.
 */
package com.lib.request;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lib.request.image.svg.SvgSoftwareLayerSetter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/** Request's jobs against the backend stand-in, pointed at by the backend.url setting. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public TestBackend backend = new TestBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records each callback as "result:a,b", "upgrade:a" or "fail". */
    static final class Recorder implements Request.Callback<Map<String, Object>> {
        /**
         * Callbacks may arrive on other threads while the test thread reads events, so the list is
         * synchronized.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        private static String names(ArrayList<NodeBean<Map<String, Object>>> nodes) {
            StringBuilder b = new StringBuilder();
            // Each node is shown as its name followed by its k resource, so node a with k set to v
            // gives av; nodes are joined with commas.
            for (NodeBean<Map<String, Object>> n : nodes) b.append(b.length() > 0 ? "," : "").append(n.getName()).append(n.getResources().get("k"));
            return b.toString();
        }

        @Override public void onResult(ArrayList<NodeBean<Map<String, Object>>> nodes) { events.add("result:" + names(nodes)); }
        @Override public void onUpgrade(ArrayList<NodeBean<Map<String, Object>>> nodes) { events.add("upgrade:" + names(nodes)); }
        @Override public void onFail(Throwable e) { events.add("fail"); }
    }

    /**
     * Writes a list of the given version for a type, with one node per comma-separated name, each
     * with resource k set to v. For example, frame_widget, 2, "a,b" writes
     * config/frame_widget/2.json with nodes a and b.
     */
    private void config(String type, int version, String names) throws Exception {
        StringBuilder nodes = new StringBuilder();
        for (String n : names.split(",")) {
            nodes.append(nodes.length() > 0 ? "," : "").append("{\"name\":\"").append(n).append("\",\"preview\":\"p\",\"resources\":{\"k\":\"v\"}}");
        }
        backend.write("config/" + type + "/" + version + ".json", "{\"version\":" + version + ",\"nodes\":[" + nodes + "]}");
    }

    /** The version saved once the fetched list is cached, which follows its onUpgrade. */
    private int savedVersion(String key) {
        // Reads from req_pref_name under the key plus _cfgversion, and gives 0 when nothing is
        // saved.
        return context.getSharedPreferences("req_pref_name", 0).getInt(key + "_cfgversion", 0);
    }

    private Recorder fetch(String key) {
        // Each fetch gets its own Recorder, so its events show only that call.
        Recorder r = new Recorder();
        Request.Companion.fetchReqData(context, "https://res.example/widgets/", key + "_cfg", key, r, Map.class);
        return r;
    }

    @Test
    public void fetchGivesCachedListFirstAndUpgradeAfterVersionRises() throws Exception {
        config("frame_widget", 1, "a");
        Recorder first = fetch("frame_widget");
        await(() -> savedVersion("frame_widget") == 1);
        // With nothing cached, the first fetch reports only onUpgrade.
        assertEquals(List.of("upgrade:av"), first.events);

        config("frame_widget", 2, "a,b");
        Recorder second = fetch("frame_widget");
        // The cached list is delivered through onResult before fetch returns, as this check with
        // no waiting shows; version 2 then follows through onUpgrade.
        assertEquals(List.of("result:av"), second.events);
        await(() -> savedVersion("frame_widget") == 2);
        assertEquals(List.of("result:av", "upgrade:av,bv"), second.events);
    }

    @Test
    public void failedFetchReachesOnFailAndKeepsCache() throws Exception {
        config("frame_widget", 1, "a");
        fetch("frame_widget");
        await(() -> savedVersion("frame_widget") == 1);
        backend.server.stop(0);

        Recorder second = fetch("frame_widget");
        await(() -> second.events.contains("fail"));
        // With the server stopped, the cached list still comes first and the failure follows. A
        // third fetch still gets the cache, so a failure leaves it in place.
        assertEquals(List.of("result:av", "fail"), second.events);
        Recorder third = fetch("frame_widget");
        assertEquals("result:av", third.events.get(0));
    }

    @Test
    public void zippedAndEncryptedConfigsAreUnpackedAndDecrypted() throws Exception {
        String json = "{\"version\":3,\"nodes\":[{\"name\":\"z\",\"preview\":\"p\",\"resources\":{\"k\":\"w\"}}]}";
        // A zipped version-3 list is served as 3.zip with the JSON in an entry named list.json.
        backend.write("config/zipped/3.zip", zip("list.json", json.getBytes(StandardCharsets.UTF_8)));
        Recorder zipped = fetch("zipped");
        await(() -> !zipped.events.isEmpty());
        assertEquals(List.of("upgrade:zw"), zipped.events);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The encrypted form is the Base64 of AES/CBC/PKCS5 ciphertext, keyed with the 32-byte
        // SHA-256 digest of a UTF-8 string.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest.digest("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(new byte[16]));
        backend.write("config/secret/3.txt", Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
        Recorder secret = fetch("secret");
        await(() -> !secret.events.isEmpty());
        assertEquals(List.of("upgrade:zw"), secret.events);
    }

    @Test
    public void zippedConfigsFetchedTogetherKeepTheirOwnLists() throws Exception {
        // as the store fetches its theme and wallpaper lists
        for (int round = 0; round < 5; round++) {
            for (String n : new String[] {"a", "b"}) {
                String json = "{\"version\":3,\"nodes\":[{\"name\":\"" + n + "\",\"preview\":\"p\",\"resources\":{\"k\":\"v\"}}]}";
                backend.write("config/z" + round + n + "/3.zip", zip("list.json", json.getBytes(StandardCharsets.UTF_8)));
            }
            // Both zips of a round are fetched at once, and each must report only its own node;
            // five rounds with fresh types repeat the overlap.
            Recorder a = fetch("z" + round + "a");
            Recorder b = fetch("z" + round + "b");
            await(() -> !a.events.isEmpty() && !b.events.isEmpty());
            assertEquals(List.of("upgrade:av"), a.events);
            assertEquals(List.of("upgrade:bv"), b.events);
        }
    }

    static final class Download implements Request.DownloadCallback {
        /**
         * These fields are volatile because callbacks write them while the test's await loop reads
         * them.
         */
        volatile int progress;
        volatile String end;

        @Override public void onProgress() { progress++; }
        @Override public void onSuc() { end = "suc"; }
        @Override public void onError() { end = "error"; }
    }

    @Test
    public void downloadWritesFileWithProgressAndReportsHttpError() throws Exception {
        byte[] bytes = new byte[20000];
        // The 20000 bytes cycle through all 256 byte values, so a truncated or altered copy would
        // not match.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        backend.write("frames/f01.bin", bytes);
        File target = new File(tmp.getRoot(), "out/f01");
        Download ok = new Download();
        // The file is served from frames/f01.bin in the data folder and written to out/f01, whose
        // out folder doesn't exist yet.
        Request.Companion.downloadResource(context, "https://assets.example/frames/f01.bin", target, ok);
        await(() -> ok.end != null);
        assertEquals("suc", ok.end);
        assertTrue(ok.progress > 0);
        assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(target.toPath())));

        Download missing = new Download();
        // none.bin isn't in the data folder, so the server's error answer must end in onError.
        Request.Companion.downloadResource(context, "https://assets.example/frames/none.bin", new File(tmp.getRoot(), "out/none"), missing);
        await(() -> missing.end != null);
        assertEquals("error", missing.end);
    }

    @Test
    public void failedHttpAnswerReachesOnFail() throws Exception {
        // the stand-in answers 404 for a type it has no list of
        Recorder r = fetch("absent");
        await(() -> r.events.contains("fail"));
    }

    @Test
    public void downloadWithoutContentTypeIsSaved() throws Exception {
        // This handler answers 200 with a 5-byte body and sets no Content-Type header.
        backend.server.createContext("/bare/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("frame".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        File target = new File(tmp.getRoot(), "bare");
        Download d = new Download();
        Request.Companion.downloadResource(context, "https://assets.example/bare/f.bin", target, d);
        await(() -> d.end != null);
        assertEquals("suc", d.end);
        assertEquals("frame", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadsShareOneCache() throws Exception {
        backend.write("frames/f03.bin", "frame".getBytes(StandardCharsets.UTF_8));
        for (String name : new String[] {"c", "d"}) {
            Download d = new Download();
            Request.Companion.downloadResource(context, "https://assets.example/frames/f03.bin", new File(tmp.getRoot(), name), d);
            await(() -> d.end != null);
        }
        // Lists this process's open file descriptors through /proc/self/fd and counts those linked
        // to the cache journal. Exactly one after two downloads means both used the same open
        // cache.
        String journal = new File(context.getCacheDir(), "request_cache/journal").getCanonicalPath();
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(journal)) open++;
            } catch (java.io.IOException e) {
                // closed meanwhile
            }
        }
        assertEquals(1, open);
    }

    @Test
    public void offlineDownloadIsServedFromCache() throws Exception {
        backend.write("frames/f02.bin", "frame".getBytes(StandardCharsets.UTF_8));
        Download online = new Download();
        Request.Companion.downloadResource(context, "https://assets.example/frames/f02.bin", new File(tmp.getRoot(), "a"), online);
        await(() -> online.end != null);
        // Stopping the server and reporting no active network leave the cache, filled by the first
        // download, as the only source for the second.
        backend.server.stop(0);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Download offline = new Download();
        File copy = new File(tmp.getRoot(), "b");
        Request.Companion.downloadResource(context, "https://assets.example/frames/f02.bin", copy, offline);
        await(() -> offline.end != null);
        assertEquals("suc", offline.end);
        assertEquals("frame", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void previewZipIsDownloadedUnpackedAndShown() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 picture of default black pixels is encoded as PNG to go into the zip.
        javax.imageio.ImageIO.write(image, "png", png);
        backend.write("previews/pack.zip", zip("item.png", png.toByteArray()));
        ImageView view = new ImageView(context);
        // attached, as in a list row, so the image posted to the view runs
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(40, 40));
        // The zip's name and query, pack and v1, form the unpacked folder res/preview/packv1 under
        // the external files folder, where item.png is expected.
        Request.Companion.setPreview(context, view, "item", "https://res.example/previews/pack.zip?v1");
        await(() -> view.getDrawable() != null);
        assertTrue(new File(context.getExternalFilesDir(null), "res/preview/packv1/item.png").isFile());
    }

    @Test
    public void previewNameMissingFromZipKeepsUnpackedOnes() throws Exception {
        // The entry holds a single byte rather than a picture, so only the unpacking is checked.
        backend.write("previews/pack.zip", zip("item.png", new byte[] {1}));
        File item = new File(context.getExternalFilesDir(null), "res/preview/packv1/item.png");
        Request.Companion.setPreview(context, new ImageView(context), "item", "https://res.example/previews/pack.zip?v1");
        await(item::isFile);
        // A later call naming an entry the zip lacks must not remove files already unpacked.
        Request.Companion.setPreview(context, new ImageView(context), "absent", "https://res.example/previews/pack.zip?v1");
        assertTrue(item.isFile());
    }

    @Test
    public void svgDecodesThroughRegisteredGlideModule() throws Exception {
        File svg = backend.write("icon.svg", ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"20\">"
                + "<rect width=\"20\" height=\"20\" fill=\"red\"/></svg>").getBytes(StandardCharsets.UTF_8));
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        // Glide decodes the SVG file to a PictureDrawable, and the listener is expected to put the
        // view on a software layer once the drawable is set.
        Glide.with(context).as(PictureDrawable.class).listener(new SvgSoftwareLayerSetter()).load(svg).into(view);
        await(() -> view.getDrawable() instanceof PictureDrawable);
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());
    }

    /**
     * Builds a one-entry zip in memory; closing the stream writes the zip's closing records before
     * the bytes are taken.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(content);
            z.closeEntry();
        }
        return out.toByteArray();
    }
}
