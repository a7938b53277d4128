/*
 * Collects unrelated static helpers. They pick a readable accent color from a Palette against one
 * fixed background, sample a bitmap for a dominant or border color, and run plain HTTP GET
 * downloads with a hand-built query string. Others check HTTP methods, report analytics events,
 * and move rects or trace rounded paths. findContrastColor ranks swatches through
 * adjustSwatchPopulation and isNeutralHsl. requestText and downloadConfig both open their stream
 * through openUrlConnection and close it themselves. No static state is kept between calls.
 */
package coroutines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.support.EventTracker;
import stream.StreamUtil;

public final class ColorUtils2 {
    /**
     * True for pale colors: saturation under 0.25 and lightness at least 0.75. For example,
     * saturation 0.1 with lightness 0.8 is neutral; saturation 0.3 is not.
     */
    private static final boolean isNeutralHsl(float[] hsl) {
        return !(hsl[1] >= 0.25F) && !(hsl[2] < 0.75F);
    }

    /**
     * Keeps swatches whose luminance ratio to the background -13619152 is above 2.2 and picks the
     * one with the largest adjusted population, preferring non-neutral ones. If that color's
     * contrast is under 4.5, it searches LAB lightness for a passing shade. With no qualifying
     * swatch, including an empty palette, it returns -526345.
     */
    public static int findContrastColor(androidx.palette.graphics.Palette source) {
        List<androidx.palette.graphics.Palette.Swatch> swatches = source.getSwatches();
        int count = swatches.size();
        int step = 0;
        androidx.palette.graphics.Palette.Swatch best = null;
        int index = 0;
        while (true) {
            int candidateBetter = 1;
            if (index >= count) {
                break;
            }
            androidx.palette.graphics.Palette.Swatch swatch = swatches.get(index);
            int color = swatch.getRgb();
            // Runs on every pass, before any swatch is used; the blend below assumes an opaque
            // background.
            if (Color.alpha(-13619152) != 255) {
                throw new IllegalArgumentException("background can not be translucent");
            }
            // A translucent swatch is composited over the background: each channel is
            // background·bgAlpha·(1−alpha) + swatch·alpha, and the alpha becomes bgAlpha·(1−alpha)
            // + alpha.
            if (Color.alpha(color) < 255) {
                float alpha = Color.alpha(color) / 255.0F;
                float bgAlpha = Color.alpha(-13619152) / 255.0F;
                float inverseAlpha = 1.0F - alpha;
                float redContribution = Color.red(color) * alpha;
                float blendedRed = Color.red(-13619152) * bgAlpha * inverseAlpha + redContribution;
                float greenContribution = Color.green(color) * alpha;
                float blendedGreen = Color.green(-13619152) * bgAlpha * inverseAlpha + greenContribution;
                float blueContribution = alpha * Color.blue(color);
                color = Color.argb((int) ((bgAlpha * inverseAlpha + alpha) * 255.0F), (int) blendedRed, (int) blendedGreen,
                        (int) (bgAlpha * Color.blue(-13619152) * inverseAlpha + blueContribution));
            }
            double lum1 = androidx.core.graphics.ColorUtils.calculateLuminance(color) + 0.05;
            double lum2 = androidx.core.graphics.ColorUtils.calculateLuminance(-13619152) + 0.05;
            // Luminance ratio with 0.05 added to both sides; a ratio of 2.2 or less drops the
            // swatch entirely.
            if (!(Math.max(lum1, lum2) / Math.min(lum1, lum2) <= 2.200000047683716)) {
                if (best != null) {
                    float[] hsl = swatch.getHsl();
                    boolean bestNeutral = isNeutralHsl(best.getHsl());
                    boolean candidateNeutral = isNeutralHsl(hsl);
                    // candidateBetter stays 1 only when the swatch's adjusted population is
                    // strictly larger, so ties keep the current best.
                    if (adjustSwatchPopulation(best) >= adjustSwatchPopulation(swatch)) {
                        candidateBetter = 0;
                    }
                    // Replaces best when the swatch is bigger without swapping a non-neutral best
                    // for a neutral one, or whenever best is neutral and the swatch is not.
                    // Example: a neutral best with 500 pixels loses to a non-neutral swatch with
                    // 100.
                    if (candidateBetter != 0 && (!candidateNeutral || bestNeutral) || bestNeutral && !candidateNeutral) {
                        best = swatch;
                    }
                } else {
                    best = swatch;
                }
            }
            index++;
        }
        if (best != null) {
            int color = best.getRgb();
            if (!(androidx.core.graphics.ColorUtils.calculateContrast(color, -13619152) >= 4.5)) {
                double[] lab = new double[3];
                androidx.core.graphics.ColorUtils.colorToLAB(color, lab);
                // flag is 1 when white contrasts more with the background than black, so the
                // search starts from lightness 100; otherwise it starts from 0. The other end is
                // the swatch's own lightness in both cases.
                int flag = androidx.core.graphics.ColorUtils.calculateContrast(Color.WHITE, -13619152) <= androidx.core.graphics.ColorUtils.calculateContrast(Color.BLACK, -13619152) ? 0 : 1;
                double low = 0.0;
                double high;
                if (flag != 0) {
                    low = 100.0;
                    high = lab[0];
                } else {
                    high = lab[0];
                }
                double second = lab[1];
                double third = lab[2];
                // Bisect the lightness until the contrast against the background is just above 4.5
                for (; step < 15 && !(Math.abs(high - low) <= 1e-05); step++) {
                    double mid = (low + high) / 2.0;
                    if (androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.LABToColor(mid, second, third), -13619152) > 4.5) {
                        // Only a passing midpoint moves low, and low is the value converted back
                        // at the end. The a and b components stay those of the swatch.
                        low = mid;
                    } else {
                        high = mid;
                    }
                }
                color = androidx.core.graphics.ColorUtils.LABToColor(low, second, third);
            }
            return color;
        } else {
            return -526345;
        }
    }

    /**
     * Scales population by 0.8 when hue is in [43, 45], saturation in [0.9, 1] and lightness in
     * [0.55, 0.65], all bounds inclusive. Such swatches then rank lower in findContrastColor.
     * Example: population 1000 gives 800 after EventTracker.round; any other swatch keeps its raw
     * population.
     */
    public static final int adjustSwatchPopulation(androidx.palette.graphics.Palette.Swatch swatch) {
        float[] hsl = swatch.getHsl();
        float hue = hsl[0];
        if ((!(43.0F > hue) && !(hue > 45.0F) ? 1 : 0) != 0) {
            float saturation = hsl[1];
            if ((!(0.9F > saturation) && !(saturation > 1.0F) ? 1 : 0) != 0) {
                float lightness = hsl[2];
                if ((!(0.55F > lightness) && !(lightness > 0.65F) ? 1 : 0) != 0) {
                    return EventTracker.round(swatch.getPopulation() * 0.8F);
                }
            }
        }
        return swatch.getPopulation();
    }

    /**
     * Closes a possibly null stream and discards any IOException from close.
     */
    public static void close(FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Samples pixels on a grid and finds the hue with the largest summed saturation×value weight.
     * It then returns the kept sample of that hue with the highest bucket score. A null bitmap
     * gives -1; no matching sample gives Color.BLACK.
     */
    public static int getDominantColor(Bitmap bitmap) {
        int dominantHue = -1;
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Spacing that yields about 20 grid points. Example: 100×100 gives step 22 and a 5×5
            // grid of 25 samples, of which only the first 20 are stored in colors. Tiny bitmaps
            // clamp the step to 1.
            int step = (int) Math.sqrt(height * width / 20);
            if (step < 1) {
                step = 1;
            }
            float[] hsv = new float[3];
            float[] hueWeights = new float[360];
            int[] colors = new int[20];
            int y = 0;
            int count = 0;
            float bestWeight = -1.0F;
            int bestColor;
            while (true) {
                bestColor = Color.BLACK;
                if (y >= height) {
                    break;
                }
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    // Pixels with alpha under 128 are skipped; kept ones are stored with alpha
                    // forced to 255.
                    if ((pixel >> 24 & 0xff) >= 128) {
                        int opaque = pixel | 0xff000000;
                        Color.colorToHSV(opaque, hsv);
                        int hue = (int) hsv[0];
                        if (hue >= 0 && hue < 360) {
                            if (count < 20) {
                                colors[count] = opaque;
                                count++;
                            }
                            // Gray or dark pixels add little, since the weight is saturation times
                            // value. dominantHue follows the hue with the highest running total; a
                            // later hue that only ties does not take over.
                            float weight = hsv[1] * hsv[2];
                            float total = hueWeights[hue] + weight;
                            hueWeights[hue] = total;
                            if (total > bestWeight) {
                                bestWeight = total;
                                dominantHue = hue;
                            }
                        }
                    }
                }
                y += step;
            }
            SparseArray<Float> scores = new SparseArray<>();
            float bestScore = -1.0F;
            // Only the stored samples are scored. Those of the dominant hue are bucketed by key
            // int(100·s) + int(10000·v), and a shade seen several times sums its s·v scores.
            for (int k = 0; k < count; k++) {
                int color = colors[k];
                Color.colorToHSV(color, hsv);
                if ((int) hsv[0] == dominantHue) {
                    float s = hsv[1];
                    float v = hsv[2];
                    int key = (int) (100.0F * s) + (int) (10000.0F * v);
                    float score = s * v;
                    Float existing = scores.get(key);
                    if (existing != null) {
                        score += existing;
                    }
                    scores.put(key, score);
                    // bestColor is the sample whose addition pushed its bucket past the best total
                    // so far, not necessarily the bucket's first member.
                    if (score > bestScore) {
                        bestColor = color;
                        bestScore = score;
                    }
                }
            }
            return bestColor;
        } else {
            return dominantHue;
        }
    }

    /**
     * GETs url with params as the query and returns the body decoded as UTF-8, joining lines with
     * no separator, so line breaks are dropped. A null stream gives an empty string. Any failure
     * closes the stream and reader, then rethrows.
     */
    public static String requestText(String url, Bundle params) throws IOException {
        InputStream input = null;
        BufferedReader reader = null;
        String result;
        readBlock:
        {
            afterRead:
            {
                try {
                    input = openUrlConnection(url, params);
                    reader = null;
                    if (input == null) {
                        break readBlock;
                    }
                    reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                    StringBuffer buffer = new StringBuffer();
                    while (true) {
                        String line = reader.readLine();
                        if (line != null) {
                            buffer.append(line);
                        } else {
                            result = buffer.toString();
                            break afterRead;
                        }
                    }
                } catch (Throwable error) {
                    StreamUtil.closeQuietly(input);
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw error;
                }
            }
            // Normal path: result is set and both stream and reader are closed before returning.
            StreamUtil.closeQuietly(input);
            try {
                reader.close();
            } catch (IOException ignored) {
            }
            return result;
        }
        result = "";
        StreamUtil.closeQuietly(input);
        return result;
    }

    /**
     * GETs the config endpoint with params as the query and returns the whole body, or null when
     * no stream is opened. Reading stops at the first read that returns 0 or less. The finally
     * block closes the stream on every path.
     */
    public static byte[] downloadConfig(Bundle params) throws IOException {
        InputStream input = null;
        try {
            input = openUrlConnection("https://config.example/personal/config.php", params);
            if (input != null) {
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while (true) {
                    int count = input.read(buffer, 0, 8192);
                    if (count <= 0) {
                        return output.toByteArray();
                    }
                    output.write(buffer, 0, count);
                }
            }
        } finally {
            StreamUtil.closeQuietly(input);
        }
        return null;
    }

    /**
     * Looks for a uniform frame color by walking the diagonal past pixels equal to 0. At the first
     * other pixel it samples four points 4 pixels inside that offset, one near each corner. If
     * red, green and blue each vary by at most 5, it returns the top-left sample. Otherwise, or
     * for a null bitmap or an all-zero diagonal, it returns -15584170.
     */
    public static int getBorderColor(Bitmap bitmap) {
        if (bitmap == null) {
            return -15584170;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int offset = 0;
        while (offset < width && offset < height) {
            if (bitmap.getPixel(offset, offset) == 0) {
                offset++;
                continue;
            }
            int inner = offset + 4;
            int topLeft = bitmap.getPixel(inner, inner);
            int right = width - offset - 4;
            int topRight = bitmap.getPixel(right, inner);
            int bottom = height - offset - 4;
            int bottomLeft = bitmap.getPixel(inner, bottom);
            int bottomRight = bitmap.getPixel(right, bottom);
            int redMax = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)), Math.max(Color.red(topRight), Color.red(bottomRight)));
            int redMin = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)), Math.min(Color.red(topRight), Color.red(bottomRight)));
            int blueMax = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)), Math.max(Color.blue(topRight), Color.blue(bottomRight)));
            int blueMin = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)), Math.min(Color.blue(topRight), Color.blue(bottomRight)));
            int greenMax = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)), Math.max(Color.green(topRight), Color.green(bottomRight)));
            int greenMin = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)), Math.min(Color.green(topRight), Color.green(bottomRight)));
            // Alpha is not compared. Example: reds 120, 123, 118 and 121 spread by 5 and pass,
            // while a spread of 6 fails.
            if (Math.abs(redMax - redMin) <= 5 && Math.abs(blueMax - blueMin) <= 5 && Math.abs(greenMax - greenMin) <= 5) {
                return topLeft;
            }
            // Only the first non-zero diagonal pixel is tested; failing it ends the search.
            break;
        }
        return -15584170;
    }

    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        String country = null;
        if (TextUtils.isEmpty(null)) {
            // Country code of the default locale, in lower case.
            country = locale.getCountry().toLowerCase();
        }
        return country == null ? "error" : country;
    }

    /**
     * Hex of the identity hash, unaffected by any hashCode override; identity hash 255 gives ff.
     */
    public static final String getIdentityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Builds url?k1=v1&k2=v2 from the bundle's keys in key-set iteration order. An empty bundle
     * adds no ?, and a null string value leaves just key=. The result passes through Backend.url,
     * then a GET is opened with 30-second connect and read timeouts and no-cache headers. Its
     * response stream is returned.
     */
    private static InputStream openUrlConnection(String url, Bundle params) throws IOException {
        StringBuffer builder = new StringBuffer();
        builder.append(url);
        Iterator<String> keys = params.keySet().iterator();
        if (keys.hasNext()) {
            builder.append("?");
        }
        while (keys.hasNext()) {
            String key = keys.next();
            builder.append(key);
            builder.append("=");
            String value = params.getString(key);
            if (value != null) {
                String encoded = null;
                try {
                    encoded = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                // Re-escape the URLEncoder output: '*' as %2A, '+' as %20 and %7E back to '~'
                StringBuffer escaped = new StringBuffer(encoded.length());
                // Example: URLEncoder turns "a b*c~" into a+b*c%7E, which this loop rewrites to
                // a%20b%2Ac~.
                for (int index = 0; index < encoded.length(); index++) {
                    char c = encoded.charAt(index);
                    String replacement;
                    if (c == '*') {
                        replacement = "%2A";
                    } else {
                        if (c != '+') {
                            if (c == '%') {
                                int next = index + 1;
                                if (next < encoded.length() && encoded.charAt(next) == '7') {
                                    int afterNext = index + 2;
                                    if (encoded.charAt(afterNext) == 'E') {
                                        escaped.append('~');
                                        index = afterNext;
                                        continue;
                                    }
                                }
                            }
                            escaped.append(c);
                            continue;
                        }
                        replacement = "%20";
                    }
                    escaped.append(replacement);
                }
                builder.append(escaped.toString());
            }
            // Separator goes only between pairs, so the query never ends with &.
            if (keys.hasNext()) {
                builder.append("&");
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(com.lib.request.Backend.url(builder.toString())).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        connection.addRequestProperty("Pragma", "no-cache");
        connection.setRequestMethod("GET");
        connection.connect();
        return connection.getInputStream();
    }

    /**
     * Case-sensitive exact match on five upper-case names; post or Put gives false.
     */
    public static boolean invalidatesCache(String method) {
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    /**
     * Sends an analytics event. A null context does nothing, and any Exception or Error thrown by
     * the agent is swallowed so it does not reach the caller.
     */
    public static void reportEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Exception | Error ignored) {
        }
    }

    public static boolean permitsRequestBody(String method) {
        // Only exact GET and HEAD return false; unknown or lower-case names allow a body.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Moves rect so its centre turns about (pivotX, pivotY) by degrees. Size is kept. For example,
     * centre (10,0) around (0,0) by 90 lands at (0,10).
     */
    public static void rotateRect(RectF rect, float pivotX, float pivotY, float degrees) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float dx = centerX - pivotX;
        float dy = centerY - pivotY;
        // Offset is the rotated centre minus the old one, where the rotated centre is pivot +
        // (dx·cos − dy·sin, dx·sin + dy·cos).
        rect.offset((dx * cos + pivotX) - dy * sin - centerX, (dx * sin + (dy * cos + pivotY)) - centerY);
    }

    /**
     * A DispatchedContinuation uses its own toString. Otherwise the result is "text@hex", or class
     * name@hex whenever the formatting attempt fails.
     */
    public static final String safeToString(kotlin.coroutines.Continuation<?> continuation) {
        String result;
        if (continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation) {
            result = continuation.toString();
        } else {
            Object text;
            try {
                text = continuation + "@" + getIdentityHex(continuation);
            } catch (Throwable error) {
                // Wrapped as Result.Failure so the check below falls back to the class name.
                text = kotlin.ResultKt.createFailure(error);
            }
            result = (String) (text instanceof kotlin.Result.Failure ? continuation.getClass().getName() + "@" + getIdentityHex(continuation) : text);
        }
        return result;
    }

    /**
     * Traces a rounded rectangle inside bounds shrunk by inset, with no shrink when inset is null.
     * Each corner is a quadratic curve reaching radius along both edges. For example, bounds 0..100
     * with radius 10 gives a straight top edge from x 10 to 90.
     */
    public static void setRoundPath(Path path, RectF bounds, RectF inset, float radius) {
        path.reset();
        float left;
        float right;
        float top;
        float bottom;
        // inset's fields are per-side distances, not coordinates: left and top push in from
        // bounds.left and bounds.top, right and bottom from the opposite sides.
        if (inset != null) {
            left = inset.left;
            right = inset.right;
            top = inset.top;
            bottom = inset.bottom;
        } else {
            left = 0.0F;
            bottom = 0.0F;
            right = 0.0F;
            top = 0.0F;
        }
        float leftEdge = bounds.left + left;
        float rightEdge = bounds.right - right;
        float topEdge = bounds.top + top;
        float bottomEdge = bounds.bottom - bottom;
        float topCornerY = topEdge + radius;
        float leftCornerX = leftEdge + radius;
        // Starts on the left edge one radius below the top and runs top-left, top-right,
        // bottom-right, then bottom-left. Each curve uses the sharp corner as its control point.
        path.moveTo(leftEdge, topCornerY);
        path.quadTo(leftEdge, topEdge, leftCornerX, topEdge);
        float rightCornerX = rightEdge - radius;
        path.lineTo(rightCornerX, topEdge);
        path.quadTo(rightEdge, topEdge, rightEdge, topCornerY);
        float bottomCornerY = bottomEdge - radius;
        path.lineTo(rightEdge, bottomCornerY);
        path.quadTo(rightEdge, bottomEdge, rightCornerX, bottomEdge);
        path.lineTo(leftCornerX, bottomEdge);
        path.quadTo(leftEdge, bottomEdge, leftEdge, bottomCornerY);
        path.close();
    }
}
