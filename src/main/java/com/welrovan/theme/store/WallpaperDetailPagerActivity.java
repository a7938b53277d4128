/*
 * Pages through LikeableItems from the "wallpapers" extra, starting at "position". Each page the
 * adapter creates is kept in pages by position until it is destroyed. An unlocked item starts a
 * download into the app's external wallpapers folder, with progress on the page. The set button
 * calls download again for the current item with set true, to the same file path, with progress on
 * the button, then decodes the image and applies it through WallpaperManager. While
 * isWallpapersUnlocked is false, prime-group items get no page download, and the button opens
 * PrimeSubsectionActivity instead. Subclasses can supply another list by overriding loadItems.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.request.Request;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.theme.R;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import app.download.ProgressListener;
import app.theme.ButtonProgressListener;
import app.theme.WallpaperProgressListener;
import binding.LayoutWallpaperNewDetailActivityBinding;
import model.LikeableItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pages through wallpapers ("wallpapers", from "position"). Each page downloads its wallpaper
 * from the store with its progress on the page; the button sets the current one as the wallpaper,
 * with the download's progress on the button. Those of the prime group ("prime_group") stay locked
 * to a user who has not bought them: their pages stay empty and the button opens the purchase screen.
 */
public class WallpaperDetailPagerActivity extends AppCompatActivity {
    protected LayoutWallpaperNewDetailActivityBinding binding;
    protected ArrayList<LikeableItem> items;
    /**
     * Holds only the pages the pager currently keeps; the button does nothing when the current
     * page is absent.
     */
    private final SparseArray<WallpaperPreviewItemView> pages = new SparseArray<>();

    @SuppressWarnings("unchecked")
    protected ArrayList<LikeableItem> loadItems() {
        // The cast assumes the extra is a list of LikeableItem; a missing extra gives null, which
        // onCreate replaces.
        return (ArrayList<LikeableItem>) getIntent().getSerializableExtra("wallpapers");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = loadItems();
        if (items == null) {
            // An empty list makes an empty pager, so getCount and the button have a list to read.
            items = new ArrayList<>();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.layout_wallpaper_new_detail_activity);
        binding.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own key, because instantiateItem returns the view it adds.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                WallpaperPreviewItemView page = new WallpaperPreviewItemView(container.getContext());
                // Stored before the download starts so that the button can find the page while it
                // loads.
                pages.put(position, page);
                container.addView(page);
                // Locked items are never downloaded for their page, so that page stays blank.
                if (!locked(items.get(position))) {
                    download(items.get(position), page, new WallpaperProgressListener(WallpaperDetailPagerActivity.this, page), false);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                pages.remove(position);
                container.removeView((View) object);
            }
        });
        // Called before the page listener is added, so this first jump does not reset the button;
        // false skips the smooth scroll.
        binding.pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        // The button's label follows the page shown: each page offers to set its own wallpaper.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the button's progress or done state left over from the previous page.
                binding.setButton.reset();
            }
        });
        binding.setButton.setOnClickListener(v -> {
            int current = binding.pager.getCurrentItem();
            WallpaperPreviewItemView page = pages.get(current);
            // The size check covers an empty list, where getCurrentItem is still 0.
            if (current < items.size() && locked(items.get(current))) {
                startActivity(new Intent(this, PrimeSubsectionActivity.class));
            } else if (current < items.size() && page != null) {
                download(items.get(current), page, new ButtonProgressListener(this, binding.setButton, page), true);
            }
        });
    }

    private boolean locked(LikeableItem item) {
        // Locked when the item's groupId equals the "prime_group" extra and wallpapers are not
        // unlocked; without the extra, the group compared is -1.
        return item.groupId == getIntent().getIntExtra("prime_group", -1) && !KKStoreTabHostActivity.isWallpapersUnlocked(this);
    }

    private File fileOf(LikeableItem item) {
        // One file per item id, so every download of the same item writes to the same path.
        return new File(getExternalFilesDir("wallpapers"), item.id + ".img");
    }

    /** Downloads item (once), reporting progress to listener; then shows it, or sets it. */
    void download(LikeableItem item, WallpaperPreviewItemView page, ProgressListener listener, boolean set) {
        File file = fileOf(item);
        Request.Companion.downloadResource(this, item.url == null ? "" : item.url, file, new Request.DownloadCallback() {
            @Override
            public void onProgress() {
                // Percent is bytes on disk over the expected size, held at 99 until onSuc reports
                // 100; 450 of 1000 bytes gives 45. With no size it reports 0.
                listener.onProgress(item.size > 0 ? (int) Math.min(99, file.length() * 100 / item.size) : 0);
            }

            @Override
            public void onSuc() {
                listener.onProgress(100);
                // Decoding and setting run on the UI thread because they update views.
                runOnUiThread(() -> done(item, file, page, set));
            }

            @Override
            public void onError() {
                runOnUiThread(() -> {
                    // Any failed download, from a page or the button, resets the button.
                    binding.setButton.reset();
                    Toast.makeText(WallpaperDetailPagerActivity.this, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void done(LikeableItem item, File file, WallpaperPreviewItemView page, boolean set) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A file that does not decode as an image is deleted, and nothing is shown or set.
        if (bitmap == null) {
            file.delete();
            return;
        }
        item.path = file.getPath();
        page.binding.image.setImageBitmap(bitmap);
        // Page downloads stop once the image is shown; only the button's download goes on to set
        // it.
        if (!set) {
            return;
        }
        try {
            WallpaperManager.getInstance(this).setBitmap(bitmap);
            binding.setButton.updateProgress(getString(R.string.wallpaper_set_done), 100);
            // Reports success to a caller that started this activity for a result.
            setResult(RESULT_OK);
        } catch (IOException e) {
            binding.setButton.reset();
            Toast.makeText(this, R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
