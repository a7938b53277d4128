/*
 * Shows one wallpaper passed as a serialized extra: its preview image, its name and a like icon.
 * The image comes from a local file for the user's own wallpapers and through Request.setPreview
 * for catalog ones. The like state is read once from ThemeFavoriteStore. After that, a receiver
 * keeps it current by listening for the app-private broadcast that updateFavorite sends; the
 * receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.tortadex.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lib.request.Request;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.os14.launcher.R;

import themes.ThemeFavoriteStore;

import java.io.File;

/**
 * The preview of one live wallpaper ("wallpaper_item"): its image, its name and whether it is
 * liked; a like given elsewhere while it is open (updateFavorite) shows at once.
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Action of the like broadcast; the sender and the receiver must use the same string.
     */
    private static final String ACTION_FAVORITE = "com.tortadex.preview.FAVORITE";
    private WallpaperItem item;
    private ImageView likeIcon;
    private final BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts about other wallpapers are ignored; the key is the wallpaper's name.
            if (item.getKey().equals(intent.getStringExtra("key"))) {
                showFavorite(intent.getBooleanExtra("favorite", false));
            }
        }
    };

    /** Opens the preview of item; mine is false for a catalog item (all callers here). */
    public static void start(Context context, WallpaperItem item, boolean mine) {
        // The item travels as a Serializable extra, which onCreate reads back under the same key.
        context.startActivity(new Intent(context, PreviewActivity.class).putExtra("wallpaper_item", item));
    }

    /** Tells an open preview of item that it is now liked or not. */
    public static void updateFavorite(Context context, WallpaperItem item, boolean favorite) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent(ACTION_FAVORITE).setPackage(context.getPackageName())
                .putExtra("key", item.getKey()).putExtra("favorite", favorite));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_item");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView title = new TextView(this);
        title.setText(item.getName());
        root.addView(title);
        likeIcon = new ImageView(this);
        root.addView(likeIcon);
        setContentView(root);
        // A wallpaper of the user's own stores a file path in preview; a catalog one stores the
        // URL of the zip that holds the image.
        if (item.getType() == WallpaperItem.TYPE_MINE) {
            Glide.with(preview).load(new File(item.getPreview())).into(preview);
        } else {
            Request.Companion.setPreview(this, preview, item.getName(), item.getPreview());
        }
        showFavorite(ThemeFavoriteStore.isFavorite(this, item.getKey()));
        // Registered only after item and likeIcon are set, because onReceive uses both.
        registerReceiver(favoriteReceiver, new IntentFilter(ACTION_FAVORITE));
    }

    private void showFavorite(boolean favorite) {
        likeIcon.setImageResource(favorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(favoriteReceiver);
        super.onDestroy();
    }
}
